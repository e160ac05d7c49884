package com.evnotro.technology.mvp

/**
 *基础bean封装
 */
data class BaseResponseBean<T>(
    val status:String,
    val result:String,
    val errcode:String,
    val errorCode:String,
    val code:String,
    val errorMsg: String,
    val msg:String,
    val rec:Int,
    val maxpage:String,
    val total:Int,
    val ip:String,
    val o:T?,
    val list:T?,
    val orderId:Int,
    val lastWatchLesson:T?,
    val paymentInfo:T?,
    val data: T?


)
