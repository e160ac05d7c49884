package com.evnotro.technology.mvp

/**
 * Number of unread messages.
 */
data class MessageCountBean(val count: Int)
