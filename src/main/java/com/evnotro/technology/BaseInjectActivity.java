/*
 * Base activity whose presenter is injected: onCreate calls initInject and then initPresenter
 * before the superclass onCreate, so mPresenter is set before BaseActivity's own setup runs.
 * onDestroy detaches the presenter before the superclass teardown.
 */
package com.evnotro.technology;

import android.os.Bundle;

import com.evnotro.technology.di.component.ActivityComponent;
import com.evnotro.technology.mvp.BaseContract;

import javax.inject.Inject;

/**
 * 注入 Presenter 的 Activity 基类：onCreate 先注入并绑定 Presenter，onDestroy 解绑
 */
public abstract class BaseInjectActivity<T extends BaseContract.BasePresenter<?>> extends BaseActivity {

    @Inject
    protected T mPresenter;

    protected abstract void initInject();

    protected abstract void initPresenter();

    /**
     * Dagger builds a new subcomponent on each call.
     */
    protected ActivityComponent getActivityComponent() {
        return BaseApplication.getInstance().appComponent.activityComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initInject();
        initPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    public void stateMain() {
    }

    public void showErrorMsg(int code, String msg) {
        dismissProgressDialog();
        showToast(msg);
    }
}
