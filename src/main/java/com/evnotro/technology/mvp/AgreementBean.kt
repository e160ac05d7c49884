package com.evnotro.technology.mvp

/**
 * content is the agreement as HTML.
 */
data class AgreementBean(val content: String?)
