package com.evnotro.technology.bean

import java.util.ArrayList

/**
 * One exam question. questiontype is "DXT" (single choice), "MDXT" (multiple choice) or "PDT"
 * (true/false); questionselectnumber 1 means one option may be chosen.
 */
data class ExaminationBean(
    val questionid: String,
    val questiontype: String,
    val questionselectnumber: Int,
    val question: String?,
    val questionimg: String?,
    val questionItemList: ArrayList<QuestionItemParam>? = ArrayList()
)
