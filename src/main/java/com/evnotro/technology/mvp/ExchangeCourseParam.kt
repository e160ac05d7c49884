/*
 * Wraps a single required course_id string, and equality depends only on it.
 */
package com.evnotro.technology.mvp

data class ExchangeCourseParam(
    val course_id: String
)
