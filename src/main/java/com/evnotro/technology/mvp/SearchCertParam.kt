package com.evnotro.technology.mvp

/**
 * A student number, a certificate number or a course keyword.
 */
data class SearchCertParam(val keyword: String)
