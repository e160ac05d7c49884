/*
 * Pairs an integer type with a required qr_code string.
 */
package com.evnotro.technology.mvp

data class ExtendQRcodeParam(
    val type: Int,
    val qr_code: String
)
