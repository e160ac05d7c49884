package com.evnotro.technology.mvp

/**
 * Body of phoneLogin and loginAndBindPhone: the phone number and the SMS code sent to it.
 */
data class PhoneLoginParam(val mobile: String, val code: String)
