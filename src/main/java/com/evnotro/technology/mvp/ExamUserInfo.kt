/*
 * Holds required identity strings and implements Serializable, so the whole object can go through
 * Java serialization.
 */
package com.evnotro.technology.mvp

import java.io.Serializable

data class ExamUserInfo(
    val member_id: String,
    val stu_no: String,
    val avatar: String,
    val nickname: String,
    val realname: String,
    val idcard: String
):Serializable
