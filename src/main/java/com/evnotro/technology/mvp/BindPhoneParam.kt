/*
 * Carries the mobile number, code and type passed to changeBindPhone.
 */
package com.evnotro.technology.mvp

data class BindPhoneParam(
    val mobile: String,
    val code: String,
    val type: String
)
