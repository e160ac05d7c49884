/*
 * Drives the exam entry screen for course 102 as a signed-in user. The start button checks the
 * name, then the ID number, then the sex, each with its own toast. The sex popup fills its field,
 * and a complete form opens ExamProcessActivity with the course id and leaves the details readable
 * through coursestatus. Details stored beforehand come back prefilled, with the ID field disabled.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evnotro.technology.activity.ExamProcessActivity;
import com.evnotro.technology.activity.StartExamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exam entry. */
public class StartExamActivityTest extends AppTest {

    /**
     * Signs in first so the screen's requests carry a token, then waits for the loading dialog to
     * close; this relies on the screen having shown a dialog, as getLatestDialog gives null when
     * none was shown.
     */
    private StartExamActivity open() {
        signIn();
        StartExamActivity activity = Robolectric.buildActivity(StartExamActivity.class,
                new Intent(app, StartExamActivity.class).putExtra("courseID", "102")).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /**
     * Clicks start and compares the latest toast, so each call checks the refusal raised by that
     * click.
     */
    private void start(StartExamActivity activity, String toast) {
        click(activity.findViewById(R.id.tv_start_exam));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksInOrderThenSexPopupAndSubmitStoresDetailsAndOpensExam() {
        StartExamActivity activity = open();
        start(activity, "请输入你的姓名");
        ((EditText) activity.findViewById(R.id.edit_start_exam_name)).setText("张三");
        start(activity, "请输入你的身份证号");
        ((EditText) activity.findViewById(R.id.edit_start_exam_ids)).setText("110101199001011234");
        start(activity, "请选择你的性别");

        click(activity.findViewById(R.id.tv_start_sex));
        // The application's latest popup is the sex chooser just opened by the click above.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sex_girl));
        assertEquals("女", text(activity, R.id.tv_start_sex));
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

        click(activity.findViewById(R.id.tv_start_exam));
        Intent next = nextStarted();
        assertEquals(ExamProcessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("courseID"));
        // Reads the stored details back from the server; the whole JSON is the assertion message,
        // so a failure shows what was held.
        String held = post("coursestatus", SAMPLE_TOKEN, "{}");
        assertTrue(held, held.contains("\"realname\":\"张三\"") && held.contains("110101199001011234") && held.contains("\"sex\":\"女\""));
    }

    @Test
    public void detailsHeldAtTheReplacementArePrefilledAndLocked() {
        // Stored before the screen opens, so its first load already sees these details.
        post("updatemember", SAMPLE_TOKEN, "{\"realname\":\"李四\",\"idcard\":\"110101199001015678\",\"sex\":\"男\"}");
        StartExamActivity activity = open();
        EditText name = activity.findViewById(R.id.edit_start_exam_name);
        EditText ids = activity.findViewById(R.id.edit_start_exam_ids);
        assertEquals("李四", name.getText().toString());
        assertEquals("110101199001015678", ids.getText().toString());
        // Only the ID field is checked as locked; the name is checked for its text alone.
        assertFalse(ids.isEnabled());
    }
}
