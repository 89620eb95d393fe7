package com.solrevik.homepatient.receiver;

import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are in the foreground and want request results.
 */
public class AppBroadcastReceiver {

    public interface ResultListener {
        void onRequestResult(HttpRequestResult result);
    }

    public static final List<ResultListener> listeners = new ArrayList<>();
}
