package com.solrevik.homepatient.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solrevik.homepatient.TestServer;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.server.ReplacementServer;
import com.solrevik.homepatient.util.SpUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Shared steps of the home-area tests: a signed-in user on the replacement server, waiting. */
final class Home {

    private Home() {
    }

    static ReplacementServer server() {
        return TestServer.get();
    }

    /** Registers a user on the server and stores it as sign-in does; returns the user id. */
    static String signIn(String userId) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", userId);
        user.put("token", "tok-" + userId);
        user.put("phone", "139" + userId);
        user.put("rongCloudToken", "chat-" + userId);
        server().table("users").add(user);
        Context context = RuntimeEnvironment.getApplication();
        SpUtils.put(context, PrefKeys.CURRENT_USER, userId);
        SpUtils.put(context, PrefKeys.USER_TOKEN, "tok-" + userId);
        SpUtils.put(context, PrefKeys.USER_PHONE, "139" + userId);
        SpUtils.put(context, PrefKeys.RONG_CLOUD_TOKEN, "chat-" + userId);
        return userId;
    }

    static Map<String, Object> row(String... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    static void removeUser(List<Map<String, Object>> table, String userId) {
        synchronized (table) {
            table.removeIf(r -> userId.equals(r.get("userId")));
        }
    }

    /** Lets the click throttle (500 ms) pass before the next click. */
    static void pause() throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
