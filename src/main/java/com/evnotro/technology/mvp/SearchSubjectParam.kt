package com.evnotro.technology.mvp

/**
 * Both filters may be null: null for both lists every category with its courses.
 */
data class SearchSubjectParam(val cate_id: String?, val kws: String?)
