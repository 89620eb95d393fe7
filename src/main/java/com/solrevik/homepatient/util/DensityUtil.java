/*
 * Screen-size and orientation helpers that pass through to DeviceUtils, plus a dp-to-pixel
 * conversion.
 */
package com.solrevik.homepatient.util;

import android.content.Context;
import android.content.res.Resources;

import com.solrevik.homepatient.network.DeviceUtils;

public class DensityUtil {
    /**
     * Returns the screen height in landscape and the width otherwise, as DeviceUtils reports them.
     */
    public static int getDisplayDimension(Context context) {
        if (isLandscape(context))
            return getScreenHeight(context);
        return getScreenWidth(context);
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DeviceUtils.getScreenHeight(context);
    }

    public static boolean isLandscape(Context context) {
        return DeviceUtils.isLandscape(context);
    }

    public static int dpToPx(float dpValue) {
        // Uses the system display density and rounds to nearest: 3 dp at density 1.5 gives 4.5 +
        // 0.5, which truncates to 5.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
