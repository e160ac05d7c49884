/*
 * Shows an exam result passed in the "examResult" extra, along with a button that leads on through
 * startToGraduate. The screen shows the score, course name, student name, student number and
 * avatar. initialData reads the result and the course ID from the intent, and initView fills every
 * view from them. Tapping the button starts the next screen for curCourseID and closes this one.
 */
package com.evnotro.technology.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.mvp.ExamPeopleInfo;
import com.evnotro.technology.mvp.ExamUserInfo;
import com.evnotro.technology.utils.EngineStartAct;
import com.evnotro.technology.utils.GlideUtils;

public class CompleteExamActivity extends BaseImplActivity {

    private TextView  tv_pass_exam_score;//总成绩
    private TextView  tv_exam_people_name;//考生姓名
    private TextView  tv_exam_people_id;//学号
    private ImageView img_exam_people_grade;
    private TextView  tv_pass_exam_text;
    private TextView  tv_pass_score_subject;//考了哪一科
    private ImageView img_exam_people_header;
    private TextView  tv_click_apply_certificate;//点击领取证书
    private ExamPeopleInfo examPeopleInfo;
    private String curCourseID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListener() {
        tv_click_apply_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EngineStartAct().startToGraduate(CompleteExamActivity.this, curCourseID);
                // Finishing here means Back from the next screen skips this result page.
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        tv_pass_exam_score = (TextView) findViewById(R.id.tv_pass_exam_score);
        tv_exam_people_name = (TextView) findViewById(R.id.tv_exam_people_name);
        tv_exam_people_id = (TextView) findViewById(R.id.tv_exam_people_id);
        img_exam_people_grade = (ImageView) findViewById(R.id.img_exam_people_grade);
        tv_pass_exam_text = (TextView) findViewById(R.id.tv_pass_exam_text);
        tv_pass_score_subject = (TextView) findViewById(R.id.tv_pass_score_subject);
        img_exam_people_header = (ImageView) findViewById(R.id.img_exam_people_header);
        tv_click_apply_certificate = (TextView) findViewById(R.id.tv_click_apply_certificate);
        // initView relies on initialData having run first. Without the "examResult" extra, these
        // calls throw a NullPointerException. Appending "" shows a null score as the text "null".
        tv_pass_exam_score.setText(examPeopleInfo.getSocre()+"");
        // Reads as "scored N points in the X vocational technical exam"; a score of 90 shows 90
        // both here and in the total above.
        tv_pass_score_subject.setText("在" + examPeopleInfo.getCourse_name() + "职业技术考试中得" + examPeopleInfo.getSocre() + "分");
        ExamUserInfo info = examPeopleInfo.getMemberinfo();
        tv_exam_people_name.setText(info.getNickname() + "");
        tv_exam_people_id.setText("学号：" + info.getStu_no());
        GlideUtils.circleLoad(context, info.getAvatar(), R.drawable.icon_default_header, img_exam_people_header);
    }

    @Override
    protected void initialData() {
        // The cast expects an ExamPeopleInfo; a missing extra gives null.
        examPeopleInfo = (ExamPeopleInfo) getIntent().getSerializableExtra("examResult");
        // Passed on unchanged to startToGraduate when the button is tapped.
        curCourseID = getIntent().getStringExtra("curCourseID");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_complete_exam;
    }
}
