/*
 * Drives the learn tab of MainActivity for the signed-in sample user. learnPage() opens the tab
 * and returns the main_learn fragment's view, and switchTo() picks a course in the switcher dialog
 * and confirms or closes it. The test checks that closing the dialog keeps the current course and
 * that a row's favourite icon toggles. It also checks that the status button routes by the
 * course's state (a toast before study, the exam for course 102, graduation for course 103) and
 * that a catalogue row opens CoursePlayActivity.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.activity.CoursePlayActivity;
import com.evnotro.technology.activity.GraduateActivity;
import com.evnotro.technology.activity.MainActivity;
import com.evnotro.technology.activity.StartExamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Learn page (its empty notice: MainActivityTest). */
public class MainLearnFragmentTest extends AppTest {
    /**
     * Builds a fresh MainActivity on each call; the returned view belongs to it.
     */
    private View learnPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_main_tab_learn));
        return main.getSupportFragmentManager().findFragmentByTag("main_learn").getView();
    }

    private static View row(RecyclerView list, int pos) {
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String status(RecyclerView list, int pos) {
        return ((TextView) row(list, pos).findViewById(R.id.tv_catalog_learn_status)).getText().toString();
    }

    /** Taps the switcher's row, then OK or X. */
    private void switchTo(View page, int pos, int button) {
        click(page.findViewById(R.id.tv_change_subject));
        Dialog dialog = tipsDialog();
        // The tapped row takes effect only with OK; the close icon keeps the current course.
        click(row(dialog.findViewById(R.id.rv_switch_learn_subject), pos));
        click(dialog.findViewById(button));
    }

    private String courseName(View page) {
        return ((TextView) page.findViewById(R.id.tv_learn_course_name)).getText().toString();
    }

    @Test
    public void learnPageSwitchesCourseTogglesFavouriteAndRoutesStatus() {
        signIn();
        View page = learnPage();
        RecyclerView list = page.findViewById(R.id.rv_main_learn);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("电气安全基础", courseName(page));
        assertEquals("已学习50%", status(list, 1));
        switchTo(page, 2, R.id.img_learn_subject_close);
        assertEquals("电气安全基础", courseName(page));
        click(page.findViewById(R.id.tv_learn_course_status));
        // The first course's status button only shows a toast and starts nothing.
        assertEquals("请先学习课程", ShadowToast.getTextOfLatestToast());

        switchTo(page, 1, R.id.tv_learn_course_ok);
        assertEquals("消防安全知识", courseName(page));
        // Row 1 of course 102 reads 已学完 once the new catalogue has loaded.
        waitFor(() -> status(list, 1).equals("已学完"));
        click(row(list, 0).findViewById(R.id.img_catalog_collect_status));
        waitFor(() -> shadowOf(((ImageView) row(list, 0).findViewById(R.id.img_catalog_collect_status)).getDrawable())
                .getCreatedFromResId() == R.drawable.icon_collect_status_no);
        // Un-favouriting row 0 removes 1021 from favlist.
        assertFalse(post("favlist", SAMPLE_TOKEN, "{}").contains("\"1021\""));

        click(page.findViewById(R.id.tv_learn_course_status));
        Intent exam = nextStarted();
        assertEquals(StartExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("102", exam.getStringExtra("courseID"));

        click(row(list, 2));
        Intent play = nextStarted();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        // Row 2 of course 102 opens the player on resource 1023.
        assertEquals("1023", play.getStringExtra("course_resourse_id"));

        // Course 103 sends the status button to GraduateActivity with its id.
        switchTo(page, 2, R.id.tv_learn_course_ok);
        click(page.findViewById(R.id.tv_learn_course_status));
        Intent graduate = nextStarted();
        assertEquals(GraduateActivity.class.getName(), graduate.getComponent().getClassName());
        assertEquals("103", graduate.getStringExtra("curCourseID"));
    }
}
