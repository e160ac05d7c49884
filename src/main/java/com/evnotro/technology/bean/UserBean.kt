package com.evnotro.technology.bean

/**
 * The signed-in user as login returns it; mobile is empty for a WeChat user not yet bound.
 */
data class UserBean(val userid: String?, val mobile: String?, val membertoken: String?, val nickname: String?)
