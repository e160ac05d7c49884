/*
 * Signs the user in with WeChat. initialData registers the API with the app id from resources, and
 * the button sends an auth request once the agreement box is ticked. The returned code reaches
 * loginWithCode from either a fresh start or onNewIntent, and loginWithCode sends it to the
 * presenter. The answer comes back in loginSuccess, which stores the user and moves on to phone
 * binding or the main screen; the phone button leaves for OtherLoginActivity instead.
 */
package com.evnotro.technology.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;


import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.bean.UserBean;
import com.evnotro.technology.mvp.LoginParam;
import com.evnotro.technology.utils.Tools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * WeChat sign-in. The auth code comes back through wxapi.WXEntryActivity, which starts this
 * screen again with the code in EXTRA_WECHAT_CODE.
 */
public class LoginActivity extends BaseImplActivity {

    public static final String EXTRA_WECHAT_CODE = "wechat_code";

    private CheckBox checkbox_login;
    private TextView tv_check_content;
    private TextView tv_other_go_wechat;
    private TextView tv_go_phone_login;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initialData() {
        String appId = getString(R.string.wechat_app_id);
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
    }

    /**
     * A fresh start that already carries a code (this screen was not in the task any more).
     */
    @Override
    protected void getRequestData() {
        loginWithCode(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent, the one carrying the code.
        setIntent(intent);
        loginWithCode(intent);
    }

    private void loginWithCode(Intent intent) {
        String code = intent.getStringExtra(EXTRA_WECHAT_CODE);
        // A launch with no extra, or an empty one, does nothing, so a plain start stays on the
        // login form.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        showProgressDialog();
        // The header map is empty; the code travels only in the LoginParam.
        mPresenter.login(new HashMap<String, String>(), new LoginParam(code));
    }

    @Override
    protected void initListener() {
        tv_other_go_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the agreement box is not ticked, a centred toast is shown and no auth request
                // goes out.
                if (!checkbox_login.isChecked()) {
                    showToast("请勾选同意隐私政策和用户协议", Gravity.CENTER);
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                api.sendReq(req);
            }
        });
        tv_go_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, OtherLoginActivity.class);
                // isBind is false here, unlike the true sent from loginSuccess, and this screen is
                // finished after starting the phone screen.
                intent.putExtra("isBind", false);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * A WeChat user without a phone binds one first (OtherLoginActivity in bind mode, which sends
     * the token stored here).
     */
    @Override
    public void loginSuccess(UserBean data) {
        dismissProgressDialog();
        // A null user only dismisses the dialog, and the screen stays.
        if (data != null) {
            Tools.getInstance().loginSuccess(this, data);
            // A null or empty mobile sends the user to bind a phone; in either branch the login
            // screen then finishes.
            if (TextUtils.isEmpty(data.getMobile())) {
                Intent intent = new Intent(this, OtherLoginActivity.class);
                intent.putExtra("isBind", true);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }

    @Override
    protected void initView() {
        checkbox_login = findViewById(R.id.checkbox_login);
        tv_check_content = findViewById(R.id.tv_check_content);
        tv_other_go_wechat = findViewById(R.id.tv_other_go_wechat);
        tv_go_phone_login = findViewById(R.id.tv_go_phone_login);
        OtherLoginActivity.initAgreementContent(this, tv_check_content);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }
}
