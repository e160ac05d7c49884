/*
 * Checks that MainActivity's three tagged fragments behave as tabs: each tab tap shows exactly one
 * of main_page, main_learn and main_mine, and a new user's empty learn notice leads back home. A
 * recreated activity must keep just the three fragments, with the mine tab still shown.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.evnotro.technology.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Main screen. */
public class MainActivityTest extends AppTest {

    /**
     * The fragment must be visible exactly when its tag is the expected one; the tag is the
     * assertion message, so a failure names it.
     */
    private static void assertShown(MainActivity activity, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        for (String t : new String[]{"main_page", "main_learn", "main_mine"}) {
            assertEquals(t, t.equals(tag), fm.findFragmentByTag(t).isVisible());
        }
    }

    @Test
    public void tabsSwitchPagesAndTheEmptyLearnNoticeBringsHome() {
        signInNewUser();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertShown(activity, "main_page");
        click(activity.findViewById(R.id.tv_main_tab_mine));
        assertShown(activity, "main_mine");
        click(activity.findViewById(R.id.tv_main_tab_learn));
        assertShown(activity, "main_learn");
        View empty = activity.findViewById(R.id.tv_active_course_empty);
        // The empty notice appears only after the learn page has loaded, hence the wait before
        // tapping it.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        click(empty);
        assertShown(activity, "main_page");
    }

    @Test
    public void aRecreatedScreenKeepsItsPagesAndThePageOnShow() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get().findViewById(R.id.tv_main_tab_mine));
        // Recreation must not add fragments: exactly three tags starting with main_ survive, so a
        // duplicate set fails the count; String.valueOf turns a null tag into "null".
        MainActivity activity = controller.recreate().get();
        assertEquals(3, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> String.valueOf(f.getTag()).startsWith("main_")).count());
        assertShown(activity, "main_mine");
        click(activity.findViewById(R.id.tv_main_tab_page));
        assertShown(activity, "main_page");
    }
}
