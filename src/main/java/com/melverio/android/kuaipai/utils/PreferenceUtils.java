package com.melverio.android.kuaipai.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two preference files. The last argument, flag, picks the file: true is the app's own file
 * (guide shown, earlier tourist login, video filter), which a logout leaves alone; false is the
 * account's file (token, user id, tourist state, quality, ...). A getter reads the file its setter
 * wrote with the same flag; it is not a default value. A missing boolean reads as false and a
 * missing string as "string_default", unless a default is given.
 */
public class PreferenceUtils {

    public static final String STRING_DEFAULT = "string_default";

    private static final String FILE_APP = "kuaipai_app";
    private static final String FILE_ACCOUNT = "kuaipai_account";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_NICK_NAME = "nick_name";

    private static SharedPreferences getPreferences(Context context, boolean flag) {
        return context.getSharedPreferences(flag ? FILE_APP : FILE_ACCOUNT, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean flag) {
        return getBoolean(context, key, false, flag);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue, boolean flag) {
        return getPreferences(context, flag).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value, boolean flag) {
        getPreferences(context, flag).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, boolean flag) {
        return getString(context, key, STRING_DEFAULT, flag);
    }

    public static String getString(Context context, String key, String defValue, boolean flag) {
        return getPreferences(context, flag).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value, boolean flag) {
        getPreferences(context, flag).edit().putString(key, value).apply();
    }

    public static String getToken(Context context) {
        return getString(context, KEY_TOKEN, false);
    }

    public static void setToken(Context context, String token) {
        setString(context, KEY_TOKEN, token, false);
    }

    public static String getUserId(Context context) {
        return getString(context, KEY_USER_ID, false);
    }

    public static void setUserId(Context context, String userId) {
        setString(context, KEY_USER_ID, userId, false);
    }

    public static void setAccount(Context context, String account) {
        setString(context, KEY_ACCOUNT, account, false);
    }

    public static String getNickName(Context context) {
        return getString(context, KEY_NICK_NAME, false);
    }

    public static void setNickName(Context context, String nickName) {
        setString(context, KEY_NICK_NAME, nickName, false);
    }

    /**
     * Forgets the token, user id, account and nickname; the rest of both files stays.
     */
    public static void clearLoginInfo(Context context) {
        getPreferences(context, false).edit()
                .remove(KEY_TOKEN)
                .remove(KEY_USER_ID)
                .remove(KEY_ACCOUNT)
                .remove(KEY_NICK_NAME)
                .apply();
    }
}
