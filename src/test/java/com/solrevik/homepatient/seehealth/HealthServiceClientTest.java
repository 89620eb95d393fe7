package com.solrevik.homepatient.seehealth;

import com.solrevik.homepatient.AppTestRunner;
import static org.junit.Assert.assertEquals;

import com.solrevik.homepatient.TestServer;
import com.solrevik.homepatient.database.HealthRecord;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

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
        assertEquals("共记录1次测量", new JSONArray(advice).getJSONObject(0).getString("Results"));

        JSONObject row = new JSONArray(client.getHealthDataByCustomerId("C-hsc", "2")).getJSONObject(0);
        assertEquals("121", row.getString("sousuoya"));
        assertEquals("79", row.getString("shuzhangya"));
        assertEquals("2024/03/05 08:30:00", row.getString("up_time"));
        assertEquals("[]", client.getNewHealthDataByCustomerId("C-hsc", "0"));
    }

    @Test
    public void emptyResultReadsAsFailure() {
        assertEquals("-1", new HealthServiceClient().getClientModelByGuid("", "", "", "", ""));
    }
}
