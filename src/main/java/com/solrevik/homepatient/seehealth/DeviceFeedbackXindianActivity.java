/*
 * Shows an ECG diagnosis result. It reads an image path, a file name and a result text from the
 * launching Intent's data URI, fills the patient fields from stored preferences, and displays the
 * ECG bitmap. When an image path is present, the bitmap is Base64-encoded and sent through
 * FetchTask with the customer ID, a minute-precision timestamp and the result text, with this
 * activity's handler as the reply target. initViews looks up every view before calling
 * bindPersonInfo, which writes to those view fields. Tapping the ECG opens GalleryActivity in its
 * single-image mode 1000.
 */
package com.solrevik.homepatient.seehealth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.seehealth.task.FetchTask;
import com.solrevik.homepatient.seehealth.utils.BitmapBase64;
import com.solrevik.homepatient.seehealth.utils.ColorUtils;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;
import com.solrevik.homepatient.view.CircleImageView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 设备心电诊断结果信息
 *
 *
 */
public class DeviceFeedbackXindianActivity extends BaseActivity{
    private ImageView backButton;
    private TextView nameView;   //姓名
    private TextView genderView; //性别
    private TextView ageView;   //年龄
    private TextView addressView; //住址
    private TextView phoneView;   //电话号码
    private ImageView ecgImageView;   //心电图
    private TextView nowAdviceView; //现在的意见
    private TextView allSituationView; //所有的情况
    private TextView allAdviceView; //所有的建议
    private TextView headTextView; //头像文字


    private int age;
    private String ecgImagePath;
    private String resultText;
    private String customerId;
    private CircleImageView headImageView;
    private String ecgFileName;
    //心电图图片
    private Bitmap ecgBitmap = null;

