/*
 * Drives the health-record screens through Robolectric against the replacement server: the
 * my-records list, the add and edit report screen, report detail, the steward report list and the
 * care team. Each test checks both what the screens show and what the server's "reports" table
 * ends up holding. setUp stores a current user and token and empties "reports", and seed adds rows
 * owned by that user. Helpers find which RecyclerView lists a report (listed, collect, listOf),
 * force a layout so a row exists (rowChild), and find a server row by one field (row). Screens are
 * chained by hand: a test reads the intent one activity started, builds the next activity from it,
 * and returns its result with receiveResult.
 */
package com.solrevik.homepatient.activity.health;

import static com.solrevik.homepatient.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.TestServer;
import com.solrevik.homepatient.activity.BigImageActivity;
import com.solrevik.homepatient.activity.mine.HtmlViewActivity;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.entity.ReportEntity;
import com.solrevik.homepatient.server.ReplacementServer;
import com.solrevik.homepatient.util.AvatarUploader;
import com.solrevik.homepatient.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.solrevik.homepatient.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Records and reports through the real screens and the replacement server. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class RecordsTest {
    /**
     * Owner id written into preferences and into every seeded row; saved rows are checked against
     * it.
     */
    static final String USER = "rec-user";
    /**
     * Set from TestServer.get() before each test; its tables keep their rows between tests unless
     * cleared.
     */
    ReplacementServer server;

    /**
     * Writes the user and token into preferences before any activity in the test is built.
     */
    @Before
    public void setUp() {
        server = TestServer.get();
        SpUtils.putString(RuntimeEnvironment.getApplication(), PrefKeys.CURRENT_USER, USER);
        SpUtils.putString(RuntimeEnvironment.getApplication(), PrefKeys.USER_TOKEN, "rec-token");
        // Only "reports" is emptied, so the row counts and position-0 lookups in the tests see
        // nothing but that test's own rows.
        server.table("reports").clear();
    }

    /**
     * keyValues must come in key/value pairs, because an odd count would read past the end of the
     * array; for example seed("r-del", "reportType", "1", ...) adds reportType "1" to the
     * defaults.
     */
    Map<String, Object> seed(String id, String... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("userId", USER);
        row.put("readType", "0");
        row.put("sendingTime", "2024-01-02 10:00");
        row.put("visitingTime", "2024-01-02");
        for (int i = 0; i < keyValues.length; i += 2) {
            // A pair whose key is a default replaces it, since put overwrites: the detail test
            // passes readType "1" over the default "0".
            row.put(keyValues[i], keyValues[i + 1]);
        }
        // Added straight to the server table, so the next request from a screen already sees it.
        server.table("reports").add(row);
        return row;
    }

    /** Every list row shown anywhere in the screen, with the list that shows it. */
    static Map<ReportEntity, RecyclerView> listed(Activity activity) {
        // The map is keyed by the entity object, so an entity shown in two lists keeps only the
        // list found last in traversal order.
        Map<ReportEntity, RecyclerView> rows = new LinkedHashMap<>();
        collect(activity.getWindow().getDecorView(), rows);
        return rows;
    }

    /**
     * Depth-first walk. Any RecyclerView whose adapter is a BaseQuickAdapter contributes its
     * ReportEntity items, and other item types are skipped, so lists nested at any depth inside
     * the screen are found.
     */
    static void collect(View view, Map<ReportEntity, RecyclerView> rows) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            for (Object item : ((BaseQuickAdapter) ((RecyclerView) view).getAdapter()).getData()) {
                if (item instanceof ReportEntity) {
                    rows.put((ReportEntity) item, (RecyclerView) view);
                }
            }
        }
        // A RecyclerView is itself a ViewGroup, so its rows are visited as well.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    /**
     * Returns null when no list holds the id. Tests wait on that null to tell when a row has
     * appeared or gone. An entity whose id is null never matches.
     */
    static RecyclerView listOf(Activity activity, String id) {
        for (Map.Entry<ReportEntity, RecyclerView> e : listed(activity).entrySet()) {
            if (id.equals(e.getKey().getId())) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * Shorthand for the first row; the delete and pick tests rely on it being their one seeded
     * row.
     */
    static View rowChild(RecyclerView list, int viewId) {
        return rowChild(list, 0, viewId);
    }

    /**
     * View holders exist only after layout, so the list is measured and laid out at 1080×1920
     * first. The position must be one that has been laid out in that area, or no holder is found.
     */
    static View rowChild(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /**
     * Iterates a copy of the table and returns the first row whose field equals value. A row
     * missing the key does not match, because value.equals(null) is false.
     */
    static Map<String, Object> row(ReplacementServer server, String key, String value) {
        for (Map<String, Object> r : new ArrayList<>(server.table("reports"))) {
            if (value.equals(r.get(key))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Each click shows a dialog that getLatestDialog then returns: first the type dialog, where
     * item1 is chosen, then the date dialog, which is confirmed with tv_ok. The final idle runs
     * the posted work, so tvType and tvTime are filled before the caller reads them.
     */
    static void pickTypeAndDate(Activity activity) {
        activity.findViewById(R.id.tv_type).performClick();
        Dialog typeDialog = ShadowDialog.getLatestDialog();
        typeDialog.findViewById(R.id.item1).performClick();
        activity.findViewById(R.id.tv_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the list screen, then the add screen from the intent the list started, so the add
     * screen gets the extras the list passed.
     */
    @Test
    public void addRecordFromMyRecordsListsItInItsTab() throws Exception {
        MyCasesActivity cases = Robolectric.buildActivity(MyCasesActivity.class,
                new Intent().putExtra("common_model", 2)).setup().get();
        cases.findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult started = shadowOf(cases).getNextStartedActivityForResult();
        assertEquals(UpdateReportActivity.class.getName(), started.intent.getComponent().getClassName());

        UpdateReportActivity add = Robolectric.buildActivity(UpdateReportActivity.class, started.intent).setup().get();
        // Sets the type and date; the date must come out as yyyy-MM-dd, and that same text is
        // later compared with the saved visitingTime.
        pickTypeAndDate(add);
        assertFalse(add.tvType.getText().toString().isEmpty());
        assertTrue(add.tvTime.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        add.evDescribe.setText("头痛三天");
        // Clicking the first tile of the picture list starts a picker for result, and the test
        // expects request code 153.
        rowChild(add.mRecyclerView, R.id.iv_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(153, pick.requestCode);
        File photo = File.createTempFile("report", ".jpg");
        Files.write(photo.toPath(), new byte[]{9, 8, 7});
        // The result carries the file path under "photo_path"; three bytes are enough for a
        // non-empty file.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
        // The list grows from one item to two once the picture is in.
        waitFor(() -> add.mRecyclerView.getAdapter().getItemCount() == 2);
        add.findViewById(R.id.tv_right).performClick();
        // Saving goes through the server, so the screen finishes only after the answer; the result
        // code is read after that.
        waitFor(() -> add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Map<String, Object> saved = row(server, "symptomDescription", "头痛三天");
        assertNotNull(saved);
        assertEquals(USER, saved.get("userId"));
        assertEquals(add.tvTime.getText().toString(), saved.get("visitingTime"));
        // The stored path begins with the upload URL, so the photo was uploaded before the record
        // was saved. The path is also the failure message.
        assertTrue((String) saved.get("picturePath"), ((String) saved.get("picturePath")).startsWith(AvatarUploader.uploadUrl));

        // Returning RESULT_OK to the list screen must make it show the new record, found by the id
        // the server gave it.
        shadowOf(cases).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> listOf(cases, (String) saved.get("id")) != null);
    }

    @Test
    public void editRecordSavesTheNewTextOnTheServer() throws Exception {
        // The seeded record has one picture, so the edit screen's list should hold that picture
        // followed by the add tile.
        seed("r-edit", "reportType", "0", "symptomDescription", "旧描述", "picturePath", "http://127.0.0.1:18080/p.png");
        UpdateReportActivity edit = Robolectric.buildActivity(UpdateReportActivity.class,
                new Intent().putExtra("common_model", "r-edit")).setup().get();
        // Opened with the record id as common_model; the screen loads the record from the server,
        // so the test waits for the old text.
        waitFor(() -> "旧描述".equals(edit.evDescribe.getText().toString()));
        assertEquals("http://127.0.0.1:18080/p.png", ((com.solrevik.homepatient.entity.ReportImage) ((BaseQuickAdapter) edit.adapter).getItem(0)).url);
        // Clicking an existing picture opens it full size, and its URL is passed as common_model.
        rowChild(edit.mRecyclerView, R.id.iv_pic).performClick();
        Intent big = shadowOf(edit).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/p.png", big.getStringExtra("common_model"));
        // A picture added through the add tile shows, and a new add tile follows it.
        rowChild(edit.mRecyclerView, 1, R.id.iv_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File photo = File.createTempFile("report", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2});
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
        // With an existing picture, the new one, and the add tile, the count becomes 3; index 1 is
        // the new upload.
        waitFor(() -> edit.mRecyclerView.getAdapter().getItemCount() == 3);
        String added = ((com.solrevik.homepatient.entity.ReportImage) ((BaseQuickAdapter) edit.adapter).getItem(1)).url;
        assertTrue(added, added.startsWith(AvatarUploader.uploadUrl));
        pickTypeAndDate(edit);
        edit.evDescribe.setText("新描述");
        edit.findViewById(R.id.tv_right).performClick();
        waitFor(() -> edit.isFinishing());
        assertEquals("新描述", row(server, "id", "r-edit").get("symptomDescription"));
        // The saved path joins the old URL and the new one with a comma, the old one first.
        assertEquals("http://127.0.0.1:18080/p.png," + added, row(server, "id", "r-edit").get("picturePath"));
        // setUp cleared the table and one row was seeded, so a size of 1 shows the save updated
        // the row instead of adding one.
        assertEquals(1, server.table("reports").size());
    }

    @Test
    public void deleteRemovesTheRecordFromListAndServer() {
        // A reportType "1" row, opened with common_model 1, is expected to appear in the list.
        seed("r-del", "reportType", "1", "symptomDescription", "体检");
        MyCasesActivity cases = Robolectric.buildActivity(MyCasesActivity.class,
                new Intent().putExtra("common_model", 1)).setup().get();
        waitFor(() -> listOf(cases, "r-del") != null);
        // Clicking tv_del in the row must remove the row both from every list on the screen and
        // from the server table.
        rowChild(listOf(cases, "r-del"), R.id.tv_del).performClick();
        waitFor(() -> listOf(cases, "r-del") == null);
        assertEquals(null, row(server, "id", "r-del"));
    }

    /**
     * In pick mode (picReport), clicking a row starts the report screen for result with request
     * code 2 and "data" 2 instead of editing.
     */
    @Test
    public void pickReportReturnsTheChosenReport() {
        seed("r-pick", "reportType", "2", "symptomDescription", "发给医生", "recordUrl", "http://127.0.0.1:18080/upload/r.pdf");
        MyCasesActivity cases = Robolectric.buildActivity(MyCasesActivity.class,
                new Intent().putExtra("picReport", 1)).setup().get();
        waitFor(() -> listOf(cases, "r-pick") != null);
        rowChild(listOf(cases, "r-pick"), R.id.ll_draggable).performClick();
        ShadowActivity.IntentForResult started = shadowOf(cases).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals(2, started.intent.getIntExtra("data", -1));

        UpdateReportActivity pick = Robolectric.buildActivity(UpdateReportActivity.class, started.intent).setup().get();
        waitFor(() -> pick.report != null);
        // Sending needs only the loaded report; the screen finishes at once, so no wait is used.
        pick.findViewById(R.id.btn_send).performClick();
        assertTrue(pick.isFinishing());
        // The pick screen's result is forwarded to the list screen, which then finishes itself and
        // returns the chosen entity under "common_model".
        shadowOf(cases).receiveResult(started.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(cases.isFinishing());
        ReportEntity chosen = shadowOf(cases).getResultIntent().getParcelableExtra("common_model");
        assertEquals("r-pick", chosen.getId());
        // As Android hands the result across: written to a Parcel and read back.
        Parcel parcel = Parcel.obtain();
        chosen.writeToParcel(parcel, 0);
        // Rewinds to the start before reading back; otherwise reading would begin where writing
        // ended.
        parcel.setDataPosition(0);
        assertEquals("http://127.0.0.1:18080/upload/r.pdf", ReportEntity.CREATOR.createFromParcel(parcel).getRecordUrl());
    }

    @Test
    public void reportDetailShowsTypeNamePicturesAndStewardAnswer() {
        // readType "1" with analysisContent marks the report as answered, and recordUrl holds two
        // comma-separated files.
        seed("r-hosp", "classType", "1", "picturePath", "http://127.0.0.1:18080/a.png,http://127.0.0.1:18080/b.png",
                "recordUrl", "http://127.0.0.1:18080/upload/blood.pdf,http://127.0.0.1:18080/files/scan.jpg", "readType", "1", "analysisContent", "注意休息");
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class,
                new Intent().putExtra("common_model", "r-hosp")).setup().get();
        // The test expects the type text for classType "1" once the record has loaded.
        waitFor(() -> "体检报告".equals(detail.tvType.getText().toString()));
        assertEquals(3, detail.mRecyclerView.getAdapter().getItemCount());
        // An answered report shows the steward section with its analysis text and hides the send
        // button.
        assertEquals(View.VISIBLE, detail.llManageReport.getVisibility());
        assertEquals("注意休息", detail.tvAnalysisContent.getText().toString());
        assertEquals(View.GONE, detail.btnSend.getVisibility());
        // For the first file, the title is the file name with its extension dropped: "blood.pdf"
        // becomes "blood".
        rowChild(detail.pdfRecyclerView, R.id.iv_pic).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(HtmlViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("blood", page.getStringExtra("title"));
        // A record of another type opens under its file name.
        rowChild(detail.pdfRecyclerView, 1, R.id.iv_pic).performClick();
        assertEquals("scan.jpg", shadowOf(detail).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void stewardReportsAndCareTeamComeFromTheServer() {
        // Only "r-answered" is marked read, with analysis content; "r-open" keeps the default
        // readType "0".
        seed("r-answered", "reportType", "0", "symptomDescription", "血压", "readType", "1", "analysisContent", "正常");
        seed("r-open", "reportType", "0", "symptomDescription", "未读");
        ManagerReportListActivity reports = Robolectric.buildActivity(ManagerReportListActivity.class).setup().get();
        // The test waits for the answered row first, so the null check after it runs on a loaded
        // list and not trivially on an empty one.
        waitFor(() -> listOf(reports, "r-answered") != null);
        assertEquals(null, listOf(reports, "r-open"));

        // The team screen, opened with "d1", is expected to list two members from the server, with
        // the asserted text in the first row's tv_name.
        ManagerTeamActivity team = Robolectric.buildActivity(ManagerTeamActivity.class,
                new Intent().putExtra("common_model", "d1")).setup().get();
        waitFor(() -> team.mRecyclerView.getAdapter().getItemCount() == 2);
        View first = rowChild(team.mRecyclerView, R.id.tv_name);
        assertEquals("王医生", ((TextView) first).getText().toString());
    }
}
