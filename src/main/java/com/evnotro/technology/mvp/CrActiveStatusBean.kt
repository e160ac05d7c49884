/*
 * Plain data holder whose integer and string fields can mostly be changed after construction.
 */
package com.evnotro.technology.mvp

data class CrActiveStatusBean(
    val isvoucher: Int,
    val iscash: Int,

    var iscoupon: Int,

    var coupon: Int,
    var status: Int,
    var day: Int,
    var course_id: String,
    var isfinish: Int,
    val log_id: String?,
    var address: String?
)
