package com.melverio.android.kuaipai.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * The type name of the active network ("WIFI", "MOBILE", ...), or "" with no network. Wi-Fi is
     * named from its type, so the answer is "WIFI" even where the system leaves the name out.
     */
    public static String getDeviceNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName();
    }
}
