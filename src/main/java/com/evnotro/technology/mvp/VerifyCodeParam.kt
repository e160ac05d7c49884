/*
 * Carries only a mobile string, so two instances are equal when their mobile values match.
 */
package com.evnotro.technology.mvp

data class VerifyCodeParam(val mobile: String)
