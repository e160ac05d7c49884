/*
 * Exam and course ids plus an ExaminationBean list, empty by default, null allowed.
 */
package com.evnotro.technology.mvp

import com.evnotro.technology.bean.ExaminationBean

import java.util.ArrayList

data class ExamItemBean(val exam_id: String, val course_id: String, val list: ArrayList<ExaminationBean>? = ArrayList())
