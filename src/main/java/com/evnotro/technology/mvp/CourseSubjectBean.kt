package com.evnotro.technology.mvp

//课程科目
data class CourseSubjectBean(
    val course_id: String,
    val pic_url: String,
    val course_name: String,
    val name1:String?,
    val cate_name:String,
    val course_title:String,//高级专业技术资格考试判题法（江苏）
    val brief_title:String,//简介
    val brief:String,
    val coursecount:Int,
    val course_resource_id:String,
    val course_study:String,//已学习
    val course_resource_title:String?,
    val course_status:Int,//结课
    val course_isks:Int,//是否考试 1已考试
    val ismain:Int,
    var checked_status:Boolean,//是否选中

    val realname:String?,//学生姓名
    val idcard:String?,//学生身份证
    val zsimg:String?,//证书
    val coursename:String?,//课程名
    val certificate_time:String?,//证书日期
    val certificate_pdf:String?//证书pdf
)
