/*
 * Holds seven fields of mixed types; only checked is a var, so it can change after construction.
 */
package com.evnotro.technology.mvp

data class UserActiveCourseBean(
    val member_id: String,
    val course_id: String,
    val coursename: String,
    val name1: String,
    val course_isks: Int,
    val pic_url: String,
    var checked: Boolean
)
