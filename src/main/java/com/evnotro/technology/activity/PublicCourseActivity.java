/*
 * Streams one public course video and keeps its position across activity recreation.
 * getRequestData asks the presenter for the course with the user token, and getPublicCourseSuccess
 * stores the bean and calls initPlayPublicVideo, which hides the placeholder images and plays the
 * encoded URL from currentPlayTime. The progress listener keeps currentPlayTime current.
 * onSaveInstanceState writes it to the bundle and releases the player, and initSpecialData reads
 * it back. Full-screen callbacks swap window flags and hide the scroll content, and the back key
 * and small return button release the player before finishing.
 */
package com.evnotro.technology.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.gyf.immersionbar.ImmersionBar;
import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.mvp.PublicCourseBean;
import com.evnotro.technology.utils.Logger;
import com.evnotro.technology.utils.Tools;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.listener.VideoPlayListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PublicCourseActivity extends BaseImplActivity implements SuperPlayerView.OnSuperPlayerViewCallback{
    private SuperPlayerView mSuperPlayerView;
    private PublicCourseBean publicCourseBean;
    /**
     * Set to 10 on entering full screen and 11 on leaving it, and carried through the saved-state
     * bundle under the same key.
     */
    private int saveInstanceNum = 0;
    /**
     * Only used to carry the restored position into currentPlayTime.
     */
    private int saveInstanceTime = 0;
    /**
     * Last position from playProgress, narrowed from long, used as the start time of the next
     * playWithModel and saved under the key currentPlayTime.
     */
    private int currentPlayTime;
    /**
     * True once onSaveInstanceState or finishAct has released the player; onResume replays and
     * clears it only when the bean is loaded and the activity is not finishing.
     */
    private boolean isActDestory = false;

    private ImageView img_course_play_bg,img_back_temp;
    private NestedScrollView nest_public;
    private int currentPlayPos = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_public_course;
    }

    @Override
    protected void initView() {
        img_back_temp = findViewById(R.id.img_back_temp);
        mSuperPlayerView = (SuperPlayerView) findViewById(R.id.sv_videoplayer11);
        img_course_play_bg = findViewById(R.id.img_course_play_bg);
        nest_public = findViewById(R.id.nest_public);
    }

    @Override
    protected void initSpecialData(Bundle savedInstanceState) {
        // On a first launch the bundle is null and both positions stay 0, so playback starts at
        // the beginning.
        if (savedInstanceState != null) {
            saveInstanceNum = savedInstanceState.getInt("saveInstanceNum", 0);
            saveInstanceTime = savedInstanceState.getInt("currentPlayTime", 0);
            currentPlayTime = saveInstanceTime;
        }
    }

    @Override
    protected void initialData() {
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getIntent();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.loge("onSaveInstanceState","onSaveInstanceState:"+currentPlayTime);
        outState.putInt("saveInstanceNum", saveInstanceNum);
        outState.putInt("currentPlayPos", currentPlayPos);
        outState.putInt("currentPlayTime", currentPlayTime);
        isActDestory = true;
        // The player is released here; playback restarts when the activity is recreated, or in
        // onResume when it is not
        configurationFinishAct();
    }
    /**
     * Same release steps as finishAct without finish(); resetPlayer is skipped in FLOAT mode so a
     * floating window is not reset.
     */
    private void configurationFinishAct() {
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    protected void getRequestData() {
        showProgressDialog();
        getPublicCourse();
    }

    private void getPublicCourse(){
        showProgressDialog();
        mPresenter.getPublicCourse(Tools.getInstance().getUserToken());
    }

    @Override
    public void getPublicCourseSuccess(PublicCourseBean publicCourseBean) {
        super.getPublicCourseSuccess(publicCourseBean);
        dismissProgressDialog();
        if(publicCourseBean!=null){
            this.publicCourseBean = publicCourseBean;
            initPlayPublicVideo(publicCourseBean);
        }
    }

    @Override
    protected void initListener() {
        mSuperPlayerView.setPlayerViewCallback(this);
        mSuperPlayerView.setVideoPlayListener(new VideoPlayListener() {
            @Override
            public void playStart() {

            }

            @Override
            public void playEnd() {

            }

            @Override
            public void playProgress(long watchTime, long videoTotal) {
                // The cast keeps only the low 32 bits of the long.
                currentPlayTime = (int) watchTime;
            }

            @Override
            public void onPlayRestart() {
                // A restart plays from the beginning. currentPlayTime is left to the next progress
                // callback.
                mSuperPlayerView.setStartTime(0.0);
            }

            @Override
            public void onSeek(int delayTime) {

            }
        });
    }

    private void playUpdateUI(){
        img_course_play_bg.setVisibility(View.GONE);
        img_back_temp.setVisibility(View.GONE);
    }

    private void initPlayPublicVideo(PublicCourseBean publicCourseBean){
        playUpdateUI();
        Logger.loge("initPlaySuperVideo---playStart-","initPlaySuperVideo:"+currentPlayPos);
        SuperPlayerModel model = new SuperPlayerModel();
        try {
            // Only the file name gets URLEncoder's form encoding, so the scheme and path stay a
            // valid address. UTF-8 is required on every Java platform, so the catch branch does
            // not run in practice.
            String gkk = publicCourseBean.getGkk();
            // For "dir/a b.mp4" the last slash is at index 3, so nameStart is 4, the prefix is
            // "dir/" and the name encodes to "a+b.mp4". With no slash nameStart is 0 and the whole
            // string is encoded.
            int nameStart = gkk.lastIndexOf('/') + 1;
            model.url = gkk.substring(0, nameStart) + URLEncoder.encode(gkk.substring(nameStart), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 0 on a first run, or the restored or last reported position after a release.
        mSuperPlayerView.setStartTime(currentPlayTime);
        mSuperPlayerView.playWithModel(model);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A state save without recreation, as on Home, released the player: play on from there.
        if (isActDestory && !isFinishing() && publicCourseBean != null) {
            isActDestory = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            initPlayPublicVideo(publicCourseBean);
        }
        // Only a playing or paused player is resumed, and a floating one is pulled back into the
        // window.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING
                || mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            Logger.e("onResume","onResume state :"+mSuperPlayerView.getPlayerState());
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }
        // Full-screen mode re-applies the hidden navigation, full-screen and sticky immersive
        // flags on each resume.
        if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            final View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // In FLOAT mode the player is not paused, so it keeps playing while the activity is
        // paused.
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.onPause();
        }
    }
    @Override
    public void onStartFloatWindowPlay() {

    }

    @Override
    public void onStartFullScreenPlay() {
        landscapeScreen();
    }

    @Override
    public void onStopFullScreenPlay() {
        portraitScreen();
    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {
        finishAct();
    }
    private void landscapeScreen(){
        saveInstanceNum = 10;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        nest_public.setVisibility(View.GONE);
    }

    private void portraitScreen(){
        saveInstanceNum = 11;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initStatusBar();
        nest_public.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it always releases the player and finishes instead of
        // reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * isActDestory is set before finish() so a later onResume does not restart playback.
     */
    private void finishAct(){
        isActDestory = true;
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }
    private void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

}
