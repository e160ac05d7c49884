/*
 * Settings screen that shows the installed version name, checks for an update, opens the two
 * agreement pages, clears caches and signs out. The version row sends "android" and the version
 * name to checkNewVersion, and checkNewVersionSuccess either toasts that the app is current or
 * opens the update dialog with the returned link. The logout and unsubscribe rows both run
 * clearAccount.
 */
package com.evnotro.technology.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.evnotro.technology.BaseApplication;
import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.listener.OnDialogClickListener;
import com.evnotro.technology.mvp.NewVersionBean;
import com.evnotro.technology.mvp.NewVersionParam;
import com.evnotro.technology.utils.EngineStartAct;
import com.evnotro.technology.utils.Tools;

public class SettingActivity extends BaseImplActivity {
    private TextView tv_set_version,tv_set_private_protocol,tv_set_user_protocol,
            tv_set_clear_cache,tv_set_logout,tv_set_unsubscribe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initListener() {
        tv_set_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // The installed version is sent, the same one the label in initView shows.
                mPresenter.checkNewVersion(new NewVersionParam("android",AppUtils.getAppVersionName()));
            }
        });
        tv_set_private_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The private-protocol row passes 1 and the user-protocol row passes 0 to
                // startToAgreementAct.
                new EngineStartAct().startToAgreementAct(SettingActivity.this,1);
            }
        });
        tv_set_user_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EngineStartAct().startToAgreementAct(SettingActivity.this,0);
            }
        });
        tv_set_clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the internal and external app cache directories are cleared, and the toast
                // follows unconditionally.
                CleanUtils.cleanInternalCache();
                CleanUtils.cleanExternalCache();
                showToast("缓存清除成功",Gravity.CENTER);
            }
        });
        tv_set_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAccount();
            }
        });
        tv_set_unsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAccount();
            }
        });
    }

    private void clearAccount(){
        // LoginActivity is started before this activity finishes and before the application's
        // clearActList runs.
        Tools.getInstance().logout(this);
        BaseApplication.instance.exitOther();
        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
        finish();
        BaseApplication.instance.clearActList();
    }

    @Override
    public void checkNewVersionSuccess(NewVersionBean result) {
        super.checkNewVersionSuccess(result);
        dismissProgressDialog();
        // A null result or an empty link counts as already up to date; otherwise the link goes to
        // confirmUpdateDialog.
        if(result == null || TextUtils.isEmpty(result.getLink())){
            showToast("当前已是最新版本",Gravity.CENTER);
        }else{
            confirmUpdateDialog(result.getLink(), "检测到新版本，是否更新","确定","取消", new OnDialogClickListener() {
                // Both listener callbacks are empty, so confirming or cancelling runs nothing
                // here.
                @Override
                public void onDialogClick() {
                }

                @Override
                public void onDialogCancel() {

                }
            });
        }

    }

    @Override
    protected void initView() {
        tv_set_version = (TextView) findViewById(R.id.tv_set_version);
        tv_set_private_protocol = (TextView) findViewById(R.id.tv_set_private_protocol);
        tv_set_user_protocol = (TextView) findViewById(R.id.tv_set_user_protocol);
        tv_set_clear_cache = (TextView) findViewById(R.id.tv_set_clear_cache);
        tv_set_logout = (TextView) findViewById(R.id.tv_set_logout);
        tv_set_unsubscribe = (TextView) findViewById(R.id.tv_set_unsubscribe);
        tv_set_version.setText("当前版本:" + AppUtils.getAppVersionName());
    }
}
