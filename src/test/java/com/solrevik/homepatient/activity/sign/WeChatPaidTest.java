/*
 * Runs the paid WeChat branch by shadowing StandInWXAPI.sendReq, so that sending a request starts
 * WXPayEntryActivity with error code 0. The entry screen returns RESULT_OK and forwards 99 to
 * PayActivity, which must record an award for the order and finish. Setup, the seeded pay screen
 * and the started-activity checks all come from a SignPayTest instance.
 */
package com.solrevik.homepatient.activity.sign;

import com.solrevik.homepatient.TestWait;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.solrevik.homepatient.AppTestRunner;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** WeChat set to "paid" by test code alone: the result reaches PayActivity, which submits it and closes the group. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35, shadows = WeChatPaidTest.PayingWeChat.class, instrumentedPackages = "com.tencent.mm.sdk")
public class WeChatPaidTest {
    /**
     * Held as a field rather than extended, so JUnit does not run SignPayTest's own tests again in
     * this class.
     */
    final SignPayTest flow = new SignPayTest();

    @Before
    public void setUp() {
        flow.setUp();
    }

    @Implements(StandInWXAPI.class)
    public static class PayingWeChat {
        @Implementation
        protected boolean sendReq(BaseReq req) {
            // The entry screen's class name is built from the app package, and NEW_TASK is needed
            // because the start comes from the application context.
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            RuntimeEnvironment.getApplication().startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                    .putExtra(StandInWXAPI.EXTRA_ERR_CODE, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }
    }

    @Test
    public void wechatPaidResultSubmitsTheAwardAndClosesThePayScreen() {
        ActivityController<PayActivity> pay = flow.payScreen("599");
        ((RadioButton) pay.get().findViewById(R.id.rb_wx)).setChecked(true);
        SignPayTest.click(pay.get(), R.id.btn_buy);
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, flow.next(WXPayEntryActivity.class)).setup().get();
        // The entry screen reports RESULT_OK for code 0 and forwards 99 under "common_model".
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        Intent result = flow.next(PayActivity.class);
        assertEquals(99, result.getIntExtra("common_model", 0));
        pay.newIntent(result);
        TestWait.waitFor(() -> flow.server.table("awards").size() == 1);
        TestWait.waitFor(() -> pay.get().isFinishing());
        // The award is keyed by the seeded order id under "orderNo".
        assertEquals("o-test", flow.server.table("awards").get(0).get("orderNo"));
    }
}
