/*
 * Tests the report screen: the counter shows the trimmed length out of 100, text shorter than 10
 * characters is rejected with a toast, and at 10 the report is sent and the server stores the
 * trimmed text. Trace: "  课程视频声音有问题 " trims to 9 characters, giving 9/100 and the toast; adding
 * the full stop gives 10/100 and a successful submit.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.evnotro.technology.activity.ReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Report. */
public class ReportActivityTest extends AppTest {

    @Test
    public void counterTenCharacterCheckAndTheBackendsConfirmation() {
        signIn();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        EditText content = report.findViewById(R.id.et_report_content);
        content.setText("  课程视频声音有问题 ");
        assertEquals("9/100", text(report, R.id.tv_report_count));
        click(report.findViewById(R.id.tv_report_submit1));
        assertEquals("请填写不少于10字的举报说明", ShadowToast.getTextOfLatestToast());

        content.setText(" 课程视频声音有问题。 ");
        assertEquals("10/100", text(report, R.id.tv_report_count));
        click(report.findViewById(R.id.tv_report_submit1));
        waitFor(() -> "提交成功，请等待审核~".equals(ShadowToast.getTextOfLatestToast()));
        // The server records reports under the user's phone, and the stored text has no
        // surrounding spaces.
        assertEquals(List.of("课程视频声音有问题。"), server.reports(SAMPLE_PHONE));
    }
}
