/*
 * A category with its course list, which defaults to empty, and a mutable selection flag.
 */
package com.evnotro.technology.mvp

data class CategorySubjectBean(
    val cate_id: String,
    val cate_name: String,
    var isSelected:Boolean,
    val course:ArrayList<CourseSubjectBean>? = ArrayList()
)
