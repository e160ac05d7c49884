/*
 * Combines course fields with a nested ExamUserBean held in info.
 */
package com.evnotro.technology.mvp

data class GraduateSubjectBean(
    val course_id: String,
    val course_name: String,
    val course_resource_id: String,
    val course_isks: Int,
    var isSelected: Boolean,
    val info: ExamUserBean
)
