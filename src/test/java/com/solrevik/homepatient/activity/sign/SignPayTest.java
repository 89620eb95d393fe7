/*
 * Drives the service-package purchase through Robolectric screens against the shared
 * ReplacementServer: browsing packages, reading one, filling the order form, choosing a team, and
 * paying by balance, Alipay or WeChat. setUp stores one signed-in user in preferences, empties the
 * orders, awards, balances and patients tables, and adds that user's patient row, so each test
 * reads the same starting server state. browseAndOrder builds each screen from the Intent the
 * previous screen started, taken through next, and returns all four screens so the balance test
 * can check that each one finishes. payScreen seeds an unpaid order and opens the pay screen on
 * it, and assertNothingPaid checks the outcome that the failing payments share. WeChatPaidTest
 * reuses these package-visible helpers.
 */
package com.solrevik.homepatient.activity.sign;

import static com.solrevik.homepatient.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrevik.homepatient.AppTestRunner;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.TestServer;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.entity.HealthPackage;
import com.solrevik.homepatient.entity.ManagerTeamInfo;
import com.solrevik.homepatient.server.ReplacementServer;
import com.solrevik.homepatient.util.SpUtils;
import com.solrevik.homepatient.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Service packages, ordering and paying through the sign screens and the replacement server. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class SignPayTest {
    /**
     * User id stored as the current user and matched against the userId of orders and signed
     * packages.
     */
    static final String USER = "sign-user";
    /**
     * Taken from TestServer in setUp; WeChatPaidTest reads its tables through this field.
     */
    ReplacementServer server;
    Application app;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        SpUtils.putString(app, PrefKeys.CURRENT_USER, USER);
        SpUtils.putString(app, PrefKeys.USER_TOKEN, "sign-token");
        // Clearing is needed because order() asserts exactly one order row and balance() reads row
        // 0.
        server.table("orders").clear();
        server.table("awards").clear();
        server.table("balances").clear();
        server.table("patients").clear();
        Map<String, Object> patient = new LinkedHashMap<>();
        patient.put("uid", USER);
        patient.put("userName", "张三");
        patient.put("phone", "13900000000");
        patient.put("address", "人民路1号");
        server.table("patients").add(patient);
    }

    /**
     * Idles the main looper 15 times with 20 ms sleeps between, about 300 ms in all, so that
     * background replies can post back. It is used before asserting that something did not happen,
     * where there is no condition to wait for.
     */
    static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns 0 while no adapter is set, so wait conditions can poll before the screen binds its
     * list.
     */
    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * Lays the list out at 1080x1920 so that view holders exist. findViewHolderForAdapterPosition
     * only finds positions that were laid out, so the position must be among the first screen of
     * rows.
     */
    static void clickRow(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click runs the work the click posted before the caller checks anything.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call pops one Intent from the application's started-activity queue. An earlier Intent
     * that was left unconsumed would be returned here first and fail the class check.
     */
    Intent next(Class<?> type) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Fails unless exactly one order exists, which holds because setUp empties the table and each
     * test makes one order.
     */
    Map<String, Object> order() {
        assertEquals(1, server.table("orders").size());
        return server.table("orders").get(0);
    }

    /**
     * Returns null when no balance row exists. String.valueOf makes the text follow the stored
     * type; for example, a Double 701.0 reads "701.0".
     */
    String balance() {
        return server.table("balances").isEmpty() ? null : String.valueOf(server.table("balances").get(0).get("balance"));
    }

    /** Packages list, describe, order form with patient, team (chosen near the device's position), order. */
    Activity[] browseAndOrder() {
        Activity list = Robolectric.buildActivity(HealthServerActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Before any type is chosen the list holds 3 packages.
        waitFor(() -> rows(rv) == 3);
        // Types come from the server; choosing one reloads the list with that type's packages.
        click(list, R.id.rl_type);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, types.getCount());
        // Items are clicked by position with no view. The third type leaves 1 package, and the
        // second leaves 2, whose row 0 is package p1.
        types.performItemClick(null, 2, 2);
        waitFor(() -> rows(rv) == 1);
        assertEquals("母婴健康", ((TextView) list.findViewById(R.id.tv_type)).getText().toString());
        types.performItemClick(null, 1, 1);
        waitFor(() -> rows(rv) == 2);
        clickRow(rv, 0);
        Intent toDescribe = next(HealthServerDescribeActivity.class);
        assertEquals("p1", ((HealthPackage) toDescribe.getParcelableExtra("common_model")).getPackageId());

        Activity describe = Robolectric.buildActivity(HealthServerDescribeActivity.class, toDescribe).setup().get();
        // The service phone comes from the server and is dialled once the permission is granted.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The click is retried inside the wait until it actually starts an activity, because the
        // service number is loaded from the server.
        waitFor(() -> {
            describe.findViewById(R.id.tv_call).performClick();
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        click(describe, R.id.btn_buy);
        // Building the buy screen from the Intent the describe screen started carries the package
        // over as the app sends it.
        Activity buy = Robolectric.buildActivity(HealthServerBuyActivity.class, next(HealthServerBuyActivity.class)).setup().get();
        // The name field is filled from the seeded patient row only after the server answers.
        waitFor(() -> "张三".equals(((EditText) buy.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("人民路1号", ((TextView) buy.findViewById(R.id.tv_address)).getText().toString());

        click(buy, R.id.tv_select);
        Intent toTeams = next(ManagerTeamSelectActivity.class);
        // Coarse location is granted before the team screen is built, so that it can look for a
        // position when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity teams = Robolectric.buildActivity(ManagerTeamSelectActivity.class, toTeams).setup().get();
        RecyclerView teamList = teams.findViewById(R.id.recyclerView);
        // The screen asks once without a position and again once it has one: the first answer is
        // let in before the position is known, so that it cannot arrive after the second.
        waitFor(() -> rows(teamList) == 2);
        // The fix is set as the last known GPS location, with the current time, only after the
        // first list has arrived.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.57);
        here.setLongitude(104.07);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The position reached the server: the nearest team (李医生, 0 m away) comes first.
        waitFor(() -> rows(teamList) == 2 && "李医生".equals(((ManagerTeamInfo) ((com.chad.library.adapter.base.BaseQuickAdapter) teamList.getAdapter()).getItem(0)).getRealName()));
        clickRow(teamList, 0);
        // Choosing a team finishes the team screen. The screens are built separately, so
        // receiveResult hands its result back to the buy screen with toTeams as the request.
        assertTrue(teams.isFinishing());
        shadowOf(buy).receiveResult(toTeams, Activity.RESULT_OK, shadowOf(teams).getResultIntent());
        assertEquals("李医生", ((TextView) buy.findViewById(R.id.tv_select)).getText().toString());

        click(buy, R.id.btn_buy);
        // Buying creates one order row. Its id must reach the pay screen, and the row must be
        // unpaid and carry hospital h2.
        waitFor(() -> server.table("orders").size() == 1);
        Intent toPay = next(PayActivity.class);
        assertEquals(order().get("orderId"), toPay.getStringExtra("orderId"));
        assertEquals("unpaid", order().get("status"));
        assertEquals("h2", order().get("hospitalId"));
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, toPay).setup();
        // All four screens are returned so the caller can check that each one closes after
        // payment.
        return new Activity[]{list, describe, buy, pay.get()};
    }

    @Test
    public void browseOrderAndPayByBalanceClosesThePaymentScreens() {
        Activity[] screens = browseAndOrder();
        Activity pay = screens[3];
        // The balance is read from the server first, at 1000. Paying from it must leave 701.0, a
        // charge of 299.
        waitFor(() -> "1000".equals(((TextView) pay.findViewById(R.id.tv_yue)).getText().toString()));
        ((RadioButton) pay.findViewById(R.id.rb_app)).setChecked(true);
        click(pay, R.id.btn_buy);
        waitFor(() -> server.table("awards").size() == 1);
        waitFor(() -> pay.isFinishing());
        assertEquals("paid", order().get("status"));
        assertEquals("701.0", balance());
        // A successful payment closes the whole flow, not only the pay screen.
        for (Activity screen : screens) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        // The paid package is now the user's signed package.
        assertEquals("高血压管家服务", server.table("signedPackages").stream()
                .filter(p -> USER.equals(p.get("userId"))).findFirst().get().get("pName"));
    }

    /**
     * Seeds unpaid order o-test for package p3 at hospital h1 at the given price, then opens the
     * pay screen with matching extras. setUp empties the balances table, so the wait returns only
     * once the screen's start has written a balance row for balance() to read.
     */
    ActivityController<PayActivity> payScreen(String price) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderId", "o-test");
        o.put("userId", USER);
        o.put("packageId", "p3");
        o.put("hospitalId", "h1");
        o.put("payPrice", price);
        o.put("status", "unpaid");
        server.table("orders").add(o);
        Intent in = new Intent(app, PayActivity.class).putExtra("orderId", "o-test").putExtra("money", price)
                .putExtra("sharing", "30").putExtra("hospitalId", "h1");
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, in).setup();
        waitFor(() -> !server.table("balances").isEmpty());
        return pay;
    }

    /** The order stays unpaid, the balance whole, no award is given and the payment screen stays. */
    void assertNothingPaid(Activity pay) {
        // Settling comes first because an absence cannot be waited for.
        settle();
        assertEquals("unpaid", order().get("status"));
        assertEquals("1000", balance());
        assertTrue(server.table("awards").isEmpty());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void balanceTooLowLeavesTheOrderUnpaid() {
        // A price of 5000 is above the 1000 balance.
        Activity pay = payScreen("5000").get();
        ((RadioButton) pay.findViewById(R.id.rb_app)).setChecked(true);
        click(pay, R.id.btn_buy);
        // Payment type "0" on the order shows that the balance attempt reached the server before
        // the unpaid checks run.
        waitFor(() -> "0".equals(order().get("payType")));
        assertNothingPaid(pay);
    }

    @Test
    public void alipayAnswersCancelledAndNothingIsPaid() {
        Activity pay = payScreen("599").get();
        ((RadioButton) pay.findViewById(R.id.rb_alipay)).setChecked(true);
        // The payment choices exclude each other: checking Alipay unchecks the balance option.
        assertFalse(((RadioButton) pay.findViewById(R.id.rb_app)).isChecked());
        click(pay, R.id.btn_buy);
        // Payment type "3" is recorded for the Alipay attempt.
        waitFor(() -> "3".equals(order().get("payType")));
        assertNothingPaid(pay);
    }

    @Test
    public void wechatAnswersCancelledThroughTheEntryScreen() {
        ActivityController<PayActivity> pay = payScreen("599");
        ((RadioButton) pay.get().findViewById(R.id.rb_wx)).setChecked(true);
        click(pay.get(), R.id.btn_buy);
        // The WeChat answer arrives as a start of WXPayEntryActivity. That screen finishes at once
        // and forwards the code -99 to PayActivity under "common_model".
        Intent fromWeChat = next(WXPayEntryActivity.class);
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
        assertTrue(entry.isFinishing());
        Intent result = next(PayActivity.class);
        assertEquals(-99, result.getIntExtra("common_model", 0));
        // newIntent hands the forwarded result to the pay screen that is already open.
        pay.newIntent(result);
        assertNothingPaid(pay.get());
    }

    @Test
    public void buyingWithoutATeamCreatesNoOrder() {
        // The package is built from JSON and no team is ever chosen on this form.
        HealthPackage pkg = new com.google.gson.Gson().fromJson("{\"packageId\":\"p2\",\"price\":\"199\",\"pName\":\"糖尿病管家服务\"}", HealthPackage.class);
        Activity buy = Robolectric.buildActivity(HealthServerBuyActivity.class,
                new Intent(app, HealthServerBuyActivity.class).putExtra("common_model", pkg)).setup().get();
        waitFor(() -> "张三".equals(((EditText) buy.findViewById(R.id.tv_name)).getText().toString()));
        ((EditText) buy.findViewById(R.id.tv_phone)).setText("13911111111");
        click(buy, R.id.btn_buy);
        // The contact details are saved first; the order then fails on the missing team, so no
        // order is made and the pay screen is not opened.
        waitFor(() -> "13911111111".equals(server.table("patients").get(0).get("phone")));
        settle();
        assertTrue(server.table("orders").isEmpty());
        // A null next Intent means no screen was started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(buy.isFinishing());
    }
}
