/*
 * Drives the doctor tools screens against the shared test server. The paths covered are guide
 * search and browsing down to the PDF viewer, drug search and browsing down to the detail
 * sections, the browser page, and the person list that leads to device setup. Robolectric records
 * started activities without launching them, so each step builds the next activity from the intent
 * the previous one started. Results that arrive later are polled with waitFor, and posted
 * main-thread work is flushed by idling the main looper. The private helpers share the common
 * steps: opening the guides tab, searching a field, following a list to its next screen and
 * reading a row's text.
 */
package com.solrevik.homepatient.seehealth;

import static com.solrevik.homepatient.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrevik.homepatient.AppTestRunner;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.TestServer;
import com.solrevik.homepatient.seehealth.artifex.mupdf.MuPDFActivity;
import com.solrevik.homepatient.seehealth.javabean.ClinicalGuideDetialInfo;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

@RunWith(AppTestRunner.class)
public class DoctorToolsTest {

    @Before
    public void startServer() {
        // Called only for its effect, so the server exists before any activity is built.
        TestServer.get();
    }

    @Test
    public void guideFoundBySearchOpensItsPdf() throws Exception {
        DoctorToolActivity tools = openGuides();
        ExpandableListView departments = tools.findViewById(R.id._lv_clinical_guide_one);
        // Before any search, the department list already holds two groups from the server data.
        assertEquals(2, departments.getExpandableListAdapter().getGroupCount());

        // search returns only once the list is visible, has an adapter and the field is focusable
        // again, so the count checked next is final.
        ListView guides = search(tools, R.id._et_clinical_guide_search, "血压", R.id._lv_clinical_guide);
        assertEquals(1, guides.getAdapter().getCount());
        // A real row view is passed instead of null, so a click listener that reads the clicked
        // view gets one.
        guides.performItemClick(guides.getAdapter().getView(0, null, guides), 0, 0);
        Intent detail = shadowOf(tools).getNextStartedActivity();
        // The intent is replayed into a new MedicalDetialActivity. Its title is filled later,
        // hence the wait on a non-empty title.
        MedicalDetialActivity guide = Robolectric.buildActivity(MedicalDetialActivity.class, detail).setup().get();
        TextView title = guide.findViewById(R.id._tv_medical_titile2);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("高血压家庭血压监测指南", title.getText().toString());

        guide.findViewById(R.id._btn_look_pdf).performClick();
        // The PDF is downloaded before the viewer starts. peek leaves the intent queued for the
        // get on the next line.
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent view = shadowOf(guide).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), view.getComponent().getClassName());
        File pdf = new File(view.getData().getPath());
        // The file named by the intent's data URI must match the server's copy byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/data/guides/guide1.pdf")),
                Files.readAllBytes(pdf.toPath())));
        MuPDFActivity viewer = Robolectric.buildActivity(MuPDFActivity.class, view).setup().get();
        // The viewer titles itself with the downloaded file's name.
        assertEquals(pdf.getName(), viewer.getTitle().toString());
    }

    @Test
    public void guideSearchWithoutHitsLeavesTheFieldSearchable() {
        EditText edit = openGuides().findViewById(R.id._et_clinical_guide_search);
        edit.setText("无此病");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The field is locked, not focusable, right after the search starts. A search with no hits
        // must still unlock it once it ends, which the wait checks.
        assertFalse(edit.isFocusable());
        waitFor(edit::isFocusable);
    }

    @Test
    public void searchWhileOfflineLeavesTheFieldsSearchable() {
        DoctorToolActivity tools = openGuides();
        Activity drugs = Robolectric.buildActivity(MedicationManageActivity.class).setup().get();
        Activity guides = Robolectric.buildActivity(OneClinicalGuideActivity.class).setup().get();
        // With all networks cleared, the connectivity service reports no connection, and each
        // search below must not leave its field locked.
        shadowOf((ConnectivityManager) tools.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        // The tools screen's drug and guide fields are tried, then the same fields on the
        // standalone drug and guide screens.
        for (EditText edit : new EditText[]{tools.findViewById(R.id.txt_searchword), tools.findViewById(R.id._et_clinical_guide_search),
                drugs.findViewById(R.id.txt_searchword), guides.findViewById(R.id._et_clinical_guide_search)}) {
            edit.setText("血压");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Idling runs all posted work, so a field that is still unfocusable afterwards would
            // stay locked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(edit.isFocusable());
        }
    }

    @Test
    public void failedGuideDownloadClosesItsDialog() throws Exception {
        MedicalDetialActivity guide = Robolectric.buildActivity(MedicalDetialActivity.class,
                new Intent().putExtra("detial_id", "2")).setup().get();
        TextView title = guide.findViewById(R.id._tv_medical_titile2);
        waitFor(() -> title.getText().length() > 0);
        // Reflection replaces the loaded guide's PDF address with a file name the server is not
        // given, so the download fails.
        java.lang.reflect.Field info = MedicalDetialActivity.class.getDeclaredField("detailInfo");
        info.setAccessible(true);
        ((ClinicalGuideDetialInfo) info.get(guide)).setPdfAccess("http://127.0.0.1:18080/files/guides/none.pdf");
        guide.findViewById(R.id._btn_look_pdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must show a ProgressDialog. The test then waits for the failure to dismiss it
        // and checks that no viewer was started.
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof android.app.ProgressDialog);
        waitFor(() -> !download.isShowing());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void toolsRebuiltAfterRotationKeepOneFragmentPerTab() {
        ActivityController<DoctorToolActivity> tools = Robolectric.buildActivity(DoctorToolActivity.class).setup();
        // Opening the second tab adds its fragment. After recreate, the manager must hold exactly
        // two fragments, one per tab, and no duplicates.
        tools.get().findViewById(R.id.ll_knowledge_training).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tools.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tools.get().getSupportFragmentManager().getFragments().size());
        tools.get().findViewById(R.id.ll_usermedical_guide).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment tab : tools.get().getSupportFragmentManager().getFragments()) {
            // After switching back to the guide tab, only TrainingFragment is hidden and every
            // other fragment is shown.
            assertEquals(tab instanceof com.solrevik.homepatient.seehealth.fragment.TrainingFragment, tab.isHidden());
        }
    }

    @Test
    public void drugFoundBySearchShowsItsDetails() throws Exception {
        DoctorToolActivity tools = Robolectric.buildActivity(DoctorToolActivity.class).setup().get();
        ListView drugs = search(tools, R.id.txt_searchword, "氨氯", R.id.e_medication_helper_list);
        assertEquals(1, drugs.getAdapter().getCount());
        // Drug rows respond to a click on the row view itself, not to performItemClick on the
        // list.
        drugs.getAdapter().getView(0, null, drugs).performClick();
        Intent open = shadowOf(tools).getNextStartedActivity();
        MedicationInfoActivity info = Robolectric.buildActivity(MedicationInfoActivity.class, open).setup().get();
        ListView sections = info.findViewById(R.id.e_helper_list2);
        waitFor(() -> sections.getAdapter() != null);
        // The detail list has six sections, and the third section's subhead carries the indication
        // text.
        assertEquals(6, sections.getAdapter().getCount());
        assertEquals("用于高血压。", text(sections, 2, R.id.tv_helper_subhead));
        assertEquals("氨氯地平片", ((TextView) info.findViewById(R.id.e_tv_drug_title)).getText().toString());
    }

    @Test
    public void departmentDiseaseListsItsGuides() throws Exception {
        DoctorToolActivity tools = openGuides();
        ExpandableListView departments = tools.findViewById(R.id._lv_clinical_guide_one);
        // Group 1 is expanded and its child 1 is clicked, which is the second disease of the
        // second department.
        departments.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        departments.getExpandableListAdapter().getChildView(1, 1, false, null, departments).performClick();
        Intent open = shadowOf(tools).getNextStartedActivity();
        ClinicalGuideActivity list = Robolectric.buildActivity(ClinicalGuideActivity.class, open).setup().get();
        ListView guides = list.findViewById(R.id._lv_clinical_guide);
        waitFor(() -> guides.getAdapter() != null);
        assertEquals(1, guides.getAdapter().getCount());
        // Each row of the disease's guide list is a Map, and the single row's title is read from
        // its title key.
        assertEquals("糖尿病自我血糖监测指南", ((java.util.Map<?, ?>) guides.getAdapter().getItem(0)).get("title"));
    }

    @Test
    public void drugFoundThroughItsSorts() throws Exception {
        DoctorToolActivity tools = Robolectric.buildActivity(DoctorToolActivity.class).setup().get();
        ListView sorts = tools.findViewById(R.id.e_medication_helper_list);
        waitFor(() -> sorts.getAdapter() != null);
        // Row 1 of the drug sort list is clicked. next then follows the class, drug and detail
        // screens, tapping the first row each time.
        sorts.getAdapter().getView(1, null, sorts).performClick();
        Activity classes = next(tools, MedicationActivity.class, R.id.e_helper_list1);
        Activity drugs = next(classes, Medication3Activity.class, R.id.e_helper_list1);
        Activity info = next(drugs, MedicationInfoActivity.class, R.id.e_helper_list2);
        assertTrue(text(info.findViewById(R.id.e_helper_list2), 0, R.id.tv_helper_subhead).contains("二甲双胍片"));
        assertEquals("二甲双胍片", ((TextView) info.findViewById(R.id.e_tv_drug_title)).getText().toString());
    }

    /** The clinical guides tab, once its departments are loaded. */
    private static DoctorToolActivity openGuides() {
        DoctorToolActivity tools = Robolectric.buildActivity(DoctorToolActivity.class).setup().get();
        // The looper is idled so the tab switch completes before the tab's list is looked up.
        tools.findViewById(R.id.ll_knowledge_training).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView departments = tools.findViewById(R.id._lv_clinical_guide_one);
        // Callers rely on the department list having an adapter by the time this returns.
        waitFor(() -> departments.getExpandableListAdapter() != null);
        return tools;
    }

    /** Waits for the list on the screen that {@code from} started last, and taps its first row. */
    private static Activity next(Activity from, Class<? extends Activity> type, int list) throws Exception {
        // This consumes the next started intent of from, so callers must follow the screens in the
        // order they were started.
        Activity screen = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        ListView rows = screen.findViewById(list);
        waitFor(() -> rows.getAdapter() != null);
        // The first row is always tapped, and with its real view.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return screen;
    }

    @Test
    public void browserShowsTheGivenPage() {
        // The shadow WebView only records the URL it was asked to load, so the page is checked by
        // address, not by its content.
        String url = "http://127.0.0.1:18080/page.html";
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("url", url).putExtra("titlename", "说明")).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) browser.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("说明", ((TextView) browser.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void personChosenFromTheListIsFoundByPhone() throws Exception {
        // A person with the list entry's phone is added to the server's persons table, so a lookup
        // by that phone can return C-doc-1.
        java.util.Map<String, Object> known = new java.util.HashMap<>();
        known.put("Customer_ID", "C-doc-1");
        known.put("Customer_Name", "王小明");
        known.put("Phone_Number", "13900000042");
        TestServer.get().table("persons").add(known);
        // The list screen is fed its people from the shouzhenrens preference as JSON with a data
        // array. patientId is empty here, so the phone is what ties the entry to the server row.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "shouzhenrens", "{\"data\":[{\"patientId\":\"\","
                + "\"patientName\":\"王小明\",\"sex\":1,\"bornDay\":\"631152000000\",\"address\":\"北京\",\"mobile\":\"13900000042\"}]}");
        PersonListActivity persons = Robolectric.buildActivity(PersonListActivity.class).setup().get();
        ListView rows = persons.findViewById(R.id.lv_person_list);
        // A sex of 1 shows the male label.
        assertEquals("男", text(rows, 0, R.id._tv_person_gender));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        waitFor(() -> shadowOf(persons).peekNextStartedActivity() != null);
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(persons).getNextStartedActivity().getComponent().getClassName());
        // Choosing the person stores the server's customer id in preferences.
        assertEquals("C-doc-1", PreferenceUtils.getString(persons, "Customer_ID", ""));
    }

    @Test
    public void personRowsShowTheirOwnAgeAndColour() {
        Calendar born = Calendar.getInstance();
        // Thirty years back plus one day puts the birthday at tomorrow, so the shown age must be
        // 29, not 30.
        born.add(Calendar.YEAR, -30);
        born.add(Calendar.DAY_OF_MONTH, 1);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "shouzhenrens", "{\"data\":["
                + "{\"patientId\":\"\",\"patientName\":\"王小明\",\"sex\":1,\"bornDay\":\"" + born.getTimeInMillis()
                + "\",\"address\":\"北京\",\"mobile\":\"13900000042\"},"
                + "{\"patientId\":\"\",\"patientName\":\"李红\",\"sex\":2,\"bornDay\":\"631152000000\","
                + "\"address\":\"北京\",\"mobile\":\"13900000043\"}]}");
        ListView rows = Robolectric.buildActivity(PersonListActivity.class).setup().get().findViewById(R.id.lv_person_list);
        View first = rows.getAdapter().getView(0, null, rows);
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("29岁", ((TextView) first.findViewById(R.id._tv_person_age)).getText().toString());
        // Two people in the same list must get different avatar background colours.
        assertNotEquals(colour(first), colour(second));
    }

    private static int colour(View row) {
        // The avatar background is a GradientDrawable, and the colour compared is its default
        // colour.
        return ((GradientDrawable) row.findViewById(R.id._iv_head_img).getBackground()).getColor().getDefaultColor();
    }

    private static ListView search(Activity screen, int field, String word, int list) {
        EditText edit = screen.findViewById(field);
        ListView rows = screen.findViewById(list);
        // The guide result list has no adapter until a search fills it, so only the other lists
        // are awaited before typing.
        waitFor(() -> rows.getAdapter() != null || list == R.id._lv_clinical_guide);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Visibility, an adapter and a focusable field together mark a finished search, because
        // the field stays locked while the search runs.
        waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter() != null
                && edit.isFocusable());
        return rows;
    }

    private static String text(ListView list, int row, int id) {
        // A fresh row view is built rather than a displayed one, so this works for rows that were
        // never laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
