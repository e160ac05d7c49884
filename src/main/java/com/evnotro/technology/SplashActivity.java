/*
 * Startup screen that decides where the app goes. A second launcher instance on top of an existing
 * task closes itself. On first run a non-cancelable privacy dialog must be accepted before the
 * analytics SDK starts and the version check runs. The check's result either routes straight on or
 * shows an update dialog, where status 1 makes cancel exit the app. Routing sends a stored user
 * with both an id and a mobile to MainActivity and anyone else to LoginActivity.
 */
package com.evnotro.technology;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.evnotro.technology.activity.LoginActivity;
import com.evnotro.technology.activity.MainActivity;
import com.evnotro.technology.bean.UserBean;
import com.evnotro.technology.listener.OnDialogClickListener;
import com.evnotro.technology.mvp.NewVersionBean;
import com.evnotro.technology.mvp.NewVersionParam;
import com.evnotro.technology.utils.EngineStartAct;
import com.evnotro.technology.utils.Tools;
import com.evnotro.technology.view.TipsDialog;

public class SplashActivity extends BaseImplActivity implements PermissionUtils.SimpleCallback {

    private NewVersionBean newVersionBean;
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initialData() {
        // When the launcher icon is tapped while the app's task already exists, a new splash can
        // be started on top; finishing it keeps the existing screen.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void getRequestData() {
        boolean isFirstPrivacy = Tools.getInstance().getFirstPrivacy(this);
        // A false flag means consent was never given, so SDK init and the version request wait for
        // the dialog's agree button.
        if (!isFirstPrivacy) {
            showProtectDialog();

        } else {
            initSDKInstall();
            checkVersionUpdate();

        }
    }

    private void initSDKInstall() {
        BaseApplication.getInstance().initUmeng();
    }

    private void checkVersionUpdate() {
        // Closed again in checkNewVersionSuccess.
        showProgressDialog();
        NewVersionParam newVersionParam = new NewVersionParam("android", AppUtils.getAppVersionName());
        mPresenter.checkNewVersion(newVersionParam);
    }

    @Override
    public void checkNewVersionSuccess(NewVersionBean newVersionBean) {
        super.checkNewVersionSuccess(newVersionBean);
        dismissProgressDialog();
        // A null result or an empty link means no update, so routing continues at once.
        if (newVersionBean == null || TextUtils.isEmpty(newVersionBean.getLink())) {
            // 无新版本
            startAct();
        } else {
            String cancelStr = "取消";
            // Example: status 1 labels the button "退出" and cancel finishes the activity; any other
            // status shows "取消" and cancel calls startAct.
            if (newVersionBean.getStatus() == 1) {
                cancelStr = "退出";
            }
            // Kept in a field because the dialog listener reads it after this method returns.
            this.newVersionBean = newVersionBean;
            newVersionBean.setAlertCancelStr(cancelStr);
            alertUpdateDialog();
        }
    }

    private void alertUpdateDialog() {
        confirmUpdateDialog(newVersionBean.getLink(), "检测到新版本，是否更新", "确定",
                newVersionBean.getAlertCancelStr(), new OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {

                    }

                    @Override
                    public void onDialogCancel() {
                        if (newVersionBean.getStatus() == 1) {
                            finish();
                        } else {
                            startAct();
                        }
                    }
                });
    }

    private void startAct() {
        UserBean userBean = Tools.getInstance().getUserBean(this);
        if (userBean == null || TextUtils.isEmpty(userBean.getUserid())) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // A user without a mobile is logged out and routing is re-run; the recursion only ends
            // once the stored user lacks an id or has a mobile.
            if (TextUtils.isEmpty(userBean.getMobile())) {
                Tools.getInstance().logout(this);
                startAct();
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    private void showProtectDialog() {
        final TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_protected);
        TextView tvAgreeContent = tipsSingleDialog.findViewById(R.id.tv_aggrement_content);
        initAgreementContent(tvAgreeContent);

        TextView tvAgree = tipsSingleDialog.findViewById(R.id.tv_agree);
        TextView tvNoAgree = tipsSingleDialog.findViewById(R.id.tv_no_agree);

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persisting consent makes later launches skip this dialog and go straight to SDK
                // init and the version check.
                Tools.getInstance().setFirstPrivacy(SplashActivity.this, true);
                BaseApplication.getInstance().initUmeng();
                initSDKInstall();
                checkVersionUpdate();
                tipsSingleDialog.dismiss();

            }
        });
        tvNoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsSingleDialog.dismiss();
                finish();
            }
        });

        // Not cancelable, so back or an outside tap cannot dismiss it without a choice.
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    private void initAgreementContent(TextView textView) {
        final String point = "《隐私政策》";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("感谢您信任并使用快提分的产品和服务。我们依据最新的法律法规、监管政策要求，制定了独立的《隐私政策》。请您仔细阅读并充分理解相关条款。   你点击“同意”，即表示您已同意上述协议条款，快提分将尽全力保障您的权益并继续为您提供优质的产品和服务。");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((TextView) widget).setHighlightColor(getResources().getColor(R.color.transparent));
                new EngineStartAct().startToAgreementAct(SplashActivity.this, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in blue without the default underline.
                ds.setColor(Color.parseColor("#0098FF"));
                ds.setUnderlineText(false);
            }
        };

        // The span covers the first occurrence of the six-character marker, e.g. start s gives end
        // s+6. The text must contain the marker, since indexOf returns -1 otherwise and setSpan
        // rejects it.
        int secondStart = builder.toString().indexOf(point);
        int secondEnd = secondStart + point.length();
        builder.setSpan(clickableSpan, secondStart, secondEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView passes no taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);

    }

    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied() {

    }
}
