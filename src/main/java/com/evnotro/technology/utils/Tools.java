/*
 * Keeps the signed-in user, as Gson JSON of UserBean, and the consent flag in one private
 * SharedPreferences file, reached through a lazily created singleton. loginSuccess writes the user
 * and getUserBean and getUserToken read it back. updateUserPhoneToSp patches the mobile field in
 * place and logout removes the user. All writes use apply, so they reach disk in the background.
 */
package com.evnotro.technology.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evnotro.technology.BaseApplication;
import com.evnotro.technology.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 本地保存的登录用户（UserBean 的 JSON）和隐私协议同意状态
 */
public class Tools {
    private static final String SP_NAME = "user_config";
    private static final String KEY_USER = "user";
    private static final String KEY_PRIVACY = "first_privacy";
    private static Tools instance;
    private final Gson gson = new Gson();

    public static synchronized Tools getInstance() {
        if (instance == null) {
            instance = new Tools();
        }
        return instance;
    }

    private SharedPreferences sp(Context context) {
        // Going through the application context means any Context passed in reaches the same
        // preferences file.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 当前用户的 membertoken，未登录为 ""
     */
    public String getUserToken() {
        UserBean userBean = getUserBean(BaseApplication.context);
        // Reads through the static BaseApplication.context, so no Context argument is needed. A
        // missing user and a missing token both give the empty string.
        return userBean == null || userBean.getMembertoken() == null ? "" : userBean.getMembertoken();
    }

    public boolean getFirstPrivacy(Context context) {
        // Returns false until setFirstPrivacy stores a value, so a fresh install counts as not
        // agreed.
        return sp(context).getBoolean(KEY_PRIVACY, false);
    }

    public void setFirstPrivacy(Context context, boolean agreed) {
        sp(context).edit().putBoolean(KEY_PRIVACY, agreed).apply();
    }

    public UserBean getUserBean(Context context) {
        String json = sp(context).getString(KEY_USER, null);
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, UserBean.class);
    }

    public void loginSuccess(Context context, UserBean userBean) {
        sp(context).edit().putString(KEY_USER, gson.toJson(userBean)).apply();
    }

    public void updateUserPhoneToSp(Context context, String phone) {
        String json = sp(context).getString(KEY_USER, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Edits the stored JSON tree directly, so every other field keeps its stored value. A
        // mobile field is added if it is absent.
        JsonObject user = JsonParser.parseString(json).getAsJsonObject();
        user.addProperty("mobile", phone);
        sp(context).edit().putString(KEY_USER, user.toString()).apply();
    }

    public void logout(Context context) {
        sp(context).edit().remove(KEY_USER).apply();
    }
}
