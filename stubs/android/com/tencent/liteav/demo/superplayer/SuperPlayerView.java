// Stand-in for the Tencent SuperPlayer kit's SuperPlayerView: no video is fetched or decoded, a simulated clock plays a nominal 120 s.
// An address that is not a URL does not play, as a real player could not load it.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.superplayer.listener.VideoPlayListener;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Every video lasts LENGTH (120) seconds. playWithModel reports playStart at once, then the clock
 * runs on the main looper: every 1000 ms the position moves one second and
 * playProgress(position, LENGTH) is reported, in seconds, until the position reaches LENGTH, where
 * playEnd follows. Playback begins at the time given to setStartTime (kept for later plays).
 * onPause stops the clock, onResume runs it again; release and resetPlayer stop it.
 */
public class SuperPlayerView extends FrameLayout {
    /** Nominal length of every video, in seconds. */
    private static final int LENGTH = 120;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSuperPlayerViewCallback playerViewCallback;
    private VideoPlayListener videoPlayListener;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.INIT;
    private double startTime;
    private int position;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position++;
            boolean end = position >= LENGTH;
            if (end) {
                playerState = SuperPlayerDef.PlayerState.END;
            } else {
                handler.postDelayed(this, 1000);
            }
            if (videoPlayListener != null) {
                videoPlayListener.playProgress(position, LENGTH);
                if (end) {
                    videoPlayListener.playEnd();
                }
            }
        }
    };

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        playerViewCallback = callback;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    /**
     * Start time in seconds for the next play; a time at or past the end starts one second before it.
     */
    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void playWithModel(SuperPlayerModel model) {
        handler.removeCallbacks(tick);
        try {
            new URL(model.url);
        } catch (MalformedURLException e) {
            playerState = SuperPlayerDef.PlayerState.INIT;
            return;
        }
        position = (int) Math.max(0, Math.min(startTime, LENGTH - 1));
        playerState = SuperPlayerDef.PlayerState.PLAYING;
        if (videoPlayListener != null) {
            videoPlayListener.playStart();
        }
        handler.postDelayed(tick, 1000);
    }

    public void onPause() {
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            handler.removeCallbacks(tick);
            playerState = SuperPlayerDef.PlayerState.PAUSE;
        }
    }

    public void onResume() {
        if (playerState == SuperPlayerDef.PlayerState.PAUSE) {
            playerState = SuperPlayerDef.PlayerState.PLAYING;
            handler.postDelayed(tick, 1000);
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        if (playerState != SuperPlayerDef.PlayerState.INIT) {
            playerState = SuperPlayerDef.PlayerState.END;
        }
    }

    public void resetPlayer() {
        handler.removeCallbacks(tick);
        playerState = SuperPlayerDef.PlayerState.INIT;
        position = 0;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    /**
     * Tells the callback when full screen is entered or left, and when the float window starts.
     */
    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        if (mode == playerMode) {
            return;
        }
        SuperPlayerDef.PlayerMode old = playerMode;
        playerMode = mode;
        if (playerViewCallback == null) {
            return;
        }
        if (old == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            playerViewCallback.onStopFullScreenPlay();
        }
        if (mode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            playerViewCallback.onStartFullScreenPlay();
        } else if (mode == SuperPlayerDef.PlayerMode.FLOAT) {
            playerViewCallback.onStartFloatWindowPlay();
        }
    }

    /** Full screen in landscape, as a restored landscape screen asks for. */
    public void landFullScreen() {
        switchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN);
    }

    /** Back to the window in portrait, as a restored portrait screen asks for. */
    public void portFullScreen() {
        switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
    }

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }
}
