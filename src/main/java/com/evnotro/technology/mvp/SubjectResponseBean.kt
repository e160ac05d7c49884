/*
 * Pairs a nullable CourseSubjectBean list that defaults to empty with four read-only Int fields.
 */
package com.evnotro.technology.mvp

data class SubjectResponseBean(
    val total: Int,
    val per_page: Int,
    val current_page: Int,
    val last_page: Int,
    val data: ArrayList<CourseSubjectBean>? = arrayListOf()
)
