package com.evnotro.technology.mvp

/**
 * One watch record: watch_time is the seconds watched since the last record, finished is 1 when
 * playback reached the end, position is the play position and total_time the video length.
 */
data class AddRecordParam(
    val course_id: String,
    val course_resource_id: String,
    val watch_time: Int,
    val finished: Int,
    val position: Int,
    val total_time: Int
)
