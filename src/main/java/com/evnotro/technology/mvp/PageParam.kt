package com.evnotro.technology.mvp

/**
 * Page number of the course list, counted from 1.
 */
data class PageParam(val page: Int)
