package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.evnotro.technology.activity.PublicCourseActivity;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerState;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J14 public course. */
public class PublicCourseActivityTest extends AppTest {

    @Test
    public void publicCoursePlaysUntilBack() {
        signIn();
        PublicCourseActivity a = Robolectric.buildActivity(PublicCourseActivity.class,
                new Intent(app, PublicCourseActivity.class)).setup().get();
        SuperPlayerView player = a.findViewById(R.id.sv_videoplayer11);
        waitFor(() -> player.getPlayerState() == PlayerState.PLAYING);
        assertEquals(View.GONE, a.findViewById(R.id.img_course_play_bg).getVisibility());

        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertNotEquals(PlayerState.PLAYING, player.getPlayerState());
    }
}
