/*
 * Shows and records one kind of home health measurement, chosen by the static
 * DeviceFeedbackActivity.deviceName, which picks the layout, the views that get bound, the
 * preference keys and the device list in the spinner. Choosing a device in the spinner passes a
 * version check, a Bluetooth permission request and, when needed, the system enable request, and
 * then a confirm dialog starts a scan. Blood pressure, sugar, weight and oxygen meters go through
 * BleDeviceManager and readDeviceData, while lipid meters go through the IGateHost callbacks this
 * class implements: found, connected, bonded, GET sent, text collected, then parsed on a timer.
 * Readings go to a local upload task, and blood pressure, weight, sugar and lipid readings also go
 * to a Retrofit endpoint through uploadRecord. Saved readings come back from PreferenceUtils, and
 * a broadcast on a fixed action resets the screen and the once-per-session upload flags.
 */
package com.solrevik.homepatient.seehealth.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.callback.PermissionCallback;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.database.HealthRecord;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.retrofit.api.ApiService5;
import com.solrevik.homepatient.retrofit.entity.ResultTransformer;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.http.RetrofitClient;
import com.solrevik.homepatient.retrofit.util.DebugLog;
import com.solrevik.homepatient.seehealth.DeviceFeedbackActivity;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.javabean.Needed;
import com.solrevik.homepatient.seehealth.javabean.PersonXueZhiInfo;
import com.solrevik.homepatient.seehealth.task.LipidUploadTask;
import com.solrevik.homepatient.seehealth.task.MeasurementUploadTask;
import com.solrevik.homepatient.seehealth.utils.InputDialog;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;
import com.tortedex.bluetoothsdk.util.BleDeviceManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.talleno.sdk.IGateCallback;
import cn.talleno.sdk.IGateHost;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

// 测量结果展示界面
public class StateTestFragment extends Fragment implements IGateCallback {
    /**
     * Request code for both the permission request in the spinner listener and the system
     * Bluetooth enable request; onActivityResult acts only on this code, so every enable request,
     * including the one from onHostStateChanged, must use it.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private     View                 rootView;
    private     Activity             context;
    /**
     * Passed to IGateHost as its callback in onActivityCreated, so the iGate events further down
     * reach this fragment.
     */
    private     StateTestFragment    self;
    // 蓝牙设备连接
    private BleDeviceManager bluetoothManager;
    private Spinner deviceSpinner;
    private ArrayAdapter<String> deviceAdapter;
    /**
     * Spinner entries. Index 0 is always a prompt, and index 1, where present, is the device name
     * that onDeviceFound compares with selectedDeviceName.
     */
    private ArrayList<String> deviceNames;
    // 客户身份和手机号码
    private String customerId;
    private String phoneNumber;
    //  ------------------通用------------------
    private String                 selectedDeviceName;
    /**
     * Last measurement time shown in timeView, read from preferences with "--" as the fallback.
     */
    private String                 savedTime;
    private ToggleButton           bloodTypeToggle;
    private TextView               timeView;  // 测量时间
    /**
     * Spinner position stored per client and measurement kind. restoreState also uses it as an
     * index into deviceNames, so it must stay below that list's size.
     */
    private int                    savedDeviceIndex;
    /**
     * Blood pressure parts from the latest tonometer packet. They are reset to empty for each
     * packet, so only a packet that carries all three values can trigger an upload.
     */
    private String                 systolicText = "";
    private String                 diastolicText = "";
    private String                 pulseText = "";
    /**
     * Set after the first complete blood pressure reading is uploaded. It blocks later packets
     * until MyReceiver clears it.
     */
    private Boolean dataSent = false;
    /**
     * When true, the confirm dialog is not opened after a device is chosen or Bluetooth is
     * enabled. MyReceiver sets it, and choosing spinner position 0 clears it.
     */
    private Boolean skipConnect = false;
    private BluetoothAdapter       bluetoothAdapter;
    /**
     * Connecting dialog. showConfirmDialog shows it, and it is dismissed on a BLE connect, on a
     * connect failure or when lipid polling ends.
     */
    private LoadingDialog progressDialog;
    // ------------------血压------------------
    private TextView           heartRateView;  // 心率
    private TextView           systolicView;  // 收缩压
    private TextView           diastolicView;  // 舒张压
    // ------------------血糖------------------
    private TextView               bloodSugarTypeView;  // 血糖类型 即按钮文字
    /**
     * Either fasting ("空腹血糖") or post-meal ("餐后血糖"). It is part of the preference keys for the
     * saved value and time, and it decides which JSON field receives a glucometer reading.
     */
    private String                 bloodSugarType;
    private TextView               bloodSugarView;      // 血糖测量值
    private String                 savedBloodSugar;
    private String glucoseValue;
    /**
     * Once-per-session guard for blood sugar, working like dataSent and also cleared by
     * MyReceiver.
     */
    private boolean glucoseSent = false;
    // ------------------体重------------------
    private TextView               editView;            // 编辑身高信息
    private TextView               weightView;     // 体重测量值
    /**
     * Last weight received, as the raw text from the scale; it is parsed as a number for the BMI.
     */
    private String weightValue;
    private TextView               heightView;     // 身高测量值
    // ------------------血氧------------------
    private TextView bloodOxygenView;
    private TextView pulseRateView;
    /**
     * Last oxygen saturation and pulse rate from the oximeter. They are uploaded on every packet,
     * without a guard flag.
     */
    private String oxygenValue;
    private String pulseValue;
    // ------------------血尿酸------------------
    private TextView uricAcidView;
    // -----------------体温------------------
    private TextView temperatureView;
    // ------------------血脂------------------
    private IGateHost iGateHost;
    /**
     * GUIDs of iGate meters that connected or bonded, with each GUID added once. They are polled
     * in turn, and all of them are disconnected when polling ends or the fragment is destroyed.
     */
    private ArrayList<String> connectedDevices = new ArrayList<String>();
    /**
     * Position in connectedDevices that pollNextDevice sends the next GET to. It wraps back to 0
     * at the end of the list.
     */
    private int connectedIndex = 0;
    /**
     * Message code that the poll timer posts to pollHandler.
     */
    private static final int TIMER_TASK = 274;
    private TimerTask pollTask;
    Timer pollTimer;
    /**
     * Timer ticks left before the collected lipid text is parsed. pollNextDevice sets it to 3.
     */
    private int pollCountdown;
    private TextView cholesterolView; // 总胆固醇
    private TextView triglycerideView; // 甘油三酯
    private TextView hdlView; // 高密度脂蛋白胆固醇
    private TextView ldlView; // 低密度脂蛋白胆固醇
    /**
     * Numbers parsed from the last lipid text, kept in position order. uploadLipidData clears the
     * list before each parse, so values never mix across measurements.
     */
    ArrayList<String> lipidValues = new ArrayList<>();

