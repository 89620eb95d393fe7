/*
 * Photo picker that lists every photo from every album returned by AlbumManager in one grid and
 * records choices in the static SelectedPhotos.photoItems list, which other screens share.
 * Selection is capped at AppManager.maxCount, and the OK button text and the enabled state of the
 * preview and OK buttons follow the selection size through refreshButtons. The intent that started
 * this screen is reused to reach PhotosActivity, GalleryActivity or ImageFile, so its extras
 * travel along. A broadcast with action data.broadcast.action redraws the grid while the screen
 * exists.
 */
package com.solrevik.homepatient.seehealth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.adapter.AlbumGridAdapter;
import com.solrevik.homepatient.seehealth.utils.AlbumManager;
import com.solrevik.homepatient.seehealth.utils.AppManager;
import com.solrevik.homepatient.seehealth.utils.ContentGroup;
import com.solrevik.homepatient.seehealth.utils.PhotoItem;
import com.solrevik.homepatient.seehealth.utils.SelectedPhotos;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {

    private Context context;
    private ArrayList<PhotoItem> photoList;
    private Button okButton;
    private TextView emptyText;
    private Button previewButton;
    private AlbumGridAdapter photoAdapter;
    private Intent intent;

    private GridView photoGrid;
    private AlbumManager albumManager;
    private Button cancelButton;
    private Button backButton;
    // 图库照片
    public static List<ContentGroup> albumList;
    /**
     * Decoded from a placeholder drawable on every onCreate and exposed statically.
     */
    public static Bitmap emptyBitmap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.e_plugin_camera_album);
    	// Registered in AppManager's shared activity list.
    	AppManager.activities.add(this);
    	
    	context=this;
    	IntentFilter intentFilter = new IntentFilter("data.broadcast.action"); 
    	// Paired with unregisterReceiver in onDestroy; the receiver is active from creation until
    	// destruction, including while stopped.
    	registerReceiver(refreshReceiver,intentFilter);
    	emptyBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.e_plugin_camera_no_pictures);
    	initView();
    	initListeners();
    	refreshButtons();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    private void initView()
    {
    	albumManager = AlbumManager.getInstance();
		albumManager.init(getApplicationContext());
		// Albums are flattened in album order into photoList, so a grid position is an index into
		// photoList as used by the check listener.
		albumList = albumManager.getAlbums(false); 
		photoList = new ArrayList<PhotoItem>();
		
		for(int i = 0; i < albumList.size(); i++)
		{
			photoList.addAll(albumList.get(i).items);
		}
		backButton=(Button)findViewById(R.id.back);
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener());
		
		backButton.setOnClickListener(new BackClickListener());
		previewButton = (Button) findViewById(R.id.preview);
		previewButton.setOnClickListener(new PreviewClickListener());
		intent= getIntent();
		photoGrid = (GridView) findViewById(R.id.myGrid);
		// The adapter gets the shared selection list, so photos picked earlier are shown checked.
		photoAdapter = new AlbumGridAdapter(this, photoList, SelectedPhotos.photoItems);
		photoGrid.setAdapter(photoAdapter);
		emptyText = (TextView) findViewById(R.id.myText);
		photoGrid.setEmptyView(emptyText);
		okButton = (Button) findViewById(R.id.ok_button);   
		// Label format is count, slash, maximum, closing parenthesis; every update below repeats
		// the same format.
		okButton.setText("" + SelectedPhotos.photoItems.size() + "/" + AppManager.maxCount + ")");
    }
    
    private void initListeners()
    {
    	 photoAdapter.setOnItemCheckListener(new AlbumGridAdapter.OnItemCheckListener() {
 	
 			@Override
 			public void onItemCheck(ToggleButton v, int position,
 					boolean isChecked, Button chooseBt) {

 				// At the cap the toggle is forced off; a photo that was already selected is
 				// removed, so with a maximum of 9 and 9 chosen, tapping a chosen photo leaves 8
 				// while tapping a new one only shows the toast.
 				if (SelectedPhotos.photoItems.size() >= AppManager.maxCount) {
 					v.setChecked(false);
 					chooseBt.setVisibility(View.GONE);
 					if (removeSelected(photoList.get(position))) {

 					} else {
 						Toast.makeText(AlbumActivity.this,
 								R.string.e_only_choose_num, 200).show();
 					}
 				} else {
 					if (isChecked) {
 						chooseBt.setVisibility(View.VISIBLE);
 						SelectedPhotos.photoItems.add(photoList.get(position));
 						okButton.setText("" + SelectedPhotos.photoItems.size() + "/"
 								+ AppManager.maxCount + ")");
 					} else {
 						SelectedPhotos.photoItems.remove(photoList.get(position));
 						chooseBt.setVisibility(View.GONE);
 						okButton.setText("" + SelectedPhotos.photoItems.size() + "/"
 								+ AppManager.maxCount + ")");
 					}
 					// Only the below-cap branch calls refreshButtons, and only it adds or removes
 					// from the selection through the toggle state.
 					refreshButtons();
 				}
 			}

 		});
    	 okButton.setOnClickListener(new OkClickListener());
     

    	
    }
    
