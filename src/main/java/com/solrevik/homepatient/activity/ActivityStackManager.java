/*
 * Keeps one shared registry that groups open activities under string tags so a whole group can be
 * closed at once. Callers get it from getInstance, register each activity with addActivity, and
 * later call finishActivities with the same tag. The map is created on the first add.
 */
package com.solrevik.homepatient.activity;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 类说明：Activity统一管理
 */
public class ActivityStackManager {

    private static ActivityStackManager instance = null;
    private HashMap<String, LinkedList<Activity>> activityMap = null;

    /**
     * Synchronized so two first calls cannot build two registries.
     */
    public static synchronized ActivityStackManager getInstance() {
            if (null == instance) {
                    instance = new ActivityStackManager();
            }
        return instance;
    }

    /**
     * 加入activity
     */
    public void addActivity(String tag, Activity activity) {
            if (null == this.activityMap) {
                    this.activityMap = new HashMap<>();
            }
        // A new tag gets a new list. Putting back an existing list stores the same object again.
        // Adding one activity twice keeps it twice.
        LinkedList<Activity> activities = this.activityMap.get(tag);
        if (null == activities) {
                    activities = new LinkedList<>();
            }
        activities.add(activity);
            this.activityMap.put(tag, activities);
    }

    /**
     * 结束该tag下的所有activity，并清空全部记录
     */
    public void finishActivities(String tag) {
        if (null == activityMap) {
            return;
        }
        LinkedList<Activity> activities = this.activityMap.get(tag);
        // Finishes only activities not already finishing. An unknown tag or an empty list does
        // nothing.
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            // Clears every tag's list, not just this one, so activities under other tags are
            // dropped without being finished.
            activityMap.clear();
        }
    }
}
