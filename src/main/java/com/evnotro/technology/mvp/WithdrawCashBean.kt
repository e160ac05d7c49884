/*
 * Holds one withdrawal record: id, amount, status code, timestamp and the user's avatar and
 * nickname.
 */
package com.evnotro.technology.mvp

data class WithdrawCashBean(
    val id: String,
    val money: String,
    val status: Int,
    val add_time: Int,
    val avatar: String,
    val nickname: String
)
