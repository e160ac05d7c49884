/*
 * Tests the public course screen in one sequence: open signed in, wait until the SuperPlayerView
 * plays and the cover image is hidden, switch to full screen and back, leave and return as with
 * Home, then press back. Full screen hides the scrolling content nest_public and window mode shows
 * it again. Playback survives the trip to the background, and back finishes the activity and stops
 * the player's PLAYING state.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evnotro.technology.activity.PublicCourseActivity;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerMode;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerState;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Public course: full screen, Home and back. */
public class PublicCourseActivityTest extends AppTest {

    @Test
    public void publicCoursePlaysUntilBack() {
        signIn();
        ActivityController<PublicCourseActivity> screen = Robolectric.buildActivity(PublicCourseActivity.class,
                new Intent(app, PublicCourseActivity.class)).setup();
        PublicCourseActivity activity = screen.get();
        SuperPlayerView player = activity.findViewById(R.id.sv_videoplayer11);
        waitFor(() -> player.getPlayerState() == PlayerState.PLAYING);
        assertEquals(View.GONE, activity.findViewById(R.id.img_course_play_bg).getVisibility());

        player.switchPlayMode(PlayerMode.FULLSCREEN);
        assertEquals(View.GONE, activity.findViewById(R.id.nest_public).getVisibility());
        player.switchPlayMode(PlayerMode.WINDOW);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nest_public).getVisibility());

        // Runs pause, stop, save state, restart and resume on the same instance, as pressing Home
        // and returning does; the player must still be PLAYING.
        screen.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        assertEquals(PlayerState.PLAYING, player.getPlayerState());

        // A single ACTION_DOWN back key is enough to finish the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertNotEquals(PlayerState.PLAYING, player.getPlayerState());
    }
}
