package com.evnotro.technology.mvp

/**
 * add_time is in unix seconds, as a string; isread is 0 for an unread message.
 */
data class MessageItemBean(val id: Int, val content: String?, val add_time: String?, val isread: Int)
