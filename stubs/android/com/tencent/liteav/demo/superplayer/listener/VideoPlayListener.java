// Stand-in for the playback listener of the Tencent SuperPlayer kit as the app uses it; times are in seconds.
package com.tencent.liteav.demo.superplayer.listener;

public interface VideoPlayListener {
    void onSeek(int delayTime);

    void playStart();

    void playProgress(long watchTime, long videoTotal);

    void onPlayRestart();

    void playEnd();
}
