/*
 * Rebinds the account's phone number in two steps kept in the phone field's tag: step 1 confirms
 * the current number with an SMS code, and step 2 submits a new number with its code. Each tap
 * validates the inputs, shows a progress dialog and calls the presenter. getVerifyCodeSuccess
 * starts a 60-second resend countdown driven by timeHandler and runnable. requestSuccess either
 * advances from step 1 to step 2 or finishes after step 2, while resetVerifyCode and onDestroy
 * cancel the countdown.
 */
package com.evnotro.technology.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.mvp.BindPhoneParam;
import com.evnotro.technology.mvp.VerifyCodeParam;
import com.evnotro.technology.utils.Tools;

public class BindPhoneActivity extends BaseImplActivity {

    private EditText edit_bind_phone;
    private EditText edit_bind_verifyCode;
    private TextView tv_get_code;
    private TextView tv_bind_phone;

    /**
     * Seconds left before another code can be requested; it is 60 at rest and restored to 60 by
     * resetVerifyCode.
     */
    private int       count          = 60;
    /**
     * Created during construction on the main thread, so the countdown runs there and may touch
     * views.
     */
    private Handler   timeHandler    = new Handler();

    private Runnable  runnable       = new Runnable() {
        @Override
        public void run() {
            // Each run lowers count and re-posts itself a second later: the first run shows 59,
            // the sixtieth shows 0, and the next one, about 60 seconds after the start, re-enables
            // the button.
            if (count == 0) {
                resetVerifyCode();
            } else {
                count--;
                tv_get_code.setEnabled(false);
                tv_get_code.setText(count+ "秒重新发送");
                timeHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
        initListener();
    }

    @Override
    public void getVerifyCodeSuccess(String message) {
        super.getVerifyCodeSuccess(message);
        dismissProgressDialog();
        // post runs the first tick at once, so the button is disabled as soon as the code is sent.
        timeHandler.post(runnable);
    }

    @Override
    public void requestSuccess(String msg) {
        super.requestSuccess(msg);
        dismissProgressDialog();
        // The tag holds the Integer step, set to 1 in initView; the cast unboxes it.
        int bindState = (int) edit_bind_phone.getTag();
        if (bindState == 1) {
            showToast("验证成功，请输入新手机号", Gravity.CENTER);
            edit_bind_phone.setTag(2);
            edit_bind_phone.setHint("请输入新手机号");
            edit_bind_phone.setText("");
            edit_bind_verifyCode.setText("");
            tv_bind_phone.setText("更换");
            // Stops any countdown still running for the old number, so a code for the new number
            // can be requested at once.
            resetVerifyCode();
        } else if(bindState == 2){
            showToast(msg, Gravity.CENTER);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick keeps it from updating views after the activity is gone.
        timeHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 重置验证码
     */
    private void resetVerifyCode() {
        timeHandler.removeCallbacks(runnable);
        tv_get_code.setText("获取验证码");
        tv_get_code.setEnabled(true);
        count = 60;
    }

    @Override
    protected void initListener() {
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edit_bind_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号", Gravity.CENTER);
                    return;
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    showToast("请输入正确的手机号", Gravity.CENTER);
                    return;
                }
                showProgressDialog();
                mPresenter.getVerifyCode(Tools.getInstance().getUserToken(), new VerifyCodeParam(phone));
            }
        });

        tv_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edit_bind_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号", Gravity.CENTER);
                    return;
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    showToast("请输入正确的手机号", Gravity.CENTER);
                    return;
                }
                String verifyCode = edit_bind_verifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast("请输入验证码", Gravity.CENTER);
                    return;
                }
                showProgressDialog();
                // The step is sent as the third BindPhoneParam argument: "1" for the current
                // number and "2" for the new one.
                int bindState = (int) edit_bind_phone.getTag();
                if (bindState == 1) {
                    mPresenter.changeBindPhone(Tools.getInstance().getUserToken(), new BindPhoneParam(phone, verifyCode, "1"));
                } else if (bindState == 2) {
                    mPresenter.changeBindPhone(Tools.getInstance().getUserToken(), new BindPhoneParam(phone, verifyCode, "2"));
                }
            }
        });
    }

    @Override
    protected void initView() {
        edit_bind_phone = (EditText) findViewById(R.id.edit_bind_phone);
        edit_bind_verifyCode = (EditText) findViewById(R.id.edit_bind_verifyCode);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_bind_phone = (TextView) findViewById(R.id.tv_bind_phone);
        // Starts at step 1; the click handler and requestSuccess cast this tag, so it must be set
        // before either runs.
        edit_bind_phone.setTag(1);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bind_phone;
    }
}
