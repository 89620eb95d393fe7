/*
 * Thin wrappers that send debug and error messages, with any throwable, to Android's Log.
 */
package com.solrevik.homepatient.retrofit.util;

import android.util.Log;

public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
