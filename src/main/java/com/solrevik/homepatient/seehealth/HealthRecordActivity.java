/*
 * Lists a customer's image records and lets the user open or delete them. Each onStart runs
 * QueryListTask when the network is up; its JSON rows arrive on the handler as message 0 and are
 * converted to Attachmentinfo objects. These are bound to an AttachmentAdapter given the screen
 * width. openAttachment downloads every image of one record on a worker thread into the shared
 * SelectedPhotos.photoItems list, then posts message 1, which opens GalleryActivity in mode 3.
 * deleteAttachment runs DeleteRecordTask, whose message 2 carries the removed position.
 */
package com.solrevik.homepatient.seehealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.adapter.AttachmentAdapter;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.javabean.Attachmentinfo;
import com.solrevik.homepatient.seehealth.task.DeleteRecordTask;
import com.solrevik.homepatient.seehealth.task.QueryListTask;
import com.solrevik.homepatient.seehealth.utils.ColorUtils;
import com.solrevik.homepatient.network.NetworkUtils;
import com.solrevik.homepatient.seehealth.utils.PhotoItem;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;
import com.solrevik.homepatient.seehealth.utils.SelectedPhotos;
import com.solrevik.homepatient.seehealth.view.MyListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康记录
 *
 *
 */
@SuppressLint("HandlerLeak")
public class HealthRecordActivity extends Activity{
    private Context context;
    private ImageView backButton;
    private ImageView photoButton;  //打开照片按钮
    private TextView titleView; //标题
    private RelativeLayout reportLayout;  //报告展示列表布局
    private String customerId;
    private LoadingDialog loadingDialog;
    private Bitmap bitmap;
    private boolean downloading = false;  //是否在下载附件图片
    private ArrayList<Attachmentinfo> attachments;   //所有的附件
    private AttachmentAdapter adapter;
    private MyListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_person_health_data);
        context = this;
        initViews();

        // customerId is read here in onCreate, which runs before onStart sends it with the query.
        loadingDialog = new LoadingDialog(context);
        //得到用户的id
        customerId = PreferenceUtils.getString(context,"Customer_ID","");
    }

    /**
     * The query reruns on every onStart, so coming back from PhotosActivity or GalleryActivity
     * reloads the list. With no network, only a toast is shown and the current list stays.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(context, R.string.e_no_network, Toast.LENGTH_SHORT).show();
        }else{
            QueryListTask task = new QueryListTask(handler,context,customerId);
            task.execute();
        }
    }

    private void initViews() {
        listView = (MyListView) findViewById(R.id._lv_health_data);
        //在标题上显示用户名+的影像记录
        titleView = (TextView)findViewById(R.id.title);
        String customer_name = PreferenceUtils.getString(HealthRecordActivity.this,"Customer_Name","用户");
        titleView.setText(customer_name+"的影像记录");
        reportLayout = (RelativeLayout)findViewById(R.id._rl_show_report);

        backButton = (ImageView)findViewById(R.id._iv_health_data_back);
        photoButton = (ImageView)findViewById(R.id.right_photo);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //打开照片
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a download runs, the photo button does nothing; openAttachment sets the
                // flag and message 1 clears it.
                if(!downloading) {
                    Intent intent = new Intent(context, PhotosActivity.class);
                    intent.putExtra("organid", "001");
                    intent.putExtra("userid", customerId);
                    startActivity(intent);
                }
            }
        });
    }

    //绑定附件数据
    private void showAttachments(){
        // A null list becomes empty, so the adapter always receives a list. A new adapter is built
        // for each query result.
        if(attachments==null){
            attachments = new ArrayList<Attachmentinfo>();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        adapter = new AttachmentAdapter(context,HealthRecordActivity.this,attachments,dm.widthPixels);
        listView.setAdapter(adapter);
    }

    /**
     * 删除附件操作
     * @param position
     */
    public void deleteAttachment(int position) {
        // The record id is read before the network check, so position must be valid even when
        // offline. DeleteRecordTask receives the same position and returns it in message 2.
        String rid = attachments.get(position).getId();
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(context, R.string.e_no_network, Toast.LENGTH_SHORT).show();
        }else{
            DeleteRecordTask task = new DeleteRecordTask(handler,context,rid,position);
            task.execute();
        }
    }
    //处理附件查询、下载和删除的结果
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //进行附件的查询操作
                    try {
                        // A null or empty result leaves attachments as it was, so a previously
                        // loaded list is shown again. If converting a row throws, the error is
                        // printed and the rows read so far are still shown.
                        if (msg.obj != null) {
                            JSONArray rows = (JSONArray) msg.obj;
                            if(rows!=null && rows.length()>0){
                                attachments = new ArrayList<Attachmentinfo>();
                                JSONObject jsonObject;
                                for(int i=0;i<rows.length();i++){
                                    jsonObject = rows.optJSONObject(i);
                                    Attachmentinfo attachment = ColorUtils.fromJson(jsonObject.toString(), Attachmentinfo.class);
                                    attachments.add(attachment);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showAttachments();
                    break;
                case 1: //附件下载结束后的操作

                    loadingDialog.dismiss();
                    Intent intent;
                    // Success is judged by the shared list being non-empty. GalleryActivity in
                    // mode 3 empties that list when left with back.
                    if (SelectedPhotos.photoItems.size() > 0) {
                        intent = new Intent(context, GalleryActivity.class);
                        intent.putExtra("position", "3");
                        intent.putExtra("ID", 0);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "下载失败！", Toast.LENGTH_SHORT).show();
                    }
                    downloading = false;
                    break;
                case 2:// 删除附件操作结束并后的操作//重新添加附件信息
                    List<Attachmentinfo> attachmentinfoList = new ArrayList<Attachmentinfo>();
                    // The deleted index is dropped by copying the other records aside and
                    // refilling attachments in place. The list object given to the adapter
                    // therefore stays the one notifyDataSetChanged reports on; for example,
                    // deleting index 1 of [a, b, c] leaves [a, c].
                    int index = (Integer) msg.obj;
                    for (int j = 0; j < attachments.size(); j++) {
                        if (j != index) {
                            attachmentinfoList.add(attachments.get(j));
                        }
                    }
                    attachments.clear();
                    for (int j = 0; j < attachmentinfoList.size(); j++) {
                        attachments.add(attachmentinfoList.get(j));
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        };
    };
    public void openAttachment(final int position) {
        loadingDialog.show();
        downloading = true;
        // FileName holds comma-separated names, and each is appended directly to FilePath to form
        // a URL; for example, the names a.jpg,b.jpg give two downloads.
        final String[] fileNames = attachments.get(position).getFileName().split(",");
        new Thread(new Runnable() {
            public void run() {
                try {
                    for (int j = 0; j < fileNames.length; j++) {
                        bitmap = downloadBitmap(attachments.get(position).getFilePath() + fileNames[j]);
                        // An image that fails to download is skipped, so a record opens with
                        // whatever images did load.
                        if (bitmap != null) {
                            PhotoItem takePhoto = new PhotoItem();
                            takePhoto.setBitmap(bitmap);
                            SelectedPhotos.photoItems.add(takePhoto);
                        }
                    }
                    // Message 1 is sent after every name has been tried, and it hands control back
                    // to the main thread.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     *
     * description: 根据url下载图片
     *
     * @param url
     * @return 下载失败时返回null
     */
    public Bitmap downloadBitmap(String url) {
        // Returns null on an IOException, and also when BitmapFactory cannot decode the response.
        // It blocks the calling thread, which is why openAttachment calls it from its worker
        // thread.
        HttpURLConnection conn;
        try {
            URL myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
