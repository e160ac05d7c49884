package com.evnotro.technology.mvp

//已学课程详情
data class CourseLearnedDetailBean(
    val course_resource_id: String,
    val course_id: String,
    val name: String,
    val sort_order: String,
    val title: String,//标题
    val video_name: String,//视频介绍
    val course_resource_status: Int,
    val course_resource_watch_time: Int,
    val course_resource_total_time: Int,
    val isfave: Int
)
