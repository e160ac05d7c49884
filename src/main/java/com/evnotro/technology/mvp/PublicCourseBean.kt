package com.evnotro.technology.mvp

/**
 * gkk is the video URL of the public course.
 */
data class PublicCourseBean(val gkk: String?)
