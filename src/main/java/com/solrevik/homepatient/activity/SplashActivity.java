/*
 * Shows a full-screen launch screen with the app version, then after one second opens either the
 * login screen or the main screen and closes itself. The delay is posted each time the screen
 * resumes and cancelled when it pauses, so the jump only happens while the screen stays in front
 * for the full second. Whether a user is stored under PrefKeys.CURRENT_USER decides the
 * destination.
 */
package com.solrevik.homepatient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.login.LoginActivity;
import com.solrevik.homepatient.util.SpUtils;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.network.DeviceUtils;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity {
    private static String TAG = SplashActivity.class.getSimpleName();
    protected SplashHandler handler = null;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        initVersionText();
    }

    private void initVersionText() {
        versionText = (TextView) findViewById(R.id.tv_version);
        String versionName = DeviceUtils.getAppVersionName(this);
        versionText.setText(versionName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new handler on each resume restarts the one-second wait from zero.
        handler = new SplashHandler(this);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending jump so leaving early does not open the next screen.
        handler.removeMessages(0);
    }

    public class SplashHandler extends Handler {
        WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Held weakly, so once the activity has been collected the message does nothing.
            SplashActivity activity = activityRef.get();
            if (msg == null || activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent();
                    String user = SpUtils.getString(SplashActivity.this, PrefKeys.CURRENT_USER, "");
                    // An empty or missing stored user goes to login with common_model set to 0.
                    if (TextUtils.isEmpty(user)) {
                        intent.putExtra("common_model", 0);
                        intent.setClass(SplashActivity.this, LoginActivity.class);
                    } else {
                        intent.setClass(SplashActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                    // Finishing removes the splash from the back stack.
                    finish();
                    break;
            }
        }
    }
}
