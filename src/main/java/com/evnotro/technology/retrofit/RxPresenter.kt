package com.evnotro.technology.retrofit

import com.evnotro.technology.mvp.BaseContract
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the view and the running requests; detachView drops the view and disposes the requests.
 */
open class RxPresenter<T> : BaseContract.BasePresenter<T> {
    protected var mView: T? = null
    private val mCompositeDisposable = CompositeDisposable()

    protected fun addSubscribe(subscription: Disposable) {
        mCompositeDisposable.add(subscription)
    }

    override fun attachView(view: T) {
        mView = view
    }

    override fun detachView() {
        mView = null
        mCompositeDisposable.clear()
    }
}
