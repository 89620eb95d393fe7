package com.solrevik.homepatient.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting and checks shared by several screens. Times come from the server either as epoch
 * milliseconds or as "yyyy-MM-dd[ HH:mm[:ss]]".
 */
public class CommonUtils {

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** What parseTime answers for a time it cannot read; a date before 1970 is a negative time. */
    private static final long UNREADABLE = Long.MIN_VALUE;

    /** Epoch milliseconds of a server time, or UNREADABLE when it cannot be read. */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time))
            return UNREADABLE;
        if (TextUtils.isDigitsOnly(time))
            return Long.parseLong(time);
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            } catch (ParseException ignored) {
            }
        }
        return UNREADABLE;
    }

    public static String formatDateTime(long time, boolean withTime) {
        if (time == UNREADABLE)
            return "";
        return format(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", time);
    }

    public static String formatTimestamp(String time) {
        long t = parseTime(time);
        return t == UNREADABLE ? (time == null ? "" : time) : formatDateTime(t, false);
    }

    public static String formatDate(String time) {
        return formatTimestamp(time);
    }

    public static String formatTime(String time) {
        long t = parseTime(time);
        return t == UNREADABLE ? (time == null ? "" : time) : formatDateTime(t, true);
    }

    /** Whole days from now until the given time; 0 when it has passed or cannot be read. */
    public static long daysUntil(String endTime) {
        long t = parseTime(endTime);
        long days = (t - System.currentTimeMillis()) / (24L * 3600 * 1000);
        return t == UNREADABLE || days < 0 ? 0 : days;
    }

    public static int getAgeFromBirthday(String birthday) {
        long t = parseTime(birthday);
        if (t == UNREADABLE)
            return 0;
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(t);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))
            age--;
        return Math.max(age, 0);
    }

    /** True when the remote dotted version (e.g. "1.2.10") is greater than the local one. */
    public static boolean isVersionGreater(String remote, String local) {
        if (TextUtils.isEmpty(remote) || TextUtils.isEmpty(local))
            return false;
        String[] remoteParts = remote.split("\\."), localParts = local.split("\\.");
        for (int i = 0; i < Math.max(remoteParts.length, localParts.length); i++) {
            int remotePart = i < remoteParts.length ? toInt(remoteParts[i]) : 0, localPart = i < localParts.length ? toInt(localParts[i]) : 0;
            if (remotePart != localPart)
                return remotePart > localPart;
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** A distance in metres as "850m" or "1.2km". */
    public static String formatDistance(String distance) {
        try {
            double m = Double.parseDouble(distance);
            return m < 1000 ? Math.round(m) + "m" : String.format(Locale.CHINA, "%.1fkm", m / 1000);
        } catch (Exception e) {
            return distance == null ? "" : distance;
        }
    }

    /**
     * BMI from the stored weight field, which holds "weight(kg)/height(cm)"; "" when either part
     * is missing.
     */
    public static String calculateBmi(String weight) {
        try {
            String[] parts = weight.split("/");
            double kg = Double.parseDouble(parts[0].trim()), m = Double.parseDouble(parts[1].trim()) / 100;
            return String.format(Locale.CHINA, "%.1f", kg / (m * m));
        } catch (Exception e) {
            return "";
        }
    }
}
