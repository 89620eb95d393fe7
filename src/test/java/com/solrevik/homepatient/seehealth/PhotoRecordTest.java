/*
 * Runs the health-record photo flow under Robolectric against the test server. Each test first
 * gets a fresh customer ID in preferences and a cleared static SelectedPhotos. It then composes a
 * record in PhotosActivity from faked camera captures, sends it, and waits for
 * SelectedPhotos.photoItems to empty as the sign that sending finished. Results are checked in two
 * places: the server's attachments table, filtered to this customer, and the HealthRecordActivity
 * list loaded from the server.
 */
package com.solrevik.homepatient.seehealth;

import static com.solrevik.homepatient.TestWait.waitFor;
import com.solrevik.homepatient.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.TestServer;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;
import com.solrevik.homepatient.seehealth.utils.SelectedPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class PhotoRecordTest {

    private String customer;

    @Before
    public void useNewCustomer() {
        TestServer.get();
        // A nanoTime-based ID gives each test its own customer, so attachments() sees only the
        // rows this test created in the shared server table.
        customer = "C-photo-" + System.nanoTime();
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "Customer_ID", customer);
        // SelectedPhotos is static and outlives a test. The tests wait for photoItems to become
        // empty and later expect exactly 2 items, so leftover items or a stale count would skew
        // both checks.
        SelectedPhotos.photoItems.clear();
        SelectedPhotos.loadedCount = 0;
    }

    @Test
    public void twoPhotosUploadedAsARecordAreListedAndOpened() throws Exception {
        HealthRecordActivity records = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        records.findViewById(R.id.right_photo).performClick();
        // Robolectric records the started intent without launching it, so the PhotosActivity it
        // names is built by hand from that intent.
        Intent compose = shadowOf(records).getNextStartedActivity();
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class, compose).setup().get();
        // Each takePicture adds one photo, so this record is sent with two pictures.
        for (int i = 0; i < 2; i++) {
            takePicture(photos);
        }
        ((EditText) photos.findViewById(R.id.ed_photo_title)).setText("血常规");
        photos.findViewById(R.id.activity_selectimg_send).performClick();
        waitFor(() -> SelectedPhotos.photoItems.isEmpty());

        // Taking get(0) relies on this customer having just the one record created above.
        Map<String, Object> stored = attachments().get(0);
        assertEquals("血常规", stored.get("UpReportName"));
        // Two stored file names give FileName a single comma, which splits into 2 parts.
        assertEquals(2, String.valueOf(stored.get("FileName")).split(",").length);

        // A new HealthRecordActivity fetches its rows from the server, so the adapter can be null
        // or empty until the load completes.
        HealthRecordActivity list = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        ListView rows = list.findViewById(R.id._lv_health_data);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("血常规", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_health_data_name)).getText().toString());

        while (shadowOf(list).getNextStartedActivity() != null) {
            // drop the camera requests
        }
        // The gallery is started after the attachment loads, so the test peeks until the intent
        // appears rather than reading it at once.
        list.openAttachment(0);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent gallery = shadowOf(list).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Opening the record fills SelectedPhotos with its two stored photos.
        assertEquals(2, SelectedPhotos.photoItems.size());
    }

    @Test
    public void removingARecordLeavesTheOther() throws Exception {
        for (String title : new String[]{"胸片", "心电图"}) {
            // The compose intent carries organid and userid directly instead of coming from the
            // record screen's click.
            Intent compose = new Intent().putExtra("organid", "001").putExtra("userid", customer);
            PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class, compose).setup().get();
            takePicture(photos);
            ((EditText) photos.findViewById(R.id.ed_photo_title)).setText(title);
            photos.findViewById(R.id.activity_selectimg_send).performClick();
            waitFor(() -> SelectedPhotos.photoItems.isEmpty());
        }
        HealthRecordActivity list = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        ListView rows = list.findViewById(R.id._lv_health_data);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

        // This deletes the second row. Afterwards the server and the list should each hold 1
        // record, and the remaining row's title must match the remaining server record, whichever
        // of the two that is.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.button1).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals(1, attachments().size());
        assertEquals(attachments().get(0).get("UpReportName"), ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_health_data_name)).getText().toString());
    }

    /** The camera writes a picture where the screen asked, then answers OK. */
    private static void takePicture(Activity photos) throws Exception {
        ((PhotosActivity) photos).openCamera();
        // openCamera started an activity for result. The request is captured so the result can be
        // delivered back to it.
        ShadowActivity.IntentForResult request = shadowOf(photos).getNextStartedActivityForResult();
        // A 40x60 JPEG is written at my/testimage.jpg under external storage before the result is
        // returned. The same path is overwritten on every capture.
        File file = new File(Environment.getExternalStorageDirectory(), "my/testimage.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with null data reaches the activity's onActivityResult for the captured
        // request.
        shadowOf(photos).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /**
     * Collects the attachments rows whose ClientId equals this test's customer, in table order.
     */
    private List<Map<String, Object>> attachments() {
        List<Map<String, Object>> mine = new java.util.ArrayList<>();
        for (Map<String, Object> row : TestServer.get().table("attachments")) {
            if (customer.equals(row.get("ClientId"))) {
                mine.add(row);
            }
        }
        return mine;
    }

}
