/*
 * Bundles three required strings, and data class equality compares all three.
 */
package com.evnotro.technology.mvp

data class ExamUserParam(
    val realname: String,
    val idcard: String,
    val sex: String
)
