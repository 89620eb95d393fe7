// Stand-in for AndroidPicker's ConvertUtils (obfuscated name util.a_2): a(context, dp) turns dp into pixels.
package cn.qqtheme.framework.util;

import android.content.Context;

public class a_2 {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
