/*
 * Shows the signed-in person's profile, read from saved preferences, above a grid of nine device
 * tiles, and routes a tile tap to DeviceFeedbackActivity with the client id attached. The profile
 * fields and the coloured initials badge are rebuilt in onResume, so edits saved elsewhere show
 * when the screen returns. Tile 1 first needs a value saved under the client id as preference key;
 * if none exists, an input dialog asks for it and saves it before continuing. A result with
 * request code 20 is forwarded to AppHelper.submitHealthData, and copyAssetFile supports an
 * install prompt offered by the same dialog.
 */
package com.solrevik.homepatient.seehealth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.seehealth.adapter.DeviceGridAdapter;
import com.solrevik.homepatient.seehealth.utils.AppHelper;
import com.solrevik.homepatient.seehealth.utils.ColorUtils;
import com.solrevik.homepatient.seehealth.utils.InputDialog;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;
import com.solrevik.homepatient.view.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 添加设备
 */
public class AddDeviceActivity extends BaseActivity {

	 private GridView deviceGrid;
	    private String[] deviceDescriptions;
	    private int[] deviceIcons;
	    private CircleImageView headImage;
	    private TextView headText;
	    /**
	     * Read once in initViews from the Customer_ID preference; used both as the ClientId extra
	     * and as a preference key in onDeviceClick and the dialog.
	     */
	    private String clientId;
	    private ArrayList<DeviceItem> deviceItems;
	    private TextView personNameText, genderText, ageText, addressText, phoneText;
	    private ImageView changePersonImage;
	    private LinearLayout headContainer;
	    private Context context;

	    @Override
	    public int getLayoutId() {
	        return R.layout.e_activity_add_device2;
	    }

	    @Override
	    public void initViews() {

	        setTitleText(getString(R.string.my_chuandai));
	        context = this;
	        clientId = PreferenceUtils.getString(context, "Customer_ID", "");
	        changePersonImage = (ImageView) findViewById(R.id.e_change_person);

	        personNameText = (TextView) findViewById(R.id._tv_person_name);
	        genderText = (TextView) findViewById(R.id._tv_person_gender);
	        ageText = (TextView) findViewById(R.id._tv_person_age);
	        addressText = (TextView) findViewById(R.id._tv_person_address);
	        phoneText = (TextView) findViewById(R.id._tv_person_phoneNum);
	        deviceGrid = (GridView) findViewById(R.id._gv_device);
	        headContainer = (LinearLayout) findViewById(R.id.jfdsafaesf);

	        // Order matters: a tile's grid position equals its index here, and onDeviceClick
	        // switches on that position.
	        deviceIcons = new int[]{
	                R.drawable.e_0xueya, R.drawable.e_1tizhong, R.drawable.e_3xuetang, R.drawable.e_5tiwen,
	                R.drawable.e_7xuezhi, R.drawable.e_8taixinyi, R.drawable.e_6xueyang, R.drawable.e_4xueniaosuan, R.drawable.e_2xindian};

	        // Parallel to deviceIcons: entry i is paired with icon i in the loop below, so both
	        // arrays must keep the same length (nine).
	        deviceDescriptions = new String[]{"", "", "", "", "",
	                "", "", "", ""};
	        headImage = (CircleImageView) findViewById(R.id._iv_head_img);
	        deviceItems = new ArrayList<DeviceItem>();
	        deviceItems.clear();

	        // One DeviceItem per icon, in array order, which is the list the adapter in
	        // initDeviceGrid renders.
	        for (int i = 0; i < deviceIcons.length; i++) {
	            DeviceItem item = new DeviceItem();
	            item.setIconRes(deviceIcons[i]);
	            item.setDescription(deviceDescriptions[i]);
	            deviceItems.add(item);
	        }

	        initDeviceGrid();
	    }

	    @Override
	    public void initListeners() {


	    }

