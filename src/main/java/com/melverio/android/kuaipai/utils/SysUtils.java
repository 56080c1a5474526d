/*
 * Reads device and app facts from the Android system: a device id, the installed version name and
 * API-level checks. getDeviceId prefers the system's ANDROID_ID. Only when that is empty does it
 * go through PreferenceUtils, so both paths need a live Context.
 */
package com.melverio.android.kuaipai.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class SysUtils {

    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The device's ANDROID_ID. Where it is missing, an id made once and kept in the app's
     * preference file, so it stays the same on this device.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = PreferenceUtils.getString(context, KEY_DEVICE_ID, true);
            // PreferenceUtils.STRING_DEFAULT counts as "no id stored yet"; any other stored value
            // is returned as it is.
            if (PreferenceUtils.STRING_DEFAULT.equals(deviceId)) {
                // A UUID with its four dashes removed leaves 32 hex characters.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                // Storing the new id makes later calls on this device return it instead of making
                // another.
                PreferenceUtils.setString(context, KEY_DEVICE_ID, deviceId, true);
            }
        }
        return deviceId;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            // Callers get an empty string, never null, when the package lookup fails.
            return "";
        }
    }

    /**
     * True on API level 8 and above; hasGingerbread below needs level 9.
     */
    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
