package com.solrevik.homepatient.seehealth.utils;

import java.util.ArrayList;

/**
 * The photo report being written: the chosen photos, how many of them the grid has shown, and the
 * texts and ids of the report.
 */
public class SelectedPhotos {
    public static ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
    public static int loadedCount = 0;
    public static String remarks = "";
    public static String organId = "";
    public static String userId = "";
    public static String title = "";
}
