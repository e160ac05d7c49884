/*
 * Keeps a static reference to the application, builds the Dagger AppComponent on start and tracks
 * live activities so groups of them can be finished at once. BaseActivity adds each screen to
 * mActivityList in onCreate and removes it in onDestroy. The exit methods walk that list, the
 * separate choice list or the name-keyed map, and exit also kills the process.
 */
package com.evnotro.technology;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.evnotro.technology.activity.LoginActivity;
import com.evnotro.technology.activity.SettingActivity;
import com.evnotro.technology.di.component.AppComponent;
import com.evnotro.technology.di.component.DaggerAppComponent;
import com.evnotro.technology.di.module.ApiModule;
import com.evnotro.technology.di.module.AppModule;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseApplication extends Application {
    public static BaseApplication instance = null;
    public static Context context;
    /**
     * Ordered by registration; entries are strong references, so an activity stays here until its
     * onDestroy removes it or clearActList empties the list.
     */
    public List<Activity> mActivityList = new LinkedList<Activity>();
    public List<Activity> mChoiceActList = new LinkedList<Activity>();
    /**
     * Keyed by a caller-chosen name; a second activity put under the same name replaces the first,
     * which destroyAllActivity then no longer finishes.
     */
    private static Map<String, Activity> destroyMap = new HashMap<>();

    AppComponent appComponent = null;//dagger全局注入对象

    // 提供获取唯一实例的接口
    public static BaseApplication getInstance() {
        // onCreate assigns instance, so once the app has started this returns the running
        // application object.
        return instance == null ? (instance = new BaseApplication()) : instance;
    }

    public static int qualityLevel = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        instance = this;
        Utils.init(this);//工具类初始化
        // Built after instance and context are set; it provides app-wide objects from ApiModule
        // and from AppModule, which receives this application.
        appComponent = DaggerAppComponent.builder()
                .apiModule(new ApiModule())
                .appModule(new AppModule(this))
                .build();
    }

    /**
     * 初始化工具类及Bugly崩溃上报
     */
    public void initUmeng() {
        Utils.init(this);
        // Starts Bugly crash reporting with its debug mode turned off.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }

    public void addActivity(Activity act) {
        mActivityList.add(act);
    }

    public void addChoiceAct(Activity act) {
        mChoiceActList.add(act);
    }

    /**
     * 退出除设置页以外的所有Activity
     */
    public void exitOther() {
        for (Activity activity : mActivityList) {
            if (activity != null) {
                // Every registered screen except SettingActivity is finished; the class is
                // compared exactly, so a subclass of SettingActivity is finished too.
                if (!activity.getClass().equals(SettingActivity.class)) {
                    activity.finish();
                }
            }
        }
    }

    public void exitLoginAct() {
        for (Activity activity : mActivityList) {
            if (activity != null) {
                if (activity.getClass().equals(LoginActivity.class)) {
                    activity.finish();
                }
            }
        }
    }

    //退出所有的Activity
    public void exitAllActivity() {
        for (Activity activity : mActivityList) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void exitChoiceAllAct() {
        for (Activity activity : mChoiceActList) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void clearActList() {
        mActivityList.clear();
    }


    /*
     *  添加销毁的Activity
     * */
    public static void addDestroyActivity(Activity activity, String activityName) {
        destroyMap.put(activityName, activity);
    }

    /*
     * 销毁所有Activity
     * */
    public static void destroyAllActivity() {
        Set<String> keySet = destroyMap.keySet();
        for (String key : keySet) {
            // Each mapped activity is finished, but the map keeps its entries until
            // removeDestroyActivity or clearDestroyActivity removes them.
            destroyMap.get(key).finish();
        }
    }

    /*
     *  移除指定的Activity
     * */
    public static void removeDestroyActivity(String key) {
        destroyMap.remove(key);
    }

    public static void clearDestroyActivity() {
        if (destroyMap.size() > 0) {
            destroyMap.clear();
        }
    }

    /**
     * 退出应用程序
     */
    public void exit() {
        try {
            for (Activity activity : mActivityList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the process is killed even if finishing an activity throws;
            // System.exit then ends the VM.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
