/*
 * Walks ExamProcessActivity for course 102 on a 360x640dp screen. The helpers read the card at
 * adapter position 0, tap options by child index, and read the selected options back as their
 * leading letters. Each navigation tap is followed by one second of main-looper time so the card
 * change settles before it is read. The test answers five questions, one of them multi-choice, and
 * checks that submitting opens CompleteExamActivity with the graded result and course id.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.activity.CompleteExamActivity;
import com.evnotro.technology.activity.ExamProcessActivity;
import com.evnotro.technology.mvp.ExamPeopleInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Exam, on a phone-sized screen that shows a card's four options. */
@Config(qualifiers = "w360dp-h640dp")
public class ExamProcessActivityTest extends AppTest {
    private ExamProcessActivity activity;

    /**
     * Position 0 is read after each move, and it shows the current question, as the question()
     * checks after each step confirm.
     */
    private View card() {
        return ((RecyclerView) activity.findViewById(R.id.rv_main_going_exam)).findViewHolderForAdapterPosition(0).itemView;
    }

    private RecyclerView options() {
        return card().findViewById(R.id.rv_topic_item);
    }

    /**
     * Indexes count laid-out option rows; repeating an index taps the same option again.
     */
    private void choose(int... options) {
        for (int option : options) {
            click(options().getChildAt(option));
        }
    }

    /**
     * Concatenates, in row order, the first character of each title whose selected marker is
     * visible; choices A, B and D yield "ABD".
     */
    private String chosen() {
        StringBuilder s = new StringBuilder();
        RecyclerView rv = options();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (row.findViewById(R.id.img_question_selected).getVisibility() == View.VISIBLE) {
                s.append(((TextView) row.findViewById(R.id.tv_question_title)).getText().charAt(0));
            }
        }
        return s.toString();
    }

    /**
     * One second of looper time lets the card change post before the next read.
     */
    private void go(int button) {
        click(activity.findViewById(button));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private String question() {
        return ((TextView) card().findViewById(R.id.tv_topic_sort_number)).getText() + " "
                + ((TextView) card().findViewById(R.id.tv_topic_item_name)).getText();
    }

    @Test
    public void answeringAllCardsSubmitsPairsAndShowsTheGradedScore() {
        signIn();
        activity = Robolectric.buildActivity(ExamProcessActivity.class,
                new Intent(app, ExamProcessActivity.class).putExtra("courseID", "102")).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_main_going_exam)).getChildCount() > 0);
        assertEquals("1 发现火灾后，首先应拨打的电话是？", question());
        TextView count = card().findViewById(R.id.tv_topic_count);
        assertEquals("/5", count.getText().toString());
        Rect shown = new Rect();
        // getGlobalVisibleRect returns true only if some of the view is on screen, and equal
        // widths mean the counter is not clipped at this screen size.
        assertTrue("the counter shows whole", count.getGlobalVisibleRect(shown) && shown.width() == count.getWidth());

        // Next with nothing chosen shows a toast and stays on question 1.
        go(R.id.tv_exam_next_item);
        assertEquals("请选择您的答案", ShadowToast.getTextOfLatestToast());
        // On a single-choice card, tapping B and then A leaves only A selected.
        choose(1, 0);
        assertEquals("A", chosen());
        go(R.id.tv_exam_next_item);
        assertTrue(question().endsWith("安全帽的主要作用是？"));
        choose(1);
        go(R.id.tv_exam_next_item);
        // Going back shows question 2 with its earlier answer B kept.
        go(R.id.tv_exam_last_item);
        assertTrue(question().endsWith("安全帽的主要作用是？"));
        assertEquals("B", chosen());
        go(R.id.tv_exam_next_item);
        assertTrue(question().endsWith("下列属于个人防护用品的有？"));
        // On the multi-choice card, a second tap on C deselects it, leaving A, B and D.
        choose(0, 1, 2, 3, 2);
        assertEquals("ABD", chosen());
        go(R.id.tv_exam_next_item);
        choose(1);
        // Submit stays hidden until the last card is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_submit_exam).getVisibility());
        go(R.id.tv_exam_next_item);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_submit_exam).getVisibility());
        choose(1);

        click(activity.findViewById(R.id.tv_submit_exam));
        Intent done = nextStarted();
        assertEquals(CompleteExamActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("80", ((ExamPeopleInfo) done.getSerializableExtra("examResult")).getSocre());
        assertEquals("102", done.getStringExtra("curCourseID"));
        assertTrue(activity.isFinishing());
        // Submitting also moves courseIsks for 102 to 2.
        assertEquals(2, courseIsks("102"));
    }
}
