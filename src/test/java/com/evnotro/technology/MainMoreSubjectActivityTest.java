/*
 * Checks the more-subjects screen by turning its category list and course list into one string and
 * comparing that string with expected text. shown builds the string from each category name,
 * followed by "* " when that row's selected marker is visible or a space otherwise, then "|" and
 * each course name. assertShows waits until the loading dialog is closed and the string matches.
 * The test runs in one order: first category selected on open, a click on the third category, a
 * keyword search, then a blank search that must leave the previous result in place.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.activity.MainMoreSubjectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** More subjects. */
public class MainMoreSubjectActivityTest extends AppTest {
    /**
     * Set by the test before assertShows or shown reads any view from it.
     */
    private MainMoreSubjectActivity activity;

    /** Categories (* on the selected one), then the courses shown; waits for the replies. */
    private void assertShows(String expected) {
        // If waitFor gives up by throwing an AssertionError, assertEquals fails again so the
        // message prints both the expected string and the one on screen.
        try {
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && expected.equals(shown()));
        } catch (AssertionError e) {
            assertEquals(expected, shown());
        }
    }

    private String shown() {
        StringBuilder s = new StringBuilder();
        RecyclerView categories = activity.findViewById(R.id.rv_subject_category);
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            View row = rowAt(categories, i);
            // Only the selected category shows its marker, so at most one "*" is expected in the
            // string.
            s.append(((TextView) row.findViewById(R.id.tv_category_item_name)).getText())
                    .append(row.findViewById(R.id.img_category_selected).getVisibility() == View.VISIBLE ? "* " : " ");
        }
        RecyclerView courses = activity.findViewById(R.id.rv_more_subject);
        for (int i = 0; i < courses.getAdapter().getItemCount(); i++) {
            s.append("|").append(((TextView) rowAt(courses, i).findViewById(R.id.tv_subject_skill_name)).getText());
        }
        return s.toString();
    }

    @Test
    public void categoriesWithTheFirstSelectedThenFetchByIdAndKeywordFilter() {
        signIn();
        activity = Robolectric.buildActivity(MainMoreSubjectActivity.class).setup().get();
        // On open the first category is selected and its three courses follow, e.g. "安全生产* 电工技能
        // 职业素养 |电气安全基础|…".
        assertShows("安全生产* 电工技能 职业素养 |电气安全基础|消防安全知识|高处作业安全");
        // Clicking the category row at index 2 moves the marker there and fetches that category's
        // courses by its id.
        click(rowAt(activity.<RecyclerView>findViewById(R.id.rv_subject_category), 2));
        assertShows("安全生产 电工技能 职业素养* |职业礼仪|班组管理");

        ((EditText) activity.findViewById(R.id.edit_more_input_search)).setText("识图");
        // A keyword search replaces the category list with the matched course's category, marked
        // selected, and lists only the matches.
        click(activity.findViewById(R.id.img_more_search));
        assertShows("电工技能* |电工识图");

        ((EditText) activity.findViewById(R.id.edit_more_input_search)).setText("  ");
        click(activity.findViewById(R.id.img_more_search));
        assertEquals("请输入你要搜索的课程", ShadowToast.getTextOfLatestToast());
        assertShows("电工技能* |电工识图");
    }
}
