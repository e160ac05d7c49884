/*
 * Immutable data holder carrying only a course id string.
 */
package com.evnotro.technology.mvp

data class ExamItemParam(val course_id: String)
