/*
 * Follows health readings between the server and the app. An uploaded blood pressure reading must
 * land in the server table, the HealthDataActivity chart and the local HealthDataStore. Entering
 * the module with a person's details must store them and open the device page. Server rows that
 * lack a value must be stored without another row's value. Every customer id and phone carries
 * System.nanoTime(), so rows left in the shared server tables by other tests are not matched.
 * Chart contents are read through reflection on the chart's data field.
 */
package com.solrevik.homepatient.seehealth;

import static com.solrevik.homepatient.TestWait.waitFor;
import com.solrevik.homepatient.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.TestServer;
import com.solrevik.homepatient.database.HealthDataStore;
import com.solrevik.homepatient.database.HealthRecord;
import com.solrevik.homepatient.seehealth.adapter.NumericWheelAdapter;
import com.solrevik.homepatient.seehealth.javabean.Needed;
import com.solrevik.homepatient.seehealth.task.MeasurementUploadTask;
import com.solrevik.homepatient.seehealth.utils.AppHelper;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class HealthDataTest {

    @Test
    public void uploadedBloodPressureComesBackIntoTheChartAndTheStore() throws Exception {
        TestServer.get();
        final String customer = "C-bp-" + System.nanoTime();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // HealthDataActivity is later checked against this customer, so the Customer_ID preference
        // is stored first.
        PreferenceUtils.putString(host, "Customer_ID", customer);
        HealthRecord reading = new HealthRecord(customer, "13800000002", "2024-05-06 07:45", "2", "", "", "", "1",
                "[{\"HD14\":\"132\",\"HD15\":\"86\",\"HD16\":\"72\"}]");
        // The task posts the reading. Its server row is then found by customer id, and sousuoya
        // holds the systolic value.
        new MeasurementUploadTask(reading, new Needed("132", "86", "72", "2024-05-06 07:45"), host).execute();
        waitFor(() -> stored(customer) != null);
        assertEquals("132", stored(customer).get("sousuoya"));

        HealthDataActivity screen = Robolectric.buildActivity(HealthDataActivity.class).setup().get();
        final LineChart chart = screen.findViewById(R.id.bloodPressureChart);
        // The chart is filled only after the screen fetches the rows, so the test waits for a
        // non-empty x axis.
        waitFor(() -> chartData(chart) != null && !chartData(chart).xVals.isEmpty());
        LineData data = chartData(chart);
        assertEquals("2024-05-06 07:45", data.xVals.get(0));
        // Data set 0 holds the systolic values and data set 1 the diastolic values.
        assertEquals(132f, data.dataSets.get(0).entries.get(0).value, 0f);
        assertEquals(86f, data.dataSets.get(1).entries.get(0).value, 0f);

        List<HealthRecord> records = new HealthDataStore(screen).findRecords(customer, "2");
        assertEquals(1, records.size());
        // The store keeps the reading as one labelled string in the order systolic, diastolic,
        // heart rate.
        assertEquals("收缩压-132,舒张压-86,心率-72", records.get(0).getValue());
    }

    @Test
    public void enteringTheModuleFetchesThePersonAndOpensTheDevicePage() throws Exception {
        TestServer.get();
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the last eight digits of nanoTime are kept. For example, 12345678901234 gives
        // 78901234, so the phone is 13978901234. Leading zeros would make it shorter.
        String phone = "139" + (System.nanoTime() % 100000000L);
        // Submitting with PAGE_ADD_DEVICE must store the name, phone, address and the P-prefixed
        // id as preferences and start AddDeviceActivity.
        AppHelper.submitHealthData(home, phone, AppHelper.PAGE_ADD_DEVICE, "张三", "1", "1980-01-01", "",
                "P-" + phone, "北京", "");
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(AddDeviceActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("P-" + phone, PreferenceUtils.getString(home, "Customer_ID", ""));
        assertEquals("张三", PreferenceUtils.getString(home, "Customer_Name", ""));
        assertEquals(phone, PreferenceUtils.getString(home, "Phone_Number", ""));
        assertEquals("北京", PreferenceUtils.getString(home, "Address", ""));
    }

    @Test
    public void serverRowsLackingAFieldAreStoredWithoutTheirNeighboursValues() throws Exception {
        final String customer = "C-rows-" + System.nanoTime();
        List<Map<String, Object>> rows = TestServer.get().table("healthData");
        // There are three server rows: a complete blood pressure reading, an older one without
        // shuzhangya, and a type 4 row with only a fasting value.
        rows.add(new HashMap<>(Map.of("customerId", customer, "type", "2", "time", "2024-05-07 08:00",
                "sousuoya", "120", "shuzhangya", "80", "maiboPulse", "70")));
        rows.add(new HashMap<>(Map.of("customerId", customer, "type", "2", "time", "2024-05-06 08:00",
                "sousuoya", "118", "maiboPulse", "66")));
        rows.add(new HashMap<>(Map.of("customerId", customer, "type", "4", "time", "2024-05-06 08:00", "kongfu", "5.6")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceUtils.putString(host, "Customer_ID", customer);

        HealthDataActivity screen = Robolectric.buildActivity(HealthDataActivity.class).setup().get();
        final HealthDataStore store = new HealthDataStore(screen);
        waitFor(() -> store.findRecords(customer, "2").size() == 2 && store.findRecords(customer, "4").size() == 1);
        // Index 0 is the older reading. Its missing diastolic value must read null, not the 80
        // from the row stored beside it.
        assertEquals("收缩压-118,舒张压-null,心率-66", store.findRecords(customer, "2").get(0).getValue());
        assertEquals("空腹血糖-5.6", store.findRecords(customer, "4").get(0).getValue());
        final LineChart chart = screen.findViewById(R.id.bloodPressureChart);
        waitFor(() -> chartData(chart) != null && chartData(chart).xVals.size() == 2);
        // Both times appear on the x axis, but the first data set holds one entry.
        assertEquals(1, chartData(chart).dataSets.get(0).entries.size());
    }

    @Test
    public void wheelItemWithoutALabelShowsTheNumberAlone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NumericWheelAdapter wheel = new NumericWheelAdapter(host, 1, 12, "%02d");
        // Position 4 of a wheel that starts at 1 is the value 5. %02d formats it as 05, and no
        // label is appended.
        assertEquals("05", ((TextView) wheel.getItemView(4, null, new FrameLayout(host))).getText().toString());
    }

    /** The data the chart was given. */
    private static LineData chartData(LineChart chart) throws Exception {
        // The field is declared on LineChart itself, so getDeclaredField is called on that class.
        java.lang.reflect.Field field = LineChart.class.getDeclaredField("data");
        field.setAccessible(true);
        return (LineData) field.get(chart);
    }

    private static Map<String, Object> stored(String customer) {
        // Returns the first row with this customer id, or null until the upload arrives, which is
        // what waitFor polls.
        for (Map<String, Object> row : TestServer.get().table("healthData")) {
            if (customer.equals(row.get("customerId"))) {
                return row;
            }
        }
        return null;
    }

}
