/*
 * Opens CertificateActivity for a seeded course as the signed-in sample user and checks both
 * outcomes. Course 104 loads its certificate PDF; course 103 has none and shows a refusal toast.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.evnotro.technology.activity.CertificateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Certificate view. */
public class CertificateActivityTest extends AppTest {

    private CertificateActivity open(String courseId) {
        signIn();
        CertificateActivity activity = Robolectric.buildActivity(CertificateActivity.class, new Intent(app, CertificateActivity.class)
                .putExtra("courseID", courseId).putExtra("showCertificate", false)).setup().get();
        // Returns only once the latest dialog, the progress dialog, has closed, which means the
        // certificate request has finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void certificatePdfLoadsAndTheProgressDialogCloses() {
        CertificateActivity activity = open("104");
        // With showCertificate false, the time line is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_certificate_time).getVisibility());
        // A log entry tagged nbPages:1 shows the PDF was loaded into the viewer.
        assertFalse(ShadowLog.getLogsForTag("nbPages:1").isEmpty());
    }

    @Test
    public void courseWithoutCertificateShowsTheRefusal() {
        open("103");
        assertEquals("证书尚未生成", ShadowToast.getTextOfLatestToast());
    }
}
