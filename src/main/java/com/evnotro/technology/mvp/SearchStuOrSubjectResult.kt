package com.evnotro.technology.mvp

/**
 * type 1: info holds the certificates found (certificate_pdf set); any other type: info holds
 * the courses matching the keyword.
 */
data class SearchStuOrSubjectResult(val type: Int, val info: List<CourseSubjectBean>?)
