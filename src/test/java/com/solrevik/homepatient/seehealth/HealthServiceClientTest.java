/*
 * Calls HealthServiceClient directly against the test server and checks the text each call
 * returns. Adding a record returns a result summary. Fetching by customer returns the stored row
 * with its time reformatted. A model lookup with only empty arguments returns "-1". A second test
 * starts four background tasks on one handler and checks that each delivers exactly one non-null
 * message.
 */
package com.solrevik.homepatient.seehealth;

import com.solrevik.homepatient.AppTestRunner;
import static com.solrevik.homepatient.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrevik.homepatient.TestServer;
import com.solrevik.homepatient.database.HealthRecord;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;
import com.solrevik.homepatient.seehealth.task.ObjectByIdTask;
import com.solrevik.homepatient.seehealth.task.ObjectFetchTask;
import com.solrevik.homepatient.seehealth.task.PairObjectTask;
import com.solrevik.homepatient.seehealth.task.QueryListTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class HealthServiceClientTest {

    @Before
    public void startServer() {
        TestServer.get();
    }

    @Test
    public void readsTheResultTextOfEachAction() throws Exception {
        HealthServiceClient client = new HealthServiceClient();
        String advice = client.addHealthData(new HealthRecord("C-hsc", "13800000001", "2024-03-05 08:30", "2",
                "", "", "", "1", "[{\"HD14\":\"121\",\"HD15\":\"79\",\"HD16\":\"66\"}]"));
        // The answer is a JSON array whose first object's Results field sums up the recorded
        // measurements.
        assertEquals("共记录1次测量", new JSONArray(advice).getJSONObject(0).getString("Results"));

        JSONObject row = new JSONArray(client.getHealthDataByCustomerId("C-hsc", "2")).getJSONObject(0);
        assertEquals("121", row.getString("sousuoya"));
        assertEquals("79", row.getString("shuzhangya"));
        // The time given as 2024-03-05 08:30 comes back with slashes and seconds added.
        assertEquals("2024/03/05 08:30:00", row.getString("up_time"));
        // For type 0 the new-data call returns an empty JSON array.
        assertEquals("[]", client.getNewHealthDataByCustomerId("C-hsc", "0"));
    }

    @Test
    public void eachTaskHandsItsAnswerOverOnce() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> answers = new ArrayList<>();
        // Messages are handled on the main looper, so an answer reaches the list only when that
        // looper runs.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.obj);
            }
        };
        new ObjectByIdTask(handler, screen, "[{\"SORT_LEVEL\":\"1\",\"PARENT_ID\":\"\"}]", 1).execute();
        new ObjectFetchTask(handler, screen, "", "", "氨氯").execute();
        new PairObjectTask(handler, screen, "", "21").execute();
        new QueryListTask(handler, screen, "C-hsc-none").execute();
        // The wait stops at four or more answers. One more idle lets any second message from a
        // task arrive before the count must be exactly four.
        waitFor(() -> answers.size() >= 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, answers.size());
        // indexOf(null) is -1 only if no task sent a null result.
        assertEquals(-1, answers.indexOf(null));
    }

    @Test
    public void emptyResultReadsAsFailure() {
        assertEquals("-1", new HealthServiceClient().getClientModelByGuid("", "", "", "", ""));
    }
}
