package com.evnotro.technology.mvp

/**
 * The base view and presenter of the MVP contracts.
 */
interface BaseContract {

    interface BaseView {
        fun stateMain()
        fun showErrorMsg(code: Int, msg: String)
    }

    interface BasePresenter<T> {
        fun attachView(view: T)
        fun detachView()
    }
}
