/*
 * Reduces the active network to one of three codes: connected Wi-Fi, connected mobile, or none.
 */
package com.lorbezo.cn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    public static final int NETWORK_NONE = -1; //没有网络
    public static final int NETWORK_MOBILE = 0; //移动网络
    public static final int NETWORK_WIFI = 1; //无线网络

    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network. Only a connected network
        // counts, and any type other than Wi-Fi or mobile, such as Ethernet, also falls through to
        // NETWORK_NONE.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }
}
