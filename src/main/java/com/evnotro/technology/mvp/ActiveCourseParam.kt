package com.evnotro.technology.mvp

/**
 * An activation code for a course; course_id comes from an intent extra, so it may be null.
 */
data class ActiveCourseParam(val code: String, val course_id: String?)