    boolean isLoaded = false;
    /**
     * Passed to FetchTask as its reply target; the switch has no cases, so any message posted back
     * here has no effect.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.e_activity_device_feedback_xindian;
    }

    @Override
    public void initViews() {


        // 图片路径和诊断结果只取自心电插件传来的数据，没有数据时为空，不显示也不上传
        ecgImagePath = null;
        resultText = null;

        Intent ecgIntent = getIntent();
        System.out.println("action   onCreate   "+ecgIntent.getData());
        // The query parameters exist only when the activity is opened through a URI. When it is
        // launched any other way, ecgImagePath and resultText stay null and nothing is loaded or
        // uploaded.
        if(ecgIntent.getData() != null) {
            Uri uri = ecgIntent.getData();
            System.out.println("  uri   "+uri.toString());
            if(uri != null) {
                ecgImagePath = uri.getQueryParameter("ECGImage");
                System.out.println("ECGImage  "+ecgImagePath);
                ecgFileName = uri.getQueryParameter("ECGFile");
                System.out.println("ECGFile  "+ecgFileName);
                resultText = uri.getQueryParameter("result");
                System.out.println("result  "+resultText);
            }
        }

        //获取用户ID
        customerId = PreferenceUtils.getString(DeviceFeedbackXindianActivity.this,"Customer_ID","");
        //设置时间格式
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
        // Timestamp sent with the upload in yyyy-MM-dd HH:mm form. Two uploads within the same
        // minute therefore carry the same time.
        String curDate = formatter.format(new Date());
        System.out.println(formatter.format(new Date()));

        ecgImageView = (ImageView)findViewById(R.id.Xindian_Ecg);
        nowAdviceView = (TextView)findViewById(R.id._tv_now_advice);
        allSituationView = (TextView)findViewById(R.id._tv_all_situation);
        allAdviceView = (TextView)findViewById(R.id._tv_all_advice);
        nameView = (TextView)findViewById(R.id._tv_person_name);
        genderView = (TextView)findViewById(R.id._tv_person_gender);
        ageView = (TextView)findViewById(R.id._tv_person_age);
        addressView = (TextView)findViewById(R.id._tv_person_address);
        phoneView = (TextView)findViewById(R.id._tv_person_phoneNum);
        headImageView = (CircleImageView)findViewById(R.id._iv_head_img);

        //显示个人信息，之后上传新的心电图数据和结果
        bindPersonInfo();
        //心电图图片路径为空时不进行保存
        if(ecgImagePath != null){
            // The upload happens only here, after the person fields are bound. resultText may
            // still be null if the URI carried an image but no result parameter.
            ecgBitmap = ColorUtils.loadBitmap(ecgImagePath);
            ecgImageView.setImageBitmap(ecgBitmap);

            System.out.println(" ClientId  " +customerId+"  data "+curDate+" result "+resultText);
            FetchTask fetchTask = new FetchTask(handler, 0, customerId, curDate, resultText, DeviceFeedbackXindianActivity.this, BitmapBase64.encodeBitmap(ecgBitmap));
            fetchTask.execute();
        }
    }

    @Override
    public void initListeners() {

    }

    //将所有的个人信息、心电图结果显示出来
    private void bindPersonInfo(){
        String customer_name = PreferenceUtils.getString(DeviceFeedbackXindianActivity.this, "Customer_Name", "用户");
        // The title falls back to 用户 both when the preference is missing and when it is stored as
        // an empty string, which the default value alone would not cover.
        String title = TextUtils.isEmpty(customer_name) ? "用户" : customer_name;
        setTitleText(title + "的设备反馈");
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        String customerName = PreferenceUtils.getString(DeviceFeedbackXindianActivity.this,"Customer_Name","姓名不详");
        nameView.setText(customerName);
        String gender = PreferenceUtils.getString(DeviceFeedbackXindianActivity.this,"Gender","未获取到");
        // Gender is compared as a string. Only "2" shows 女; any other value, including the 未获取到
        // default when nothing is stored, shows 男.
        if("2".equals(gender)){
            genderView.setText("女");
        }else{
            genderView.setText("男");
        }

        String date = PreferenceUtils.getString(DeviceFeedbackXindianActivity.this,"Birth","未获取到");
        // Only the year part is used, so age is the current year minus the birth year, with month
        // and day ignored. A value without a hyphen, such as the default, leaves age at its
        // previous value, which is 0 on the first bind.
        if(date.contains("-")) {
            String[] dates = date.split("-");
            int year = Integer.parseInt(dates[0]);
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            age = currentYear - year;
        }
        ageView.setText(age+"");
        String address = PreferenceUtils.getString(DeviceFeedbackXindianActivity.this,"Address", "住址不详");
        addressView.setText(address);
        String phone = PreferenceUtils.getString(DeviceFeedbackXindianActivity.this,"Phone_Number","手机号码不详");
        phoneView.setText(phone);
        String headimage = PreferenceUtils.getString(DeviceFeedbackXindianActivity.this,"headimage","");
        // A cached Base64 copy of the avatar is decoded off the main thread and handed back
        // through runOnUiThread. Without the cached copy, CircleImageView loads from the stored
        // headimage value. With no headimage at all, a coloured circle with name characters is
        // drawn instead.
        if(!headimage.equals("")){
            final String headimage64 = PreferenceUtils.getString(DeviceFeedbackXindianActivity.this,"headimage64","");
            if(!headimage64.equals("")){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap headBitmap = BitmapBase64.decodeBitmap(headimage64);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                headImageView.setImageBitmap(headBitmap);
                            }
                        });
                    }
                }).start();
            }else{

                headImageView.loadImage(headimage,DeviceFeedbackXindianActivity.this);
            }
        }else{
            headTextView = (TextView)findViewById(R.id._iv_head_tv);
            headImageView.setBackgroundResource(R.drawable.e_shape);
            // mutate() gives this view its own drawable state, so setColor does not change other
            // views that share the e_shape drawable.
            GradientDrawable myGrad = (GradientDrawable) headImageView.getBackground().mutate();
            String text = PreferenceUtils.getString(DeviceFeedbackXindianActivity.this,"Customer_Name","姓名不详");
            // The label keeps at most the last two characters of the name; for example, a
            // three-character name shows its final two.
            if(text.length()>2){
                text = text.substring(text.length()-2);
            }
            headTextView.setVisibility(View.VISIBLE);
            headTextView.setText(text);
            // The background colour is then chosen from the last character alone.
            if(text.length()>1){
                text = text.substring(text.length()-1);
            }
            if(ColorUtils.isChinese(text)){
                // URL-encoding the character and removing the percent signs turns its encoded
                // bytes into hex digits. With UTF-8 as the platform charset, a three-byte
                // character gives six digits, which parse as an RRGGBB colour, so the same name
                // always gets the same colour.
                myGrad.setColor(Color.parseColor("#"+URLEncoder.encode(text).replace("%","")));
            }else{
                // Names ending in a non-Chinese character get this fixed colour.
                myGrad.setColor(Color.parseColor("#39D4D9"));
            }
        }
        //点击心电图查看大图
        ecgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceFeedbackXindianActivity.this,GalleryActivity.class);
                // GalleryActivity parses position as an int. The value 1000 selects its single-ECG
                // mode, which hides send and delete and reloads the image from ecgImagePath rather
                // than reusing ecgBitmap.
                intent.putExtra("position","1000");
                intent.putExtra("ID",0);
                intent.putExtra("ECGImage",ecgImagePath);
                startActivity(intent);
            }
        });
    }
}
