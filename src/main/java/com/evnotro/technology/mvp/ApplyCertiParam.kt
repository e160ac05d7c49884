package com.evnotro.technology.mvp

/**
 * Delivery details of a certificate application: address, phone and the uploaded photo URL.
 */
data class ApplyCertiParam(val address: String, val telphone: String, val zsimg: String, val course_id: String)
