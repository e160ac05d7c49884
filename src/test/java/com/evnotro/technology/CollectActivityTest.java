/*
 * Exercises the favourites list end to end. A favourite is added on the backend, and the list and
 * row navigation are checked. Selection mode then deletes one row and then all rows, with each
 * deletion verified both on screen and on the backend.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.activity.CollectActivity;
import com.evnotro.technology.activity.CoursePlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites. */
public class CollectActivityTest extends AppTest {

    /**
     * The loading dialog closing marks the end of a list load or a delete request.
     */
    private static void settled() {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void selectionModeTicksAndDeletesUntilTheListIsEmpty() {
        signIn();
        // Adds course 103's resource 1031 to the seeded favourites, which gives three rows.
        post("addfav", SAMPLE_TOKEN, "{\"course_id\":\"103\",\"course_resource_id\":\"1031\"}");
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        settled();
        RecyclerView list = activity.findViewById(R.id.rv_collect);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("高处作业安全 概述", ((TextView) rowAt(list, 0).findViewById(R.id.tv_subject_course_status)).getText().toString());
        // Outside selection mode, tapping a row opens the player with that favourite's course,
        // resource and name.
        assertOpens(rowAt(list, 1), CoursePlayActivity.class, "courseID", "101", "course_resourse_id", "1011", "courseName", "电气安全基础");

        click(activity.findViewById(R.id.tv_collect_delete));
        assertEquals("取消", text(activity, R.id.tv_collect_delete));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_collect_check_all).getVisibility());
        click(activity.findViewById(R.id.tv_collect_delete_any));
        // Deleting with nothing ticked shows this toast.
        assertEquals("请选中需要删除的课程", ShadowToast.getTextOfLatestToast());

        // In selection mode a row tap ticks the row, and the delete button shows the tick count.
        click(rowAt(list, 2));
        assertEquals("删除（1）", text(activity, R.id.tv_collect_delete_any));
        assertEquals(View.VISIBLE, rowAt(list, 2).findViewById(R.id.img_delete_checked).getVisibility());
        click(activity.findViewById(R.id.tv_collect_delete_any));
        settled();
        assertEquals(2, list.getAdapter().getItemCount());
        String held = post("favlist", SAMPLE_TOKEN, "{}");
        // The backend must keep 1031 and 1011 and must have dropped 1021, the ticked row. held
        // serves as the failure message.
        assertTrue(held, held.contains("1031") && held.contains("1011") && !held.contains("1021"));

        // Select-all ticks both remaining rows, so the count reads 2.
        click(activity.findViewById(R.id.tv_collect_check_all));
        assertEquals("删除（2）", text(activity, R.id.tv_collect_delete_any));
        click(activity.findViewById(R.id.tv_collect_delete_any));
        settled();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_collect_empty).getVisibility());
        // With nothing left, the empty view shows and the delete toggle is hidden.
        assertFalse(activity.findViewById(R.id.tv_collect_delete).isShown());
    }
}
