/*
 * Parses and rewrites a time with one SimpleDateFormat; input that does not parse comes back
 * unchanged.
 */
package com.solrevik.homepatient.seehealth.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Writes times like "2020-1-5 8:30" zero-padded, "2020-01-05 08:30", so that they sort as text.
 */
public class DateFormatUtil {
    public static String formatDateTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            // Number fields accept fewer digits, so "2020-1-5 8:30" parses; formatting then pads
            // it. Text after the minutes is ignored.
            return format.format(format.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
