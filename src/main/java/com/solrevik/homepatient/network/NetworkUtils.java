/*
 * Answers connectivity questions by scanning a NetworkInfo array whose source depends on the API
 * level. Both checks treat a null array and null entries as not connected.
 */
package com.solrevik.homepatient.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkUtils {
    public static boolean isWifiConnected(Context context) {
        final NetworkInfo[] infos = fetchNetworkInfos(context);
        if (infos != null && infos.length > 0) {
            for (final NetworkInfo info : infos) {
                // isConnected is checked before the type, so a Wi-Fi network that is still
                // connecting gives false.
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Checking the connection with the network
     */
    public static boolean isNetworkConnected(Context context) {
        final NetworkInfo[] infos = fetchNetworkInfos(context);
        boolean isConnected = false;
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                // Any network type counts, and the first CONNECTED entry ends the loop.
                if (infos[i] != null && infos[i].getState() == NetworkInfo.State.CONNECTED) {
                    isConnected = true;
                    break;
                }
            }
        }

        return isConnected;
    }

    private static NetworkInfo[] fetchNetworkInfos(Context context) {
        // From Lollipop (API 21) the per-network API is used. Below that the deprecated one is
        // used.
        return (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) ? NetworkInfoUtils.getNetworkInfos(context)
                : LegacyNetworkUtils.getAllNetworkInfos(context);
    }
}
