/*
 * Holds one required qr_code string, so a null value cannot be constructed.
 */
package com.evnotro.technology.mvp

data class ExtendQRcodeBean(
    val qr_code: String
)
