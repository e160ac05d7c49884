package com.evnotro.technology.bean

/**
 * Body of submitanswer; result is "questionid:key" pairs joined by commas.
 */
data class ExamResultBean(var course_id: String? = null, var exam_id: String? = null, var result: String? = null)
