/*
 * Immutable data holder pairing an order id string with a money string.
 */
package com.evnotro.technology.mvp

data class CreateOrderBean(val orderid: String, val money: String)
