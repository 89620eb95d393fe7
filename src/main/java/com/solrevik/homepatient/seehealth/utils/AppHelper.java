package com.solrevik.homepatient.seehealth.utils;

import android.content.Context;
import android.content.Intent;

import com.solrevik.homepatient.seehealth.AddDeviceActivity;
import com.solrevik.homepatient.seehealth.task.PersonInfoTask;

/**
 * Entry to the health module: keeps the person's details, fetches the person from the health
 * service (which caches Customer_ID and the other Customer_* settings) and then opens the page.
 */
public class AppHelper {
    public static final int PAGE_ADD_DEVICE = 7;

    public static void submitHealthData(Context context, String phone, int page, String name, String sex,
                                        String birth, String json, String patientId, String address, String headUrl) {
        PreferenceUtils.putString(context, "Address", address);
        PreferenceUtils.putString(context, "headimage", headUrl);
        new PersonInfoTask(null, context, patientId, name, phone, "", "").execute();
    }

    /** Opens the page numbered {@code page} once the person is known. */
    public static void openPage(Context context, String phone, int page) {
        if (page == PAGE_ADD_DEVICE) {
            context.startActivity(new Intent(context, AddDeviceActivity.class));
        }
    }
}