	    @Override
	    protected void onResume() {
	        super.onResume();

	        // Runs on every resume, not only the first, so saved profile changes made in other
	        // screens appear here.
	        personNameText.setText(PreferenceUtils.getString(this, "Customer_Name", ""));
	        String sex = PreferenceUtils.getString(this, "Gender", "");
	        if ("2".equals(sex)) {
	            genderText.setText("");
	        } else {
	            genderText.setText("");
	        }
	        String birthStamp = PreferenceUtils.getString(this, "Birth", "");
	        // Only a value containing a dash is used; the part before the first dash must be all
	        // digits or parseInt throws, and a value whose year is 30 below the current year shows
	        // 30.
	        if (birthStamp.contains("-")) {
	            String[] temps = birthStamp.split("-");
	            int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(temps[0]);
	            ageText.setText("" + age);
	        }

	        String address = PreferenceUtils.getString(this, "Address", "");

	        addressText.setText(address);
	        phoneText.setText(PreferenceUtils.getString(this, "Phone_Number", "手机号码不详"));

	        PreferenceUtils.getString(context, "headimage", "");
	        headText = (TextView) ((Activity) context).findViewById(R.id._iv_head_tv);
	        headImage.setBackgroundResource(R.drawable.e_shape);
	        // mutate() gives this view its own copy of the shape's state, so setting the colour
	        // does not change other views that use the same drawable.
	        GradientDrawable myGrad = (GradientDrawable) headImage.getBackground().mutate(); //获取shape背景色
	        String headStr = PreferenceUtils.getString(context, "Customer_Name", "");
	        // The badge shows the last two characters of the name, then only the last character
	        // picks the colour; a three-character name ABC shows BC and is coloured from C.
	        if (headStr.length() > 2) {
	            headStr = headStr.substring(headStr.length() - 2);
	        }
	        headText.setVisibility(View.VISIBLE);
	        headText.setText(headStr);
	        if (headStr.length() > 1) {
	            headStr = headStr.substring(headStr.length() - 1);
	        }
	        // One-argument URLEncoder.encode uses UTF-8 on Android, so a character encoded as the
	        // three bytes E5 BC A0 becomes %E5%BC%A0, and removing the percent signs gives the
	        // colour #E5BCA0.
	        if (ColorUtils.isChinese(headStr)) {
	            String hex = URLEncoder.encode(headStr);
	            String str = hex.replace("%", "");
	            myGrad.setColor(Color.parseColor("#" + str));
	        } else {
	            myGrad.setColor(Color.parseColor(""));
	        }
	    }

