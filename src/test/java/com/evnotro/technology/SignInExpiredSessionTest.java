/*
 * Tests an expired session: a stored user whose token "expired-token" gets a 402 answer.
 * BindPhoneActivity is opened below MainActivity, and the request from the main screen must open
 * LoginActivity, finish both screens, clear the stored user and show a custom toast. The privacy
 * flag is set first so no first-launch dialog appears.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evnotro.technology.activity.BindPhoneActivity;
import com.evnotro.technology.activity.LoginActivity;
import com.evnotro.technology.activity.MainActivity;
import com.evnotro.technology.bean.UserBean;
import com.evnotro.technology.utils.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Expired session: a request answered 402 logs out, closes the open screens and shows login. */
public class SignInExpiredSessionTest extends AppTest {

    @Test
    public void expiredTokenLogsOutAndShowsLogin() {
        Tools.getInstance().setFirstPrivacy(app, true);
        Tools.getInstance().loginSuccess(app, new UserBean("1", SAMPLE_PHONE, "expired-token", "学员小明"));
        // A second screen opened first shows that every open screen is closed, not only the one
        // whose request failed.
        Activity below = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(below.isFinishing());
        assertTrue(main.isFinishing());
        assertNull(Tools.getInstance().getUserBean(app));
        assertTrue(ShadowToast.showedCustomToast("登录已过期", android.R.id.message));
    }
}
