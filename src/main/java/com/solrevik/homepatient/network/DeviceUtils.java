/*
 * Static helpers that read facts about the running process, the screen and installed packages from
 * Android system services. The screen-size methods all go through getDisplayMetrics, which reuses
 * one shared DisplayMetrics object. Several lookups swallow exceptions and return null or a
 * default instead.
 */
package com.solrevik.homepatient.network;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceUtils {

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running app processes for this process id and returns null when none matches.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * Shared across calls and refilled by display.getMetrics each time, so a caller that holds an
     * earlier result sees it change on the next call.
     */
    private static DisplayMetrics cachedMetrics;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = null;
        // Any exception inside this block leaves metrics null.
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // When there is no default display, the resource metrics are used and the cached
            // object is not touched.
            if (display == null) {
                metrics = context.getResources().getDisplayMetrics();
            } else {
                if (cachedMetrics == null) {
                    cachedMetrics = new DisplayMetrics();
                }
                display.getMetrics(cachedMetrics);
                metrics = cachedMetrics;
            }
        } catch (Exception e) {
        }
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        // Throws a NullPointerException if getDisplayMetrics returned null; the same applies to
        // the two methods below.
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static boolean isLandscape(Context context) {
        DisplayMetrics displaymetrics = getDisplayMetrics(context);
        // A square screen, where width equals height, counts as portrait.
        if (displaymetrics.widthPixels > displaymetrics.heightPixels) {
            return true;
        }
        return false;
    }

    public static String getAppVersionName(Context context) {
        String versionName = null;
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            // A NameNotFoundException leaves versionName null.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPackageVersionName(String packageName, Context context) {
        // This default is returned when the lookup throws, for example for a package that is not
        // installed. A package whose versionName is null makes the method return null.
        String version = "1.1.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            version = packageInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }
}
