/*
 * Drives the personal basic-file screen and the pickers it starts against the replacement server.
 * The tests check the fields saved in the "baseInfo" table and what a reopened screen shows. setUp
 * stores a current user and token and empties "baseInfo". open builds the screen and waits until
 * it has loaded its baseInfo. select runs a SelectTypeActivity round trip by hand and forwards its
 * result, and saved finds this user's row. The avatar test reads the uploaded file back over HTTP
 * with get.
 */
package com.solrevik.homepatient.activity.mine;

import static com.solrevik.homepatient.TestWait.waitFor;
import com.solrevik.homepatient.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.TestServer;
import com.solrevik.homepatient.activity.SelectPicActivity;
import com.solrevik.homepatient.activity.SelectTypeActivity;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.server.ReplacementServer;
import com.solrevik.homepatient.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

/** The personal basic file through its real screens and the replacement server. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class BasicFileTest {
    /**
     * Owner id written into preferences and compared with each row's userId in saved.
     */
    static final String USER = "file-user";
    ReplacementServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        SpUtils.putString(RuntimeEnvironment.getApplication(), PrefKeys.CURRENT_USER, USER);
        SpUtils.putString(RuntimeEnvironment.getApplication(), PrefKeys.USER_TOKEN, "file-token");
        // Emptying "baseInfo" lets each test start with no saved file and makes the row count
        // checks exact.
        server.table("baseInfo").clear();
    }

    /**
     * Waits until the screen holds its loaded baseInfo, so the test edits a screen whose load has
     * finished.
     */
    static BasicFileActivity open() {
        BasicFileActivity file = Robolectric.buildActivity(BasicFileActivity.class).setup().get();
        waitFor(() -> file.baseInfo != null);
        return file;
    }

    /** Picks row {@code position} in the SelectTypeActivity the file screen starts from {@code field}. */
    static void select(BasicFileActivity file, int field, int position) {
        file.findViewById(field).performClick();
        ShadowActivity.IntentForResult started = shadowOf(file).getNextStartedActivityForResult();
        SelectTypeActivity select = Robolectric.buildActivity(SelectTypeActivity.class, started.intent).setup().get();
        RecyclerView list = select.findViewById(R.id.recyclerView);
        // Rows have view holders only after layout, so the list is measured and laid out first,
        // and the position must fit in 1080×1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        select.findViewById(R.id.tv_right).performClick();
        assertTrue(select.isFinishing());
        shadowOf(file).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /**
     * Iterates a copy of the table and returns the first row owned by USER, or null when none has
     * been saved.
     */
    static Map<String, Object> saved(ReplacementServer server) {
        for (Map<String, Object> row : new ArrayList<>(server.table("baseInfo"))) {
            if (USER.equals(row.get("userId"))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void editSaveAndReopenShowsTheSavedFile() {
        BasicFileActivity file = open();
        file.evName.setText("张三");
        // The asserted texts show which value each position gives: position 1 of tv_sex and
        // position 2 of tv_blood.
        select(file, R.id.tv_sex, 1);
        select(file, R.id.tv_blood, 2);
        select(file, R.id.tv_work, 1);
        assertEquals("女", file.tvSex.getText().toString());
        assertEquals("O型", file.tvBlood.getText().toString());
        // The date dialog is confirmed unchanged, so the test keeps whatever birthday text results
        // and compares it after reopening.
        file.tvAge.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        String birthday = file.tvAge.getText().toString();
        file.evAllergy.setText("青霉素");
        file.evBinShi.setText("高血压");
        file.evGuoWang.setText("无");
        file.findViewById(R.id.tv_right).performClick();
        waitFor(() -> file.isFinishing());
        Map<String, Object> row = saved(server);
        assertNotNull(row);
        assertEquals("张三", row.get("realName"));
        assertEquals("O型", row.get("bloodType"));
        // The tv_work pick at position 1 is saved under "profession".
        assertEquals("专业技术人员", row.get("profession"));
        assertEquals("高血压", row.get("pastHistory"));
        assertEquals("无", row.get("geneticHistory"));

        BasicFileActivity again = open();
        // The reopened screen is filled from the saved row, so the test waits for the name to
        // appear before comparing the other fields.
        waitFor(() -> "张三".equals(again.evName.getText().toString()));
        assertEquals(birthday, again.tvAge.getText().toString());
        assertEquals("O型", again.tvBlood.getText().toString());
        assertEquals("青霉素", again.evAllergy.getText().toString());
        assertEquals("无", again.evGuoWang.getText().toString());
    }

    @Test
    public void healthDataRowWithoutAnAvatarOpensTheHealthModule() {
        // The row is copied into a HashMap because Map.of returns an immutable map. It has an
        // address but no avatar.
        server.table("baseInfo").add(new java.util.HashMap<>(Map.of("id", "b1", "userId", USER, "realName", "赵六", "address", "长安街")));
        SpUtils.putString(RuntimeEnvironment.getApplication(), PrefKeys.USER_PHONE, "13900000009");
        BasicFileActivity file = open();
        file.rlWeight.performClick();
        // Clicking rlWeight shows a dialog; once it has closed, the file's address must be stored
        // under "Address" in PreferenceUtils.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("长安街", com.solrevik.homepatient.seehealth.utils.PreferenceUtils.getString(file, "Address", ""));
    }

    @Test
    public void saveUpdatesAnExistingFileInsteadOfAddingOne() {
        BasicFileActivity first = open();
        first.evName.setText("李四");
        select(first, R.id.tv_sex, 0);
        first.tvAge.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        first.findViewById(R.id.tv_right).performClick();
        waitFor(() -> first.isFinishing());
        // The id the server gave the first save; a second save must keep it.
        Object id = saved(server).get("id");

        BasicFileActivity second = open();
        // The test waits for the loaded id, so the second save is an update of that row.
        waitFor(() -> second.baseInfo.getId() != null);
        // The sex shown after loading is a blanked literal, so it must be picked again to save.
        assertEquals("", second.tvSex.getText().toString());
        select(second, R.id.tv_sex, 0);
        // Position 1 of tv_Marriage must be saved as the married value checked below.
        select(second, R.id.tv_Marriage, 1);
        second.findViewById(R.id.tv_right).performClick();
        waitFor(() -> second.isFinishing());
        // One row with the same id, now holding the new marriage value and the earlier name, shows
        // the save updated the row in place.
        assertEquals(1, server.table("baseInfo").size());
        assertEquals(id, saved(server).get("id"));
        assertEquals("已婚", saved(server).get("marriage"));
        assertEquals("李四", saved(server).get("realName"));
    }

    @Test
    public void selectTypePreselectsTheCurrentValue() {
        // When opened with a current value in select_type_param2, the picker preselects it, so
        // confirming without clicking a row returns that value.
        Intent intent = new Intent().putExtra("select_type_param1", 4).putExtra("select_type_param2", "高中");
        SelectTypeActivity select = Robolectric.buildActivity(SelectTypeActivity.class, intent).setup().get();
        select.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        com.solrevik.homepatient.entity.BasicSelect chosen = shadowOf(select).getResultIntent().getParcelableExtra("common_model");
        assertEquals("高中", chosen.name);
    }

    @Test
    public void addressIsPickedThroughAddressSelect() {
        BasicFileActivity file = open();
        file.tvAddress.performClick();
        ShadowActivity.IntentForResult started = shadowOf(file).getNextStartedActivityForResult();
        // The address field starts AddressSelectActivity for result, and the test expects request
        // code 259.
        assertEquals(259, started.requestCode);
        AddressSelectActivity address = Robolectric.buildActivity(AddressSelectActivity.class, started.intent).setup().get();
        address.evSearch.setText("幸福路1号");
        // Pressing tv_right after typing puts the typed text in lvAddress; clicking item 0 picks
        // it and finishes the picker.
        address.findViewById(R.id.tv_right).performClick();
        address.lvAddress.getAdapter().getView(0, null, address.lvAddress).performClick();
        assertTrue(address.isFinishing());
        shadowOf(file).receiveResult(started.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("幸福路1号", file.tvAddress.getText().toString());

        // A fresh picker opened with no extras lists the address picked before as its first item,
        // so the pick is remembered.
        AddressSelectActivity again = Robolectric.buildActivity(AddressSelectActivity.class).setup().get();
        assertEquals("幸福路1号", again.adapter.getItem(0).getAddress());
    }

    /**
     * Returns the body only on HTTP 200 and null on any other code or exception, so waitFor can
     * poll until the file is served.
     */
    static byte[] get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toByteArray();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void avatarPickedFromGalleryIsUploadedAndServedBack() throws Exception {
        BasicFileActivity file = open();
        file.ivAvatar.performClick();
        ShadowActivity.IntentForResult started = shadowOf(file).getNextStartedActivityForResult();
        // The test expects request code 153 with select_pic_model 2, and choosing the gallery must
        // start an ACTION_GET_CONTENT intent.
        assertEquals(153, started.requestCode);
        assertEquals(2, started.intent.getIntExtra("select_pic_model", -1));
        SelectPicActivity pick = Robolectric.buildActivity(SelectPicActivity.class, started.intent).setup().get();
        pick.findViewById(R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File photo = File.createTempFile("photo", ".png");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(photo.toPath(), bytes);
        // The gallery result is a file Uri; the picker finishes, and its result intent is
        // forwarded to the file screen.
        shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(pick.isFinishing());
        shadowOf(file).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        // Name, sex and birthday are set before saving, as in the other save tests.
        file.evName.setText("王五");
        select(file, R.id.tv_sex, 0);
        file.tvAge.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        file.findViewById(R.id.tv_right).performClick();
        waitFor(() -> file.isFinishing());
        String avatar = (String) saved(server).get("avatar");
        // The saved avatar URL must begin with the upload URL followed by "avatar/".
        assertTrue(avatar, avatar.startsWith(com.solrevik.homepatient.util.AvatarUploader.uploadUrl + "avatar/"));
        waitFor(() -> get(avatar) != null);
        // The served bytes must equal the five bytes written, so the picked file itself was
        // uploaded.
        org.junit.Assert.assertArrayEquals(bytes, get(avatar));
    }
}
