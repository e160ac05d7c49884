/*
 * Tests the search screen, which shows either a certificate PDF or a course list depending on the
 * keyword. search types the keyword and taps the search icon. A student number loads the
 * certificate PDF, detected by a log entry tagged "nbPages:1", with the course list hidden. A
 * course keyword hides the PDF and lists matching courses, and an empty keyword gives a toast.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.activity.SearchCouOrCerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Search. */
public class SearchCouOrCerActivityTest extends AppTest {

    private void search(SearchCouOrCerActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.edit_search_input)).setText(keyword);
        click(activity.findViewById(R.id.img_more_search));
    }

    @Test
    public void studentNumberLoadsTheCertificatePdfAndACourseKeywordListsCourses() {
        signIn();
        SearchCouOrCerActivity activity = Robolectric.buildActivity(SearchCouOrCerActivity.class).setup().get();
        View pdf = activity.findViewById(R.id.web_search_pdf_detail);
        RecyclerView courses = activity.findViewById(R.id.rv_search_subject);

        search(activity, "20240001");
        // Exactly one log entry with this tag means a one-page document was loaded once.
        waitFor(() -> ShadowLog.getLogsForTag("nbPages:1").size() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, pdf.getVisibility());
        assertEquals(View.GONE, courses.getVisibility());

        search(activity, "识图");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Moving from a PDF result to a course search swaps the visibility of both views.
        assertEquals(View.GONE, pdf.getVisibility());
        assertEquals(View.VISIBLE, courses.getVisibility());
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals("电工识图", ((TextView) rowAt(courses, 0).findViewById(R.id.tv_subject_skill_name)).getText().toString());

        search(activity, "");
        assertEquals("请输入你要搜索的课程", ShadowToast.getTextOfLatestToast());
    }
}
