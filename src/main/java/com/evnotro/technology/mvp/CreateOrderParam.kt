/*
 * Immutable data holder of five non-null strings, including money and course id.
 */
package com.evnotro.technology.mvp

data class CreateOrderParam(val money: String, val course_id: String, val address: String, val name: String, val mobile: String)
