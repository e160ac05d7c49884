/*
 * Serializable data holder; serializing succeeds only when the nested ExamUserInfo is serializable
 * too.
 */
package com.evnotro.technology.mvp

import java.io.Serializable

data class ExamPeopleInfo(val socre: String, val socre_id: String, val course_name: String, val memberinfo: ExamUserInfo) : Serializable
