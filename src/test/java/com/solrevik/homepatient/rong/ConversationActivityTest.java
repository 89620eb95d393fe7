/*
 * Robolectric tests of ConversationActivity against the test server's rong/ routes. Before each
 * test, two ChatServerClient users are created, and the patient's token is saved in preferences so
 * that the app connects as the patient. open starts the chat the way the app does and checks that
 * the resulting link resolves to ConversationActivity. lastSeenByDoctor reads what the server
 * holds from the doctor's side. The tests cover text in both directions, the report card plugin,
 * read-only finished chats, the typing notice in the title and a rejected token.
 */
package com.solrevik.homepatient.rong;

import static com.solrevik.homepatient.TestWait.waitFor;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.health.MyCasesActivity;
import com.solrevik.homepatient.activity.health.UpdateReportActivity;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.entity.ReportEntity;
import com.solrevik.homepatient.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.solrevik.homepatient.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ConversationActivityTest {
    private Application app;
    private ChatServerClient patient;
    private ChatServerClient doctor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        patient = new ChatServerClient();
        doctor = new ChatServerClient();
        // Saved before any activity starts, so the connection made when the chat opens uses the
        // patient's token.
        SpUtils.put(app, PrefKeys.RONG_CLOUD_TOKEN, patient.token);
    }

    /** Opens the chat with the doctor as the app does, through startPrivateChat's rong:// link. */
    private ConversationActivity open(boolean finished) throws InterruptedException {
        // Started from the application context, so the shadow application records the intent
        // instead of launching anything. Resolving it checks that the manifest routes the link to
        // ConversationActivity.
        RongIM.getInstance().startPrivateChat(app, doctor.phone, "王医生");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
        // The finish extra is added only after resolution; true puts the chat into its read-only
        // state.
        intent.putExtra("finish", finished);
        final ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // The message list appears only once the activity has connected, so the test waits for it.
        waitFor(() -> activity.findViewById(R.id.rc_list) != null);
        return activity;
    }

    private static ListView messages(Activity activity) {
        return (ListView) activity.findViewById(R.id.rc_list);
    }

    private JsonObject lastSeenByDoctor() throws Exception {
        JsonElement list = doctor.call("messages", "type", "private", "targetId", patient.phone).get("messages");
        // Returns the last message in the doctor's history with the patient, or null when there is
        // none.
        return list.getAsJsonArray().size() == 0 ? null : list.getAsJsonArray().get(list.getAsJsonArray().size() - 1).getAsJsonObject();
    }

    @Test
    public void textGoesBothWaysThroughTheServer() throws Exception {
        SpUtils.put(app, PrefKeys.USER_NAME, "张三");
        SpUtils.put(app, PrefKeys.USER_PHONE, patient.phone);
        final ConversationActivity activity = open(false);
        // The title shows the target id (the doctor's phone), not the name passed to
        // startPrivateChat.
        assertEquals(doctor.phone, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        ((EditText) activity.findViewById(R.id.rc_edit_text)).setText("您好，血压偏高");
        activity.findViewById(R.id.rc_send_toggle).performClick();
        // Exceptions from the HTTP call count as "not yet", so a slow server only delays the wait.
        waitFor(() -> {
            try {
                JsonObject m = lastSeenByDoctor();
                return m != null && m.get("content").getAsString().contains("您好，血压偏高");
            } catch (Exception e) {
                return false;
            }
        });
        // Only the sent message is listed at this point, and it is marked as sent.
        assertEquals(1, messages(activity).getAdapter().getCount());
        assertEquals(Message.MessageDirection.SEND, ((Message) messages(activity).getAdapter().getItem(0)).getMessageDirection());

        doctor.sendText(patient.phone, "请按时服药");
        waitFor(() -> messages(activity).getAdapter().getCount() == 2);
        Message reply = (Message) messages(activity).getAdapter().getItem(1);
        assertEquals(Message.MessageDirection.RECEIVE, reply.getMessageDirection());
        assertEquals(doctor.phone, reply.getSenderUserId());
        // Each side is shown under its own name: the user's saved name, the doctor's id.
        assertEquals("张三", senderName(activity, 0));
        assertEquals(doctor.phone, senderName(activity, 1));
    }

    /**
     * Builds the row fresh from the adapter, without a recycled view, and reads its first child as
     * the sender label.
     */
    private static String senderName(Activity activity, int position) {
        ListView list = messages(activity);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().toString();
    }

    @Test
    public void reportPluginSendsTheChosenReportAsACard() throws Exception {
        final ConversationActivity activity = open(false);
        activity.findViewById(R.id.rc_plugin_toggle).performClick();
        View panel = activity.findViewById(R.id.rc_plugin_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The report entry is the last child of the plugin panel.
        TextView report = (TextView) ((android.view.ViewGroup) panel).getChildAt(((android.view.ViewGroup) panel).getChildCount() - 1);
        assertEquals("发送报告", report.getText().toString());
        report.performClick();

        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the request in place, so receiveResult can answer it below.
        Intent pick = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(MyCasesActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("picReport", 0));
        // The chosen report has two comma-separated picture paths, which should give the card's
        // picture list two items.
        ReportEntity chosen = new Gson().fromJson("{\"id\":\"7\",\"userId\":\"" + patient.phone + "\",\"reportType\":\"2\","
                + "\"symptomDescription\":\"胸闷\",\"picturePath\":\"r/a.jpg,r/b.jpg\"}", ReportEntity.class);
        // Returning RESULT_OK with the report simulates picking it in MyCasesActivity.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("common_model", chosen));

        waitFor(() -> {
            try {
                JsonObject m = lastSeenByDoctor();
                return m != null && "RCR:ReportMsg".equals(m.get("objectName").getAsString());
            } catch (Exception e) {
                return false;
            }
        });
        // The message content is itself a JSON string, so it is parsed a second time to read the
        // card fields.
        JsonObject sent = new Gson().fromJson(lastSeenByDoctor().get("content").getAsString(), JsonObject.class);
        assertEquals("检查报告", sent.get("caseTypeName").getAsString());
        assertEquals("7", sent.get("caseId").getAsString());

        ListView list = messages(activity);
        assertEquals(1, list.getAdapter().getCount());
        // Child 1 of the row is the card; child 0 is the sender label read by senderName.
        View card = ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1);
        assertEquals("检查报告", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("胸闷", ((TextView) card.findViewById(R.id.tv_describe)).getText().toString());
        assertEquals(2, ((android.support.v7.widget.RecyclerView) card.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The card is 65% of the screen width, truncated by the int cast; for example, a
        // 1080-pixel screen gives 702.
        assertEquals((int) (width * 0.65), card.findViewById(R.id.itemLayout).getLayoutParams().width);

        card.performClick();
        Intent open = shadow.getNextStartedActivity();
        assertEquals(UpdateReportActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("common_model"));
        // Tapping the card opens the report by its id, with data set to 1.
        assertEquals(1, open.getIntExtra("data", 0));
    }

    @Test
    public void finishedConsultationIsReadOnly() throws Exception {
        ConversationActivity activity = open(true);
        EditText input = (EditText) activity.findViewById(R.id.rc_edit_text);
        assertFalse(input.isEnabled());
        assertEquals("咨询已结束", input.getHint().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rc_emoticon_toggle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rc_plugin_toggle).getVisibility());
    }

    @Test
    public void peerTypingShowsInTheTitle() throws Exception {
        final ConversationActivity activity = open(false);
        doctor.call("typing", "type", "private", "targetId", patient.phone, "typingContentType", "RC:TxtMsg");
        final TextView title = (TextView) activity.findViewById(R.id.tv_title);
        // A typing notice from the doctor replaces the title text until the wait sees it.
        waitFor(() -> "对方正在输入...".equals(title.getText().toString()));
    }

    @Test
    public void wrongTokenShowsNoConversation() throws Exception {
        SpUtils.put(app, PrefKeys.RONG_CLOUD_TOKEN, "not-a-token");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + app.getPackageName() + "/conversation/private?targetId=" + doctor.phone));
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // Thirty rounds of idling and sleeping, about 0.6 s in all, give the connection attempt
        // time to fail.
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The conversation container is inflated, but the message list never appears without a
        // successful connection.
        assertNotNull(activity.findViewById(R.id.conversation));
        assertEquals(null, activity.findViewById(R.id.rc_list));
    }
}
