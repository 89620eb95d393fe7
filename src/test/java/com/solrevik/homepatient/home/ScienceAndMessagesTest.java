/*
 * Robolectric tests that drive the main screen and the second-level message list against the local
 * test server. They cover the science tab's tabs and article pages, the message-centre rows and
 * the paging of the report list. They also check where each tap leads. Data is seeded through
 * Home, through the server's tables or through a direct HTTP post. Each test then polls with
 * TestWait.waitFor until adapter counts reach the expected values. The helpers laidOut and tap
 * force a fixed-size layout so that row view holders exist before a row is read or clicked.
 */
package com.solrevik.homepatient.home;

import com.solrevik.homepatient.TestWait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.MainActivity;
import com.solrevik.homepatient.activity.health.ColletArticalActivity;
import com.solrevik.homepatient.activity.health.UpdateReportActivity;
import com.solrevik.homepatient.activity.message.ArticalDetailActivity;
import com.solrevik.homepatient.activity.message.MessageSecondActivity;
import com.solrevik.homepatient.adapter.RecyclerAdapter;
import com.solrevik.homepatient.fragment.FragmentAddHealth;
import com.solrevik.homepatient.fragment.FragmentKePu;
import com.solrevik.homepatient.fragment.FragmentMsg;
import com.solrevik.homepatient.view.recyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.solrevik.homepatient.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** The health-science tab with its article pages, the message centre and the message lists. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class ScienceAndMessagesTest {

    /**
     * Measures and lays out the list at an exact 1080x1920 size, so that
     * findViewHolderForAdapterPosition can return holders for rows that fit in that area. The
     * tests call it again before each lookup so that adapter changes made since the last pass are
     * bound.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Clicks the row view at an adapter position after a fresh layout. A position that is not
     * bound in the 1920-pixel height gives a null holder, and the test then fails with a
     * NullPointerException.
     */
    static void tap(RecyclerView list, int position) {
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Returns the index-th FragmentAddHealth among the science fragment's child fragments, in the
     * order the child manager lists them. For example, index 0 returns the first such page.
     */
    static FragmentAddHealth articlePage(FragmentKePu kepu, int index) {
        int i = 0;
        for (Fragment f : kepu.getChildFragmentManager().getFragments()) {
            // The instanceof test runs first, so i counts only article pages. i++ compares the old
            // value, which makes the match zero-based.
            if (f instanceof FragmentAddHealth && i++ == index) {
                return (FragmentAddHealth) f;
            }
        }
        // Fewer matching pages than index + 1 fails the test and names the missing page.
        throw new AssertionError("page " + index);
    }

    @Test
    public void scienceTabShowsTypesAsTabsAndPagesTheirArticles() throws Exception {
        Home.signIn("330001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_kepu).performClick();
        FragmentKePu kepu = HomeTabTest.page(main, FragmentKePu.class);
        TabLayout tabs = kepu.getView().findViewById(R.id.tab_layout);
        // Tabs are built from the article types loaded from the server, so the test waits until
        // all four appear before it reads their labels.
        TestWait.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("慢病管理", tabs.getTabAt(0).getText().toString());
        assertEquals("心理健康", tabs.getTabAt(3).getText().toString());

        View first = articlePage(kepu, 0).getView();
        XRecyclerView list = first.findViewById(R.id.lv_health_platform);
        TestWait.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Reporting the idle scroll state with the list laid out at its end asks for another page.
        // The sleep and the second wait give that request time to finish, so the count check after
        // it shows that no rows were appended.
        laidOut(list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Thread.sleep(300);
        TestWait.waitFor(() -> true);
        assertEquals(2, list.getAdapter().getItemCount());
        // With articles present, the page's no-data view must stay hidden.
        assertEquals(View.GONE, first.findViewById(R.id.no_data).getVisibility());
        TextView title = laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_health_text_title);
        assertEquals("高血压患者的日常监测", title.getText().toString());

        // The second row's article has id 102. Its detail screen is opened with that id and with
        // the collected flag.
        tap(list, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticalDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("id"));
        // The default here is true, so the assertion only passes if the flag was put explicitly as
        // false.
        assertFalse(open.getBooleanExtra("shou", true));

        // The fourth type has no articles, so its page ends up showing the no-data view instead.
        View empty = articlePage(kepu, 3).getView();
        TestWait.waitFor(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

        // The add icon on the science tab opens the collected-articles screen.
        kepu.getView().findViewById(R.id.iv_add_report).performClick();
        assertEquals(ColletArticalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageCentreMapsWhatHappenedToRowsAndOpensThem() throws Exception {
        // The helper returns the id of a signed-in user with a package; the posted report below is
        // stored under that id.
        String user = HomeTabTest.userWithPackage("330002");
        // A report added (as UpdateReportActivity sends it) makes a report message.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:18080/app/report/add.json").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is one form field, json, holding URL-encoded JSON with the user id and a
        // symptom description. That description later appears as the report row's subtitle.
        post.getOutputStream().write(("json=" + URLEncoder.encode("{\"userId\":\"" + user
                + "\",\"symptomDescription\":\"请查看\"}", "UTF-8")).getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_msg).performClick();
        RecyclerView list = HomeTabTest.page(main, FragmentMsg.class).getView().findViewById(R.id.recyclerView);
        // Three message-centre rows are expected: report, science and the doctor chat, in that
        // order.
        TestWait.waitFor(() -> list.getAdapter().getItemCount() == 3);
        String[] titles = {"健康报告", "健康科普", "健康管家王医生"};
        for (int i = 0; i < 3; i++) {
            TextView title = laidOut(list).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.message_title);
            assertEquals(titles[i], title.getText().toString());
        }
        // No new layout is needed here, because the loop above just laid out the list and nothing
        // has changed since.
        TextView desc = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_desc);
        assertEquals("请查看", desc.getText().toString());

        tap(list, 0);
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageSecondActivity.class.getName(), second.getComponent().getClassName());
        // The report row opens the second-level list with message type 4; the default of 0 makes
        // this check meaningful.
        assertEquals(4, second.getIntExtra("message_type", 0));

        // Tapping the doctor row asks for the camera permission first. The started activity read
        // on the next line is discarded, so that the following checks see only what the permission
        // result triggers.
        tap(list, 2);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main).getNextStartedActivity();
        // Request code 1 with grant result -1 (denied) must start nothing. The call with 0
        // (granted) then starts the chat, whose data URI carries the doctor's number as targetId.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals("13900000001", shadowOf(main).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }

    @Test
    public void messageListPagesTenAtATimeAndOpensReports() throws Exception {
        String user = Home.signIn("330003");
        List<Map<String, Object>> messages = Home.server().table("messages");
        // Thirteen report messages with createTime rising by 1 ms each, so the 13th is the newest.
        // Thirteen rows make a full page of ten plus a short page of three.
        for (int i = 1; i <= 13; i++) {
            messages.add(Home.row("userId", user, "category", "report", "title", "报告" + i, "content", "内容",
                    "createTime", String.valueOf(1700000000000L + i), "reportId", "r" + i));
        }
        // Message type 4 selects report messages, as the report row in the message centre does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageSecondActivity.class).putExtra("message_type", 4);
        MessageSecondActivity activity = Robolectric.buildActivity(MessageSecondActivity.class, intent).setup().get();
        XRecyclerView list = activity.findViewById(R.id.recyclerView);
        TestWait.waitFor(() -> list.getAdapter().getItemCount() == 10);
        laidOut(list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Reaching the end after the first page of ten loads the remaining three.
        TestWait.waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());
        // A short page ends the paging: reaching the end again asks for nothing.
        laidOut(list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Thread.sleep(300);
        TestWait.waitFor(() -> true);
        assertEquals(13, list.getAdapter().getItemCount());

        TextView first = laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_title);
        // The newest message is listed first, so position 0 holds the 13th row and its reportId is
        // r13.
        assertEquals("报告13", first.getText().toString());
        tap(list, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateReportActivity.class.getName(), open.getComponent().getClassName());
        // A report row opens the report screen with its reportId in the common_model extra.
        assertEquals("r13", open.getStringExtra("common_model"));
        // After a row is removed, a tap on the row that moved up opens that row's report.
        ((RecyclerAdapter<?>) list.getAdapter()).notifyRemoved(0);
        // tap lays the list out again, so the row that moved up is rebound at position 0 before it
        // is clicked.
        tap(list, 0);
        assertEquals("r12", shadowOf(activity).getNextStartedActivity().getStringExtra("common_model"));
    }

    @Test
    public void scienceMessagesOpenTheirArticleWithItsCollectedState() throws Exception {
        String user = Home.signIn("330004");
        // A collection row for article 105 marks that article as collected for this user.
        Home.server().table("collections").add(Home.row("userId", user, "articleId", "105"));
        // Message type 3 selects science messages; five rows are expected from the server's data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageSecondActivity.class).putExtra("message_type", 3);
        MessageSecondActivity activity = Robolectric.buildActivity(MessageSecondActivity.class, intent).setup().get();
        XRecyclerView list = activity.findViewById(R.id.recyclerView);
        TestWait.waitFor(() -> list.getAdapter().getItemCount() == 5);
        tap(list, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticalDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("105", open.getStringExtra("id"));
        // The default here is false, so only an explicit true from the collection lookup passes.
        assertTrue(open.getBooleanExtra("shou", false));
    }
}
