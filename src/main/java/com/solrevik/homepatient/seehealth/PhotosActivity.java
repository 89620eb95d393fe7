/*
 * Runs the screen for composing a photo report: a title, remarks of up to 500 characters and a
 * grid of photos taken with the camera or picked in AlbumActivity. Shared state lives in the
 * static fields of SelectedPhotos, so the draft survives when this activity is finished and later
 * recreated. Each text change is copied there, and the camera result is appended there. The grid
 * adapter rereads that list whenever it is refreshed. Sending Base64-encodes every photo and hands
 * them to AttachmentUploadTask. uploadHandler receives the result and clears the draft on success.
 */
package com.solrevik.homepatient.seehealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.task.AttachmentUploadTask;
import com.solrevik.homepatient.seehealth.javabean.UploadClientAttachmentInfo;
import com.solrevik.homepatient.seehealth.utils.SelectedPhotos;
import com.solrevik.homepatient.seehealth.utils.BitmapBase64;
import com.solrevik.homepatient.seehealth.utils.ImageSaver;
import com.solrevik.homepatient.seehealth.utils.PhotoItem;
import com.solrevik.homepatient.network.NetworkUtils;
import com.solrevik.homepatient.seehealth.utils.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：相册
 */
@SuppressLint(value = "HandlerLeak")
public class PhotosActivity extends Activity {
	/**
	 * Add-picture icon, decoded again in every onCreate and held in a public static field.
	 */
	public static Bitmap addIconBitmap;

	private GridView noScrollgridview;
	private PhotoAdapter adapter;


	private View parentView;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;


	private EditText ed_texe;
	private EditText et_title;
	private TextView tv_shen_yu_text;

