/*
 * Holds five read-only String fields and an Int status; equality compares all six.
 */
package com.evnotro.technology.mvp

data class UserInfoBean(
    val id: String,
    val avatar: String,
    val nickname: String,
    val stu_no: String,
    val mobile: String,
    val status: Int
)
