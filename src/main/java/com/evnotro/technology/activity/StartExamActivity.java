/*
 * Collects a candidate's name, ID card number and sex before an exam, then opens the exam screen
 * for the same course. On load, getRequestData shows a progress dialog and asks the presenter for
 * the user's exam status. getExamUserStatusSuccess fills in, and locks, the name and ID fields
 * that the server returns as non-empty. The start button checks the three inputs and sends them
 * through the presenter's updateExamUserInfo. When requestSuccess is called back, it starts
 * ExamProcessActivity and forwards the courseID extra this activity was launched with.
 */
package com.evnotro.technology.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.mvp.ExamUserBean;
import com.evnotro.technology.mvp.ExamUserParam;
import com.evnotro.technology.utils.Tools;

public class StartExamActivity extends BaseImplActivity {

    private TextView tv_start_exam,tv_start_sex;
    private EditText edit_start_exam_name,edit_start_exam_ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_start_exam;
    }

    @Override
    protected void initView() {
        edit_start_exam_name = findViewById(R.id.edit_start_exam_name);
        edit_start_exam_ids = findViewById(R.id.edit_start_exam_ids);
        tv_start_exam = findViewById(R.id.tv_start_exam);
        tv_start_sex = findViewById(R.id.tv_start_sex);
    }

    @Override
    protected void getRequestData() {
        // This dialog is dismissed in getExamUserStatusSuccess.
        showProgressDialog();
        mPresenter.getExamUserStatus(Tools.getInstance().getUserToken());
    }

    @Override
    protected void initListener() {
        //开启考试
        tv_start_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are trimmed, so input made only of spaces counts as empty; sex
                // is read from the label text that showSexPopup writes.
                String name = edit_start_exam_name.getText().toString().trim();
                String ids = edit_start_exam_ids.getText().toString().trim();
                String sex = tv_start_sex.getText().toString().trim();
                // The checks run in the order name, ID, sex. The first empty value shows its toast
                // and returns, so no request is sent.
                if(TextUtils.isEmpty(name)){
                    showToast("请输入你的姓名");
                    return;
                }
                if(TextUtils.isEmpty(ids)){
                    showToast("请输入你的身份证号");
                    return;
                }
                if(TextUtils.isEmpty(sex)){
                    showToast("请选择你的性别");
                    return;
                }
                // This dialog is dismissed in requestSuccess before the exam screen opens.
                showProgressDialog();
                mPresenter.updateExamUserInfo(Tools.getInstance().getUserToken(), new ExamUserParam(name, ids, sex));
            }
        });

        //选择性别
        tv_start_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexPopup();
            }
        });
    }

    @Override
    public void requestSuccess(String msg) {
        super.requestSuccess(msg);
        dismissProgressDialog();
        Intent intent = new Intent(StartExamActivity.this,ExamProcessActivity.class);
        // The courseID extra is copied unchanged from the intent that started this screen; if that
        // intent lacks the extra, null is put.
        intent.putExtra("courseID",getIntent().getStringExtra("courseID"));
        startActivity(intent);
    }

    @Override
    public void getExamUserStatusSuccess(ExamUserBean bean) {
        super.getExamUserStatusSuccess(bean);
        dismissProgressDialog();
        // Only non-empty server values are written and disabled. An empty realname or idcard
        // leaves that field editable for the user.
        if(!TextUtils.isEmpty(bean.getRealname())){
            edit_start_exam_name.setText(bean.getRealname());
            edit_start_exam_name.setEnabled(false);
        }
        if(!TextUtils.isEmpty(bean.getIdcard())){
            edit_start_exam_ids.setText(bean.getIdcard());
            edit_start_exam_ids.setEnabled(false);
        }
    }

    /**
     * Each call builds a new popup, full width and wrap height, shown below tv_start_sex. Choosing
     * an option writes "男" or "女" into the label and closes the popup.
     */
    public void showSexPopup() {
        final View contentView = LayoutInflater.from(StartExamActivity.this).inflate(R.layout.layout_sex_selector, null);
        final PopupWindow sexPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView boyView = contentView.findViewById(R.id.tv_sex_boy);
        TextView girlView = contentView.findViewById(R.id.tv_sex_girl);
        sexPopup.setTouchable(true);
        // Outside-touchable together with focusable lets a tap outside the popup, or the back key,
        // dismiss it.
        sexPopup.setOutsideTouchable(true);
        sexPopup.setFocusable(true);
        sexPopup.setClippingEnabled(false);
        sexPopup.showAsDropDown(tv_start_sex);
        sexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from an option tap or an outside tap, and
                // restores full opacity through backgroundAlpha(1f).
                backgroundAlpha(1f);
            }
        });

        boyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_sex.setText("男");
                sexPopup.dismiss();
            }
        });
        girlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_sex.setText("女");
                sexPopup.dismiss();
            }
        });
    }
}