	    /**
	     * Binds the adapter to deviceItems and sends each tap's grid position to onDeviceClick.
	     */
	    private void initDeviceGrid() {
	        DeviceGridAdapter adapter = new DeviceGridAdapter(context, deviceItems);
	        deviceGrid.setAdapter(adapter);
	        deviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> adapterView, View view,
	                                    int position, long id) {

	                onDeviceClick(position);
	            }
	        });
	    }

	    /**
	     * 单击项目处理
	     */
	    private void onDeviceClick(int index) {
	        // Every branch that opens the feedback screen shares this intent, so ClientId is
	        // always attached.
	        Intent intent = new Intent(context, DeviceFeedbackActivity.class);
	        intent.putExtra("ClientId", clientId);
	        switch (index) {

	            case 0:// 血压
	                intent.putExtra("", "");
	                startActivity(intent);
	                break;
	            case 1:// 体重
	                // A value must already be saved under the client id as key; when it is empty
	                // the dialog in showConfirmDialog collects it and opens the screen itself.
	                if (!TextUtils.isEmpty(PreferenceUtils.getString(context, clientId + "", ""))) {

	                    intent.putExtra("", "");
	                    startActivity(intent);
	                } else {

	                    showConfirmDialog(1);
	                }
	                break;
	            case 2:// 血糖
	                intent.putExtra("", "");
	                startActivity(intent);
	                break;
	            case 3:// 体温
	                intent.putExtra("", "");
	                startActivity(intent);
	                break;
	            case 4:// 血脂
	                intent.putExtra("", "");
	                startActivity(intent);
	                break;
	            // The grid has nine tiles, so positions 5 to 8 land here and only show a toast.
	            default:
	                ToastUtils.showShort(getActivity(), "");

	                break;
	        }
	    }

	    /**
	     * Holds one tile's icon resource and description for DeviceGridAdapter; it is an inner
	     * class, so each instance is tied to this activity.
	     */
	    public class DeviceItem {
	        private int iconRes;
	        private String description;

	        public int getIconRes() {
	            return iconRes;
	        }

	        public void setIconRes(int iconRes) {
	            this.iconRes = iconRes;
	        }

	        public String getDescription() {
	            return description;
	        }

	        public void setDescription(String description) {
	            this.description = description;
	        }
	    }

	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);

	        // Only an OK result for request code 20 with data is handled; missing extras fall back
	        // to patient id -1, sex 1 and age 0.
	        if (resultCode == RESULT_OK && requestCode == 20) {
	            if (data != null) {
	                long patientid = data.getLongExtra("patientid", -1);
	                String name = data.getStringExtra("patientname");
	                String url = data.getStringExtra("patientimage");
	                int sex = data.getIntExtra("patientsex", 1);
	                int age = data.getIntExtra("birthadyddd", 0);
	                final String phone = data.getStringExtra("phone");

	                Calendar calendar = Calendar.getInstance();

	                // Only an age is received, so the year is the current year minus that age,
	                // with a fixed month and day; age 30 gives a year 30 below the current year.
	                String birth = (calendar.get(Calendar.YEAR) - age) + "-" + "04" + "-" + "24";

	                AppHelper.submitHealthData(AddDeviceActivity.this, phone, AppHelper.PAGE_ADD_DEVICE,
	                        name, sex + "", birth, "", patientid + "", "", url);


	            }
	        }
	    }


	    /**
	     * Copies an asset to the absolute path given in name and returns true on success or false
	     * on any IOException.
	     */
	    public boolean copyAssetFile(Context context, String path, String name) {
	        try {
	            // Open the asset as the input stream
	            InputStream myInput = context.getAssets().open(path);
	            // Target file path
	            File file = new File(name);
	            file.createNewFile();
	            // Open the target file as the output stream
	            FileOutputStream myOutput = new FileOutputStream(file);
	            // transfer bytes from the inputfile to the outputfile
	            byte[] buffer = new byte[1024];
	            int length;
	            // read returns -1 at end of stream, which ends the loop; each pass writes only the
	            // bytes actually read into the 1024-byte buffer.
	            while ((length = myInput.read(buffer)) > 0) {
	                myOutput.write(buffer, 0, length);
	            }
	            // Close the streams
	            myOutput.close();
	            myInput.close();
	            return true;
	        } catch (IOException e) {
	            e.printStackTrace();
	            return false;
	        }
	    }

	    /**
	     * Type 1 shows an input field whose text is saved per client id; type 2 shows a message
	     * and offers to copy and install a bundled package.
	     */
	    private void showConfirmDialog(final int type) {
	        final InputDialog.Builder builder = new InputDialog.Builder(context);
	        builder.setTitle("");
	        if (type == 1) {

	            builder.setInputVisible(true);

	        }
	        if (type == 2) {
	            builder.setInputVisible(false);
	            builder.setMessage("心电检测需要安装插件，是否安装？");
	        }

	        builder.setPositiveButton("", new android.content.DialogInterface.OnClickListener() {


	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                if (type == 1) {
	                    // Saving under the client id key makes the check in onDeviceClick pass
	                    // next time, so the dialog is skipped from then on.
	                    PreferenceUtils.putString(context, clientId + "", builder.getInputText().toString());
	                    Intent intent = new Intent(context, DeviceFeedbackActivity.class);
	                    intent.putExtra("", "");
	                    intent.putExtra("ClientId", clientId);
	                    startActivity(intent);
	                }
	                if (type == 2) {
	                    // The asset is first copied to external storage, and only after a
	                    // successful copy does an ACTION_VIEW intent with the package-archive MIME
	                    // type ask the system to install that file.
	                    if (AddDeviceActivity.this.copyAssetFile(AddDeviceActivity.this.context, "xindian.apk", Environment.getExternalStorageDirectory().getAbsolutePath() + "/xindian.apk")) {
	                        final Intent installIntent = new Intent(Intent.ACTION_VIEW);
	                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        installIntent.setDataAndType(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/xindian.apk"), "application/vnd.android.package-archive");
	                        context.startActivity(installIntent);
	                    }

	                }
	                // Runs for both types, so the dialog closes whether or not an activity was
	                // started.
	                dialog.dismiss();


	            }
	        });
	        builder.setNegativeButton("", new android.content.DialogInterface.OnClickListener() {


	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });

	        builder.create().show();

	    }
}
