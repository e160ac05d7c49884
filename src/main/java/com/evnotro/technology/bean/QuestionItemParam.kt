package com.evnotro.technology.bean

/**
 * One option of a question; name is "key:text", e.g. "A:选项文字". isSelected is client state.
 */
data class QuestionItemParam(val name: String, var isSelected: Boolean)
