package com.solrevik.homepatient;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solrevik.homepatient.entity.ReportMessage;
import com.solrevik.homepatient.network.DeviceUtils;
import com.solrevik.homepatient.rong.CustomExtensionModule;
import com.solrevik.homepatient.rong.MessageReceiveListener;
import com.solrevik.homepatient.rong.ReportMessageProvider;
import com.solrevik.homepatient.util.UserSession;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * The app's Application, declared in the manifest. It keeps the application context for the
 * parts that are reached without one (the Retrofit client reads the base-URL setting from it), and
 * in the main process it starts the chat client with the report message, its bubble, the chat
 * plugins, the incoming-message hook and the local user's name and avatar.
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
        if (getApplicationInfo().packageName.equals(DeviceUtils.getProcessName(this))) {
            RongIM.init(this);
            RongIM.registerMessageType(ReportMessage.class);
            RongIM.registerMessageTemplate(new ReportMessageProvider());
            RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
            RongIM.setOnReceiveMessageListener(new MessageReceiveListener());
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String userId) {
                    // Only the current user (chat id = phone) is known here; others get null.
                    return TextUtils.equals(userId, UserSession.getInstance().getPhone(HomePatientApplication.this))
                            ? UserSession.getInstance().buildUserInfo(HomePatientApplication.this) : null;
                }
            }, true);
        }
    }
}
