/*
 * Configures an activity window's status and navigation bars: translucency, icon darkness and
 * colour, plus top padding on a content view. Callers get a Builder from builder(activity), set
 * its flags, then call apply, applyWithColor or applyToView. Each of these builds a fresh
 * StatusBarUtils holding the settings and applies them once. Styling depends on the API level:
 * KitKat and below use the window translucent flag, and Lollipop and above use decor-view system
 * UI flags and bar colours. Dark icons on some vendor builds are tried through reflection, and
 * failures are swallowed.
 */
package com.solrevik.homepatient.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solrevik.homepatient.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Captured once per instance. applyStyle and applyDecorFlags read it to pick their branch.
     */
    private final int sdkVersion = Build.VERSION.SDK_INT;

    private final Window window;

    private final boolean lightStatusBar;

    private final boolean translucentStatus;

    private final boolean navBarTranslucent;

    /**
     * Stays 0 unless setStatusBarColor stores a colour. Because applyDecorFlags passes it to the
     * window, apply() sets the colour 0, which as an ARGB int is fully transparent.
     */
    private int statusBarColor = 0;

    private final View contentView;

    /**
     * Used only by applyToView. All three flags are true here, but only tintStatusBar runs on the
     * result.
     */
    private StatusBarUtils(Window window, View contentView) {
        this.lightStatusBar = true;
        this.translucentStatus = true;
        this.window = window;
        this.navBarTranslucent = true;
        this.contentView = contentView;
    }

    private StatusBarUtils(Window window, boolean lightStatusBar, boolean translucentStatus, boolean navBarTranslucent, View contentView) {
        this.lightStatusBar = lightStatusBar;
        this.translucentStatus = translucentStatus;
        this.window = window;
        this.navBarTranslucent = navBarTranslucent;
        this.contentView = contentView;
    }

    /**
     * KITKAT is 19 ( 4.4 ) <br>
     * LOLLIPOP is 21( 5.0 )
     */
    public static boolean isBelowKitKat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public static Builder builder(Activity activity) {
        return new Builder().attachWindow(activity);
    }

    @IntRange
    public static int getStatusBarHeight(Context context) {
        // Below KitKat the height stays 0. It also stays 0 when the platform dimen
        // status_bar_height is not found, because getIdentifier then returns 0.
        int statusBarHeight = 0;
        if (!isBelowKitKat()) {
            context = context.getApplicationContext();
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    private void addStatusBarPadding(final View view) {
        if (view != null && translucentStatus && !isBelowKitKat()) {
            // Posted to the view's queue, so the padding and layout params are read later, not
            // during this call. Each run adds one more status bar height, so styling the same view
            // twice adds the height twice.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(view.getContext()), view.getPaddingRight(), view.getPaddingBottom());

                    ViewGroup.LayoutParams lps = view.getLayoutParams();
                    lps.height += getStatusBarHeight(view.getContext());
                }
            });
        }
    }

    private void applyLightStatusBarIcons() {
        // The first vendor hook runs first, and the second is tried only if the first throws. If
        // both fail, the failure is ignored and the icons are left as they were.
        try {
            setMeizuDarkMode(lightStatusBar);
        } catch (Exception e) {
            try {
                setMiuiDarkMode(lightStatusBar);
            } catch (Exception ignored) {
            }
        }
    }

    public void tintStatusBar(View view) {
        if (view != null) {
            // success stays true if either vendor hook works, and the view then gets colorPrimary;
            // otherwise it gets black_80. Unlike applyLightStatusBarIcons, this always asks for
            // dark icons, whatever the flags are.
            boolean success = true;
            try {
                setMeizuDarkMode(true);
            } catch (Exception e) {
                try {
                    setMiuiDarkMode(true);
                } catch (Exception ignored) {
                    success = false;
                }
            }
            int colorResId;
            if (success) {
                colorResId = R.color.colorPrimary;
            } else {
                colorResId = R.color.black_80;
            }
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorResId));
        }
    }

    private void applyStyle() {
        applyLightStatusBarIcons();
        addStatusBarPadding(contentView);
        // API 20 falls between the two branches and gets no window flags. API 19 and below get the
        // translucent flag, and 21 and up get decor flags.
        if (sdkVersion <= Build.VERSION_CODES.KITKAT) {
            applyTranslucentFlag();
        } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            applyDecorFlags();
        }
    }

    /**
     * Runs the same steps as applyStyle, but first stores the colour that applyDecorFlags then
     * applies.
     */
    private void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;

        applyLightStatusBarIcons();
        addStatusBarPadding(contentView);
        if (sdkVersion <= Build.VERSION_CODES.KITKAT) {
            applyTranslucentFlag();
        } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            applyDecorFlags();
        }
    }

    /*------------------------------------------------------------
     * Android 4.4 and below
     *-----------------------------------------------------------*/

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyTranslucentFlag() {
        // setAttributes is the call that pushes the edited flags back to the window.
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (translucentStatus) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(winParams);
    }

    /*------------------------------------------------------------
     * Vendor dark status bar icons (MIUI / Flyme)
     *-----------------------------------------------------------*/

    /**
     * Sets MIUI's dark status bar mode through reflection.
     */
    private void setMiuiDarkMode(boolean darkMode) throws Exception {
        Class clazz = window.getClass();
        // On builds without these classes or fields, reflection throws here, and callers catch
        // that to fall through.
        Class layoutParams = Class.forName("android.view.MiuiWindowManager$" + "LayoutParams");
        Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
        int darkModeFlag = field.getInt(layoutParams);
        Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
        // The second argument is a mask, so only the dark-mode bit changes: passing the flag sets
        // it and passing 0 clears it.
        setExtraFlags.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
    }

    /**
     * Toggles Flyme's dark status bar icon flag through reflection.
     */
    private void setMeizuDarkMode(boolean darkMode) throws Exception {
        WindowManager.LayoutParams lp = window.getAttributes();
        Class windowLayoutParams = Class.forName("android.view.WindowManager$LayoutParams");
        // getDeclaredField throws on builds whose LayoutParams lacks these fields, which makes the
        // caller try the next hook.
        Field darkFlag = windowLayoutParams.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
        int darkValue = darkFlag.getInt(lp);
        Field meizuFlags = windowLayoutParams.getDeclaredField("meizuFlags");
        meizuFlags.setAccessible(true);
        int originVal = meizuFlags.getInt(lp);
        if (darkMode) {
            // Sets or clears only the dark-icon bit and keeps the other bits of the vendor flag
            // field.
            meizuFlags.set(lp, originVal | darkValue);
        } else {
            meizuFlags.set(lp, (~darkValue) & originVal);
        }
    }

    /*------------------------------------------------------------
     * Android 5.0 and above
     *-----------------------------------------------------------*/

    @TargetApi(Build.VERSION_CODES.M)
    private void applyDecorFlags() {
        // Repeats the caller's version check, so the method does nothing below Lollipop.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            int vis = window.getDecorView().getSystemUiVisibility();
            if (lightStatusBar) {
                // Light icons and this colour call need API 23, so on 21–22 the lightStatusBar
                // setting has no effect here.
                if (sdkVersion >= Build.VERSION_CODES.M) {
                    vis |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    window.setStatusBarColor(statusBarColor);
                }
            }

            // These layout flags let content draw under the status bar. The stored colour, 0
            // unless applyWithColor set one, is applied again here.
            if (translucentStatus) {
                vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.setStatusBarColor(statusBarColor);
            }

            // Together with colour 0, this lays content out under a transparent navigation bar.
            if (navBarTranslucent) {
                vis |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                window.setNavigationBarColor(0);
            }

            // All flags are ORed onto the current visibility, so flags that are already set stay
            // on and none are cleared.
            window.getDecorView().setSystemUiVisibility(vis);
        }
    }

    /**
     * Holds the settings until one of the three terminal calls builds a StatusBarUtils from them.
     * Booleans that are not set stay false.
     */
    public static final class Builder {

        private boolean lightStatusBar;
        private Window window;
        private boolean translucentStatus;
        private boolean navBarTranslucent;
        private View contentView;

        /**
         * Binds the builder to the activity's window.
         */
        private Builder attachWindow(@NonNull Activity activity) {
            window = activity.getWindow();
            return this;
        }

        /**
         * set light status bar.
         *
         * @param lightStatusBar true if the status bar is light. false for opposite.
         */
        public Builder setLightStatusBar(boolean lightStatusBar) {
            this.lightStatusBar = lightStatusBar;
            return this;
        }

        /**
         * set translucent status bar.
         *
         * @param translucentStatus true if the status bar is translucent. false for opposite.
         */
        public Builder setTranslucentStatus(boolean translucentStatus) {
            this.translucentStatus = translucentStatus;
            return this;
        }

        public void apply() {
            // apply and applyWithColor differ only in whether a colour is stored before styling.
            new StatusBarUtils(window, lightStatusBar, translucentStatus, navBarTranslucent, contentView).applyStyle();
        }

        public void applyWithColor(int color) {
            new StatusBarUtils(window, lightStatusBar, translucentStatus, navBarTranslucent, contentView).setStatusBarColor(color);
        }

        public void applyToView(View view) {
            // Ignores the builder's flags and uses the two-argument constructor. Only
            // tintStatusBar runs, so no padding or decor flags are applied.
            new StatusBarUtils(window, contentView).tintStatusBar(view);
        }
    }

}
