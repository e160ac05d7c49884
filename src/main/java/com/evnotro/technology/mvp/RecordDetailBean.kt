package com.evnotro.technology.mvp

/**
 * The user's watch records, one entry per resource watched.
 */
data class RecordDetailBean(val list: List<CourseLearnedDetailBean>?)
