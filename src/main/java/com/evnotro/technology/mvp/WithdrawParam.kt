/*
 * Carries the openid sent with a withdrawal request.
 */
package com.evnotro.technology.mvp

data class WithdrawParam(
    val openid: String
)
