/*
 * Signs in with a phone number and SMS code, or binds a phone to the account when started with
 * "isBind" true. Requesting a code validates the number, and once the code is sent a 60-second
 * countdown on the code button runs through a Handler. Submitting checks the agreement box, the
 * number and the code, then calls loginAndBindPhone or phoneLogin depending on isBind. Both
 * success paths save the result through Tools, open MainActivity and finish this screen.
 */
package com.evnotro.technology.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.RegexUtils;
import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.bean.UserBean;
import com.evnotro.technology.mvp.PhoneLoginParam;
import com.evnotro.technology.mvp.VerifyCodeParam;
import com.evnotro.technology.utils.EngineStartAct;
import com.evnotro.technology.utils.Tools;

public class OtherLoginActivity extends BaseImplActivity {

    private EditText edit_login_phone, edit_login_input_code;
    private TextView tv_get_verifycode;
    private CardView cardView_wechat;

    private TextView tv_other_go_wechat;

    private CheckBox checkbox_login_other;
    private TextView tv_check_other_content, textView33, other_bind_mobile;
    /**
     * Seconds left on the resend countdown; it is 60 when idle and is restored by resetVerifyCode.
     */
    private int count = 60;
    /**
     * Read from the intent in initialData; initView uses it to relabel the screen, so it has to be
     * set before initView runs.
     */
    private boolean isBind;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initialData() {
        isBind = getIntent().getBooleanExtra("isBind", false);
    }

