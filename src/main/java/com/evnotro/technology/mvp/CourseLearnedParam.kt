/*
 * Holds one non-null course_id; as a data class, compared by value.
 */
package com.evnotro.technology.mvp

data class CourseLearnedParam(val course_id: String)