    private TextView ecgView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is picked by measurement kind, and ECG ("心电") shares the oxygen layout. If no
        // kind matches, the container passed in is returned without inflating anything.
        View view = container;
        if ("血糖".equals(DeviceFeedbackActivity.deviceName)) {
            view = inflater.inflate(R.layout.e_fragment_state_test_bloodsuger , container, false);
        } else if ("血压".equals(DeviceFeedbackActivity.deviceName)) {
            view = inflater.inflate(R.layout.e_fragment_state_test_bloodpress, container, false);
        } else if ("体重".equals(DeviceFeedbackActivity.deviceName)) {
            view = inflater.inflate(R.layout.e_fragment_state_test_weight, container, false);
        } else if ("血氧".equals(DeviceFeedbackActivity.deviceName)) {
            view = inflater.inflate(R.layout.e_fragment_state_test_bloodoxygen, container, false);
        } else if ("血尿酸".equals(DeviceFeedbackActivity.deviceName)) {
            view = inflater.inflate(R.layout.e_fragment_state_test_xueniaosuan, container, false);
        } else if ("体温".equals(DeviceFeedbackActivity.deviceName)) {
            view = inflater.inflate(R.layout.e_fragment_state_test_tiwen, container, false);
        } else if ("血脂".equals(DeviceFeedbackActivity.deviceName)) {
            view = inflater.inflate(R.layout.e_fragment_state_test_xuezhi, container, false);
        } else if ("胎心仪".equals(DeviceFeedbackActivity.deviceName)) {
            view = inflater.inflate(R.layout.e_fragment_state_test_taixinyi, container, false);
        } else if ("心电".equals(DeviceFeedbackActivity.deviceName)) {
            view = inflater.inflate(R.layout.e_fragment_state_test_bloodoxygen, container, false);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance when the activity is recreated, so the flags, the connected devices
        // and the timer fields keep their values.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        context = getActivity();
        self = this;
        // Lipid meters use the iGate SDK instead of BleDeviceManager. The host is created with a
        // fixed service UUID and without auto-connect, and a bond-state receiver is registered so
        // the host learns when system pairing finishes.
        if("血脂".equals(DeviceFeedbackActivity.deviceName)) {
            iGateHost = new IGateHost(context, UUID.fromString("C14D2C0A-401F-B7A9-841F-E2E93B80F631"), self);
            iGateHost.setAutoConnect(false);
            IntentFilter intent = new IntentFilter();
            intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.registerReceiver(bondReceiver, intent); // 注册一个广播接收器Receiver
        }

        // Owner data that readDeviceData copies into every HealthRecord it builds; each falls back
        // to an empty string when not stored.
        customerId = PreferenceUtils.getString(context, "Customer_ID", "");
        phoneNumber = PreferenceUtils.getString(context, "Phone_Number", "");
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 设备不支持蓝牙模块
        if (bluetoothAdapter == null) {
            ToastUtils.showShort(context, "当前手机不支持蓝牙模块！请手动添加数据。");
        } else {
            if (bluetoothManager != null) {
                bluetoothManager = null;
            }
            // 系统版本警告
            if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ToastUtils.showShort(context, "当前系统不支持设备传输数据，请手动添加数据，或更换android版本4.3及以上版本型号手机！");
            } else {
                // 获取蓝牙操作管理对象
                bluetoothManager = BleDeviceManager.getInstance(context.getApplicationContext());
            }
        }
        // 上次选择的设备
        savedDeviceIndex = PreferenceUtils.getInt(context, DeviceFeedbackActivity.clientId + DeviceFeedbackActivity.deviceName + "设备", 0);
        // Order matters here. restoreState writes into the views and the spinner that bindViews
        // finds, and bindListeners needs the spinner and, for sugar and weight, the toggle or edit
        // view to exist.
        bindViews(); // 找到各个控件
        restoreState(0);
        bindListeners();
        // 添加广播信息，特定条件下接收
        IntentFilter mFilter = new IntentFilter();
        // Broadcasts with this action reach MyReceiver, which either only stops scanning or also
        // reloads the saved readings.
        mFilter.addAction("com.solrevik.common.frame.seehealth.StateTestFragment");
        // 注册MyReciver广播
        receiver = new MyReceiver();
        context.registerReceiver(receiver, mFilter);

