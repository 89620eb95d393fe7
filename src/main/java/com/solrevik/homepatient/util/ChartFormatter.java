/*
 * Formats the date a given number of days before today as year.month.day with no zero padding.
 * Calendar's zero-based month is shifted up by one.
 */
package com.solrevik.homepatient.util;

import java.util.Calendar;

public class ChartFormatter {

	public static String formatDateOffset(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -offset);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int month = c.get(Calendar.MONTH) + 1;
		int year = c.get(Calendar.YEAR);
		return year + "." + month + "." + day;
	}
}
