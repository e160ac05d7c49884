/*
 * Seeds a partial watch of resource 1013 and checks that LearnRecordActivity, once its loading
 * dialog is gone, lists the member's records newest first with each entry's progress text.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.activity.LearnRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Learning records. */
public class LearnRecordActivityTest extends AppTest {

    private static String shown(RecyclerView list, int position) {
        View row = rowAt(list, position);
        return ((TextView) row.findViewById(R.id.tv_catalog_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_catalog_learn_status)).getText();
    }

    @Test
    public void listsTheRecordsHeldWithTheLatestWatchFirst() {
        signIn();
        // Adding this record makes 1013 the latest watch, so it heads the list at 25%.
        post("addrecord", SAMPLE_TOKEN, "{\"course_id\":\"101\",\"course_resource_id\":\"1013\",\"watch_time\":30,\"finished\":0}");
        LearnRecordActivity activity = Robolectric.buildActivity(LearnRecordActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = activity.findViewById(R.id.rv_learn_record);
        // Fifteen records in all; the last, at position 14, is shown as fully learned, and the
        // empty notice stays hidden.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("第3节 案例分析 已学习25%", shown(list, 0));
        assertEquals("第2节 要点讲解 已学习50%", shown(list, 1));
        assertEquals("第1节 概述 已学完", shown(list, 14));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_learn_record_empty).getVisibility());
    }
}
