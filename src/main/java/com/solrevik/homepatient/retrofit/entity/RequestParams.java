package com.solrevik.homepatient.retrofit.entity;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.solrevik.homepatient.util.UserSession;

/**
 * Request parameters: every map starts with the signed-in user's "userId" and "token"; the paged
 * form adds "page" (from 1) and "pageSize".
 */
public class RequestParams {

    public static final int PAGE_SIZE = 10;
    private static final Gson gson = new Gson();

    public static ArrayMap<String, Object> create(Context context) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userId", UserSession.getInstance().getUserId(context));
        params.put("token", UserSession.getInstance().getToken(context));
        return params;
    }

    public static ArrayMap<String, Object> create(Context context, int page) {
        ArrayMap<String, Object> params = create(context);
        params.put("page", page);
        params.put("pageSize", PAGE_SIZE);
        return params;
    }

    public static Gson getGson() {
        return gson;
    }
}
