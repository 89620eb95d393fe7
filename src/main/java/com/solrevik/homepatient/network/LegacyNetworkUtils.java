/*
 * Lists every network's info through the deprecated ConnectivityManager.getAllNetworkInfo and
 * returns null if the lookup throws.
 */
package com.solrevik.homepatient.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LegacyNetworkUtils {

    @SuppressWarnings("deprecation")
    public static NetworkInfo[] getAllNetworkInfos(Context context) {
        NetworkInfo[] infos = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            infos = cm.getAllNetworkInfo();
        } catch (Exception e) {
        }
        return infos;
    }
}
