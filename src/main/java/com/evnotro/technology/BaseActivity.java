/*
 * Base for the app's screens, built on an RxJava lifecycle-aware activity. onCreate inflates the
 * layout from getLayout, sets dark status-bar text, runs the setListener and initWidget hooks and
 * registers the activity with the application; onDestroy undoes the registration. Subclasses share
 * helpers for permission checks, toasts, a lazily built loading dialog, a two-button tip dialog,
 * and an update dialog that downloads an APK and hands it to the system installer once progress
 * reaches 100. Subscriptions added through addSubscription go into one CompositeDisposable, which
 * is disposed when the activity is destroyed.
 */
package com.evnotro.technology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.evnotro.technology.download.DownLoadManager;
import com.evnotro.technology.download.ProgressUpdateListener;
import com.evnotro.technology.listener.OnDialogClickListener;
import com.evnotro.technology.utils.Logger;
import com.evnotro.technology.utils.Tools;
import com.evnotro.technology.view.TipsDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;

public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Both fields are set to this activity itself in onCreate, so they are null only before
     * onCreate runs.
     */
    public Activity activity;
    public Context context;//上下文对象
    private String mPermissionTag;
    /**
     * Holds every subscription registered through addSubscription; after onDestroy disposes it,
     * RxJava disposes anything added to it immediately.
     */
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "savedInstanceState:" + savedInstanceState);
        // The layout is set before the hooks below run, so setListener and initWidget can already
        // find views by id.
        setContentView(getLayout());
        activity = this;
        context = this;

        //修改状态栏字体颜色
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();

        // Runs before initWidget, so listeners attached here must not depend on state that
        // initWidget prepares.
        setListener();//监听事件
        initWidget();//初始化控件
        // Registered here and removed in onDestroy, so the application's exit methods can finish
        // this screen while it is alive.
        BaseApplication.getInstance().addActivity(this);
    }
    /**
     * 判断有无权限
     *
     * @param permissions
     * @return
     */
    public boolean hasPermissions(String[] permissions) {
        boolean result = true;
        // Runtime permissions exist only from Android 6.0 (M); below that they are granted at
        // install time, so the method returns true without checking.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            result = PermissionUtils.isGranted(permissions);
        }
        return result;
    }
    //得到界面布局文件
    public abstract int getLayout();

    //监听事件
    public void setListener() {
    }

    //初始化所有的控件
    protected void initWidget() {
    }

    /**
     * 退出
     *
     * @param view
     */
    public void onBackPress(View view) {

        // Takes a View so it can serve as a click handler; it delegates to the platform back
        // handling, which by default finishes the activity.
        super.onBackPressed();
    }

    public void finishCurAct(View view) {
        finish();
    }

    /**
     * 两个按钮的提示对话框
     *
     * @param
     */
    public void confirmNormalDialog(String title, String content, String doName, boolean showTitle, OnDialogClickListener listener) {
        // Builds the tip dialog from the two-button layout; the title row shows the given text
        // only when showTitle is true, otherwise it is set to GONE and takes no space.
        final TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(BaseActivity.this, R.layout.dialog_exist_btn_two);
        TextView tvMsgContent = (TextView) tipsSingleDialog.findViewById(R.id.tv_dialog_exist_info2);
        TextView tvTitle = (TextView) tipsSingleDialog.findViewById(R.id.tv_dialog_exist_title);
        if (showTitle) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        tvMsgContent.setText(content);
        TextView btnCertain = (TextView) tipsSingleDialog.findViewById(R.id.btn_exist_confirm);
        btnCertain.setText(doName);
        TextView btnCancel = (TextView) tipsSingleDialog.findViewById(R.id.btn_exist_cancel);
        btnCertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the listener can open
                // another dialog without the old one still on screen.
                tipsSingleDialog.dismiss();
                listener.onDialogClick();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsSingleDialog.dismiss();
                listener.onDialogCancel();
            }
        });
        // Not cancelable, so back presses and outside taps are ignored and the dialog closes only
        // through one of the two buttons and its listener callback.
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    /**
     * 两个按钮的版本校验
     *
     * @param
     */
    public void confirmUpdateDialog(final String url, String content, String doName, String cancelText, OnDialogClickListener listener) {
        // Unlike confirmNormalDialog, the confirm button here does not close the dialog. It hides
        // the message, shows the progress bar (0 to 100), disables itself so a second tap cannot
        // start a second download, and starts downloading url.
        final TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(BaseActivity.this, R.layout.dialog_vertion_update);
        final TextView tvMsgContent = (TextView) tipsSingleDialog.findViewById(R.id.tv_dialog_exist_info2);
        TextView tvTitle = (TextView) tipsSingleDialog.findViewById(R.id.tv_dialog_exist_title);
        final ProgressBar progress_new_version = (ProgressBar) tipsSingleDialog.findViewById(R.id.progress_new_version);
        tvTitle.setText("版本更新");
        progress_new_version.setMax(100);
        tvMsgContent.setText(content);
        final TextView btnCertain = (TextView) tipsSingleDialog.findViewById(R.id.btn_exist_confirm);
        btnCertain.setText(doName);
        TextView btnCancel = (TextView) tipsSingleDialog.findViewById(R.id.btn_exist_cancel);
        btnCancel.setText(cancelText);

        btnCertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMsgContent.setVisibility(View.GONE);
                progress_new_version.setVisibility(View.VISIBLE);
                btnCertain.setEnabled(false);
                //创建文件
                String fileFolder = getExternalFilesDir("").getAbsolutePath() + "/apk";
                // The APK always goes to the same file in an apk subfolder of the app's external
                // files directory, so an earlier download is deleted first and the folder is
                // created when missing.
                final String newApkPath = fileFolder + "/ktf.apk";
                File file = new File(newApkPath);
                if (file.exists()) {
                    //如果存在就先删除在下载到此文件里面
                    file.delete();
                }
                File apkFolder = new File(fileFolder);
                if (!apkFolder.exists()) {
                    apkFolder.mkdirs();
                }
                Logger.loge("目录存在否", apkFolder.exists() + "");

                // DownLoadManager writes to newApkPath; only the progress callback does work here,
                // and the total-size and install callbacks are left empty.
                DownLoadManager downLoadManager = new DownLoadManager(newApkPath);

                downLoadManager.downLoad(url, new ProgressUpdateListener() {
                    @Override
                    public void getTotalValue(long count) {
                    }

                    @Override
                    public void callBackInstall() {
                    }

                    @Override
                    public void callCurProgress(int progress) {
                        Logger.loge("", "callCurProgress:" + progress);
                        progress_new_version.setProgress(progress);
                        // The download counts as finished only when the reported progress is
                        // exactly 100; installApk then checks that the file exists before
                        // launching the installer.
                        if (progress == 100) {//下载完成 提示安装
                            installApk(newApkPath);
                        }
                    }
                });
            }
        });
        // Cancel closes the dialog and calls onDialogCancel.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsSingleDialog.dismiss();
                listener.onDialogCancel();
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    protected boolean isTokenExist() {
        // TextUtils.isEmpty treats null and the empty string alike, so a missing or blank token
        // both show the toast and return false.
        if (TextUtils.isEmpty(Tools.getInstance().getUserToken())) {
            showToast("token为空");
            return false;
        }
        return true;
    }

    private String getDayOfWeek(int dayValue) {
        // Maps a Calendar.DAY_OF_WEEK value to a short Chinese weekday label; Calendar numbers
        // Sunday 1 through Saturday 7, so for example 4 gives 周三.
        String week = "";
        switch (dayValue) {
            case Calendar.SUNDAY:
                week = "周日";
                break;
            case Calendar.MONDAY:
                week = "周一";
                break;
            case Calendar.TUESDAY:
                week = "周二";
                break;
            case Calendar.WEDNESDAY:
                week = "周三";
                break;
            case Calendar.THURSDAY:
                week = "周四";
                break;
            case Calendar.FRIDAY:
                week = "周五";
                break;
            case Calendar.SATURDAY:
                week = "周六";
                break;
            // Any value outside 1 to 7 falls back to the Monday label rather than returning an
            // empty string.
            default:
                week = "周一";
        }
        return week;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {//避免内存泄漏
        // Undoes the registration from onCreate, so the application's list no longer refers to
        // this destroyed screen.
        BaseApplication.getInstance().mActivityList.remove(this);
        // Disposes every subscription, so no pending Rx callback reaches this activity after
        // destruction; the clear that follows then has nothing left to remove.
        onUnsubscribe();
        if (null != mCompositeDisposable) {
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }

    /**
     * 安装应用
     *
     * @param path
     */
    public void installApk(String path) {
        // Returns quietly if no file exists at path; any error while starting the installer is
        // caught and only printed.
        File app = new File(path);
        Logger.loge("安装包存在否", app.exists() + "");
        if (!app.exists()) {
            return;
        }
        Uri apkUri = Uri.fromFile(app);
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android 7.0 (N) a file Uri cannot be passed to another app, so the APK is
            // shared as a content Uri through the app's FileProvider authority, with read
            // permission granted to the installer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri =
                        FileProvider.getUriForFile(activity, "com.evnotro.technology.fileprovider", app);
                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//对目标应用临时授权该Uri所代表的文件
            } else {
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }
            startActivity(install);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义吐司方法
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Always LENGTH_LONG at the default position, with this activity as context.
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 自定义吐司方法
     *
     * @param msg
     * @param gravity
     */
    public void showToast(String msg, int gravity) {
        Toast toast;
        // A null or empty msg is replaced by an empty string before the toast is built.
        if (TextUtils.isEmpty(msg)) {
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        }
        // gravity positions the toast with zero x and y offsets; for example Gravity.CENTER shows
        // it mid-screen.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * 屏幕变暗
     *
     * @param bgAlpha
     * 0.0f为完全透明，1.0f为完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // alpha applies to the whole window, from 0.0f fully transparent to 1.0f opaque; a value
        // below 1 dims the screen and 1.0f restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Created on first use in showProgressDialog and reused afterwards, so each activity has at
     * most one loading dialog.
     */
    private AppCompatDialog progressDialog;

    /**
     * 默认显示dialog
     */
    public void showProgressDialog() {
        showProgressDialog("加载中，请稍后.......");
    }


    /**
     * 指定提示文字加载框
     *
     * @param message
     */
    public void showProgressDialog(String message) {
        // The call is ignored while the activity is finishing, or before onCreate has set
        // activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new AppCompatDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progress_loading);

            ImageView iv_frame_loading = progressDialog.findViewById(R.id.iv_frame_loading);
            // The loading animation is a GIF loaded through Glide into the dialog's image view;
            // this happens only once, when the dialog is built.
            Glide.with(this).asGif().load(R.drawable.loading).into(iv_frame_loading);
        }
        TextView tipText = (TextView) progressDialog.findViewById(R.id.tv_progress_message);
        // An empty message keeps the text shown last, so after showProgressDialog("保存中") a later
        // showProgressDialog("") still shows 保存中.
        if (!TextUtils.isEmpty(message)) {
            tipText.setText(message);
        }
        // Calling again while the dialog is visible only updates its text, so repeated calls never
        // stack dialogs.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 添加订阅
     *
     * @param observable
     * @param observer
     * @param <T>
     */
    public <T> void addSubscription(Observable<T> observable, DisposableObserver<T> observer) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // The observer is added before subscribing, so disposing the composite also cancels a
        // request still in flight; the work runs on the io scheduler and results arrive on the
        // main thread, where views may be touched.
        mCompositeDisposable.add(observer);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 添加订阅，有时候用的是Disposable 不是DisposableObserver
     *
     * @param disposable
     */
    public void addSubscription(Disposable disposable) {
        // Recreates the composite only when the field is null; a composite that was already
        // disposed is not replaced.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }


    /**
     * 解绑订阅
     */
    public void onUnsubscribe() {
        // dispose, unlike clear, leaves the composite unusable for later additions, so this
        // belongs at the end of the activity's Rx work.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

}
