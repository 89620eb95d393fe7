/*
 * Measures with each kind of meter from start to finish. MeterShadows installs MeterStandIn
 * meters, and DeviceFeedbackActivity is opened for a device name. The meter is then chosen in the
 * spinner and the connect dialog confirmed. The reading must appear on screen, in the local
 * HealthDataStore and in the server tables. Each test gets a fresh Customer_ID from
 * System.nanoTime() plus a name and phone in preferences, so its rows are told apart in the shared
 * tables. Further tests drive IGateHost and BleDeviceManager directly, the manual entry and
 * history tabs, and DeviceFeedbackXindianActivity.
 */
package com.solrevik.homepatient.seehealth;

import com.solrevik.homepatient.AppTestRunner;
import static com.solrevik.homepatient.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrevik.homepatient.MeterShadows;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.TestServer;
import com.solrevik.homepatient.database.HealthDataStore;
import com.solrevik.homepatient.database.HealthRecord;
import com.solrevik.homepatient.meter.MeterStandIn;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;
import com.solrevik.homepatient.server.ReplacementServer;
import com.solrevik.homepatient.util.SpUtils;
import com.tortedex.bluetoothsdk.util.BleDeviceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.talleno.sdk.IGateCallback;
import cn.talleno.sdk.IGateHost;

/** Each meter kind measured from its stand-in through the device screen to the shown and stored value. */
@RunWith(AppTestRunner.class)
public class MeasuringDevicesTest {
    private Application app;
    private ReplacementServer server;
    /**
     * Set fresh in setUp, so stored and served rows can be matched to the running test alone.
     */
    private String client;

    @Before
    public void setUp() {
        // The loading dialog's spots animate forever: frames run only when a test moves the clock.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        server = TestServer.get();
        client = "C" + System.nanoTime();
        PreferenceUtils.putString(app, "Customer_ID", client);
        PreferenceUtils.putString(app, "Customer_Name", "张三");
        PreferenceUtils.putString(app, "Phone_Number", "13800000000");
    }

