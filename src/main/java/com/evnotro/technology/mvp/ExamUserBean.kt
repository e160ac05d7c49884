/*
 * Holds one record in which only realname and idcard are required, and every other field is
 * nullable.
 */
package com.evnotro.technology.mvp

data class ExamUserBean(
    val realname: String,
    val idcard: String,
    val zsimg: String?,
    val address: String?,
    val sex: String?,
    val telphone: String?,
    val coursename: String?,
    val certificate_bh: String?,
    val certificate_time: String?,
    val certificate_pdf: String?
)
