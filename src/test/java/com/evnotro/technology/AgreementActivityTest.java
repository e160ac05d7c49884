/*
 * Robolectric tests that each tested agreement link opens AgreementActivity with the right
 * agreement_type, and that the screen shows the backend's text. Links are found as ClickableSpans
 * inside a TextView and clicked directly. The started intent is caught by nextStarted, and
 * assertShows then builds AgreementActivity from that intent.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnotro.technology.activity.AgreementActivity;
import com.evnotro.technology.activity.LoginActivity;
import com.evnotro.technology.activity.OtherLoginActivity;
import com.evnotro.technology.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Agreements: the user agreement (type 0) and the privacy policy (type 1) from every link to them. */
public class AgreementActivityTest extends AppTest {

    /**
     * index picks the span in text order; the call fails if the TextView holds fewer clickable
     * spans than that.
     */
    private Intent tapLink(TextView links, int index) {
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[index].onClick(links);
        Intent next = nextStarted();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private void assertShows(Intent intent, String title, String content) {
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertEquals(title, text(screen, R.id.tv_agreement_title));
        WebView web = screen.findViewById(R.id.web_agreement_detail);
        // The agreement HTML arrives from the backend on another thread, so the test polls until
        // the WebView has been given data.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(content));
        // Checks that the HTML loaded into the WebView carries the full-width, auto-height image
        // sizing.
        assertTrue(html.contains("width=\"100%\" height=\"auto\" style=\"width:100%;height:auto\""));
    }

    @Test
    public void loginLinksShowTheAgreementsFromTheServer() {
        TextView links = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_check_content);
        // On the login screen the first span is the user agreement and the second the privacy
        // policy, each checked by its title and a phrase of its text.
        assertShows(tapLink(links, 0), "用户协议", "注册并登录即表示您同意遵守本协议");
        assertShows(tapLink(links, 1), "隐私协议", "我们仅收集提供服务所必需的信息");
    }

    @Test
    public void splashPhoneLoginAndSettingsOpenTheRightAgreement() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first link in the splash consent dialog opens type 1.
        assertEquals(1, tapLink(tipsDialog().findViewById(R.id.tv_aggrement_content), 0).getIntExtra("agreement_type", -1));
        TextView links = Robolectric.buildActivity(OtherLoginActivity.class).setup().get().findViewById(R.id.tv_check_other_content);
        assertEquals(0, tapLink(links, 0).getIntExtra("agreement_type", -1));
        assertEquals(1, tapLink(links, 1).getIntExtra("agreement_type", -1));
        // signIn stores a user before the settings screen is built.
        signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.tv_set_user_protocol));
        assertEquals(0, nextStarted().getIntExtra("agreement_type", -1));
        click(settings.findViewById(R.id.tv_set_private_protocol));
        assertEquals(1, nextStarted().getIntExtra("agreement_type", -1));
    }
}
