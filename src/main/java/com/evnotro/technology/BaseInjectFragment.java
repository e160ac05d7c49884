/*
 * Fragment counterpart of the injected activity base. onCreate injects and sets up the presenter
 * before the superclass onCreate, and onDestroy detaches it first. The dialog, toast and token
 * helpers all forward to the host activity.
 */
package com.evnotro.technology;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evnotro.technology.di.component.FragmentComponent;
import com.evnotro.technology.mvp.BaseContract;

import javax.inject.Inject;

/**
 * 注入 Presenter 的 Fragment 基类：加载框、吐司和 token 校验交给宿主 BaseActivity
 */
public abstract class BaseInjectFragment<T extends BaseContract.BasePresenter<?>> extends Fragment {

    @Inject
    protected T mPresenter;

    public abstract int getLayoutId();

    protected abstract void initInject();

    protected abstract void initPresenter();

    protected FragmentComponent getFragmentComponent() {
        return BaseApplication.getInstance().appComponent.fragmentComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initInject();
        initPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * requireActivity throws when the fragment is not attached, and the cast needs the host to be
     * a BaseActivity, so every helper below works only while attached to one.
     */
    private BaseActivity host() {
        return (BaseActivity) requireActivity();
    }

    public void showProgressDialog() {
        host().showProgressDialog();
    }

    public void dismissProgressDialog() {
        host().dismissProgressDialog();
    }

    public void showLToastGravity(String msg) {
        host().showToast(msg);
    }

    public void showLToastGravity(String msg, int gravity) {
        host().showToast(msg, gravity);
    }

    protected boolean isTokenExist() {
        return host().isTokenExist();
    }

    public void stateMain() {
    }

    public void showErrorMsg(int code, String msg) {
        dismissProgressDialog();
        showLToastGravity(msg);
    }
}
