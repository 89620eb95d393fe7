/*
 * Shows one clinical guide fetched by id and lets the user open or download its PDF attachment. On
 * create it scans the storage folder for existing file names, then ClinicalGuideTask reports the
 * guide to the handler, which fills the views and marks the PDF as ready if a file named after the
 * guide title is already there. The PDF button either opens the saved file in MuPDFActivity or
 * downloads it on a background thread. That thread reports progress and its final result back
 * through the same handler, which drives the progress dialog and opens the file once it is saved.
 */
package com.solrevik.homepatient.seehealth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.artifex.mupdf.MuPDFActivity;
import com.solrevik.homepatient.seehealth.task.ClinicalGuideTask;
import com.solrevik.homepatient.seehealth.javabean.ClinicalGuideDetialInfo;
import com.solrevik.homepatient.seehealth.utils.FileScanner;
import com.solrevik.homepatient.network.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MedicalDetialActivity extends Activity {

	private TextView headerTitleView;
	private ImageView backButton;
	private TextView titleView, contentView, content2View, bigContentView;
	private Button pdfButton;
	private ImageView sourceImageView;
	private Context context;
	private String detialId;
	private ClinicalGuideDetialInfo detailInfo;
	/**
	 * Becomes true once a file named title + ".pdf" is known to exist, either from the initial
	 * scan or after a successful download; the button then opens the file instead of downloading
	 * it.
	 */
	private boolean pdfReady = false;
	/**
	 * Names found in storageDir when the screen was created; it is not rescanned later.
	 */
	private ArrayList<String> fileNames;
	private ProgressDialog progressDialog;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message codes: 0 = guide details loaded, 1 = show download dialog, 10 = download
			// progress in percent, 11 = download finished (obj 100 means the file already
			// existed, -1 that the download failed).
			switch (msg.what) {

			case 0:
				if (msg.obj != null) {
					detailInfo = (ClinicalGuideDetialInfo) msg.obj;
					// Comparison is exact and case sensitive; a guide titled "Asthma" only matches
					// a saved file named "Asthma.pdf".
					for (int i = 0; i < fileNames.size(); i++) {
						if (fileNames.get(i).toString()
								.equals(detailInfo.getClinicalGuideTitle() + ".pdf")) {
							pdfReady = true;
							pdfButton.setText("查看附件");
							break;
						}
					}
					titleView.setText(detailInfo.getClinicalGuideTitle());
					contentView.setText(detailInfo
							.getClinicalGuideContent1());
					// An empty second content string hides the source image and leaves
					// content2View with its layout text.
					if (detailInfo.getClinicalGuideContent2().equals("")) {
						sourceImageView.setVisibility(View.INVISIBLE);
					} else {
						sourceImageView.setVisibility(View.VISIBLE);
						content2View.setText(detailInfo
								.getClinicalGuideContent2());
					}
					bigContentView.setText(detailInfo
							.getClinicalGuideBigContent());
				}
				break;
			case 1:
				showProgressDialog();
				break;
			case 10:
				if (msg.obj != null) {
					int progress = (Integer) msg.obj;
					progressDialog.setProgress(progress);
					// The dialog is dismissed here as soon as a progress message reaches 100.
					if (progress >= 100) {
						progressDialog.dismiss();
					}
				}
				break;
			case 11:
				if (msg.obj != null) {
					// The download thread sends code 11 from its finally block: 1 when the whole
					// file was saved, -1 when the download failed, 100 when the file existed.
					int result = (Integer) msg.obj;
					// 100 means the file was already on disk
					if (result == 100) {
						progressDialog.dismiss();
						Toast.makeText(context, "该文件已存在！", Toast.LENGTH_SHORT).show();
						return;
					}
					if (result == -1) {
						progressDialog.dismiss();
						Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						return;
					}
					// Any other result, which is 1 from a complete download, marks the PDF as
					// ready and opens it straight away.
					pdfReady = true;
					pdfButton.setText("查看附件");
					// Builds the same path that downloadFile wrote to: storageDir, a slash, then
					// the title plus ".pdf".
					Uri path = Uri.parse(storageDir + "/"
							+ detailInfo.getClinicalGuideTitle() + ".pdf");
					Intent intent = new Intent(context,
							MuPDFActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(path);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_activity_medical_detial);
		context = this;
		// Without a "detial_id" string extra, detialId stays null and is passed to the task as
		// null.
		if (getIntent().getExtras().getString("detial_id") != null) {
			detialId = getIntent().getExtras().getString("detial_id");
		}
		initViews();
		// initViews must run first, because initData attaches listeners to the views it looks up.
		initData();
	}

	private void initViews() {

		headerTitleView = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id._iv_medical_detial_back);
		titleView = (TextView) findViewById(R.id._tv_medical_titile2);
		contentView = (TextView) findViewById(R.id._tv_medical_content1);
		content2View = (TextView) findViewById(R.id._tv_medical_content2);
		bigContentView = (TextView) findViewById(R.id._tv_medical_big_content);
		sourceImageView = (ImageView) findViewById(R.id._iv_come_from);
		pdfButton = (Button) findViewById(R.id._btn_look_pdf);

	}

	private void initData() {

		fileNames = new ArrayList<String>();
		FileScanner scanner = new FileScanner();
		File saveFolder = new File(storageDir);
		// The list returned by the scanner replaces the empty list created above.
		fileNames = (ArrayList<String>) scanner.listFileNames(saveFolder);

		// Without a network no task runs, so detailInfo stays null and the PDF button only shows a
		// toast.
		if (!NetworkUtils.isNetworkConnected(context)) {
			Toast.makeText(context, R.string.e_no_network, Toast.LENGTH_SHORT)
					.show();
			
		} else {
		new ClinicalGuideTask(handler,context, detialId).execute();	
		}

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pdfButton.setOnClickListener(new View.OnClickListener() {

			// Stored in fields of the listener so that the background thread can read the values
			// taken on the click that started it.
			String pdfUrl, title;

			@Override
			public void onClick(View v) {
				if (detailInfo != null) {

					pdfUrl = detailInfo.getPdfAccess();
					title = detailInfo.getClinicalGuideTitle();
					if (pdfReady) {
						Uri path = Uri.parse(storageDir + "/" + title + ".pdf");
						Intent intent = new Intent(context,
								MuPDFActivity.class);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(path);
						startActivity(intent);
					} else {
						// Only URLs that contain "http:" or "https:" are downloaded. Message 1 is
						// queued before the thread starts, so the handler creates the dialog
						// before any progress message (code 10) arrives.
						if (pdfUrl.contains("http:")
								|| pdfUrl.contains("https:")) {
							handler.sendMessage(handler.obtainMessage(1));
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									downloadFile(pdfUrl, title + ".pdf");
								}
							}).start();
						} else {
							Toast.makeText(context, "未获取到附件", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(context, "未获取到附件", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * The dialog opens already showing 10 before the first real progress message arrives.
	 */
	private int progressValue = 10;

	protected void showProgressDialog() {
		// 创建ProgressDialog对象
		progressDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为水平进度条
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置ProgressDialog 标题
		progressDialog.setTitle("正在下载......");

		// 设置ProgressDialog 提示信息
		progressDialog.setMessage("请稍后...");

		// A maximum of 100 matches the percentages sent with code 10.
		progressDialog.setMax(100);
		progressDialog.show();
		progressDialog.setProgress(progressValue);

	}

	/**
	 * Shared by the initial scan, downloadFile and the viewer paths; it is the Health folder under
	 * external storage.
	 */
	String storageDir=Environment.getExternalStorageDirectory() + "/Health";
	
	private void downloadFile(String url, String fileName) {
		
		OutputStream outputStream = null;
		// sent with code 11: stays -1 unless the file existed (100) or was saved whole (1)
		int result = -1;
		try {
			File saveFolder = new File(storageDir);
			String filePath = storageDir + "/" + fileName;
			File saveFile = new File(filePath);
			String folderPath = saveFolder.getCanonicalPath();
			// Resolves both paths and rejects a file name that would land outside the folder, such
			// as one containing "../". The IOException is caught below, so the handler receives
			// code 11 with -1.
			if (!saveFile.getCanonicalPath().startsWith(folderPath + File.separator)) {
				throw new IOException("File name outside download folder: " + fileName);
			}
			URL tUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) tUrl.openConnection();
			// The connection and its input stream are opened before the existence check. A network
			// error therefore reports -1 even when the file is already saved.
			InputStream inputStream = conn.getInputStream();
			if (saveFile.exists()) {
				result = 100;
				return;
			} else {
				// mkdir creates only the Health folder itself, not any missing parent folders.
				saveFolder.mkdir();
				saveFile.createNewFile();
				outputStream = new FileOutputStream(saveFile);
			}
			int totalSize = 0;
			byte[] buffer = new byte[4096];
			int length = -1;
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
				totalSize += length;
				int contentLength = conn.getContentLength();
				// For example, 40960 bytes read out of a content length of 102400 gives 40.0,
				// which is sent as 40.
				float progress = (float) totalSize / contentLength * 100;
				handler.sendMessage(handler.obtainMessage(10, (int) progress));
			}
			outputStream.flush();
			// Set only after the whole stream has been copied and flushed. An exception thrown
			// inside the loop leaves result at -1.
			result = 1;
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally{
			try {
				// outputStream is still null if the failure happened before the file was opened,
				// or when the file already existed.
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// a download cut off partway is not kept as if it were complete
			if (result == -1 && outputStream != null) {
				// Runs only when the file had been opened, so an existing file that caused result
				// 100 is never deleted.
				new File(storageDir + "/" + fileName).delete();
			}
			handler.sendMessage(handler.obtainMessage(11, result));
		}
	}
}
