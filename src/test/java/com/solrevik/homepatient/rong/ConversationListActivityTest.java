/*
 * Checks the conversation list from start to finish. A second ChatServerClient sends the patient a
 * report message. The list screen must then show exactly one row that names the sender and ends
 * with the case type name. Tapping that row must start ConversationActivity for that sender. The
 * patient's token and user name are put into preferences before the activity is built.
 */
package com.solrevik.homepatient.rong;

import com.solrevik.homepatient.TestWait;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.solrevik.homepatient.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ConversationListActivityTest {

    @Test
    public void listsTheChatsWithTheirLastMessageAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each ChatServerClient carries its own token and phone. The patient's token is the one
        // stored for the app, and the doctor's phone is what the row and the opened conversation
        // are checked against.
        ChatServerClient patient = new ChatServerClient();
        ChatServerClient doctor = new ChatServerClient();
        SpUtils.put(app, PrefKeys.RONG_CLOUD_TOKEN, patient.token);
        SpUtils.put(app, PrefKeys.USER_NAME, "张三");
        doctor.call("send", "type", "private", "targetId", patient.phone, "objectName", "RCR:ReportMsg",
                "content", "{\"caseId\":\"9\",\"caseTypeName\":\"体检报告\"}");

        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.rc_conversation_list);
        // The list fills after setup returns, so the test polls until exactly one row exists
        // before reading it.
        TestWait.waitFor(() -> list.getAdapter().getCount() == 1);
        String row = (String) list.getAdapter().getItem(0);
        assertTrue(row, row.contains(doctor.phone) && row.endsWith("体检报告"));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Resolving the intent through the package manager shows which activity it reaches even if
        // it names no component. The target is then read from the data URI's query.
        assertEquals(ConversationActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertEquals(doctor.phone, open.getData().getQueryParameter("targetId"));
    }
}
