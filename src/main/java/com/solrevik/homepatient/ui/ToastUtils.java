/*
 * Shows at most one toast at a time by keeping the latest Toast in a static field and cancelling
 * it before each new one.
 */
package com.solrevik.homepatient.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void showShort(Context context, String msg) {
        cancelToast();
        // Null or empty text still cancels the current toast but shows nothing, which leaves the
        // field null.
        if (!TextUtils.isEmpty(msg)) {
            if (toast != null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    public static void showLong(Context context, String msg, int duration) {
        cancelToast();
        if (!TextUtils.isEmpty(msg)) {
            if (toast != null) {
                // The toast always uses LENGTH_LONG.
                toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            }
            toast.show();
        }

    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Clearing the field means the next show creates a fresh toast, and a later cancel
            // does nothing.
            toast = null;
        }
    }
}
