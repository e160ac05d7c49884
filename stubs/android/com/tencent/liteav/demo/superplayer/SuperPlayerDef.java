// Stand-in for the Tencent SuperPlayer kit's SuperPlayerDef: the player's modes and states.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {

    public enum PlayerMode {
        WINDOW,
        FULLSCREEN,
        FLOAT
    }

    public enum PlayerState {
        /** Nothing played yet, or the player was reset. */
        INIT,
        PLAYING,
        PAUSE,
        /** Played to the end, or released. */
        END
    }
}
