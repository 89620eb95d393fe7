/*
 * Builds a full-width popup holding a vertical column of a date picker, a 24-hour time picker and
 * an OK button that only dismisses it. The caller reads the choice afterwards through
 * getSelectedTime, which formats the two pickers' current values into one string.
 */
package com.solrevik.homepatient.seehealth;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * A popup with a date and a time picker; its selected time reads "yyyy-MM-dd--HH:mm".
 */
public class TimePickerPopup extends PopupWindow {
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public TimePickerPopup(FragmentActivity activity, String initialTime) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        datePicker = new DatePicker(activity);
        timePicker = new TimePicker(activity);
        // Shows hours 0 to 23, which matches the HH field that the selected time is formatted
        // with.
        timePicker.setIs24HourView(true);
        Button ok = new Button(activity);
        ok.setText("OK");
        ok.setOnClickListener(v -> dismiss());
        layout.addView(datePicker);
        layout.addView(timePicker);
        layout.addView(ok);
        setContentView(layout);
        // Focusable so that the pickers receive key and touch input while the popup is showing.
        setFocusable(true);
    }

    public String getSelectedTime() {
        // DatePicker months count from zero, hence the +1. For example, year 2020, month 0, day 5,
        // hour 8 and minute 30 give "2020-01-05--08:30". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d-%02d-%02d--%02d:%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    }
}