	private Button btnBack;
	private TextView sended_mess;
	/**
	 * Ids sent with the upload; they come from the launching intent or, failing that, from the
	 * copy kept in SelectedPhotos.
	 */
	private String organid;
	private String userid;
	private Context context;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		addIconBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.e_icon_addpic_unfocused);
		// Registered so that the back button and back key can finish every screen of this flow at
		// once, this one included.
		AppManager.activities.add(this);
		parentView = getLayoutInflater().inflate(
				R.layout.e_activity_selectimg, null);
		setContentView(parentView);

		// Intent ids win and are also stored statically, so a later recreation without extras can
		// recover them below.
		if (getIntent().getStringExtra("organid") != null) {
			organid = getIntent().getStringExtra("organid");
			userid = getIntent().getStringExtra("userid");

			SelectedPhotos.organId = getIntent().getStringExtra("organid");
			SelectedPhotos.userId = getIntent().getStringExtra("userid");
		}
		// fall back to the ids kept from an earlier visit
		if (!SelectedPhotos.organId.isEmpty() && !SelectedPhotos.userId.isEmpty()
				&& organid == null) {
			organid = SelectedPhotos.organId;
			userid = SelectedPhotos.userId;
		}
		Init();
	}

	/**
	 * Builds the bottom popup and wires the views to SelectedPhotos. The adapter must be created
	 * here, before onRestart calls adapter.refresh.
	 */
	public void Init() {

		sended_mess = (TextView) findViewById(R.id.activity_selectimg_send);

		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(
				R.layout.e_item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		// The popup spans the full width and is as tall as its content.
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent);
		Button cameraButton = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button albumButton = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		btnBack = (Button) findViewById(R.id.btn_back);
		ed_texe = (EditText) findViewById(R.id.ed_photo_remark);
		et_title = (EditText) findViewById(R.id.ed_photo_title);
		tv_shen_yu_text = (TextView) findViewById(R.id.tv_shen_yu_text);
		
		// Restores a draft left in SelectedPhotos, for example after returning from AlbumActivity,
		// which this activity finishes when it opens.
		if (!SelectedPhotos.remarks.isEmpty()) {
			ed_texe.setText(SelectedPhotos.remarks);
			tv_shen_yu_text.setText(SelectedPhotos.remarks.length()+"/500");
		}
		if (!SelectedPhotos.title.isEmpty()) {
			et_title.setText(SelectedPhotos.title);
		}
		
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the whole draft, including loadedCount, so the next visit starts empty.
				// Then it finishes every registered activity.
				SelectedPhotos.photoItems.clear();
				// clear all data
				SelectedPhotos.loadedCount = 0;
				SelectedPhotos.remarks = "";
				SelectedPhotos.organId = "";
				SelectedPhotos.userId = "";
				SelectedPhotos.title="";
				for (int i = 0; i < AppManager.activities.size(); i++) {
					if (null != AppManager.activities.get(i)) {
						AppManager.activities.get(i).finish();
						// 遍历集合，结束activity
					}
				}

			}
		});

		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		cameraButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCamera();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		albumButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes this screen after opening the album. The draft persists only through
				// SelectedPhotos, which the next onCreate reads back.
				Intent intent = new Intent(PhotosActivity.this,
						AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.e_activity_translate_in,
						R.anim.e_activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
				finish();
			}
		}); 
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PhotoAdapter(this);
		adapter.refresh();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// The extra cell after the last photo is the add tile. Tapping it slides
						// in the source popup; any other cell opens GalleryActivity with the photo
						// index as "ID".
						if (position == SelectedPhotos.photoItems.size()) {
							ll_popup
									.startAnimation(AnimationUtils
											.loadAnimation(
													PhotosActivity.this,
													R.anim.e_activity_translate_in));
							pop.showAtLocation(parentView, Gravity.BOTTOM, 0,
									0);
						} else {
							Intent intent = new Intent(PhotosActivity.this,
									GalleryActivity.class);
							intent.putExtra("position", "1");
							intent.putExtra("ID", position);
							startActivity(intent);
						}
					}

				});
		sended_mess.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// upload data to server
				ArrayList<PhotoItem> items = SelectedPhotos.photoItems;
				List<String> itemsBase64 = new ArrayList<String>();
				for (int i = 0; i < items.size(); i++) {
					itemsBase64.add(BitmapBase64.encodeBitmap(items.get(i)
							.getBitmap()));
				}
				String strRemarks = ed_texe.getText().toString();
				String strTitle=et_title.getText().toString();
				if (strTitle.isEmpty()||strTitle==null) {
					Toast.makeText(context, "标题不能为空！", Toast.LENGTH_SHORT).show();
				}else{
					if (!NetworkUtils.isNetworkConnected(context)) {
						Toast.makeText(context, R.string.e_no_network, Toast.LENGTH_SHORT).show();
					}else{
						UploadClientAttachmentInfo info = new UploadClientAttachmentInfo();
						info.setClientId(userid);
						info.setOrganId(organid);
						info.setUpReportName(strTitle);
						info.setFileStream(itemsBase64);
						info.setRemarks(strRemarks);
						// The task reports back through uploadHandler, which runs on the main
						// thread and may touch the views.
						new AttachmentUploadTask(uploadHandler, context, info).execute();
					}					
				}				
			}

		});
		et_title.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the title into SelectedPhotos on every keystroke so a recreated screen
				// can restore it.
				SelectedPhotos.title =s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		ed_texe.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				SelectedPhotos.remarks = s.toString();
				// Updates the counter as typed length over 500; typing "abc" shows "3/500".
				tv_shen_yu_text.setText(s.length()+ "/500");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Success is what 0 carrying "1" in obj means. Any other result leaves the draft untouched so
	 * the user can retry.
	 */
	Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					if (msg.obj.equals("1")) {
						Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
						SelectedPhotos.photoItems.clear();
						SelectedPhotos.loadedCount = 0;
						// setText("") fires the text watchers, which also reset
						// SelectedPhotos.remarks and title and show "0/500".
						ed_texe.setText("");
						et_title.setText("");
						adapter.refresh();
					}
				}
				break;

			default:
				break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	public class PhotoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int selectedPosition = -1;// 选中的位置

		public PhotoAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public void refresh() {
			startRefreshThread();
		}

		@Override
		public int getCount() {
			// The add tile is dropped once the list is full. With maxCount 9, 3 photos give 4
			// cells and 9 photos give 9 cells.
			return (SelectedPhotos.photoItems.size() == AppManager.maxCount) ? AppManager.maxCount
					: SelectedPhotos.photoItems.size() + 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Standard holder reuse: a recycled cell already carries its ImageView in its tag, so
			// only new cells are inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.e_item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			}

			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cell just past the last photo shows the add icon. The icon is decoded from
			// resources for each such call.
			if (position == SelectedPhotos.photoItems.size()) {

				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.e_icon_addpic_unfocused));
				if (position == AppManager.maxCount) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(SelectedPhotos.photoItems.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created on the thread that builds the adapter, the main thread in Init. Messages from
		 * the refresh thread therefore reach notifyDataSetChanged on the UI thread.
		 */
		Handler refreshHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}

		};

		/**
		 * 开线程，执行数据刷新
		 */
		public void startRefreshThread() {
			// Steps loadedCount up to the list size, posting one redraw per step. It then always
			// posts one more message, so the grid redraws even when the count already matches, for
			// example after a clear.
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (SelectedPhotos.loadedCount < SelectedPhotos.photoItems.size()) {
						SelectedPhotos.loadedCount++;
						Message msg = new Message();
						msg.what = 1;
						refreshHandler.sendMessage(msg);
					}
					Message msg = new Message();
					msg.what = 1;
					refreshHandler.sendMessage(msg);

				}
			}).start();

		}
	}

	@Override
	protected void onRestart() {
		// Redraws from SelectedPhotos when the user comes back, for example from GalleryActivity.
		adapter.refresh();
		super.onRestart();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	private static final int TAKE_PICTURE = 1;

	/**
	 * The camera writes full size to the fixed file from getCameraImagePath. onActivityResult
	 * reads that same path back, so both methods must agree on it.
	 */
	public void openCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		File file = new File(getCameraImagePath());
		Uri uri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * Creates the directory if it is missing and always returns the same file, so each capture
	 * overwrites the previous one.
	 */
	private String getCameraImagePath() {
		File path = Environment.getExternalStorageDirectory();
		path = new File(path.getAbsolutePath() + "/my/");
		path.mkdirs();
		return path.getAbsolutePath() + "/testimage.jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A capture is kept only when the user confirmed it and the list is below maxCount.
			// The scaled bitmap is saved under a millisecond timestamp name and appended to the
			// shared list.
			if (SelectedPhotos.photoItems.size() < AppManager.maxCount &&
					resultCode == RESULT_OK) {

				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = loadScaledBitmap(getCameraImagePath(), 720, 1280);

				ImageSaver.saveBitmap(bm, fileName);
				PhotoItem photoItem = new PhotoItem();
				photoItem.setBitmap(bm);
				SelectedPhotos.photoItems.add(photoItem);

			}
			break;
		}

	}
	/**
	 * Stretches the decoded file to exactly 720 by 1280, swapped for landscape, without keeping
	 * the aspect ratio. The source bitmap is recycled once the scaled copy exists.
	 */
	private Bitmap loadScaledBitmap(String filePath, double disWidth,
			double disHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		options.inJustDecodeBounds = false;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleX = 0;
		float scaleY = 0;

		// A 4000x3000 landscape image gives scaleX = 1280/4000 = 0.32 and scaleY = 720/3000 = 0.24,
		// producing 1280x720. A 3000x4000 portrait image gives 0.24 and 0.32, producing 720x1280.
		if (width > height) {
			scaleX = (float) (disHeight / width);
			scaleY = (float) (disWidth / height);
		} else {
			scaleX = (float) (disWidth / width);
			scaleY = (float) (disHeight / height);

		}
		matrix.postScale(scaleX, scaleY); // 长和宽放大缩小的比例
		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		bitmap.recycle();
		return resizeBitmap;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the whole flow the same way as the back button: it clears the static draft and
		// finishes every registered activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SelectedPhotos.photoItems.clear();
			
			SelectedPhotos.remarks = "";
			SelectedPhotos.organId = "";
			SelectedPhotos.userId = "";
			SelectedPhotos.loadedCount=0;
			SelectedPhotos.title="";
			for (int i = 0; i < AppManager.activities.size(); i++) {
				if (null != AppManager.activities.get(i)) {
					AppManager.activities.get(i).finish();
					// 遍历集合，结束activity
				}
			}

		}
		return true;
	}
}
