/*
 * Plays a course's video lessons: it loads the catalog for courseID, selects the entry whose id
 * matches the intent's resource id, and starts the player at that entry's stored watch time. If
 * the catalog reply has no info, the list is locked and a public sample video plays instead. A
 * successful activation code fetches the catalog again. Watch time flows from the player's
 * progress callback into WatchProgress, and addPlayTimeRecord posts the new seconds whenever the
 * entry changes, the screen is left or state is saved. saveInstanceNum and the saved position and
 * time carry the full-screen orientation and playback point across recreation, so that
 * getCatalogListSuccess can resume playback.
 */
package com.evnotro.technology.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.adapter.CatalogListItemAdapter;
import com.evnotro.technology.bean.CourseCatalogBean;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.mvp.ActiveCourseParam;
import com.evnotro.technology.mvp.AddCollectParam;
import com.evnotro.technology.mvp.AddRecordParam;
import com.evnotro.technology.mvp.CancelCollectParam;
import com.evnotro.technology.mvp.CourseCatalogDetail;
import com.evnotro.technology.mvp.CrActiveStatusBean;
import com.evnotro.technology.mvp.PublicCourseBean;
import com.evnotro.technology.utils.Logger;
import com.evnotro.technology.utils.Tools;
import com.evnotro.technology.view.TipsDialog;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.listener.VideoPlayListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the player view's full-screen, float and small-return callbacks, and overrides
 * presenter result methods from the base activity.
 */
public class CoursePlayActivity extends BaseImplActivity implements SuperPlayerView.OnSuperPlayerViewCallback {

    private final String tag = "CoursePlayActivity";
    private Group group_pay;
    private Group group_play;
    private Group group_label;
    private TextView tv_play_open;
    private ImageView img_back_temp;
    private SuperPlayerView mSuperPlayerView;
    private ImageView img_course_play_bg;
    private TextView tv_play_catalog_title;
    private TextView tv_play_catalog_sub_title;
    private RecyclerView rv_main_learn;
    private TextView tv_play_pay;

    private String[] permissions = new String[]{Manifest.permission.CAMERA};
    private final int request_code = 0x133;
    /**
     * Cleared and refilled in place on each catalog load; currentPlayPos and currentCollectPos are
     * indexes into it.
     */
    private List<CourseCatalogBean> catalogList = new ArrayList<>();

    private CatalogListItemAdapter catalogListItemAdapter;
    /**
     * -1 means no catalog entry is selected. In that state getCatalogListSuccess searches for
     * initCatalogID, and addPlayTimeRecord sends nothing.
     */
    private int currentPlayPos = -1;
    /**
     * Index of the entry whose favourite request is pending; the reply carries only a message, so
     * requestSuccess uses this index to know which entry to flip.
     */
    private int currentCollectPos = -1;
    private WatchProgress watchProgress;
    private CourseCatalogBean currentCatalogBean;

    /**
     * Set to 10 on entering full-screen and 11 on leaving it, and saved in the bundle. After
     * recreation, getCatalogListSuccess uses 10 to restore landscape full-screen and 11 for
     * portrait, then resets it to 0.
     */
    private int saveInstanceNum = 0;
    /**
     * Playback position read back from the bundle; it is written into the current entry's watch
     * time before playback restarts.
     */
    private int saveInstanceTime = 0;
    private boolean isMain;
    private boolean isCoupon;
    private String courseID;

    private String courseName;
    /**
     * Set when the player has been released by a state save or by finishing. It stops playEnd from
     * advancing, and it tells onResume to rebuild playback.
     */
    private boolean isActDestory = false;
    /**
     * False while the public sample plays. It turns off list scrolling through layoutManager, row
     * clicks, favourite toggles and progress tracking.
     */
    private boolean isRecycleViewScroll = true;
    private String initCatalogID;
    /**
     * Kept so that onResume can replay the sample after the player was released.
     */
    private PublicCourseBean publicCourseBean;
    private CrActiveStatusBean crActiveStatusBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initSpecialData(Bundle savedInstanceState) {
        // Without a bundle the field defaults stay in place, so currentPlayPos remains -1 and no
        // orientation is restored.
        if (savedInstanceState != null) {
            saveInstanceNum = savedInstanceState.getInt("saveInstanceNum", 0);
            currentPlayPos = savedInstanceState.getInt("currentPlayPos", 0);
            saveInstanceTime = savedInstanceState.getInt("currentPlayTime", 0);
        }
    }


