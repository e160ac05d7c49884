/*
 * Tests the home page hosted in MainActivity. open builds the activity, keeps its course list and
 * SmartRefreshLayout, and waits for the first page of 6 rows. reloaded advances the main looper
 * 100 ms on each check until the loading dialog is closed, the refresh layout is idle and the row
 * count matches. The tests change data on the test server through post with SAMPLE_TOKEN, then
 * call comeBack so the page reloads and shows the change. They cover paging, the unread badge,
 * where the exam icon leads for each course state, the entry points, and the toast a user without
 * courses gets.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.activity.CertificateActivity;
import com.evnotro.technology.activity.CollectActivity;
import com.evnotro.technology.activity.CoursePlayActivity;
import com.evnotro.technology.activity.ExamProcessActivity;
import com.evnotro.technology.activity.GraduateActivity;
import com.evnotro.technology.activity.LearnRecordActivity;
import com.evnotro.technology.activity.MainActivity;
import com.evnotro.technology.activity.MainMoreSubjectActivity;
import com.evnotro.technology.activity.MessageListActivity;
import com.evnotro.technology.activity.PublicCourseActivity;
import com.evnotro.technology.activity.SearchCouOrCerActivity;
import com.evnotro.technology.activity.StartExamActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Home page. */
public class MainPageFragmentTest extends AppTest {
    /**
     * These three are set by open, which each test calls right after signing in.
     */
    private MainActivity main;
    private RecyclerView list;
    private SmartRefreshLayout refresh;

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.rv_learn_subject);
        refresh = main.findViewById(R.id.refreshLayout_list);
        reloaded(6);
    }

    private void reloaded(int rows) {
        waitFor(() -> {
            // Advancing the looper lets delayed main-thread work, such as the end of a refresh or
            // load-more animation, run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Checking the dialog and refresh state as well as the count means the count is read
            // only after the load has settled.
            return !ShadowDialog.getLatestDialog().isShowing() && refresh.getState() == RefreshState.None
                    && list.getAdapter().getItemCount() == rows;
        });
    }

    /** Leaves the home page and comes back to it, as the bottom bar does. */
    private void comeBack() {
        // Switching to the mine tab and back makes the home page load again from page one, so
        // reloaded(6) waits for the first page.
        click(main.findViewById(R.id.tv_main_tab_mine));
        click(main.findViewById(R.id.tv_main_tab_page));
        reloaded(6);
    }

    private View row(int position, int id) {
        View row = rowAt(list, position);
        // An id of 0 returns the whole row, which tests use to click the row itself.
        return id == 0 ? row : row.findViewById(id);
    }

    @Test
    public void firstPageThenLoadMoreUntilAnEmptyPageAndRefreshFromPageOne() {
        signIn();
        open();
        assertEquals("电气安全基础", ((TextView) row(0, R.id.tv_subject_skill_name)).getText().toString());
        // Paging trace: page one gives 6 rows, load more adds 2 for 8, the next load more adds
        // none, so the count stays 8, the footer shows the nothing-more text and autoLoadMore
        // returns false.
        assertTrue(refresh.autoLoadMore());
        reloaded(8);
        assertEquals("班组管理", ((TextView) row(7, R.id.tv_subject_skill_name)).getText().toString());
        assertTrue(refresh.autoLoadMore());
        reloaded(8);
        TextView footer = refresh.getRefreshFooter().getView().findViewById(R.id.srl_classics_title);
        assertEquals(app.getString(R.string.srl_footer_nothing), footer.getText().toString());
        assertFalse(refresh.autoLoadMore());

        // Refreshing goes back to page one with 6 rows and clears the no-more state, so load more
        // works again and gives 8.
        assertTrue(refresh.autoRefresh());
        reloaded(6);
        assertTrue(refresh.autoLoadMore());
        reloaded(8);
    }

    @Test
    public void unreadBadgeShowsTheCountAndHidesAtZero() {
        signIn();
        open();
        TextView badge = main.findViewById(R.id.tv_main_msg_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // Marking messages 2 and 3 read on the server brings the unread count to zero, and after
        // reload the badge is GONE.
        post("readmessges", SAMPLE_TOKEN, "{\"ids\":\"2,3\"}");
        comeBack();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void examIconRoutesByCourseStateAndTheUsersDetails() {
        signIn();
        open();
        // Row 0's exam icon first shows a tips dialog; its go-learn button opens the player with
        // course id, resource id and name, and closes the dialog.
        click(row(0, R.id.tv_subject_exam_status));
        assertOpens(tipsDialog().findViewById(R.id.tv_alert_go_learn), CoursePlayActivity.class,
                "courseID", "101", "course_resourse_id", "1012", "courseName", "电气安全基础");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Rows 1 to 4 each route by course state: start exam, graduate twice, and certificate with
        // showCertificate "false".
        assertOpens(row(1, R.id.tv_subject_exam_status), StartExamActivity.class, "courseID", "102");
        assertOpens(row(2, R.id.tv_subject_exam_status), GraduateActivity.class, "curCourseID", "103");
        assertOpens(row(3, R.id.tv_subject_exam_status), GraduateActivity.class, "curCourseID", "104");
        assertOpens(row(4, R.id.tv_subject_exam_status), CertificateActivity.class, "courseID", "105", "showCertificate", "false");
        // Clicking a whole row, not its icon, opens the player for that course.
        assertOpens(row(2, 0), CoursePlayActivity.class, "courseID", "103", "course_resourse_id", "1033");

        // Filling in the user's details and submitting certificate info for course 104 changes
        // routing: row 1 then opens the exam process and row 3 the certificate.
        post("updatemember", SAMPLE_TOKEN, "{\"realname\":\"张三\",\"idcard\":\"110101199001011234\",\"sex\":\"男\"}");
        post("submitcertificateinfo", SAMPLE_TOKEN, "{\"course_id\":\"104\",\"address\":\"北京\",\"telphone\":\"13800000001\",\"zsimg\":\"a.jpg\"}");
        comeBack();
        // The icon is set during the reload, so the test waits until row 3's drawable comes from
        // the apply-certificate resource.
        waitFor(() -> shadowOf(((ImageView) row(3, R.id.tv_subject_exam_status)).getDrawable()).getCreatedFromResId()
                == R.drawable.icon_main_apply_certificate);
        assertOpens(row(1, R.id.tv_subject_exam_status), ExamProcessActivity.class, "courseID", "102");
        assertOpens(row(3, R.id.tv_subject_exam_status), CertificateActivity.class, "courseID", "104");
    }

    @Test
    public void entriesOpenTheirScreens() {
        signIn();
        open();
        assertOpens(main.findViewById(R.id.img_banner), PublicCourseActivity.class);
        assertOpens(main.findViewById(R.id.img_main_search_certificate), SearchCouOrCerActivity.class);
        assertOpens(main.findViewById(R.id.tv_main_more_subject), MainMoreSubjectActivity.class);
        assertOpens(main.findViewById(R.id.tv_main_record), LearnRecordActivity.class);
        assertOpens(main.findViewById(R.id.img_main_msg), MessageListActivity.class);
        assertOpens(main.findViewById(R.id.tv_main_collect), CollectActivity.class);
        // With no current course the graduate entry passes the string "null" as curCourseID.
        assertOpens(main.findViewById(R.id.tv_main_graduate), GraduateActivity.class, "curCourseID", "null");
    }

    @Test
    public void graduationWithoutCoursesShowsItsToast() {
        // A new user has no courses, so the graduate entry shows a toast instead of opening a
        // screen.
        signInNewUser();
        open();
        click(main.findViewById(R.id.tv_main_graduate));
        waitFor(() -> "未开通课程".equals(ShadowToast.getTextOfLatestToast()));
    }
}
