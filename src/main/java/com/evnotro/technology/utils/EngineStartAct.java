/*
 * Starts the app's screens through explicit Intents whose extras carry what each target screen
 * reads. Every method calls startActivity at once and returns nothing.
 */
package com.evnotro.technology.utils;

import android.content.Context;
import android.content.Intent;

import com.evnotro.technology.activity.AgreementActivity;
import com.evnotro.technology.activity.CertificateActivity;
import com.evnotro.technology.activity.CoursePlayActivity;
import com.evnotro.technology.activity.GraduateActivity;

/**
 * 页面跳转，附带各页面读取的参数
 */
public class EngineStartAct {

    /**
     * @param type 0 用户协议，1 隐私政策
     */
    public void startToAgreementAct(Context context, int type) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("agreement_type", type);
        context.startActivity(intent);
    }

    /**
     * courseId is stored under the key courseID and showTime under showCertificate.
     * CertificateActivity looks up those exact keys, so renaming either one here breaks the
     * hand-off.
     */
    public void startToCertificateAct(Context context, String courseId, boolean showTime) {
        Intent intent = new Intent(context, CertificateActivity.class);
        intent.putExtra("courseID", courseId);
        intent.putExtra("showCertificate", showTime);
        context.startActivity(intent);
    }

    /**
     * @param courseId 为空时在毕业页选择课程
     */
    public void startToGraduate(Context context, String courseId) {
        Intent intent = new Intent(context, GraduateActivity.class);
        // A null courseId still writes the key, with a null value, so GraduateActivity gets null
        // and treats it as no course chosen.
        intent.putExtra("curCourseID", courseId);
        context.startActivity(intent);
    }

    public void startToPlayAct(Context context, String courseId, String courseResourceId, String courseName) {
        Intent intent = new Intent(context, CoursePlayActivity.class);
        intent.putExtra("courseID", courseId);
        // These keys must match the ones CoursePlayActivity reads, spelled exactly as written
        // here.
        intent.putExtra("course_resourse_id", courseResourceId);
        intent.putExtra("courseName", courseName);
        context.startActivity(intent);
    }
}
