package com.solrevik.homepatient.seehealth.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the photo report flow, finished together, and the most photos a report holds.
 */
public class AppManager {
    public static List<Activity> activities = new ArrayList<Activity>();
    public static int maxCount = 9;
}
