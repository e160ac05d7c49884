/*
 * Holds a date_time string and two Int values; only isTodayOrFree can be reassigned.
 */
package com.evnotro.technology.mvp

data class SignRecordBean(val date_time: String, val issign: Int, var isTodayOrFree: Int)
