/*
 * Tests the settings screen; open signs in and builds the activity. The version tests set the
 * server's latest version by posting to admin/version, and in one case the installed version
 * through the PackageManager shadow. A newer server version leads through a tips dialog to
 * downloading the apk into the external files directory and an install intent through the file
 * provider. Other tests cover the two agreement links, clearing internal and external cache files,
 * and logout and unsubscribe removing the user and returning to login.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotro.technology.activity.AgreementActivity;
import com.evnotro.technology.activity.LoginActivity;
import com.evnotro.technology.activity.SettingActivity;
import com.evnotro.technology.utils.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** Settings, and the app update offered from Settings' 当前版本. */
public class SettingActivityTest extends AppTest {

    private SettingActivity open() {
        signIn();
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void newerVersionDownloadsTheApkAndStartsTheInstaller() throws Exception {
        // The server announces 1.1 while the installed version is 1.0, so an update is offered.
        post("admin/version", null, "{\"version\":\"1.1\",\"status\":0}");
        SettingActivity settings = open();
        assertEquals("当前版本:1.0", text(settings, R.id.tv_set_version));
        click(settings.findViewById(R.id.tv_set_version));
        Dialog dialog = tipsDialog();
        assertEquals("检测到新版本，是否更新", ((TextView) dialog.findViewById(R.id.tv_dialog_exist_info2)).getText().toString());
        click(dialog.findViewById(R.id.btn_exist_confirm));

        // By the time the install intent is read, the dialog's progress bar must be at 100.
        Intent install = nextStarted();
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress_new_version)).getProgress());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is saved as apk/ktf.apk under the external files directory and handed to
        // the installer as a content URI from the app's file provider.
        assertEquals("content://com.evnotro.technology.fileprovider/apk/ktf.apk", install.getData().toString());
        File apk = new File(settings.getExternalFilesDir(""), "apk/ktf.apk");
        // Opening the saved file as a zip and reading version.txt proves the server's file was
        // written out whole.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("version 1.1\n", new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void currentVersionSaysSo() {
        post("admin/version", null, "{\"version\":\"1.1\",\"status\":0}");
        // Installed 1.2 is newer than the server's 1.1, so the check reports the current version
        // as latest rather than offering a downgrade.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2";
        SettingActivity settings = open();
        assertEquals("当前版本:1.2", text(settings, R.id.tv_set_version));
        click(settings.findViewById(R.id.tv_set_version));
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void agreementsAndClearCache() throws Exception {
        // Mounting external storage makes getExternalCacheDir return a directory for the second
        // file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity settings = open();
        File[] cached = {new File(settings.getCacheDir(), "a.tmp"), new File(settings.getExternalCacheDir(), "b.tmp")};
        for (File file : cached) {
            assertTrue(file.createNewFile());
        }
        click(settings.findViewById(R.id.tv_set_private_protocol));
        Intent privacy = nextStarted();
        assertEquals(AgreementActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy policy opens with agreement_type 1 and the user agreement with 0.
        assertEquals(1, privacy.getIntExtra("agreement_type", -1));
        click(settings.findViewById(R.id.tv_set_user_protocol));
        assertEquals(0, nextStarted().getIntExtra("agreement_type", -1));
        click(settings.findViewById(R.id.tv_set_clear_cache));
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        for (File file : cached) {
            assertFalse(file.getPath(), file.exists());
        }
    }

    @Test
    public void logoutAndUnsubscribeClearTheUserAndShowLogin() {
        // Both entries run the same checks, each on a freshly signed-in settings screen.
        for (int id : new int[]{R.id.tv_set_logout, R.id.tv_set_unsubscribe}) {
            SettingActivity settings = open();
            click(settings.findViewById(id));
            assertNull(Tools.getInstance().getUserBean(app));
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(settings.isFinishing());
        }
        // After one more screen is created and destroyed, no destroyed activity may remain in the
        // application's activity list.
        Robolectric.buildActivity(SettingActivity.class).setup().destroy();
        assertEquals(0, BaseApplication.getInstance().mActivityList.stream().filter(Activity::isDestroyed).count());
    }
}
