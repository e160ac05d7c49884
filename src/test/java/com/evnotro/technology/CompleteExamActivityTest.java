/*
 * Submits a fixed answer string for exam E1 of course 102 and parses the reply's data object into
 * an ExamPeopleInfo. It then opens CompleteExamActivity with that result and the course id as
 * extras. The test checks the score, subject line, name and student number shown, and that tapping
 * the certificate link starts GraduateActivity for the same course and finishes the result screen.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evnotro.technology.activity.CompleteExamActivity;
import com.evnotro.technology.activity.GraduateActivity;
import com.evnotro.technology.mvp.ExamPeopleInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Exam result. */
public class CompleteExamActivityTest extends AppTest {

    @Test
    public void showsTheGradedResultAndGoesOnToGraduation() {
        signIn();
        // Question 3 appears three times, once for each chosen option, so a multi-choice answer
        // goes as one question:option pair per option.
        String answer = post("submitanswer", SAMPLE_TOKEN,
                "{\"course_id\":\"102\",\"exam_id\":\"E1\",\"result\":\"1:A,2:B,3:A,3:B,3:D,4:B,5:B\"}");
        ExamPeopleInfo result = new Gson().fromJson(JsonParser.parseString(answer).getAsJsonObject().get("data"), ExamPeopleInfo.class);
        CompleteExamActivity activity = Robolectric.buildActivity(CompleteExamActivity.class, new Intent(app, CompleteExamActivity.class)
                .putExtra("examResult", result).putExtra("curCourseID", "102")).setup().get();

        assertEquals("80", text(activity, R.id.tv_pass_exam_score));
        assertEquals("在消防安全知识职业技术考试中得80分", text(activity, R.id.tv_pass_score_subject));
        assertEquals("学员小明", text(activity, R.id.tv_exam_people_name));
        assertEquals("学号：20240001", text(activity, R.id.tv_exam_people_id));

        click(activity.findViewById(R.id.tv_click_apply_certificate));
        Intent next = nextStarted();
        assertEquals(GraduateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("curCourseID"));
        assertTrue(activity.isFinishing());
    }
}
