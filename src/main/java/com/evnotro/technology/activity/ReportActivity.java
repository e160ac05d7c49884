/*
 * Collects a report text and sends it as feedback. A text watcher shows the trimmed length against
 * 100, and the submit button refuses text shorter than 10 trimmed characters with a toast.
 * Otherwise it sends the text and the image URL through the presenter's submitFeedback with the
 * user token, and requestSuccess shows the returned message centred.
 */
package com.evnotro.technology.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.mvp.FeedbackParam;
import com.evnotro.technology.utils.Tools;

public class ReportActivity extends BaseImplActivity {

    private TextView tv_report_submit1,tv_report_count;
    private EditText et_report_content;
    private String mImageUrl;
    private int textType = 0;
    @Override
    public int getLayout() {
        return R.layout.activity_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListener() {
        et_report_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count uses the trimmed text, so "  abc " shows 3/100. The 100 is only
                // displayed and is not enforced here.
                tv_report_count.setText(et_report_content.getText().toString().trim().length()+"/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_report_submit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String content = et_report_content.getText().toString().trim();
               // For example, a text of 9 characters after trimming gets the toast and nothing is
               // sent.
               if(content.length() < 10){
                   showToast("请填写不少于10字的举报说明");
                   return;
               }

             showProgressDialog();
             // A null or empty image URL is sent as an empty string.
             mPresenter.submitFeedback(Tools.getInstance().getUserToken(),
                     new FeedbackParam(content, TextUtils.isEmpty(mImageUrl) ? "" : mImageUrl));
            }
        });


    }

    @Override
    public void requestSuccess(String result) {
        super.requestSuccess(result);
        showToast(result, Gravity.CENTER);
    }

    @Override
    protected void initView() {
        tv_report_submit1 = (TextView) findViewById(R.id.tv_report_submit1);
        et_report_content = (EditText) findViewById(R.id.et_report_content);
        tv_report_count = (TextView) findViewById(R.id.tv_report_count);
    }


}
