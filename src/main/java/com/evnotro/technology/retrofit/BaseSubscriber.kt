/*
 * Acts as a base RxJava subscriber for the AppService calls. It serializes each response back to
 * JSON, reads its code field, and sends code 1 to onSuccess and any other code to onFailure. Code
 * 402 also clears the login, closes every activity and opens LoginActivity. All of this runs only
 * when a view was given, and a stream error shows the optional msg.
 */
package com.evnotro.technology.retrofit

import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.evnotro.technology.BaseApplication
import com.evnotro.technology.activity.LoginActivity
import com.evnotro.technology.mvp.BaseContract
import com.evnotro.technology.utils.Logger
import com.evnotro.technology.utils.Tools

import io.reactivex.subscribers.ResourceSubscriber

abstract class BaseSubscriber<T> : ResourceSubscriber<T> {
    /**
     * When this is null, onNext does nothing at all and onError only prints the stack trace.
     */
    private val view: BaseContract.BaseView?
    private var hasNext = false
    /**
     * Only onError reads this; when it is null or empty, no error message is shown.
     */
    private var msg: String? = null

    constructor(view: BaseContract.BaseView?) : super() {
        this.view = view
    }

    constructor(view: BaseContract.BaseView?, msg: String?) : this(view) {
        this.msg = msg
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onNext(response: T) {

        view?.apply {
            stateMain()
            // The response must serialize to a JSON object. A missing code field means no callback
            // runs, and any code other than 1 also needs a string msg field; for example, code 402
            // calls onFailure and then forces re-login.
            val json = JsonParser().parse(Gson().toJson(response)).asJsonObject
            if (json.has("code")) {
                if (json["code"].asInt == 1) {
                    onSuccess(response)
                } else {
                    val errorCode = json["code"].asInt
                    val message = json["msg"].asString
                    onFailure(errorCode, message)
                    // 402 表示登录失效，需要重新登录
                    if (errorCode == 402) {
                        ToastUtils.showLong(message)
                        Logger.loge("errorCode", "errorCode-$errorCode")
                        toRelogin()
                    }
                }
            }
        }

    }


    fun toRelogin() {
        Logger.logv("toRelogin", "toRelogin")
        Tools.getInstance().logout(BaseApplication.context)
        BaseApplication.instance.exitAllActivity()
        val intent = Intent(BaseApplication.context, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The intent is started from the application context, not an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        BaseApplication.context.startActivity(intent)
    }

    /**
     * 当code！=1的时候
     *
     * @param code
     * @param message
     */
    open fun onFailure(code: Int, message: String) {

    }


    abstract fun onSuccess(data: T)
    override fun onError(e: Throwable) {
        e.printStackTrace()
        view?.apply {
            // Error code 0 is passed here because a stream error carries no server code.
            if (!msg.isNullOrEmpty()) showErrorMsg(0, msg!!)
        }

    }

    override fun onComplete() {

    }
}
