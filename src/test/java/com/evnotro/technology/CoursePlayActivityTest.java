/*
 * Drives CoursePlayActivity through its lifecycle the way a user would. open() signs in, lets
 * EngineStartAct build the launch intent from a plain host activity, and builds the screen from
 * that captured intent. The main looper is advanced by hand so that playback time passes. held()
 * reads back what membercourseresourcelist reports for a resource, so the tests can wait on watch
 * time, status and favourites. The tests cover recording and advancing through an open course,
 * finishing an entry after a short stretch, and the public-course fallback of a closed course that
 * refuses activation codes.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.activity.CoursePlayActivity;
import com.evnotro.technology.utils.EngineStartAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerState;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Course play: an open course, and the public-course fallback of a closed one. */
public class CoursePlayActivityTest extends AppTest {

    /**
     * Kept so a test can drive lifecycle steps such as pause, stop and restart on the same
     * activity open() built.
     */
    private ActivityController<CoursePlayActivity> screen;

    private CoursePlayActivity open(String courseId, String resourceId) {
        signIn();
        new EngineStartAct().startToPlayAct(Robolectric.buildActivity(Activity.class).get(), courseId, resourceId, "课程");
        // nextStarted() yields the intent EngineStartAct started, so the screen is built from
        // exactly what the app would launch.
        screen = Robolectric.buildActivity(CoursePlayActivity.class, nextStarted()).setup();
        CoursePlayActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.rv_main_learn);
        // The catalogue fills in asynchronously, so rows are only touched once all three are laid
        // out.
        waitFor(() -> list.getChildCount() == 3);
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not bound, so pos must be
     * a laid-out row or this throws.
     */
    private static View row(CoursePlayActivity activity, int pos) {
        return ((RecyclerView) activity.findViewById(R.id.rv_main_learn)).findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs the tasks that fall due
     * in that span.
     */
    private static void play(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** The user's row of the resource as the replacement holds it. */
    private JsonObject held(String resourceId) {
        // Always queries course 101, so only resources of that course can be found; an unknown id
        // fails the test with the id as its message.
        for (var row : JsonParser.parseString(post("membercourseresourcelist", SAMPLE_TOKEN, "{\"course_id\":\"101\"}"))
                .getAsJsonObject().getAsJsonArray("data")) {
            if (row.getAsJsonObject().get("id").getAsString().equals(resourceId)) return row.getAsJsonObject();
        }
        throw new AssertionError(resourceId);
    }

    @Test
    public void openCoursePlaysRecordsAdvancesAndTogglesFavourite() {
        CoursePlayActivity activity = open("101", "1012");
        SuperPlayerView player = activity.findViewById(R.id.sv_videoplayer);
        assertEquals("第2节 要点讲解", text(activity, R.id.tv_play_catalog_title));
        // Opening alone leaves the player in INIT; playback starts only with the row tap below.
        assertEquals(PlayerState.INIT, player.getPlayerState());

        click(row(activity, 1));
        assertEquals(PlayerState.PLAYING, player.getPlayerState());
        play(40);
        // A full background and foreground round trip with saved state must leave the player still
        // playing.
        screen.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        assertEquals(PlayerState.PLAYING, player.getPlayerState());
        click(rowAt(activity.findViewById(R.id.rv_main_learn), 2));
        assertEquals("第3节 案例分析", text(activity, R.id.tv_play_catalog_title));
        // Leaving 1012 after 40 seconds of play saves its watch time; the wait ends once the held
        // value reads 100.
        waitFor(() -> held("1012").get("course_resource_watch_time").getAsInt() == 100);
        click(row(activity, 1));
        click(row(activity, 2));
        // 83 matches 100 held seconds out of the 120 that a full play of 1012 records in the next
        // test, truncated to a whole percent.
        assertEquals(83, ((ProgressBar) row(activity, 1).findViewById(R.id.pb_course_play)).getProgress());

        // Two more minutes of play let 1013 finish, after which the screen moves to the first
        // entry.
        play(120);
        waitFor(() -> held("1013").get("course_resource_status").getAsInt() == 1);
        assertEquals("第1节 概述", text(activity, R.id.tv_play_catalog_title));

        // Tapping row 0's icon drops 1011 from favourites; the loop keeps advancing the looper
        // until the icon is redrawn from the not-collected drawable.
        click(row(activity, 0).findViewById(R.id.img_play_catalog_collect));
        waitFor(() -> {
            play(2);
            return shadowOf(((ImageView) row(activity, 0).findViewById(R.id.img_play_catalog_collect)).getDrawable())
                    .getCreatedFromResId() == R.drawable.icon_collect_status_no;
        });
        assertEquals(0, held("1011").get("isfave").getAsInt());
        play(35);

        // The back key finishes the screen; the test then waits until memberrecord lists 1011
        // first.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        waitFor(() -> post("memberrecord", SAMPLE_TOKEN, "{}").contains("\"list\":[{\"id\":\"1011\""));
    }

    @Test
    public void playingToTheEndRecordsTheEntryFinishedEvenAfterAShortStretch() {
        // Seeds 45 seconds on 1012 and a finished 1013 before the screen opens.
        post("addrecord", SAMPLE_TOKEN, "{\"course_id\":\"101\",\"course_resource_id\":\"1012\",\"watch_time\":45,\"finished\":0}");
        post("addrecord", SAMPLE_TOKEN, "{\"course_id\":\"101\",\"course_resource_id\":\"1013\",\"watch_time\":0,\"finished\":1}");
        CoursePlayActivity activity = open("101", "1012");
        click(row(activity, 1));
        play(15);
        // Only 15 seconds are played in this run, yet courseIsks for 101 must reach 1 and 1012
        // must hold its full 120 seconds.
        waitFor(() -> courseIsks("101") == 1);
        assertEquals(120, held("1012").get("course_resource_watch_time").getAsInt());
    }

    @Test
    public void closedCourseFallsBackToPublicCourseAndRefusesCodes() {
        // Course 106 is closed to this user, so the screen switches to a public course titled 示例课堂
        // and plays it; tapping its row keeps that title.
        CoursePlayActivity activity = open("106", "1061");
        waitFor(() -> text(activity, R.id.tv_play_catalog_title).equals("示例课堂"));
        assertEquals(PlayerState.PLAYING, ((SuperPlayerView) activity.findViewById(R.id.sv_videoplayer)).getPlayerState());
        click(row(activity, 0));
        assertEquals("示例课堂", text(activity, R.id.tv_play_catalog_title));

        // With the code field empty, OK only shows a toast and the dialog stays open.
        click(activity.findViewById(R.id.tv_play_pay));
        Dialog dialog = tipsDialog();
        click(dialog.findViewById(R.id.tv_cata_dialog_ok));
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edit_cata_dialog_code)).setText("CODE-123");
        // A non-empty but invalid code closes the dialog, keeps the pay button visible and adds
        // nothing for 106 to membercourse.
        click(dialog.findViewById(R.id.tv_cata_dialog_ok));
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_play_pay).getVisibility());
        assertFalse(post("membercourse", SAMPLE_TOKEN, "{}").contains("\"106\""));
    }
}
