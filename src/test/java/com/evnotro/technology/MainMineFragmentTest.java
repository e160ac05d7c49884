/*
 * Checks the mine tab of MainActivity for two accounts: the sample user's profile, student-number
 * copy and entry screens, and a freshly returned WeChat account that shows the inactive badge.
 * showMine() opens the tab and waits until the nickname is shown, so later reads see the fetched
 * profile. activeIcon() reads which drawable the activity badge was built from.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import com.evnotro.technology.activity.BindPhoneActivity;
import com.evnotro.technology.activity.MainActivity;
import com.evnotro.technology.activity.ReportActivity;
import com.evnotro.technology.activity.SettingActivity;
import com.evnotro.technology.bean.UserBean;
import com.evnotro.technology.utils.Tools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The mine page of MainActivity. */
public class MainMineFragmentTest extends AppTest {

    private MainActivity showMine(String nickname) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_main_tab_mine));
        waitFor(() -> nickname.equals(text(main, R.id.tv_mine_user_Name)));
        return main;
    }

    private static int activeIcon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.img_mine_user_isActive)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void profileCopyAndEntries() {
        signIn();
        MainActivity main = showMine("学员小明");
        assertEquals("学号：20240001", text(main, R.id.tv_mine_user_num));
        assertEquals(SAMPLE_PHONE, text(main, R.id.tv_mine_user_phone));
        assertEquals(R.drawable.icon_user_actived, activeIcon(main));

        // Copy places only the number, without the 学号： prefix, on the clipboard.
        click(main.findViewById(R.id.tv_mine_user_copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("20240001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("学号已复制", ShadowToast.getTextOfLatestToast());

        // Earlier starts are cleared so each nextStarted() below sees the screen its own tap
        // opened.
        shadowOf(app).clearNextStartedActivities();
        int[] entries = {R.id.tv_user_bind_phone, R.id.tv_mine_user_setting, R.id.tv_report};
        Class<?>[] screens = {BindPhoneActivity.class, SettingActivity.class, ReportActivity.class};
        // entries and screens are paired by index, so each tap must open the screen at the same
        // position.
        for (int i = 0; i < entries.length; i++) {
            click(main.findViewById(entries[i]));
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void userWithoutCoursesShowsTheInactiveIcon() {
        // hxdflogin is called without a token; its returned userid and membertoken are stored as
        // the logged-in user without going through LoginActivity.
        JsonObject user = JsonParser.parseString(post("hxdflogin", null, "{\"code\":\"wx-new\"}")).getAsJsonObject().getAsJsonObject("data");
        Tools.getInstance().setFirstPrivacy(app, true);
        Tools.getInstance().loginSuccess(app, new UserBean(user.get("userid").getAsString(), "", user.get("membertoken").getAsString(), "微信用户-new"));
        // This account has no courses, so the badge is built from icon_user_unactive.
        assertEquals(R.drawable.icon_user_unactive, activeIcon(showMine("微信用户-new")));
    }
}