    @Override
    protected void initListener() {
        // Checks that the number is non-empty and then that it passes RegexUtils.isMobileSimple;
        // the first check that fails shows a toast and stops.
        tv_get_verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputPhone = edit_login_phone.getText().toString().trim();
                if (TextUtils.isEmpty(inputPhone)) {
                    showToast("请输入手机号", Gravity.CENTER);
                    return;
                }
                if (!RegexUtils.isMobileSimple(inputPhone)) {
                    showToast("请输入正确的手机号", Gravity.CENTER);
                    return;
                }
                showProgressDialog();
                mPresenter.getVerifyCode(Tools.getInstance().getUserToken(), new VerifyCodeParam(inputPhone));
            }
        });
        // Submit handler: checks run in order (agreement box, non-empty phone, phone format,
        // non-empty code), and the first one that fails shows a toast and stops.
        cardView_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkbox_login_other.isChecked()) {
                    showToast("请勾选同意隐私政策和用户协议", Gravity.CENTER);
                    return;
                }
                String inputPhone = edit_login_phone.getText().toString().trim();
                if (TextUtils.isEmpty(inputPhone)) {
                    showToast("请输入手机号", Gravity.CENTER);
                    return;
                }
                if (!RegexUtils.isMobileSimple(inputPhone)) {
                    showToast("请输入正确的手机号", Gravity.CENTER);
                    return;
                }
                String inputVerifyCode = edit_login_input_code.getText().toString().trim();
                if (TextUtils.isEmpty(inputVerifyCode)) {
                    showToast("请输入验证码", Gravity.CENTER);
                    return;
                }
                showProgressDialog();
                if (isBind) {
                    mPresenter.loginAndBindPhone(Tools.getInstance().getUserToken(), new PhoneLoginParam(inputPhone, inputVerifyCode));
                } else {
                    mPresenter.phoneLogin(Tools.getInstance().getUserToken(), new PhoneLoginParam(inputPhone, inputVerifyCode));
                }
            }
        });
        tv_other_go_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OtherLoginActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing here keeps the back key from returning to this screen after switching
                // to LoginActivity.
                finish();
            }
        });
    }


    /**
     * 登录成功
     *
     * @param data
     */
    @Override
    public void phoneLoginSuccess(UserBean data) {
        dismissProgressDialog();
        // A null user only closes the progress dialog and leaves the screen as it is.
        if (data != null) {
            Tools.getInstance().loginSuccess(this, data);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void loginAndBindPhoneSuccess(String data) {
        super.loginAndBindPhoneSuccess(data);
        dismissProgressDialog();
        // The phone saved locally is read from the input field when the reply arrives.
        String phone = edit_login_phone.getText().toString().trim();
        Tools.getInstance().updateUserPhoneToSp(this, phone);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    public void getVerifyCodeSuccess(String data) {
        super.getVerifyCodeSuccess(data);
        dismissProgressDialog();
        // post runs the countdown at once, so the button shows 59 immediately.
        timeHandler.post(runnable);
    }

    private Handler timeHandler = new Handler();

    /**
     * Each run decrements count, disables the button, shows the seconds left and re-posts itself
     * 1000 ms later. Starting from 60, the label goes 59 down to 0. The next run sees 0 and calls
     * resetVerifyCode, about 61 seconds after the start. The disabled button keeps a second
     * countdown from starting while one is running.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count == 0) {
                resetVerifyCode();
            } else {
                count--;
                tv_get_verifycode.setEnabled(false);
                tv_get_verifycode.setText(count + "秒重新发送");
                timeHandler.postDelayed(this, 1000);
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Drops the pending countdown step so it cannot touch the views after the activity is
        // destroyed.
        timeHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void resetVerifyCode() {
        // Also cancels any queued step, so calling this mid-countdown stops it cleanly before the
        // label and count are restored.
        timeHandler.removeCallbacks(runnable);
        tv_get_verifycode.setText("获取验证码");
        tv_get_verifycode.setEnabled(true);
        count = 60;
    }


    /**
     * Also used by LoginActivity, whose agreement line is the same.
     */
    static void initAgreementContent(final Activity activity, TextView tv_check_other_content) {
        // Both spans get their bounds from indexOf on the same content string, so edits to the
        // text stay in sync as long as both bracketed titles remain. If a title is removed,
        // indexOf returns -1 and setSpan throws.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String content = "登录即代表您已阅读并同意《用户协议》与《隐私协议》";
        ssb.append(content);

        ClickableSpan userAgreement = new ClickableSpan() {
            // The highlight colour is set to transparent on tap so that the tapped link is not
            // tinted; argument 0 opens the user agreement and 1 the privacy agreement.
            @Override
            public void onClick(@NonNull View view) {
                ((TextView) view).setHighlightColor(activity.getResources().getColor(R.color.transparent));
                new EngineStartAct().startToAgreementAct(activity, 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#C7E3FF"));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ((TextView) view).setHighlightColor(activity.getResources().getColor(R.color.transparent));
                new EngineStartAct().startToAgreementAct(activity, 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#C7E3FF"));
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(userAgreement, content.indexOf("《用户协议》"), content.indexOf("《用户协议》") + "《用户协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacy, content.indexOf("《隐私协议》"), content.indexOf("《隐私协议》") + "《隐私协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv_check_other_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_check_other_content.setText(ssb);
    }

    @Override
    protected void initView() {
        edit_login_phone = findViewById(R.id.edit_login_phone);
        edit_login_input_code = findViewById(R.id.edit_login_input_code);
        tv_get_verifycode = findViewById(R.id.tv_get_verifycode);
        cardView_wechat = findViewById(R.id.cardView_wechat);
        tv_other_go_wechat = findViewById(R.id.tv_other_go_wechat);

        checkbox_login_other = findViewById(R.id.checkbox_login_other);
        tv_check_other_content = findViewById(R.id.tv_check_other_content);
        textView33 = findViewById(R.id.textView33);
        other_bind_mobile = findViewById(R.id.other_bind_mobile);

        // Bind mode only changes these two labels; the submit handler itself branches on isBind.
        if (isBind) {
            textView33.setText("绑定手机号");
            other_bind_mobile.setText("绑定手机号");
        }
        initAgreementContent(this, tv_check_other_content);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_other_login;
    }
}