    private DeviceFeedbackActivity open(String device, MeterStandIn... meters) throws Exception {
        // Meters are installed before the activity is built, since the activity starts with
        // whatever is installed.
        MeterShadows.install(meters);
        Intent intent = new Intent(app, DeviceFeedbackActivity.class).putExtra("ClientId", client)
                .putExtra("\u8bbe\u5907\u540d", device);
        DeviceFeedbackActivity activity = Robolectric.buildActivity(DeviceFeedbackActivity.class, intent).setup().get();
        // Idling runs posted setup work before callers look for views or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the device screen for one device and picks the meter in its spinner, answering yes to connect. */
    private DeviceFeedbackActivity measure(String device, int spinner, MeterStandIn meter) throws Exception {
        DeviceFeedbackActivity activity = open(device, meter);
        ((Spinner) activity.findViewById(spinner)).setSelection(1);
        // Selecting index 1 picks the meter. The short idle lets the connect dialog appear before
        // it is taken as the latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The meter advertises only after the confirmation and its idle, so it appears once the
        // screen has moved to connecting.
        MeterShadows.advertise(meter);
        return activity;
    }

    private Callable<Boolean> shows(final DeviceFeedbackActivity activity, final int id, final String text) {
        // Returned as a Callable so waitFor reads the view's current text each time it polls.
        return () -> text.equals(((TextView) activity.findViewById(id)).getText().toString());
    }

    private List<String> stored(String type) {
        List<String> values = new ArrayList<>();
        // Values keep the store's order for this customer and type. Tests compare the list's
        // string form, such as [体重-55.6].
        for (HealthRecord r : new HealthDataStore(app).findRecords(client, type)) {
            values.add(r.getValue());
        }
        return values;
    }

    private Map<String, Object> served(String type) {
        Map<String, Object> found = null;
        // The table is copied before iterating because rows may be added while it is read. The
        // last match wins, so the most recently added row of that type is returned.
        for (Map<String, Object> row : new ArrayList<>(server.table("healthData"))) {
            if (client.equals(row.get("customerId")) && type.equals(row.get("type"))) {
                found = row;
            }
        }
        return found;
    }

    /** Whether a row of the server's table holds both values. */
    private Callable<Boolean> holds(String table, String k1, String v1, String k2, String v2) {
        // waitFor polls this until any row holds both pairs. It iterates over a copy, as served
        // does.
        return () -> {
            for (Map<String, Object> row : new ArrayList<>(server.table(table))) {
                if (v1.equals(row.get(k1)) && v2.equals(row.get(k2))) {
                    return true;
                }
            }
            return false;
        };
    }

    @Test
    public void weightScaleReadingIsShownAndStored() throws Exception {
        // A height left empty in the edit dialog is not kept: the reading still gets its BMI.
        open("体重").findViewById(R.id.tv_edit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same reading is checked on screen, in the store under type 5 and in the server's
        // tizhong field.
        DeviceFeedbackActivity a = measure("体重", R.id._sp_device_name_weight,
                new MeterStandIn(MeterStandIn.Kind.WEIGHT_SCALE, "AA:BB:CC:00:00:01"));
        waitFor(shows(a, R.id.tv_weight_value, "55.6"));
        assertEquals("[体重-55.6]", stored("5").toString());
        assertEquals("55.6", served("5").get("tizhong"));
    }

    @Test
    public void oximeterReadingIsShownAndStored() throws Exception {
        DeviceFeedbackActivity a = measure("血氧", R.id._sp_device_name_bloodoxygen,
                new MeterStandIn(MeterStandIn.Kind.OXIMETER, "AA:BB:CC:00:00:02"));
        waitFor(shows(a, R.id._tv_pulse_rate, "72"));
        assertEquals("98", ((TextView) a.findViewById(R.id._tv_blood_oxygen)).getText().toString());
        // Type 8 stores oxygen saturation before pulse rate.
        assertEquals("[血氧饱和度-98,脉率-72]", stored("8").toString());
        assertEquals("98", served("8").get("xueyang"));
    }

    @Test
    public void bloodPressureReadingIsShownStoredAndUploaded() throws Exception {
        DeviceFeedbackActivity a = measure("血压", R.id._sp_device_name_bloodpress,
                new MeterStandIn(MeterStandIn.Kind.TONOMETER, "AA:BB:CC:00:00:03"));
        waitFor(shows(a, R.id._tv_systolic_pressure, "120"));
        assertEquals("80", ((TextView) a.findViewById(R.id._tv_diastolic_pressure)).getText().toString());
        assertEquals("72", ((TextView) a.findViewById(R.id._tv_heart_rate)).getText().toString());
        assertEquals("[收缩压-120,舒张压-80,心率-72]", stored("2").toString());
        assertEquals("120", served("2").get("sousuoya"));
        // Besides healthData, the reading must also reach deviceUploads as a BloodPressure row
        // with its systolic value.
        waitFor(holds("deviceUploads", "kind", "BloodPressure", "systolicPressure", "120"));
    }

    @Test
    public void glucometerReadingIsShownAndStored() throws Exception {
        DeviceFeedbackActivity a = measure("血糖", R.id._sp_device_name_bloodsuger,
                new MeterStandIn(MeterStandIn.Kind.GLUCOMETER, "AA:BB:CC:00:00:04"));
        waitFor(shows(a, R.id.et_bloodsuger, "6.0"));
        assertEquals("[空腹血糖-6.0]", stored("4").toString());
        assertEquals("6.0", served("4").get("kongfu"));
    }

    @Test
    public void lipidMeterTextIsParsedShownAndStored() throws Exception {
        DeviceFeedbackActivity a = measure("血脂", R.id._sp_device_name_xuezhi,
                new MeterStandIn(MeterStandIn.Kind.LIPID, "AA:BB:CC:00:00:05"));
        // Each of the four values parsed from the meter's text keeps two decimals, so 1.50 stays
        // 1.50 and does not become 1.5.
        waitFor(shows(a, R.id.tv_xuezhi_tc, "4.52"));
        assertEquals("1.50", ((TextView) a.findViewById(R.id.tv_xuezhi_tg)).getText().toString());
        assertEquals("1.20", ((TextView) a.findViewById(R.id.tv_xuezhi_hdl_c)).getText().toString());
        assertEquals("2.63", ((TextView) a.findViewById(R.id.tv_xuezhi_ldl_c)).getText().toString());
        // Type 0 stores the lipid values in the order total cholesterol, triglycerides, HDL-C,
        // LDL-C.
        assertEquals("[总胆固醇-4.52,甘油三酯-1.50,高密度脂蛋白胆固醇-1.20,低密度脂蛋白胆固醇-2.63]", stored("0").toString());
        assertEquals("2.63", served("0").get("LDL_C"));
        waitFor(holds("deviceUploads", "kind", "BloodLipid", "lowSterol", "2.63"));
    }

    @Test
    public void lipidMeterWithoutAControlChannelIsStillRead() throws Exception {
        MeterStandIn meter = new MeterStandIn(MeterStandIn.Kind.LIPID, "AA:BB:CC:00:00:06");
        // The first service loses its characteristic whose UUID starts with 00002a4f before the
        // meter is installed, and the reading must still arrive.
        meter.services().get(0).getCharacteristics().removeIf(c -> c.getUuid().toString().startsWith("00002a4f"));
        waitFor(shows(measure("血脂", R.id._sp_device_name_xuezhi, meter), R.id.tv_xuezhi_tc, "4.52"));
    }

    @Test
    public void lipidMeterConnectingAfterANewScanLeavesTheHostWorking() throws Exception {
        MeterStandIn meter = new MeterStandIn(MeterStandIn.Kind.LIPID, "AA:BB:CC:00:00:07");
        MeterShadows.install(meter);
        // The Proxy answers every callback method with null, so the host runs with a listener that
        // does nothing.
        IGateHost host = new IGateHost(app, MeterStandIn.LIPID_SERVICE, (IGateCallback) Proxy.newProxyInstance(
                IGateCallback.class.getClassLoader(), new Class<?>[] {IGateCallback.class}, (p, m, args) -> null));
        host.setAutoConnect(false);
        host.startScan(false);
        MeterShadows.advertise(meter);
        host.connectDevice(meter.address);
        // Connecting and then starting a new scan is the order under test. setAutoConnect
        // returning true afterwards shows the host still accepts calls.
        host.startScan(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.setAutoConnect(false));
    }

    @Test
    public void scanStartedAgainAfterAStopRunsOnAndFindsAMeterWithoutAName() throws Exception {
        MeterStandIn scale = new MeterStandIn(MeterStandIn.Kind.WEIGHT_SCALE, "AA:BB:CC:00:00:08");
        MeterShadows.install(scale);
        // The remote device's name is cleared, yet the manager must still report the meter, as
        // weightScale.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(scale.address)).setName(null);
        BleDeviceManager manager = BleDeviceManager.getInstance(app);
        manager.init((code, message) -> { });
        final List<String> found = new ArrayList<>();
        BleDeviceManager.ScanCallback callback = new BleDeviceManager.ScanCallback() {
            public void onDeviceFound(JSONObject result) {
                found.add(result.optString("deviceName"));
            }

            public void onConnectStateChanged(boolean scanState) {
            }

            public void onConnectFailed(String errMessage) {
            }
        };
        manager.scan(true, callback);
        manager.scan(false, callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The sequence is start, stop, five seconds idle, then start again. The restarted scan
        // must still be running six seconds later when the scale advertises.
        manager.scan(true, callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        MeterShadows.advertise(scale);
        // Exactly one find means the stopped scan reported nothing and the restarted one reported
        // the meter once.
        assertEquals("[weightScale]", found.toString());
    }

    @Test
    public void lipidScreenShowsTheLatestAdviceFromTheServer() throws Exception {
        // The advice is stored for this user id, so the current user is set before the screen
        // opens.
        SpUtils.putString(app, PrefKeys.CURRENT_USER, "advice-user");
        server.table("deviceUploads").add(new HashMap<>(Map.of("kind", "BloodLipid", "userId", "advice-user",
                "suggest", "少油少盐")));
        waitFor(shows(open("血脂"), R.id._tv_now_advice, "少油少盐"));
    }

    @Test
    public void manualEntryIsUploaded() throws Exception {
        DeviceFeedbackActivity a = open("血糖");
        // The add tab picks its form by emptied "" literals: only the name "" reaches one (blood sugar).
        DeviceFeedbackActivity.deviceName = "";
        a.findViewById(R.id._ll_add_report).performClick();
        // Running the pending transactions puts the add form's views in place before the test
        // looks them up.
        a.getSupportFragmentManager().executePendingTransactions();
        ((EditText) a.findViewById(R.id._et_blood_suger_value)).setText("7.3");
        a.findViewById(R.id._btn_bloodsuger_save).performClick();
        waitFor(holds("deviceUploads", "kind", "BloodSugar", "bloodSugar", "7.3"));
    }

    @Test
    public void ecgResultScreenShowsAndSendsWhatItsIntentCarries() throws Exception {
        File png = new File(app.getCacheDir(), "ecg.png");
        // An 8 by 8 PNG in the cache directory becomes the ECG image, and its width is checked
        // once the screen has loaded it.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result screen takes the image path and the result text from the intent's data URI
        // query parameters.
        Uri uri = new Uri.Builder().scheme("ecg").authority("result").appendQueryParameter("ECGImage", png.getPath())
                .appendQueryParameter("result", "窦性心律").build();
        DeviceFeedbackXindianActivity a = Robolectric.buildActivity(DeviceFeedbackXindianActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        assertEquals(8, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.Xindian_Ecg)).getDrawable()).getBitmap().getWidth());
        assertEquals("张三", ((TextView) a.findViewById(R.id._tv_person_name)).getText().toString());
        // The result text is expected in the ecg row's startDateTime field.
        waitFor(holds("ecg", "customerId", client, "startDateTime", "窦性心律"));
    }

    @Test
    public void ecgResultScreenOpenedWithoutDataSendsNothing() throws Exception {
        DeviceFeedbackXindianActivity a = Robolectric.buildActivity(DeviceFeedbackXindianActivity.class,
                new Intent(app, DeviceFeedbackXindianActivity.class)).setup().get();
        assertEquals("张三", ((TextView) a.findViewById(R.id._tv_person_name)).getText().toString());
        assertNull(((ImageView) a.findViewById(R.id.Xindian_Ecg)).getDrawable());
        // holds is called once here, not polled. Both pairs are the customer id, so any ecg row
        // for this customer fails the check.
        assertFalse(holds("ecg", "customerId", client, "customerId", client).call());
    }

    @Test
    public void historyTabSavesTheServiceRowsLocally() throws Exception {
        server.table("healthData").add(new HashMap<>(Map.of("customerId", client, "type", "5",
                "time", "2026-12-02 08:30", "tizhong", "61.2")));
        // A row lacking its reading keeps none of its neighbour's: the older weight row, the newer
        // blood sugar row (no after-meal value: fasting).
        server.table("healthData").add(new HashMap<>(Map.of("customerId", client, "type", "5",
                "time", "2026-12-01 08:30")));
        server.table("healthData").add(new HashMap<>(Map.of("customerId", client, "type", "4",
                "time", "2026-12-01 08:30", "canhou", "0", "kongfu", "6.1")));
        server.table("healthData").add(new HashMap<>(Map.of("customerId", client, "type", "4",
                "time", "2026-12-02 08:30", "kongfu", "5.8")));
        openHistory("体重");
        // Rows are stored oldest first, so the weight row without tizhong comes first and reads
        // null.
        waitFor(() -> "[体重-null, 体重-61.2]".equals(stored("5").toString()));
        openHistory("血糖");
        // The row with canhou 0 is stored as a fasting value of 6.1, not as an after-meal value.
        waitFor(() -> "[空腹血糖-6.1, 空腹血糖-5.8]".equals(stored("4").toString()));
    }

    private void openHistory(String device) throws Exception {
        DeviceFeedbackActivity a = open(device);
        a.findViewById(R.id._ll_history_report).performClick();
        // Running the pending transactions attaches the history fragment before the caller starts
        // waiting on the store.
        a.getSupportFragmentManager().executePendingTransactions();
    }
}