    @Override
    protected void initialData() {
        //禁止截屏，保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created before any player callback, because the progress, save and record paths all read
        // it.
        watchProgress = new WatchProgress();
        Intent intent=getIntent();
        isMain=intent.getBooleanExtra("isMain",false);
        isCoupon=getIntent().getBooleanExtra("isCoupon",false);
        courseID=intent.getStringExtra("courseID");
        courseName=intent.getStringExtra("courseName");
        // Id of the entry to open first; it is also sent with every catalog request.
        initCatalogID=intent.getStringExtra("course_resourse_id");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.loge("onSaveInstanceState", "onSaveInstanceState:" + watchProgress.currentPlayTime);
        outState.putInt("saveInstanceNum", saveInstanceNum);
        outState.putInt("currentPlayPos", currentPlayPos);
        outState.putInt("currentPlayTime", watchProgress.currentPlayTime);

        // Every state save also records the watch time and tears down the player. The restore path
        // rebuilds playback from the saved values, and onResume does when there is no restore.
        isActDestory = true;
        // Records the watch time while watchProgress still holds the last reported position, then
        // releases the player.
        configurationFinishAct();
    }

    /**
     * Same teardown as finishAct but without finishing the activity; resetPlayer is skipped in
     * float mode.
     */
    private void configurationFinishAct() {
        //当横竖屏切换时再添加一个记录
        addPlayTimeRecord();
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void getRequestData() {
        showProgressDialog();
        getCurCatalogList();
    }

    private void getCurCatalogList() {
        showProgressDialog();
        // Sends courseID with initCatalogID wrapped in a CancelCollectParam; the reply arrives in
        // getCatalogListSuccess or getCatalogListFailed.
        mPresenter.getCatalogList(Tools.getInstance().getUserToken(),
                new CancelCollectParam(courseID,initCatalogID));
    }

    private void getPublicCourse() {
        showProgressDialog();
        // The reply arrives in getPublicCourseSuccess, which starts the sample video.
        mPresenter.getPublicCourse(Tools.getInstance().getUserToken());
    }

    /**
     * Refills the list, then either switches to the public sample or selects and, after
     * recreation, resumes the catalog entry.
     */
    @Override
    public void getCatalogListSuccess(CourseCatalogDetail t, String msg) {
        super.getCatalogListSuccess(t, msg);
        dismissProgressDialog();
        if (t != null) {
            catalogList.clear();
            catalogList.addAll(t.getCourselist());
            catalogListItemAdapter.notifyDataSetChanged();
            // The flag is cleared before the sample is requested, so progress callbacks for the
            // sample never touch catalogList.
            if (t.getInfo() == null) {//显示公开课
                isRecycleViewScroll = false;
                getPublicCourse();
            } else {//显示课程目录  功能
                isRecycleViewScroll = true;
                group_pay.setVisibility(View.GONE);
                // Runs only on the first load or when no position was restored. A match only sets
                // the title and subtitle; playback does not start here, since initPlaySuperVideo
                // is not called.
                if (currentPlayPos == -1) {
                    for (int i = 0; i < catalogList.size(); i++) {
                        if (initCatalogID.equals(catalogList.get(i).getId())) {
                            currentPlayPos = i;
                            currentCatalogBean = catalogList.get(i);
                            playSuperPlayUI();
                            break;
                        }
                    }
                }

                // 10 means the activity was recreated while in landscape full-screen. For example,
                // a saved time of 125 becomes the entry's watch time, and initPlaySuperVideo
                // starts at 125 unless that is within 2 of the entry's total.
                if (saveInstanceNum == 10) {
                    saveInstanceNum = 0;
                    group_play.setVisibility(View.GONE);
                    mSuperPlayerView.landFullScreen();
                    if (catalogList.size() > 0) {
                        Logger.loge("saveInstanceTime-->", "saveInstanceTime:" + saveInstanceTime);
                        catalogList.get(currentPlayPos).setCourse_resource_watch_time(saveInstanceTime);
                        initPlaySuperVideo();
                    } else {
                        showToast("视频播放出错了", Gravity.CENTER);
                    }

                } else if (saveInstanceNum == 11) {
                    saveInstanceNum = 0;
                    mSuperPlayerView.portFullScreen();
                    if (catalogList.size() > 0) {
                        Logger.loge("saveInstanceTime-->", "saveInstanceTime:" + saveInstanceTime);
                        catalogList.get(currentPlayPos).setCourse_resource_watch_time(saveInstanceTime);
                        initPlaySuperVideo();
                    } else {
                        showToast("视频播放出错了", Gravity.CENTER);
                    }


                }
            }


        } else {
            // A null detail shows the reply message and leaves the list unchanged.
            showToast(msg, Gravity.CENTER);
        }
    }

    @Override
    public void getPublicCourseSuccess(PublicCourseBean publicCourseBean) {
        super.getPublicCourseSuccess(publicCourseBean);
        dismissProgressDialog();
        if (publicCourseBean != null) {
            this.publicCourseBean = publicCourseBean;
            tv_play_catalog_title.setText("示例课堂");
            initPlayPublicVideo(publicCourseBean);
        }


    }

    @Override
    public void getCatalogListFailed(String errorMsg) {
        super.getCatalogListFailed(errorMsg);
        dismissProgressDialog();
        showToast(errorMsg);
    }

    private int progressCount = 0;

    @Override
    protected void initListener() {
        mSuperPlayerView.setVideoPlayListener(new VideoPlayListener() {
            @Override
            public void onSeek(int i) {

            }

            @Override
            public void playStart() {
                // Restarts the even/odd count for each new playback, so list redraws start fresh.
                progressCount = 0;
                Logger.loge(tag, "---playStart-----");
            }

            @Override
            public void playProgress(long watchTime, long videoTotal) {
                // After an activation no entry may be playing yet while the public video still is.
                if (isRecycleViewScroll && currentPlayPos != -1) {
                    // Stored on every tick; addPlayTimeRecord reads these values when it computes
                    // the increment.
                    watchProgress.setCurrentVideoTotal((int) videoTotal);
                    watchProgress.setCurrentPlayTime((int) watchTime);
                    progressCount++;
                    // Only every second tick updates the row's fake time and redraws the list.
                    // With ticks 1, 2, 3 and 4, redraws happen at 2 and 4.
                    if (progressCount % 2 == 0) {
                        catalogList.get(currentPlayPos).setFakeTime((int) watchTime);
                        catalogListItemAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPlayRestart() {
                Logger.loge(tag, "---onPlayRestart-----");
                //重播直接播放video
                currentCatalogBean.setCourse_resource_watch_time(0);
                mSuperPlayerView.setStartTime(0);

            }

            @Override
            public void playEnd() {
                Logger.loge(tag, "---playEnd-----");
                // Skips auto-advance after a release by a state save or finish. A zero position,
                // meaning no progress was seen, also does not advance.
                if (!isActDestory) {
                    if (watchProgress.currentPlayTime > 0) {
                        switchToNext();
                    }
                }
            }
        });

        tv_play_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPayDialog();
            }
        });

        tv_play_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1 means the labels are collapsed and 2 means they are expanded; initView
                // sets it to 1, so the cast always finds a value.
                if ((int) tv_play_open.getTag() == 1) {
                    tv_play_open.setText("收起");
                    tv_play_open.setTag(2);
                    tv_play_open.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_close, 0, 0, 0);
                    group_label.setVisibility(View.VISIBLE);
                } else {
                    tv_play_open.setText("展开");
                    tv_play_open.setTag(1);
                    tv_play_open.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_open, 0, 0, 0);
                    group_label.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Records the finished entry, then advances, wrapping past the last entry. With 5 entries,
     * position 4 goes to 0.
     */
    private void switchToNext() {
        currentCatalogBean.setPlaying(false);
        addPlayTimeRecord();
        if (currentPlayPos < catalogList.size() - 1) {
            currentPlayPos++;
        } else {
            currentPlayPos = 0;
        }
        initPlaySuperVideo();
    }

    /**
     * Handles both row clicks, which switch video, and favourite-icon clicks; both are ignored
     * while the sample plays.
     */
    private OnCustomClickListener.OnItemClickCallback onItemClickCallback = new OnCustomClickListener.OnItemClickCallback<CourseCatalogBean>() {
        @Override
        public void onItemClick(int position, CourseCatalogBean dataEntity) {
            if (isRecycleViewScroll) {
                // Posts the previous entry's time before currentPlayPos changes, because
                // addPlayTimeRecord reads the entry at that index.
                if (currentCatalogBean != null) {
                    addPlayTimeRecord();
                }
                // Still -1 when initCatalogID matched no entry, so no entry can be switched from.
                if (currentPlayPos == -1) {
                    showToast("获取数据出错");
                    return;
                }

                resetCurrentPos(position);
                initPlaySuperVideo();
            }
        }

        @Override
        public void onItemClick(int position, CourseCatalogBean dataEntity, boolean isCardId) {
            if (isRecycleViewScroll) {
                CourseCatalogBean catalogBean = catalogList.get(position);
                // The favourite reply carries no entry id, so the index is stored here for
                // requestSuccess.
                currentCollectPos = position;
                if (catalogBean.getIsfave() == 0) {//添加收藏
                    addCollect(catalogBean);
                } else {//取消收藏
                    cancelCollect(catalogBean);
                }
            }

        }
    };

    private void addCollect(CourseCatalogBean catalogBean) {
        showProgressDialog();
        mPresenter.addToCollect(Tools.getInstance().getUserToken(), new AddCollectParam(courseID, catalogBean.getId(), catalogBean.getTitle(), 0));
    }

    private void cancelCollect(CourseCatalogBean catalogBean) {
        showProgressDialog();
        mPresenter.cancelCollect(Tools.getInstance().getUserToken(), new CancelCollectParam(courseID, catalogBean.getId()));

    }

    /**
     * Flips the favourite flag of the entry at currentCollectPos instead of reading the new value
     * from the reply.
     */
    @Override
    public void requestSuccess(String msg) {
        super.requestSuccess(msg);
        dismissProgressDialog();
        if (catalogList.get(currentCollectPos).getIsfave() == 0) {
            catalogList.get(currentCollectPos).setIsfave(1);
        } else {
            catalogList.get(currentCollectPos).setIsfave(0);
        }
        // While a video has a position, the progress callback redraws the list every second tick
        // anyway, so the flipped icon appears then.
        if (watchProgress.currentPlayTime == 0) {//只显示重新拉数据的情况 ，如果是点击显示，不需要重新显示  只显示红心
            catalogListItemAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Clears the playing mark on the old entry; initPlaySuperVideo sets it on the new one.
     */
    private void resetCurrentPos(int position) {
        if (currentCatalogBean != null) {
            currentCatalogBean.setPlaying(false);
        }
        currentPlayPos = position;

    }

    /**
     * Asks for an activation code. Empty or blank input shows a toast and keeps the dialog open;
     * otherwise the dialog closes before the request is sent.
     */
    public void confirmPayDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createPayDialog(this, R.layout.dialog_course_play_pay);
        ImageView closeView = (ImageView) tipsSingleDialog.findViewById(R.id.img_catalog_dialog_close);
        TextView nameView = (TextView) tipsSingleDialog.findViewById(R.id.tv_dialog_cata_name);
        EditText edit_cata_dialog_code = (EditText) tipsSingleDialog.findViewById(R.id.edit_cata_dialog_code);
        TextView okView = (TextView) tipsSingleDialog.findViewById(R.id.tv_cata_dialog_ok);
        nameView.setText(courseName);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edit_cata_dialog_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入激活码", Gravity.CENTER);
                    return;
                }
                tipsSingleDialog.dismiss();
                activeCurCourse(code);

            }
        });


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }

    private void activeCurCourse(String code) {
        showProgressDialog();
        // A success arrives in activeCourseByCodeSuccess.
        mPresenter.activeCourseByCode(Tools.getInstance().getUserToken(), new ActiveCourseParam(code, courseID));
    }

    @Override
    public void activeCourseByCodeSuccess(String msg) {
        dismissProgressDialog();
        showToast("激活成功", Gravity.CENTER);
        // Fetches the catalog again. If it now has info, the list unlocks, and the initCatalogID
        // search runs if currentPlayPos is still -1.
        getCurCatalogList();
    }

    /**
     * onResume treats a hidden img_course_play_bg as the sign that playback has started at least
     * once.
     */
    private void playUpdateUI() {
        img_course_play_bg.setVisibility(View.GONE);
        img_back_temp.setVisibility(View.GONE);
    }

    /**
     * Plays the public sample. Unlike catalog playback it sets no start time and changes no list
     * state.
     */
    private void initPlayPublicVideo(PublicCourseBean publicCourseBean) {
        playUpdateUI();
        Logger.loge("initPlaySuperVideo---playStart-", "initPlaySuperVideo:" + currentPlayPos);

        SuperPlayerModel model = new SuperPlayerModel();
        try {
            // Only the file name is encoded, so the scheme and path stay a valid address.
            String gkk = publicCourseBean.getGkk();
            // With no slash, lastIndexOf gives -1 and nameStart is 0, so the whole string is
            // encoded. With "a/b c.mp4", nameStart is 2 and the result is "a/" plus "b+c.mp4".
            int nameStart = gkk.lastIndexOf('/') + 1;
            model.url = gkk.substring(0, nameStart) + URLEncoder.encode(gkk.substring(nameStart), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.loge(tag, "url:" + model.url);
        mSuperPlayerView.playWithModel(model);

    }


    /**
     * Starts the entry at currentPlayPos; every caller sets that index first.
     */
    private void initPlaySuperVideo() {
        playUpdateUI();
        Logger.loge("initPlaySuperVideo---playStart-", "initPlaySuperVideo:" + currentPlayPos);

        currentCatalogBean = catalogList.get(currentPlayPos);
        playSuperPlayUI();
        currentCatalogBean.setPlaying(true);
        catalogListItemAdapter.notifyDataSetChanged();

        SuperPlayerModel model = new SuperPlayerModel();
        try {
            // The whole video name is encoded, so any slash inside it becomes %2F.
            model.url = "https://video.example/uploads/" + URLEncoder.encode(currentCatalogBean.getVideo_name(), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.loge(tag, "url:" + model.url);


        // Resumes at the stored time unless it is within 2 of the total; then it starts from 0 and
        // clears the stored time. With total 300, a watch time of 299 gives 1, which is 2 or less,
        // so playback starts at 0; a watch time of 120 starts at 120.
        if (currentCatalogBean.getCourse_resource_watch_time() > 0) {
            if (currentCatalogBean.getCourse_resource_total_time() - currentCatalogBean.getCourse_resource_watch_time() <= 2) {
                mSuperPlayerView.setStartTime(0);
                currentCatalogBean.setCourse_resource_watch_time(0);
            } else {
                mSuperPlayerView.setStartTime(currentCatalogBean.getCourse_resource_watch_time());
            }
        } else {
            // A zero or negative watch time is passed through unchanged.
            mSuperPlayerView.setStartTime(currentCatalogBean.getCourse_resource_watch_time());
        }

        //恢复fake
        catalogList.get(currentPlayPos).setFakeTime(currentCatalogBean.getCourse_resource_watch_time());
        // Setting the position equal to the stored time makes the increment 0, so a record made
        // before any progress sends nothing.
        watchProgress.setCurrentPlayTime(currentCatalogBean.getCourse_resource_watch_time());
        mSuperPlayerView.playWithModel(model);


    }

    /**
     * Updates the title, and the subtitle only when the brief is non-empty; otherwise the previous
     * subtitle stays.
     */
    private void playSuperPlayUI() {
        Logger.loge("当前播放章节", currentPlayPos + "|章节:" + currentCatalogBean.getTitle() + "  " + currentCatalogBean.getName());
        tv_play_catalog_title.setText(currentCatalogBean.getName());
        if (!TextUtils.isEmpty(currentCatalogBean.getResource_brief())) {
            tv_play_catalog_sub_title.setText(currentCatalogBean.getResource_brief());
        }
    }


    /**
     * Posts the time watched since playback started: current position minus the stored watch time.
     * With stored 100 and position 160, 60 is sent. Nothing is sent for 30 or less unless playback
     * reached the end, or without a token.
     */
    private void addPlayTimeRecord() {
        // With no selected entry there is no stored time to subtract from.
        if (currentPlayPos == -1) {
            return;
        }
        if (catalogList.size() > 0) {
            CourseCatalogBean catalogBean = catalogList.get(currentPlayPos);
            watchProgress.setCurrentPlayTotal(watchProgress.currentPlayTime - catalogBean.getCourse_resource_watch_time());
            Logger.loge("addRecord", "addRecord:" + watchProgress.currentPlayTotal + "|Course_resource_watch_time:" + catalogBean.getCourse_resource_watch_time());
            // A position within 2 of the total counts as played to the end.
            boolean reachedEnd = watchProgress.currentVideoTotal - watchProgress.currentPlayTime <= 2;
            // && binds tighter than ||, so an increment of 12 is sent at the end but not in the
            // middle of the video.
            if ((watchProgress.currentPlayTotal > 30 || watchProgress.currentPlayTotal > 0 && reachedEnd) && isTokenExist()) {
                Logger.loge("okHttp-addRecord", "totalTime:" + watchProgress.currentVideoTotal + "|curWatchTime:" + watchProgress.currentPlayTime);
                // The end is reported as finished (1) and as the full total. With total 600 and
                // position 599, it sends 1 and 600.
                mPresenter.addRecord(Tools.getInstance().getUserToken(),
                        new AddRecordParam(courseID, catalogBean.getId(), watchProgress.currentPlayTotal,
                                reachedEnd ? 1 : 0,
                                (reachedEnd ? watchProgress.currentVideoTotal : watchProgress.currentPlayTime),
                                watchProgress.currentVideoTotal));
                // The stored time moves to the current position, so the next record counts only
                // new time. With 160 stored and a later position of 220, it sends 60.
                catalogList.get(currentPlayPos).setCourse_resource_watch_time(watchProgress.currentPlayTime);
                // The first record raises the entry's status from 0 to 1.
                if (catalogBean.getCourse_resource_status() == 0) {
                    catalogBean.setCourse_resource_status(1);
                }

                // An entry with no known total takes the player's reported total.
                if (catalogBean.getCourse_resource_total_time() <= 0) {
                    catalogBean.setCourse_resource_total_time(watchProgress.currentVideoTotal);
                }
            }
        }
    }

    @Override
    public void addRecordSuccess(String msg) {
        // Only closes the progress dialog; the stored time was already updated when the record was
        // sent.
        dismissProgressDialog();

    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.loge(tag, "onResume");
        // A state save without recreation, as on Home, released the player: play on from the
        // saved position, as the restore path does.
        if (isActDestory && !isFinishing() && img_course_play_bg.getVisibility() == View.GONE) {
            isActDestory = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Resumes the catalog entry at the last reported position. With 240 reported, the
            // watch time becomes 240 and playback starts there.
            if (isRecycleViewScroll && currentPlayPos != -1) {
                catalogList.get(currentPlayPos).setCourse_resource_watch_time(watchProgress.currentPlayTime);
                initPlaySuperVideo();
            } else if (publicCourseBean != null) {
                initPlayPublicVideo(publicCourseBean);
            }
        }
        // Only a playing or paused player is resumed, and float mode is switched back to window
        // mode.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING || mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            Logger.e("onResume", "onResume state :" + mSuperPlayerView.getPlayerState());
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }

        if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            // Without a decor view the rest is skipped; the early return is safe because this is
            // the last step of onResume.
            View decorView = getWindow().getDecorView();
            if (decorView == null)
                return;
            //隐藏虚拟按键
            final int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(flags);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.loge(tag, "onPause state :" + mSuperPlayerView.getPlayerState());
        // A floating player keeps running while the activity is paused.
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.onPause();
        }
    }


    @Override
    public void onStartFullScreenPlay() {
        // landscapeScreen sets saveInstanceNum to 10, which a recreation later reads.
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
        // Uses the same exit as the back key, so watch time is recorded first.
        finishAct();
    }

    @Override
    public void onStartFloatWindowPlay() {

    }


    private void landscapeScreen() {
        // Read by getCatalogListSuccess after recreation to restore landscape full-screen.
        saveInstanceNum = 10;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        group_play.setVisibility(View.GONE);
    }

    private void portraitScreen() {
        // Read by getCatalogListSuccess after recreation to restore portrait full-screen; the
        // status bar and play group are also restored here.
        saveInstanceNum = 11;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initStatusBar();
        group_play.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not finish the
        // activity before the time is recorded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records the time before release, then sets isActDestory so that a playEnd during teardown
     * does not advance to the next entry.
     */
    private void finishAct() {
        addPlayTimeRecord();
        isActDestory = true;
        Logger.loge(tag + "onDestroy", "onDestroy");
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            Logger.loge(tag + "onDestroy----", "FLOAT");
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }


    /**
     * Reads isRecycleViewScroll on every query, so changing the flag takes effect without setting
     * a new layout manager.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
        @Override
        public boolean canScrollVertically() {
            return isRecycleViewScroll;
        }

    };

    private void initStatusBar() {
        // Dark status-bar icons; it is called again when full-screen ends.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Holds the player's last reported total and position, plus the increment computed by
     * addPlayTimeRecord; the outer class reads the fields directly.
     */
    class WatchProgress {
        private int currentVideoTotal;
        private int currentPlayTime;
        private int currentPlayTotal;

        public void setCurrentPlayTime(int currentPlayTime) {
            this.currentPlayTime = currentPlayTime;
        }

        public void setCurrentPlayTotal(int currentPlayTotal) {
            this.currentPlayTotal = currentPlayTotal;
        }

        public void setCurrentVideoTotal(int currentVideoTotal) {
            this.currentVideoTotal = currentVideoTotal;
        }
    }

    @Override
    protected void initView() {
        group_pay = (Group) findViewById(R.id.group_pay);
        group_play = (Group) findViewById(R.id.group_play);
        group_label = (Group) findViewById(R.id.group_label);
        tv_play_open = (TextView) findViewById(R.id.tv_play_open);
        img_back_temp = (ImageView) findViewById(R.id.img_back_temp);
        mSuperPlayerView = (SuperPlayerView) findViewById(R.id.sv_videoplayer);
        mSuperPlayerView.setPlayerViewCallback(this);
        img_course_play_bg = (ImageView) findViewById(R.id.img_course_play_bg);
        tv_play_catalog_title = (TextView) findViewById(R.id.tv_play_catalog_title);
        tv_play_catalog_sub_title = (TextView) findViewById(R.id.tv_play_catalog_sub_title);
        rv_main_learn = (RecyclerView) findViewById(R.id.rv_main_learn);
        tv_play_pay = (TextView) findViewById(R.id.tv_play_pay);


        // Tag 1 matches the collapsed group_label hidden on the next line.
        tv_play_open.setTag(1);
        group_label.setVisibility(View.GONE);

        rv_main_learn.setLayoutManager(layoutManager);
        // onItemClickCallback is a field initializer, so it is already set before initView runs.
        catalogListItemAdapter = new CatalogListItemAdapter(this, catalogList, onItemClickCallback);
        rv_main_learn.setAdapter(catalogListItemAdapter);

        mSuperPlayerView.setKeepScreenOn(true);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Attaches this activity so that the presenter's replies reach the overridden success and
        // failure methods.
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_course_play;
    }


}