//    数据改变的广播监听事件
    BroadcastReceiver refreshReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			photoAdapter.notifyDataSetChanged();
		}
	};

    
    /**
     * Returns true only when the photo was in the selection, updating the count label when it is
     * removed.
     */
    private boolean removeSelected(PhotoItem item) {
		boolean isRemove = false;
		if (SelectedPhotos.photoItems.contains(item)) {
			SelectedPhotos.photoItems.remove(item);
			okButton.setText("" + SelectedPhotos.photoItems.size() + "/"
					+ AppManager.maxCount + ")");
			isRemove = true;
		}
		return isRemove;

	}
    
    /**
     * Preview and OK are clickable only while at least one photo is selected.
     */
    public void refreshButtons() {
    	
		if (SelectedPhotos.photoItems.size() > 0) {
			okButton.setText("" + SelectedPhotos.photoItems.size() + "/"
					+ AppManager.maxCount + ")");
			previewButton.setPressed(true);
			okButton.setPressed(true);
			previewButton.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			previewButton.setTextColor(Color.WHITE);
		} else {
			okButton.setText("" + SelectedPhotos.photoItems.size() + "/"
					+ AppManager.maxCount + ")");
			previewButton.setPressed(false);
			previewButton.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor(""));
			previewButton.setTextColor(Color.parseColor(""));
		}
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves for PhotosActivity with the current intent and closes this screen; super is
		// never called, so no key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent.setClass(context, PhotosActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	unregisterReceiver(refreshReceiver);
    }
    
    @Override
    protected void onRestart() {
    	// The shared selection may have changed while this screen was stopped, so the buttons are
    	// recomputed before it shows again.
    	refreshButtons();
    	super.onRestart();
    }

    private class CancelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			// Cancel discards the whole shared selection and resets loadedCount before returning.
			SelectedPhotos.photoItems.clear();
			SelectedPhotos.loadedCount=0;
			intent.setClass(context, PhotosActivity.class);
			startActivity(intent);
			finish();

		}

	}
    
    private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			// Unlike the other exits this one does not call finish, so this screen stays on the
			// back stack.
			intent.setClass(AlbumActivity.this, ImageFile.class);
			startActivity(intent);

		}

	}
    
    private class PreviewClickListener implements View.OnClickListener {

    	@Override
    	public void onClick(View arg0) {

    		// Preview opens only when something is selected, passing position as the string 1.
    		if (SelectedPhotos.photoItems.size() > 0) {
    			intent.putExtra("position", "1");
    			intent.setClass(AlbumActivity.this, GalleryActivity.class);
    			startActivity(intent);
    		}
    	}

    }

    private class OkClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			
			overridePendingTransition(R.anim.e_activity_translate_in,R.anim.e_activity_translate_out);
			intent.setClass(context, PhotosActivity.class);
			startActivity(intent);
			finish();

		}

	}
}