        // Created last; every path that shows or dismisses it runs only after onActivityCreated
        // has finished.
        progressDialog = new LoadingDialog(context, "正在连接...");
    }

    private MyReceiver receiver;

    /**
     * Handles the fixed-action broadcast. An extra "type" of 1 only stops scanning and moves the
     * spinner to its prompt. Any other value, including 0 when the extra is missing, also shows
     * the saved readings, clears both upload flags so the next complete reading uploads again, and
     * sets skipConnect.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("type", 0) == 1) {
                // The scan is switched off with scan(false). Moving the spinner to position 0 then
                // runs the disconnect branch of its listener, provided the selection actually
                // changes.
                bluetoothManager.scan(false, bluetoothCallback);
                deviceSpinner.setSelection(0);
            } else {
                // 显示上次查询结果
                restoreState(1);
                dataSent = false;
                glucoseSent = false;
                skipConnect = true;
                if (bluetoothManager != null) {
                    bluetoothManager.scan(false, bluetoothCallback);
                    deviceSpinner.setSelection(0);
                }
            }

        }
    }

    /**
     * 开始搜索蓝牙
     */
    private void startSearch(final int type) {
        // 搜索设备
        if (type == 1) {
            // Type 1 initialises the BLE manager and scans only when init reports error code 0 and
            // checkBluetooth passes. Scan results arrive in bluetoothCallback.onDeviceFound.
            bluetoothManager.init(new BleDeviceManager.InitCallback() {
                @Override
                public void onInit(int errorCode, String errorMessage) {
                    // 没有成功则返回
                    if (errorCode != 0) {
                        Log.d("dev", errorMessage);
                        return;
                    }
                    if (bluetoothManager.checkBluetooth(context)) {
                        bluetoothManager.scan(true, bluetoothCallback);
                    }
                }
            });
        }

        // 血脂
        if (type == 2) {
            // Type 2 starts the iGate scan for lipid meters; a found meter comes back through
            // onDeviceFound(guid, rssi, data).
            iGateHost.startScan(false);
        }
    }
    /**
     * 查找组件
     */
    private void bindViews() {
        // Only the views for the current kind are looked up, and the views of other kinds stay
        // null. Any code that touches them must sit behind the same kind check, as restoreState
        // and bindListeners do.
        if ("血压".equals(DeviceFeedbackActivity.deviceName)) {
            deviceSpinner = (Spinner) rootView.findViewById(R.id._sp_device_name_bloodpress);
            heartRateView = (TextView) rootView.findViewById(R.id._tv_heart_rate);
            systolicView = (TextView) rootView.findViewById(R.id._tv_systolic_pressure);
            diastolicView = (TextView) rootView.findViewById(R.id._tv_diastolic_pressure);
        } else if ("血糖".equals(DeviceFeedbackActivity.deviceName)) {
            deviceSpinner = (Spinner) rootView.findViewById(R.id._sp_device_name_bloodsuger);
            bloodSugarTypeView = (TextView) rootView.findViewById(R.id._tv_device_bloodsuger_type);
            bloodTypeToggle = (ToggleButton) rootView.findViewById(R.id._tb_state_bloodtype);
            bloodSugarView = (TextView) rootView.findViewById(R.id.et_bloodsuger);
        } else if ("体重".equals(DeviceFeedbackActivity.deviceName)) {
            deviceSpinner = (Spinner) rootView.findViewById(R.id._sp_device_name_weight);
            heightView = (TextView) rootView.findViewById(R.id.et_height);
            weightView = (TextView) rootView.findViewById(R.id.tv_weight_value);
            editView   = (TextView) rootView.findViewById(R.id.tv_edit);
        } else if ("血氧".equals(DeviceFeedbackActivity.deviceName)) {
            deviceSpinner = (Spinner) rootView.findViewById(R.id._sp_device_name_bloodoxygen);
            bloodOxygenView = (TextView) rootView.findViewById(R.id._tv_blood_oxygen);
            pulseRateView = (TextView) rootView.findViewById(R.id._tv_pulse_rate);
        } else if ("心电".equals(DeviceFeedbackActivity.deviceName)) {
            // ECG inflates the oxygen layout, so it binds the same ids as the oxygen branch.
            deviceSpinner = (Spinner) rootView.findViewById(R.id._sp_device_name_bloodoxygen);
            bloodOxygenView = (TextView) rootView.findViewById(R.id._tv_blood_oxygen);
            pulseRateView = (TextView) rootView.findViewById(R.id._tv_pulse_rate);
        } else if ("血尿酸".equals(DeviceFeedbackActivity.deviceName)) {
            deviceSpinner = (Spinner) rootView.findViewById(R.id._sp_device_name_xueniaosuan);
            uricAcidView = (TextView) rootView.findViewById(R.id._tv_xueniaosuan);
        } else if ("体温".equals(DeviceFeedbackActivity.deviceName)) {
            deviceSpinner = (Spinner) rootView.findViewById(R.id._sp_device_tiwen);
            temperatureView = (TextView) rootView.findViewById(R.id._tv_tiwen);
        } else if ("血脂".equals(DeviceFeedbackActivity.deviceName)) {
            deviceSpinner = (Spinner) rootView.findViewById(R.id._sp_device_name_xuezhi);
            cholesterolView = (TextView) rootView.findViewById(R.id.tv_xuezhi_tc);
            triglycerideView = (TextView) rootView.findViewById(R.id.tv_xuezhi_tg);
            hdlView = (TextView) rootView.findViewById(R.id.tv_xuezhi_hdl_c);
            ldlView = (TextView) rootView.findViewById(R.id.tv_xuezhi_ldl_c);
        } else if ("胎心仪".equals(DeviceFeedbackActivity.deviceName)) {
            deviceSpinner = (Spinner) rootView.findViewById(R.id._sp_device_name_taixinyi);
            ecgView = (TextView) rootView.findViewById(R.id._tv_taixinyi);
        }
        // 所有设备均有的测量时间
        timeView = (TextView) rootView.findViewById(R.id._tv_time_day);
    }
    /**
     * 恢复界面
     */
    private void restoreState(int state) {
        // state 1 shows the saved readings, and any other value shows "--". The default time key
        // is clientId + kind + "时间"; the blood sugar branch replaces it with a key that also
        // contains the sugar type.
        savedTime = PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + DeviceFeedbackActivity.deviceName + "时间", "--");
        if ("血压".equals(DeviceFeedbackActivity.deviceName)) {

            if (state == 1) {
                heartRateView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "心率" , "--"));
                systolicView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "收缩压" , "--"));
                diastolicView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "舒张压" , "--"));
            } else {
                heartRateView.setText("--");
                systolicView.setText("--");
                diastolicView.setText("--");
            }

            deviceNames = new ArrayList<>();
            deviceNames.add("请选血压设备");
            deviceNames.add("tonometer");
        } else if ("血糖".equals(DeviceFeedbackActivity.deviceName)) {
            // The type defaults to fasting, and the value is read under clientId + type, so
            // fasting and post-meal readings are stored and shown separately.
            bloodSugarType = PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "血糖类型" , "空腹血糖");
            savedBloodSugar = PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + bloodSugarType, "--");
            if (state == 1) {
                bloodSugarView.setText(savedBloodSugar);
                bloodSugarTypeView.setText(bloodSugarType);
            } else {
                bloodSugarView.setText("--");
                bloodSugarTypeView.setText("--");
            }
            savedTime = PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + DeviceFeedbackActivity.deviceName + bloodSugarType + "时间", "--");
            // ToggleButton的展示内容与默认血糖记录一致
            if (bloodSugarType.equals("空腹血糖")) {
                bloodTypeToggle.setChecked(true);
            } else {
                bloodTypeToggle.setChecked(false);
            }
            deviceNames = new ArrayList<>();
            deviceNames.add("请选血糖设备");
            deviceNames.add("glucometer");
        } else if ("体重".equals(DeviceFeedbackActivity.deviceName)) {
            // Height is shown from preferences whatever the state, because it is entered by hand
            // in the height dialog.
            heightView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "身高" , "--"));
            if (state == 1) {
                weightView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "体重" , "--"));
            } else {
                weightView.setText("--");
            }
            deviceNames = new ArrayList<>();
            deviceNames.add("请选体重设备");
            deviceNames.add("weightScale");
        } else if ("血氧".equals(DeviceFeedbackActivity.deviceName)) {
            if (state == 1) {
                bloodOxygenView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "血氧饱和度" , "--"));
                pulseRateView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "脉率" , "--"));
            } else {
                bloodOxygenView.setText("--");
                pulseRateView.setText("--");
            }
            deviceNames = new ArrayList<>();
            deviceNames.add("请选血氧设备");
            deviceNames.add("oximeter");
        } else if ("心电".equals(DeviceFeedbackActivity.deviceName)) {
            if (state == 1) {
                bloodOxygenView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "血氧饱和度" , "--"));
                pulseRateView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "脉率" , "--"));
            } else {
                bloodOxygenView.setText("--");
                pulseRateView.setText("--");
            }
            deviceNames = new ArrayList<>();
            deviceNames.add("请选血氧设备");
            deviceNames.add("oximeter");
        } else if ("血尿酸".equals(DeviceFeedbackActivity.deviceName)) {
            if (state == 1) {
                uricAcidView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "血尿酸" , "--"));
            } else {
                uricAcidView.setText("--");
            }
            // Uric acid, temperature and fetal heart get only the prompt entry, so their spinners
            // offer no device to connect to.
            deviceNames = new ArrayList<>();
            deviceNames.add("请选血尿酸设备");
        } else if ("体温".equals(DeviceFeedbackActivity.deviceName)) {
            if (state == 1) {
                temperatureView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "体温" , "--"));
            } else {
                temperatureView.setText("--");
            }
            deviceNames = new ArrayList<>();
            deviceNames.add("请选体温设备");
        } else if ("血脂".equals(DeviceFeedbackActivity.deviceName)) {

            if (state == 1) {
                cholesterolView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "总胆固醇" , "--"));
                triglycerideView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "甘油三酯" , "--"));
                hdlView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "高密度脂蛋白胆固醇" , "--"));
                ldlView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "低密度脂蛋白胆固醇" , "--"));
            } else {
                cholesterolView.setText("--");
                triglycerideView.setText("--");
                hdlView.setText("--");
                ldlView.setText("--");
            }
            deviceNames = new ArrayList<>();
            deviceNames.add("请选血脂设备");
            deviceNames.add("Cholesterol");
        } else if ("胎心仪".equals(DeviceFeedbackActivity.deviceName)) {
            if (state == 1) {
                ecgView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "胎心" , "--"));
            } else {
                ecgView.setText("--");
            }
            deviceNames = new ArrayList<>();
            deviceNames.add("请选胎心设备");
        }

        // Rebuilds the spinner from the list of this kind. The field keeps its previous list if no
        // kind matched on this call.
        if (deviceNames != null) {
            deviceAdapter = new ArrayAdapter<>(context, R.layout.e_simple_spinner_items, deviceNames);
            deviceAdapter.setDropDownViewResource(R.layout.e_select_dialog_items);
            deviceSpinner.setAdapter(deviceAdapter);

            // Restores the last chosen position. For example, with savedDeviceIndex 1 for blood
            // pressure, selectedDeviceName becomes "tonometer".
            deviceSpinner.setSelection(savedDeviceIndex);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Moves the dropdown down by half the spinner's own natural height, measured by
                // measureHeight.
                deviceSpinner.setDropDownVerticalOffset(measureHeight(deviceSpinner) / 2);
            }
            selectedDeviceName = deviceNames.get(savedDeviceIndex);
        }
        timeView.setText(savedTime);
    }

    // 血脂状态恢复
    public void restoreLipidState () {
        // Runs only when "血脂综Time" holds a non-empty time. It then shows that time and the four
        // saved lipid values, each falling back to "--".
        if (!TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "血脂综Time", null))){
            timeView.setText(PreferenceUtils.getString(getContext(), "血脂综Time", null));
            // 血脂类型与体重、体温等不同
            cholesterolView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "总胆固醇" , "--"));
            triglycerideView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "甘油三酯" , "--"));
            hdlView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId  + "高密度脂蛋白胆固醇" , "--"));
            ldlView.setText(PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId  + "低密度脂蛋白胆固醇" , "--"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the system enable request. On OK, the same confirm dialog as in
        // the spinner path opens (type 2 for lipids, 1 otherwise) unless skipConnect is set. On
        // cancel, the spinner goes back to its prompt, which disconnects.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(context, "蓝牙已经开启", Toast.LENGTH_SHORT).show();
                    if ("血脂".equals(DeviceFeedbackActivity.deviceName)) {
                        if (!skipConnect) {
                            showConfirmDialog(2);
                        }
                    } else if (!skipConnect) {
                        showConfirmDialog(1);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(context, "蓝牙开启失败", Toast.LENGTH_SHORT).show();
                    deviceSpinner.setSelection(0);
                }
                break;
        }
    }

    private void bindListeners() {
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Saves every selection, position 0 included, under the key read in
                // onActivityCreated, so the choice comes back the next time the screen opens.
                PreferenceUtils.putInt(context, DeviceFeedbackActivity.clientId + DeviceFeedbackActivity.deviceName + "设备", position);
                selectedDeviceName = (String) deviceSpinner.getSelectedItem();
                // 仅支持Android4.3及以上
                if (position != 0) {
                    if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        ToastUtils.showShort(context, "当前系统不支持设备传输数据，请手动添加数据，或更换android版本4.3及以上版本型号手机！");
                        deviceSpinner.setSelection(0);
                    } else {
                        BaseActivity activity = (BaseActivity) getActivity();
                        if (activity != null) {
                            // Asks the base activity for the BLUETOOTH permission, and any status
                            // except -1 counts as granted. If the adapter is off, the system
                            // enable request starts and onActivityResult continues from there. If
                            // it is on, the confirm dialog opens directly.
                            activity.checkAndRequestPermissions("请求开启蓝牙", REQUEST_ENABLE_BT, new PermissionCallback() {
                                @Override
                                public void onPermissionResult(int status) {
                                    if (status != -1) {
                                        if (!bluetoothAdapter.isEnabled()) {
                                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                            startActivityForResult(intent, REQUEST_ENABLE_BT);
                                            // 确认是否连接设备
                                        } else {
                                            if ("血脂".equals(DeviceFeedbackActivity.deviceName)) {
                                                if (!skipConnect) {
                                                    showConfirmDialog(2);
                                                }
                                            } else if (!skipConnect) {
                                                showConfirmDialog(1);
                                            }
                                        }
                                    }
                                }
                            }, Manifest.permission.BLUETOOTH);
                        }
                    }
                } else {
                    // Position 0 means no device is chosen. It clears skipConnect and ends any BLE
                    // connection; the iGate connection is left to pollHandler and onDestroy.
                    skipConnect = false;
                    if (bluetoothManager != null) { // 取消或者选择空时断开蓝牙
                        bluetoothManager.disconnect();
                        bluetoothManager.release();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if ("血糖".equals(DeviceFeedbackActivity.deviceName)) {
            // Switching the toggle stores the new type and swaps the shown value and time for
            // those saved under that type. Nothing is measured here.
            bloodTypeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        bloodSugarTypeView.setText("空腹血糖");
                        bloodSugarType = "空腹血糖";
                    } else {
                        bloodSugarTypeView.setText("餐后血糖");
                        bloodSugarType = "餐后血糖";
                    }
                    PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId + "血糖类型", bloodSugarType);
                    savedBloodSugar = PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + bloodSugarType, "--");
                    savedTime = PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + DeviceFeedbackActivity.deviceName + bloodSugarType + "时间", "--");
                    bloodSugarView.setText(savedBloodSugar);
                    timeView.setText(savedTime);
                }
            });
        }
        if ("体重".equals(DeviceFeedbackActivity.deviceName)) {
            // Opens the height input dialog (type 0), whose positive button stores the height only
            // if it is a plain number.
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog(0);
                }
            });
        }
    }

    /**
     * Measures the view with no size limit in either direction and returns its natural height in
     * pixels. Only the dropdown offset in restoreState uses it.
     */
    private int measureHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }


    //region  蓝牙事件回调
    /**
     * 连接蓝牙
     */
    private BleDeviceManager.ScanCallback bluetoothCallback = new BleDeviceManager.ScanCallback() {

        // Readable name for the found device, used only in the console print below.
        private String deviceLabel = null;

        @Override
        public void onConnectStateChanged(boolean isConnect) {
        }

        @Override
        public void onDeviceFound(JSONObject object) {
            try {
                // The scan result JSON carries deviceName and deviceAddress. The names checked
                // here are the same strings as index 1 of deviceNames.
                if (object != null && object.length() > 0) {
                    final String deviceName = object.getString("deviceName");
                    final String deviceAddress = object.getString("deviceAddress");
                    if (deviceName.equals("oximeter")) { // 血氧仪
                        deviceLabel = "血氧仪";
                    } if (deviceName.equals("weightScale")) { // 体重秤
                        deviceLabel = "体重秤";
                    } if (deviceName.equals("tonometer")) { // 血压计
                        deviceLabel = "血压计";
                    } if (deviceName.equals("glucometer")) { // 血糖仪
                        deviceLabel = "血糖仪";
                    }
                    if (deviceName.equals("unKnown")) { // 未知设备
                        deviceLabel = "未知设备";
                    }

                    System.out.println("   vvvvvvvv   tag" + deviceLabel);
                    // 连接设备成功
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 血氧、血压、体温、等设备
                            if (deviceName.equals(selectedDeviceName)) {
                                bluetoothManager.scan(false, bluetoothCallback);
                                bluetoothManager.connect(deviceAddress,false);
                                ToastUtils.showShort(context, "连接设备成功！");
                                progressDialog.dismiss();
                                readDeviceData(deviceAddress);
                            }
                        }

                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectFailed(final String msg) {
            // 连接设备失败
            Log.d("dev", msg);

            // Only closes the connecting dialog; the spinner keeps its selection, so the user must
            // pick the prompt and the device again to retry.
            progressDialog.dismiss();
        }
    };

    /**
     * 开始读取设备
     *
     * @param deviceAddress
     */
    private void readDeviceData(final String deviceAddress) {
        // Each packet names its deviceKind and carries a deviceData object, and kinds not handled
        // here are ignored. Oxygen and weight readings upload on every packet, while blood
        // pressure and sugar upload once, until MyReceiver clears their flags.
        bluetoothManager.setDataCallback(new BleDeviceManager.DataCallback() {
            @Override
            public void onData(JSONObject object, String msg) {
                System.out.println("  vvvvvvv   msg " + msg);
                try {
                    if (object != null && object.length() > 0) {
                        final String deviceKind = object.getString("deviceKind");
                        final JSONObject jsonObject = object.getJSONObject("deviceData");

                        System.out.println("  vvvvvvv  deviceData  " + jsonObject.toString());
                        if (deviceKind.equals("oximeter")) {
                            oxygenValue = jsonObject.getString("oxygenValue");
                            pulseValue = jsonObject.getString("PRValue");
                            // 测量数据转成Json
                            String individualBlood = "[{\"HD46\"" + ":\"" + oxygenValue + "\"" + ",\"HD47\"" + ":\"" + pulseValue + "\"}]";
                            HealthRecord healthRecord = new HealthRecord(customerId, phoneNumber,  currentTime(), "8", "", "", "", "1", individualBlood);
                            Needed needed = new Needed(oxygenValue, pulseValue, currentTime());
                            // 上传测量数据
                            MeasurementUploadTask task = new MeasurementUploadTask(healthRecord, needed,  context);
                            task.execute();
                        } else if (deviceKind.equals("tonometer")) {
                            systolicText = "";
                            diastolicText = "";
                            pulseText = "";
                            if (jsonObject.has("curValue")) {
                            }
                            if (jsonObject.has("SYSValue")) {
                                systolicText = jsonObject.getString("SYSValue");

                            }
                            if (jsonObject.has("DIAValue")) {
                                diastolicText = jsonObject.getString("DIAValue");

                            }
                            if (jsonObject.has("PULValue")) {
                                pulseText = jsonObject.getString("PULValue");

                            }
                            // 当血压计有数据时执行
                            if (dataSent==false && !systolicText.equals("")
                                    && !diastolicText.equals("")
                                    && !pulseText.equals("")
                                    ) {
                                // Runs at most once per session: all three parts must come in the
                                // same packet, and no earlier blood pressure upload may have
                                // happened.
                                String bloodpress = "[{\"HD14\"" + ":\"" + systolicText + "\"" + ",\"HD15\"" + ":\"" + diastolicText + "\"" + ",\"HD16\"" + ":\"" + pulseText + "\"}]";
                                HealthRecord healthRecord = new HealthRecord(customerId, phoneNumber,   currentTime() + "", "2", "", "", "", "1", bloodpress);
                                Needed needed = new Needed(systolicText, diastolicText, pulseText, currentTime());
                                // 上传测量数据

                                MeasurementUploadTask task = new MeasurementUploadTask(healthRecord, needed,  context);
                                task.execute();
                                // Set right after the local upload starts, so later packets skip
                                // this block.
                                dataSent = true;

                                // Server copy of the same reading. createTime is taken from the
                                // record built above, and the other values come from the Needed
                                // object.
                                final ArrayMap<String, Object> params = new ArrayMap<>();
                                params.put("createTime", healthRecord.getValueTime()); // 创建时间
                                params.put("userId", UserSession.getInstance().getUserId(getContext())); // 用户ID
                                params.put("diastolicPressure", needed.getDiastolicPressure());// 舒张压
                                params.put("systolicPressure", needed.getSystolicPressure());// 收缩压
                                params.put("heartRate", needed.getHeartbeat()); //心率
                                params.put("token", UserSession.getInstance().getToken(getContext()));

                                // pendingRequest is replaced by every upload path, and
                                // uploadRecord subscribes to it at once.
                                pendingRequest = apiService.uploadBloodPressure(params);
                                uploadRecord(pendingRequest);
                            }
                        } else if (deviceKind.equals("weightScale")) {
                            weightValue = jsonObject.getString("weightValue");
                            // Height falls back to "170", in centimetres, when none has been
                            // entered through the height dialog.
                            String height = PreferenceUtils.getString(context, DeviceFeedbackActivity.clientId + "身高", "170");
                            // BMI 体重指数 == 体重（kg）/ [身高（m）]2
                            double weightKg = Double.parseDouble(weightValue);
                            double heightCm = Double.parseDouble(height);
                            DecimalFormat bmiFormat = new DecimalFormat("######0.00");
                            // heightCm² × 0.0001 converts square centimetres to square metres.
                            // Example: 65 kg and 170 cm give 170 × 170 × 0.0001 = 2.89, and 65 /
                            // 2.89 = 22.49 after formatting to two decimals.
                            String bmi = bmiFormat.format(weightKg / (heightCm * heightCm * 0.0001));
                            String weightBmi = "[{\"HD33\"" + ":\"" + weightValue + "\"" + ",\"HD40\"" + ":\"" + bmi + "\"}]";
                            HealthRecord healthRecord = new HealthRecord(customerId, phoneNumber,   currentTime(), "5", "", "", "", "1", weightBmi);
                            Needed needed = new Needed(weightValue,   currentTime());
                            // 上传测量数据
                            MeasurementUploadTask task = new MeasurementUploadTask(healthRecord, needed,  context);
                            task.execute();

                            final ArrayMap<String, Object> params = new ArrayMap<>();
                            // The server copy sends the raw weight and height; the BMI goes only
                            // into the local record.
                            params.put("createTime",  currentTime()); // 创建时间
                            params.put("userId", UserSession.getInstance().getUserId(getContext())); // 用户ID
                            params.put("weight", weightValue);// 体重
                            params.put("height", height);// 身高
                            params.put("token", UserSession.getInstance().getToken(getContext()));

                            pendingRequest = apiService.uploadWeight(params);
                            uploadRecord(pendingRequest);

                        } else if (deviceKind.equals("glucometer")) {
                            glucoseValue = "";
                            glucoseValue = jsonObject.getString("gluValue");
                            System.out.println("   vvvvvvvv   " + deviceKind + "   eeeeee  " + glucoseValue + "  isupxt  " + glucoseSent);
                            // Only the first non-empty value after a reset is uploaded, and the
                            // toggle's type at that moment picks the JSON field.
                            if (glucoseSent == false && !glucoseValue.equals("")) {
                                String bloodSugar = "";
                                if (bloodSugarType.equals("空腹血糖")) {
                                    // A fasting value goes in the first field and a post-meal
                                    // value in the second, with the other field sent as an empty
                                    // string.
                                    bloodSugar = "[{\"HD38\"" + ":\"" + glucoseValue + "\"" + ",\"HD58\"" + ":\"" + "" + "\"}]";
                                } else {
                                    bloodSugar = "[{\"HD38\"" + ":\"" + "" + "\"" + ",\"HD58\"" + ":\"" + glucoseValue + "\"}]";
                                }
                                // The flag is set before the uploads start, so later packets skip
                                // this block even while the uploads are running.
                                glucoseSent = true;
                                HealthRecord healthRecord = new HealthRecord(customerId, phoneNumber,   currentTime(), "4", "", "", "", "1", bloodSugar);
                                Needed needed = new Needed(bloodSugarType, glucoseValue,   currentTime(), context);
                                // 上传测量数据

                                MeasurementUploadTask task = new MeasurementUploadTask(healthRecord, needed,  context);
                                task.execute();

                                // 上传数据
                                final ArrayMap<String, Object> params = new ArrayMap<>();
                                params.put("createTime", healthRecord.getValueTime()); // 创建时间
                                params.put("userId", UserSession.getInstance().getUserId(getContext())); // 用户ID
                                params.put("bloodSugar", needed.getBloodSugerValue()); // 血糖值
                                params.put("emptyAfterMeal", needed.getBloodSugerType().equals("空腹血糖") ? 0 : 1); // 空腹血糖0，餐后血糖1
                                params.put("token", UserSession.getInstance().getToken(getContext()));
                                pendingRequest = apiService.uploadBloodSugar(params);
                                uploadRecord(pendingRequest);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDeviceInfo(String deviceInfoString) {
            }

            @Override
            public void onError(String error) {
                System.out.println("蓝牙连接错误信息：    " + error);
            }

            @Override
            public void onLeadData(String deviceKind, ArrayList<HashMap<String, String>> gattServiceList, ArrayList<HashMap<String, String>> gattCharacList) {
            }
        });

    }
    //endregion

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the lipid values and time from preferences each time the fragment resumes.
        if("血脂".equals(DeviceFeedbackActivity.deviceName)){
            restoreLipidState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup. Releases the BLE manager and unregisters MyReceiver; for lipids it also
        // disconnects every tracked iGate meter, stops a running search and unregisters the bond
        // receiver.
        if (bluetoothManager != null) { // 关闭界面时断开蓝牙
            bluetoothManager.disconnect();
            bluetoothManager.release();
        }
        context.unregisterReceiver(receiver);
        if (iGateHost != null) {
            for (int i = 0; i < connectedDevices.size(); i ++ ){
                Log.i("------", String.format("iGate disconnect %s", connectedDevices.get(i)));
                iGateHost.disconnectDevice(connectedDevices.get(i));
            }
            if (iGateHost.getState() == IGateCallback.HostState.iGateHostStateSearching)
                iGateHost.stopScan();
            if (bondReceiver != null)
                context.unregisterReceiver(bondReceiver);
        }
    }

    // 获取当前时间
    public String currentTime () {
        // Minute precision in the device's default time zone, so two readings within the same
        // minute get the same time string.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String date = formatter.format(curDate);
        return date;
    }



    // 确认连接的dialog
    private void showConfirmDialog(final int type) {    // type 0 编辑身高 1 血氧血压血糖 体重 2 血脂
        // Type 0 asks for a height with an input field. Types 1 and 2 ask whether to connect, and
        // that same value is passed to startSearch to choose BLE or iGate.
        final InputDialog.Builder builder = new InputDialog.Builder(context);
        if (type == 0) {    // 体重 编辑身高
            builder.setTitle("提示");
            builder.setInputVisible(true);
        } else {
            builder.setTitle("是否连接设备！");
        }
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 0) {
                    // Only a number is stored as the height: the BMI of each weight reading and
                    // the weight charts parse it. Other input leaves the height as it was.
                    if (builder.getInputText().toString().matches("\\d+(\\.\\d+)?")) {
                        PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId + "身高", builder.getInputText().toString());
                        heightView.setText(builder.getInputText().toString());
                    }
                } else {
                    // Starts the scan for the given type and shows the connecting dialog; a
                    // connect, a connect failure or the end of lipid polling dismisses it later.
                    startSearch(type);
                    progressDialog.setTitle("正在连接...");
                    progressDialog.show();
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Refusing to connect puts the spinner back on its prompt, which runs the
                // disconnect branch. For type 0, the height is simply left unchanged.
                if (type == 1) {
                    deviceSpinner.setSelection(0);
                }
                if (type == 2) {
                    deviceSpinner.setSelection(0);
                }
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

	@Override
	public void onConnected(final String guid) {
        // Step after a found meter connects: the GUID is recorded once, and bonding starts on the
        // UI thread. The next steps arrive in onBonding and then onBonded.
        if (!connectedDevices.contains(guid))
            connectedDevices.add(guid);
        Log.i("------", String.format("iGate start bond service to %s", guid));
        // 主线程执行
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iGateHost.startBond(guid);
            }
        });
	}

	@Override
	public void onDisconnected(String guid) {
        Log.i("------", String.format("disconnected %s", guid));

        // Removes the GUID so that later polling, the end of polling and onDestroy all skip it.
        connectedDevices.remove(guid);

        // 主线程执行
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(connectedDevices.size() > 0){
                    String s = new String();
                    for (int i = 0; i < connectedDevices.size(); i ++ ){
                        s += " " + connectedDevices.get(i);
                    }
                }
            }
        });
	}

    @Override
    public void onDeviceFound(final String guid, int rssi, byte[] data) {
        // A found lipid meter ends the scan and is connected, both on the UI thread, which leads
        // to onConnected.
        Log.i("------", String.format("iGate found device %s", guid));

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iGateHost.stopScan();
                iGateHost.connectDevice(guid);
            }
        });
	}

	@Override
	public void onByteValueReceived(String guid, byte val) {
	}

	@Override
	public void onDeviceScanned(BluetoothDevice device, byte[] data) {

	}

    @Override
	public void onBonding(final String guid) {
		// Starts the bond service for the device on the UI thread; completion arrives in onBonded.
		Log.i("------", String.format("iGate bonding service to %s", guid));
        // 主线程执行
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                iGateHost.bondService(guid);
            }
        });
	}

	/**
	 * Text collected from the lipid meters since the last GET; it is parsed and cleared when the
	 * poll countdown reaches zero.
	 */
	String receivedData = "";
	boolean dataReady = false;
	@Override
	public void onDataReceived(String guid, byte[] data) {
		try {
			// Each chunk is decoded as UTF-8. '<' and '>' are removed first so Html.fromHtml does
			// not read any part of it as a tag, and entities then become plain characters before
			// the chunk is appended.
			String s = new String(data, "UTF-8");
			Log.i("------ RX data: ", s);
            if(s.contains(">")) {
                s = s.replace(">", "");
            }
            if(s.contains("<")) {
                s = s.replace("<", "");
            }
            s = Html.fromHtml(s).toString();
            receivedData += s;
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	@Override
	public void onBonded(String guid) {
		Log.i("------", String.format("iGate bonded %s", guid));

        if (!connectedDevices.contains(guid)) {
            connectedDevices.add(guid);
        }
        // Clears any earlier text before the GET is sent, so only the reply to this request is
        // parsed.
        receivedData = "";
        pollNextDevice();
	}

    /**
     * Sends "GET" to one connected meter in turn and starts a one-second timer. Example with two
     * devices: index 0 sends to the first and becomes 1, and the next call sends to the second and
     * wraps to 0. With no devices nothing is sent, but the timer still starts.
     */
    private void pollNextDevice() {
        if (connectedIndex < connectedDevices.size())
            iGateHost.send(connectedDevices.get(connectedIndex), "GET".getBytes());
        else {
            connectedIndex = 0;
            if (connectedDevices.size() > 0)
                iGateHost.send(connectedDevices.get(connectedIndex), "GET".getBytes());
        }
        connectedIndex ++;
        if (connectedIndex == connectedDevices.size()) {
            connectedIndex = 0;
        }

        // The first tick fires at once and then one fires every second. The countdown goes 3, 2,
        // 1, 0 over three ticks, and the fourth tick, about three seconds after the GET, parses
        // the text.
        pollTimer = new Timer();
        pollCountdown = 3;
        if (pollTimer != null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    pollHandler.sendEmptyMessage(TIMER_TASK);
                }
            };
            pollTimer.schedule(pollTask, 0, 1000);
        }

    }


	@Override
	public void onByteValueUpdated(String guid, byte val) {
	}

	@Override
	public void onIntValueReceived(String guid, int val) {
	}

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment. The timer thread only posts TIMER_TASK to it.
     */
    Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMER_TASK:
                    if(pollCountdown != 0) {
                        pollCountdown --;
                    }
                    else {
                        // Countdown finished: parses and uploads the collected text and clears it,
                        // stops the search, closes the dialog, disconnects every meter, and
                        // cancels both the timer and its task so no further ticks arrive.
                        uploadLipidData(receivedData);
                        receivedData = "";
                        iGateHost.stopScan();
                        progressDialog.dismiss();
                        for (int i = 0; i < connectedDevices.size(); i ++ ){
                            iGateHost.disconnectDevice(connectedDevices.get(i));
                        }
                        if (pollTimer != null) {
                            pollTimer.cancel();
                            pollTimer = null;
                        }

                        if (pollTask != null) {
                            pollTask.cancel();
                            pollTask = null;
                        }
                    }
                    break;
            }
        }
    };

	@Override
	public void onHostStateChanged(IGateCallback.HostState state) {
		// When the iGate host reports Bluetooth powered off, the system enable request starts;
		// onActivityResult then reopens the lipid confirm dialog unless skipConnect is set.
		Log.i("------", String.format("iGate State Change %d", state.ordinal()));
        switch(state) {
            case iGateHostStatePoweredOff:
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                break;
            default:
                break;

        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (iGateHost.getState()) {
                    case iGateHostStateSearching:

                        break;
                    case iGateHostStateIdle:
                        if (connectedDevices.size() == 0) {

                        } else {
                            logConnectedDevices();
                        }

                        break;
                    default:
                        break;
                }
            }
        });
	}

    private void logConnectedDevices() {
        String s = new String();
        for (int i = 0; i < connectedDevices.size(); i ++ ){
            s += " " + connectedDevices.get(i);
        }

    }
    /**
     * Receives system pairing results. Only a change from bonding to bonded marks the device as
     * bonded in the iGate host, and every change is logged with the address and new state.
     */
    private BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bondState == BluetoothDevice.BOND_BONDED && previousBondState == BluetoothDevice.BOND_BONDING) {
                    iGateHost.setBonded(device.getAddress(), true);
                }
                Log.i("---- pair changed", device.getAddress() + String.format("-%d", bondState));


            }
        }
    };

    /**
     * 血脂
     * @param data
     */
    private void uploadLipidData(String data) {
        // 实例化体检血脂实体类
        if (data.contains("ID:") && data.contains("CHOL:") && data.contains("HDL:") && data.contains("TRIG:") && data.contains("LDL:")) {
            // Requires all five labels. The text after the first "ID:" is split on ':', so each
            // piece holds one value followed by the next label. Example: " 7 CHOL: 4.5 HDL: 1.2"
            // splits into " 7 CHOL", " 4.5 HDL" and " 1.2", which extractNumber turns into "7",
            // "4.5" and "1.2".
            String dataID = data.split("ID:")[1];
            String[] datas = splitString(dataID, ":");
            // 每次测量重新解析
            lipidValues.clear();
            for (int k = 0; k < datas.length; k++) {
                String str = datas[k].trim();
                String digit = extractNumber(str);
                lipidValues.add(digit);
            }
            // 上传体检血脂
            PersonXueZhiInfo personXueZhiInfo = new PersonXueZhiInfo(DeviceFeedbackActivity.clientId, currentTime(), lipidValues.get(1), lipidValues.get(3), lipidValues.get(2), lipidValues.get(5));
            LipidUploadTask task = new LipidUploadTask(personXueZhiInfo, context);
            task.execute();

            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("createTime", currentTime()); // 创建时间
            params.put("userId", UserSession.getInstance().getUserId(getContext())); // 用户ID
            params.put("totalCholesterol", lipidValues.get(1)); // 总胆固醇
            params.put("triglyceride", lipidValues.get(3)); // 甘油三酯
            params.put("highSterol", lipidValues.get(2)); // 高密度脂蛋白
            params.put("lowSterol", lipidValues.get(5)); // 低密度脂蛋白
            // The three advice texts come from preferences, and each defaults to "无" when it is
            // absent.
            params.put("suggest", PreferenceUtils.getString(getContext(), "血脂本次建议", "无")); // 本次建议
            params.put("results", PreferenceUtils.getString(getContext(), "血脂总体建议", "无")); // 血脂总体建议
            params.put("comprehensive", PreferenceUtils.getString(getContext(), "血脂综合建议", "无")); // 血脂综合建议
            params.put("token", UserSession.getInstance().getToken(getContext()));

            pendingRequest = apiService.uploadBloodLipid(params);
            uploadRecord(pendingRequest);
        }
    }

    /**
     * 字符串提取
     * @param str
     * @return
     */
    public String extractNumber(String str) {
        // Keeps only digits and dots, so "4.5 HDL" gives "4.5" and "-1.2" gives "1.2". Several
        // numbers in one piece are joined, so "1 2" gives "12".
        Pattern pattern = Pattern.compile("[^0-9.]");
        Matcher m = pattern.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 分割字符串
     *
     * @param data
     * @param flag
     * @return
     */
    public String[] splitString(String data, String flag) {
        // A literal split, unlike String.split, which takes a regex and drops trailing empty
        // pieces. Here every empty piece is kept, so "a::b:" on ":" gives "a", "", "b", "". A null
        // input or a null flag returns null.
        if (data == null || flag == null)
            return null;
        String str = data;
        ArrayList<String> strarray = new ArrayList<String>();
        int index = 0;
        while ((index = str.indexOf(flag)) != -1) {
            strarray.add(str.substring(0, index));
            str = str.substring(index + flag.length());
        }
        strarray.add(str);
        String[] results = strarray.toArray(new String[0]);
        return results;
    }

    // ---Http请求---start
    /**
     * 上传诊疗记录至服务器
     */
    private void uploadRecord(Observable<HttpRequestResult> request) {
        // Subscribes through the shared RetrofitClient after ResultTransformer. Success is only
        // logged and errors are dropped, so the screen shows nothing about the server result.
        RetrofitClient.getInstance().subscribe(request.compose(ResultTransformer.create()), new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object o) {
                DebugLog.log("----健康数据----","----上传成功----");
            }



            @Override
            public void onError(Throwable e) {
            }
        });
    }
    // ---Http请求---end
    ApiService5 apiService = RetrofitClient.getInstance().create(ApiService5.class);
    /**
     * Holds the most recent upload request; each reading path replaces it just before calling
     * uploadRecord.
     */
    Observable<HttpRequestResult> pendingRequest;

}
