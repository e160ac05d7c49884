/*
 * Groups eight read-only String fields into one value that is compared field by field.
 */
package com.evnotro.technology.mvp

data class TeachersBean(
    val id: String,
    val name: String,
    val pic: String,
    val stars: String,
    val classify_id: String,
    val brief: String,
    val wxpic: String,
    val classify: String
)
