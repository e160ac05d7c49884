package com.evnotro.technology.mvp

/**
 * Body of login: the auth code that the WeChat app hands back.
 */
data class LoginParam(val code: String)
