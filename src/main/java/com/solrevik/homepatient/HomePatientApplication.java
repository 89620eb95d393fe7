package com.solrevik.homepatient;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, declared in the manifest. It keeps the application context for the
 * parts that are reached without one (the Retrofit client reads the base-URL setting from it).
 */
public class HomePatientApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
