/*
 * Builds a NetworkInfo array from ConnectivityManager.getAllNetworks, with one entry per Network,
 * and falls back to the legacy lookup when those methods are missing at runtime.
 */
package com.solrevik.homepatient.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class NetworkInfoUtils {

    public static NetworkInfo[] getNetworkInfos(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] infos;

        try {
            final Network[] networks = connManager.getAllNetworks();

            // No networks gives null, not an empty array. Entries may still be null if
            // getNetworkInfo returns null for a network.
            if (networks == null || networks.length == 0) {
                return null;
            }

            infos = new NetworkInfo[networks.length];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = connManager.getNetworkInfo(networks[i]);
            }
        } catch (NoSuchMethodError e) {
            infos = LegacyNetworkUtils.getAllNetworkInfos(context);
        } catch (Exception e) {
            // Any other failure also returns null.
            return null;
        }

        return infos;
    }
}
