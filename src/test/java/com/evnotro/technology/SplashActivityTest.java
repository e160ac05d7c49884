/*
 * Tests SplashActivity's routing. launch starts it with a launcher intent. A fresh install shows
 * the privacy dialog; agree stores the flag and goes to login, refuse finishes the splash. With
 * privacy accepted, a user with a phone goes to main and a user without one is logged out and sent
 * to login. Server version status 1 forces the update (cancel reads "退出" and closes), status 0
 * makes it optional (cancel reads "取消" and continues), and an installed version newer than the
 * server's shows no dialog.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evnotro.technology.activity.LoginActivity;
import com.evnotro.technology.activity.MainActivity;
import com.evnotro.technology.bean.UserBean;
import com.evnotro.technology.utils.Tools;
import com.evnotro.technology.view.TipsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** First launch, the version check from the splash, and routing after the splash. */
public class SplashActivityTest extends AppTest {

    private SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void freshInstallShowsPrivacyDialogWithAgreeAndRefuse() {
        launch();
        Dialog dialog = tipsDialog();
        assertNotNull(dialog.findViewById(R.id.tv_agree));
        assertNotNull(dialog.findViewById(R.id.tv_no_agree));
        assertTrue(((TextView) dialog.findViewById(R.id.tv_aggrement_content)).getText().toString().contains("《隐私政策》"));
    }

    @Test
    public void agreeIsRememberedAndTheNextLaunchSkipsTheDialog() {
        SplashActivity splash = launch();
        click(tipsDialog().findViewById(R.id.tv_agree));
        assertTrue(Tools.getInstance().getFirstPrivacy(app));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Clearing dialog tracking makes the second launch's check see only dialogs it created.
        ShadowDialog.reset();
        launch();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After the reset getLatestDialog may be null, and instanceof is false for null, so the
        // check passes when no dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TipsDialog);
    }

    @Test
    public void refuseClosesTheApp() {
        SplashActivity splash = launch();
        click(tipsDialog().findViewById(R.id.tv_no_agree));
        assertTrue(splash.isFinishing());
        assertFalse(Tools.getInstance().getFirstPrivacy(app));
    }

    @Test
    public void userWithPhoneGoesToMain() {
        signIn();
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void userWithoutPhoneIsLoggedOutAndGoesToLogin() {
        Tools.getInstance().setFirstPrivacy(app, true);
        // An empty mobile marks a user who has no phone bound.
        Tools.getInstance().loginSuccess(app, new UserBean("9", "", "wx-token", "微信用户"));
        launch();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(Tools.getInstance().getUserBean(app));
    }

    @Test
    public void newerVersionShowsUpdateDialogAndForcedCancelCloses() {
        post("admin/version", null, "{\"version\":\"1.1\",\"status\":1}");
        signIn();
        SplashActivity splash = launch();
        Dialog dialog = tipsDialog();
        TextView cancel = dialog.findViewById(R.id.btn_exist_cancel);
        assertEquals("退出", cancel.getText().toString());
        assertEquals("检测到新版本，是否更新", ((TextView) dialog.findViewById(R.id.tv_dialog_exist_info2)).getText().toString());
        click(cancel);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theInstalledVersionIsChecked() {
        post("admin/version", null, "{\"version\":\"1.1\",\"status\":1}");
        // Installed 1.2 is above the server's 1.1, so even status 1 shows no update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2";
        signIn();
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TipsDialog);
    }

    @Test
    public void optionalUpdateCancelGoesOn() {
        post("admin/version", null, "{\"version\":\"1.1\",\"status\":0}");
        signIn();
        launch();
        TextView cancel = tipsDialog().findViewById(R.id.btn_exist_cancel);
        assertEquals("取消", cancel.getText().toString());
        click(cancel);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
