// Stand-in for AndroidPicker's DatePicker (the two boolean setters under the obfuscated names the app calls): Android's
// own DatePicker under the caller's header view in a dialog; getSelectedYear()/Month()/Day() return the picked date.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;

public class DatePicker {

    private final Activity activity;
    private final android.widget.DatePicker picker;
    private View header;
    private boolean cancelOutside;
    private int topPadding;
    private Dialog dialog;

    public DatePicker(Activity activity) {
        this.activity = activity;
        picker = new android.widget.DatePicker(activity);
    }

    /** Sets the header view (holding the caller's cancel/ok buttons). */
    public void setHeaderView(View header) { this.header = header; }

    /** Closes the dialog when touched outside. */
    public void b(boolean cancelOutside) { this.cancelOutside = cancelOutside; }

    public void a(boolean useWeight) {}

    /** Padding above the wheels, in px. */
    public void setTopPadding(int topPadding) { this.topPadding = topPadding; }

    /** First selectable date (month 1-12). */
    public void setRangeStart(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, 0, 0, 0);
        picker.setMinDate(c.getTimeInMillis());
    }

    /** The date shown as selected (month 1-12). */
    public void setSelectedItem(int year, int month, int day) { picker.updateDate(year, month - 1, day); }

    /** Shows the dialog. */
    public void show() {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        if (header != null) box.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        picker.setPadding(0, topPadding, 0, 0);
        box.addView(picker);
        dialog = new Dialog(activity);
        dialog.setContentView(box);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
    }

    /** Closes the dialog. */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public String getSelectedYear() { return String.valueOf(picker.getYear()); }

    public String getSelectedMonth() { return pad(picker.getMonth() + 1); }

    public String getSelectedDay() { return pad(picker.getDayOfMonth()); }

    private static String pad(int n) { return n < 10 ? "0" + n : String.valueOf(n); }
}
