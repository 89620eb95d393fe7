/*
 * Shows a grid of photos through PhotoGridAdapter under a fixed header title. It shares state with
 * other screens through static fields: it adds itself to AppManager.activities, and Cancel empties
 * SelectedPhotos before going to PhotosActivity. The back key also opens PhotosActivity, but
 * leaves this screen open.
 */
package com.solrevik.homepatient.seehealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.adapter.PhotoGridAdapter;
import com.solrevik.homepatient.seehealth.utils.AppManager;
import com.solrevik.homepatient.seehealth.utils.SelectedPhotos;

/**
 * Photo grid screen. It registers itself in AppManager.activities on create; nothing here
 * removes it, so it stays in that list after finishing.
 */
public class ImageFile extends Activity {

	private Button cancelButton;
	private PhotoGridAdapter photoAdapter;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_plugin_camera_image_file);
		AppManager.activities.add(this);
		context = this;

		cancelButton = (Button) this.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener());

		GridView photoGrid = (GridView) findViewById(R.id.fileGridView);
		TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
		headerTitle.setText(R.string.e_photo);
		// The adapter receives this activity, not the shared context field, though both refer to
		// the same object here.
		photoAdapter = new PhotoGridAdapter(this);
		photoGrid.setAdapter(photoAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// KEYCODE_BACK is a static constant reached through the event instance; only the back key
		// starts PhotosActivity, and this screen is not finished.
		if (keyCode == event.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(context, PhotosActivity.class);
			startActivity(intent);
		}
		// Returning true for every key code marks all key presses as handled, so the default back
		// behaviour of closing the activity never runs.
		return true;
	}

	private class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Clearing the list and resetting loadedCount together discards the shared selection
			// before PhotosActivity starts, so it sees no picked photos.
			SelectedPhotos.photoItems.clear();
			SelectedPhotos.loadedCount = 0;
			Intent intent = new Intent();
			intent.setClass(context, PhotosActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
