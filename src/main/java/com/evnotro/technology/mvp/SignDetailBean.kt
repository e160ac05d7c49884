/*
 * Holds an Int days value and a nullable SignRecordBean list that defaults to an empty list.
 */
package com.evnotro.technology.mvp

data class SignDetailBean(
    val days: Int,
    val daylist: ArrayList<SignRecordBean>? = arrayListOf()
)
