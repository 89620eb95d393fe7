/*
 * Builds a hand-entry form for one health measurement: blood sugar, blood pressure, weight, blood
 * oxygen, uric acid, temperature, blood lipids or fetal heart rate. The form is chosen by
 * comparing DeviceFeedbackActivity.deviceName against a fixed label, in the same order, in
 * onCreateView, initViews, bindListeners, setCurrentDateTime and the picker's dismiss handler, so
 * those chains must be kept in step. The lifecycle runs in this order: onCreateView inflates the
 * layout, then onActivityCreated reads the stored ids, binds views, stamps the current time and
 * attaches listeners. Save validates the inputs, starts a background upload task and, for some
 * forms, also sends a Retrofit request through submitRequest. The static datePopupWindow is shared
 * with handleBackKey so the host can close an open picker.
 */
package com.solrevik.homepatient.seehealth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.database.HealthRecord;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.retrofit.api.ApiService5;
import com.solrevik.homepatient.retrofit.entity.ResultTransformer;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.http.RetrofitClient;
import com.solrevik.homepatient.retrofit.util.DebugLog;
import com.solrevik.homepatient.seehealth.DeviceFeedbackActivity;
import com.solrevik.homepatient.seehealth.TimePickerPopup;
import com.solrevik.homepatient.seehealth.javabean.Needed;
import com.solrevik.homepatient.seehealth.javabean.PersonTaiXinInfo;
import com.solrevik.homepatient.seehealth.javabean.PersonTiWenInfo;
import com.solrevik.homepatient.seehealth.javabean.PersonXueNiaoSuanInfo;
import com.solrevik.homepatient.seehealth.javabean.PersonXueZhiInfo;
import com.solrevik.homepatient.seehealth.task.FetalHeartUploadTask;
import com.solrevik.homepatient.seehealth.task.LipidUploadTask;
import com.solrevik.homepatient.seehealth.task.MeasurementUploadTask;
import com.solrevik.homepatient.seehealth.task.TemperatureUploadTask;
import com.solrevik.homepatient.seehealth.task.UricAcidUploadTask;
import com.solrevik.homepatient.network.NetworkUtils;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;

/**
 * 添加记录
 */
public class AddRecordFragment extends Fragment {
    //record
    private ToggleButton bloodSugarTypeToggle;//餐前餐后
    /**
     * Label showing the current meal-relation type. Save reads its text as the blood sugar type,
     * so the label, not the toggle, decides what is uploaded.
     */
    private TextView bloodSugarTypeText;//餐前餐后
    /**
     * Hour and day halves of the record time. setCurrentDateTime fills them and the picker
     * overwrites them, and Save reads the time back from these views rather than from
     * recordDateTime.
     */
    private TextView bloodSugarHourText;
    private TextView bloodSugarDayText;
    private EditText bloodSugarValueInput;//血糖值
    private ImageView bloodSugarTimeIcon;
    private Button bloodSugarSaveButton;
    /**
     * Record payload built on each Save from the value and the type, and passed as the last
     * HealthRecord argument.
     */
    private String bloodSugarRecord;
    private String bloodSugarValue;
    private String bloodSugarTime;
    /**
     * Restored from preferences under a key derived from the client id when listeners are bound,
     * then overwritten by the toggle and again by Save from the label text.
     */
    private String bloodSugarType;


    private EditText systolicInput;
    private EditText diastolicInput;
    private EditText heartRateInput;
    private TextView bloodPressureHourText;
    private TextView bloodPressureDayText;
    private ImageView bloodPressureTimeIcon;
    private Button bloodPressureSaveButton;
    /**
     * The pressure and heart rate values are captured from the inputs on each Save and only hold
     * the last click's text.
     */
    private String systolicValue;
    private String diastolicValue;
    private String heartRateValue;
    private String bloodPressureTime;


    private TextView weightHourText;
    private TextView weightDayText;
    private ImageView weightTimeIcon;
    private EditText weightValueInput;
    private Button weightSaveButton;
    /**
     * Holds the raw input text, which is parsed again for the BMI calculation.
     */
    private String weightValue;
    private String weightTime;
    /**
     * Read from preferences on every weight Save, with "170" as the default, and treated as
     * centimetres in the BMI formula.
     */
    private String heightValue;


    private TextView bloodOxygenHourText;
    private TextView bloodOxygenDayText;
    private ImageView bloodOxygenTimeIcon;
    private EditText bloodOxygenValueInput;
    private EditText bloodOxygenHeartRateInput;
    private Button bloodOxygenSaveButton;
    /**
     * Captured on Save once the empty check passes; the range checks below parse this stored text.
     */
    private String bloodOxygenValue;
    private String bloodOxygenHeartRate;
    private String bloodOxygenTime;


    private TextView uricAcidHourText;
    private TextView uricAcidDayText;
    private ImageView uricAcidTimeIcon;
    private EditText uricAcidValueInput;
    private Button uricAcidSaveButton;
    /**
     * Date-and-hour string assembled on Save and passed to the uric acid info object.
     */
    private String uricAcidTime;
    private String uricAcidValue;


    private TextView temperatureHourText;
    private TextView temperatureDayText;
    private ImageView temperatureTimeIcon;
    private EditText temperatureValueInput;
    private Button temperatureSaveButton;
    /**
     * Assembled on Save and used both for the upload task and as the request's createTime.
     */
    private String temperatureTime;
    private String temperatureValue;


    private TextView lipidHourText;
    private TextView lipidDayText;
    private ImageView lipidTimeIcon;
    private EditText totalCholesterolInput;
    private EditText triglycerideInput;
    private EditText highSterolInput;
    private EditText lowSterolInput;
    private Button lipidSaveButton;
    /**
     * The four lipid values are stored as text so they can go straight into the info object and
     * the request map.
     */
    private String totalCholesterol;
    private String triglyceride;
    private String highSterol;
    private String lowSterol;
    private String lipidTime;

    private TextView heartHourText;
    private TextView heartDayText;
    private ImageView heartTimeIcon;
    private EditText heartValueInput;
    private Button heartSaveButton;
    /**
     * Captured on Save and handed to the fetal heart info object together with heartTime.
     */
    private String heartValue;
    private String heartTime;

    /**
     * Static, so one reference is shared by every instance and by handleBackKey. Each
     * showDatePicker call replaces it, and only the most recently created picker is reachable.
     */
    private static TimePickerPopup datePopupWindow;
    /**
     * Set only by setCurrentDateTime. showDatePicker formats it as the picker's starting time, and
     * picking a time does not update it, so the picker opens at the stamp time rather than at the
     * last pick.
     */
    private Date recordDateTime;
    /**
     * Cached in onActivityCreated. The listeners use it for toasts, preferences and window
     * attributes, so they must not run before that method.
     */
    private FragmentActivity activity;
    private View rootView;
    /**
     * customerId and phoneNumber are read once from preferences and go into every HealthRecord
     * built on Save.
     */
    private String customerId;
    private String phoneNumber;

    //network
    ApiService5 recordApi;

    /**
     * The last request Observable that was built. It is overwritten on every Save and passed
     * straight to submitRequest.
     */
    Observable<HttpRequestResult> pendingRequest;

    /**
     * Inflates the layout of the form whose label matches deviceName, with attachToRoot false
     * because the fragment manager adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retView = container;
        if ("".equals(DeviceFeedbackActivity.deviceName)) {
            retView = inflater.inflate(R.layout.e_fragment_addrecord_blood_suger_, container, false);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            retView = inflater.inflate(R.layout.e_fragment_addrecord_blood_press, container, false);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            retView = inflater.inflate(R.layout.e_fragment_addrecord_weight, container, false);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            retView = inflater.inflate(R.layout.e_fragment_addrecord_bloodoxygen, container, false);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            retView = inflater.inflate(R.layout.e_fragment_addrecord_bloodoxygen, container, false);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            retView = inflater.inflate(R.layout.e_fragment_addrecord_xueniaosuan, container, false);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            retView = inflater.inflate(R.layout.e_fragment_addrecord_tiwen, container, false);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            retView = inflater.inflate(R.layout.e_fragment_addrecord_xuezhi, container, false);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            retView = inflater.inflate(R.layout.e_fragment_addrecord_taixin, container, false);
        }

        return retView;
    }

    /**
     * Runs once per fragment instance. Because the instance is retained, it is not repeated when
     * the activity is recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes such as rotation. The
        // views are still recreated, so onActivityCreated rebinds them each time.
        setRetainInstance(true);
    }

    /**
     * getView() returns the view from onCreateView only after that method has run, which is why
     * view lookup and listener binding happen here rather than in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();


        // The supplied default is used when the key was never stored, so these ids can be that
        // default and still be sent in HealthRecord.
        phoneNumber = PreferenceUtils.getString(activity, "Phone_Number",
                "");
        customerId = PreferenceUtils.getString(activity, "Customer_ID",
                "");

        // initViews must come before bindListeners, because bindListeners dereferences the views
        // that initViews finds. Views of forms that are not shown stay null.
        initViews();
        bindListeners();
    }

    /**
     * Creates the Retrofit service, then finds the views of the single matching form and stamps
     * its day and hour text with the current time. Only that branch's fields become non-null, and
     * submitRequest relies on this to tell which form is active.
     */
    private void initViews() {
        // One service object per view binding; every Save on this form reuses it to build its
        // request.
        recordApi = RetrofitClient.getInstance().create(ApiService5.class);

        // Blood sugar form views: time icon, day and hour text, type toggle and label, value input
        // and Save button.
        if ("".equals(DeviceFeedbackActivity.deviceName)) {
            bloodSugarTimeIcon = (ImageView) rootView.findViewById(R.id._iv_bloodsuger_add_time);
            bloodSugarDayText = (TextView) rootView.findViewById(R.id._tv_bloodsuger_time_day);
            bloodSugarHourText = (TextView) rootView.findViewById(R.id._tv_bloodsuger_time_hour);
            bloodSugarTypeToggle = (ToggleButton) rootView.findViewById(R.id._tb_add_bloodtype);
            bloodSugarTypeText = (TextView) rootView.findViewById(R.id._tv_blood_suger_type);
            bloodSugarValueInput = (EditText) rootView.findViewById(R.id._et_blood_suger_value);
            bloodSugarSaveButton = (Button) rootView.findViewById(R.id._btn_bloodsuger_save);

            // setCurrentDateTime writes into the day and hour views just found, so it has to
            // follow their lookup within each branch.
            setCurrentDateTime();
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            bloodPressureTimeIcon = (ImageView) rootView.findViewById(R.id._iv_bloodpress_add_time);
            bloodPressureDayText = (TextView) rootView.findViewById(R.id._tv_bloodpress_time_day);
            bloodPressureHourText = (TextView) rootView.findViewById(R.id._tv_bloodpress_time_hour);
            // This branch calls setCurrentDateTime before finding the inputs. That order is
            // sufficient because the method touches only the day and hour views, which are already
            // bound.
            setCurrentDateTime();
            systolicInput = (EditText) rootView.findViewById(R.id._et_systolic_pressure);
            diastolicInput = (EditText) rootView.findViewById(R.id.et_diastolic_pressure);
            heartRateInput = (EditText) rootView.findViewById(R.id.et_heartbeat);
            bloodPressureSaveButton = (Button) rootView.findViewById(R.id._btn_bloodpress_save);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            weightTimeIcon = (ImageView) rootView.findViewById(R.id._iv_weight_add_time);
            weightDayText = (TextView) rootView.findViewById(R.id._tv_weight_time_day);
            weightHourText = (TextView) rootView.findViewById(R.id._tv_weight_time_hour);
            weightValueInput = (EditText) rootView.findViewById(R.id._et_weight_value);
            weightSaveButton = (Button) rootView.findViewById(R.id._btn_weight_save);
            setCurrentDateTime();
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            bloodOxygenTimeIcon = (ImageView) rootView.findViewById(R.id._iv_bloodoxygen_add_time);
            bloodOxygenDayText = (TextView) rootView.findViewById(R.id._tv_bloodoxygen_time_day);
            bloodOxygenHourText = (TextView) rootView.findViewById(R.id._tv_bloodoxygen_time_hour);
            bloodOxygenSaveButton = (Button) rootView.findViewById(R.id._btn_bloodoxygen_save);
            bloodOxygenValueInput = (EditText) rootView.findViewById(R.id._et_bloodoxygen_value);
            bloodOxygenHeartRateInput = (EditText) rootView.findViewById(R.id._et_bloodoxygen_heartbeat);
            setCurrentDateTime();
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            uricAcidTimeIcon = (ImageView) rootView.findViewById(R.id._iv_xueniaosuan_add_time);
            uricAcidDayText = (TextView) rootView.findViewById(R.id._tv_xueniaosuan_time_day);
            uricAcidHourText = (TextView) rootView.findViewById(R.id._tv_xueniaosuan_time_hour);
            uricAcidSaveButton = (Button) rootView.findViewById(R.id._btn_xueniaosuan_save);
            uricAcidValueInput = (EditText) rootView.findViewById(R.id._et_xueniaosuan_value);
            setCurrentDateTime();
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            temperatureTimeIcon = (ImageView) rootView.findViewById(R.id._iv_tiwen_add_time);
            temperatureDayText = (TextView) rootView.findViewById(R.id._tv_tiwen_time_day);
            temperatureHourText = (TextView) rootView.findViewById(R.id._tv_tiwen_time_hour);
            temperatureSaveButton = (Button) rootView.findViewById(R.id._btn_tiwen_save);
            temperatureValueInput = (EditText) rootView.findViewById(R.id._et_tiwen_value);
            setCurrentDateTime();
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            // Lipid views. Besides their use on Save, submitRequest later reads these day, hour
            // and four input views to persist the last lipid values.
            lipidTimeIcon = (ImageView) rootView.findViewById(R.id._iv_xuezhi_add_time);
            lipidDayText = (TextView) rootView.findViewById(R.id._tv_xuezhi_time_day);
            lipidHourText = (TextView) rootView.findViewById(R.id._tv_xuezhi_time_hour);
            lipidSaveButton = (Button) rootView.findViewById(R.id._btn_xuezhi_save);

            totalCholesterolInput = (EditText) rootView.findViewById(R.id._et_xuezhi_tc);
            triglycerideInput = (EditText) rootView.findViewById(R.id._et_xuezhi_tg);
            highSterolInput = (EditText) rootView.findViewById(R.id._et_xuezhi_hdl_c);
            lowSterolInput = (EditText) rootView.findViewById(R.id._et_xuezhi_ldl_c);
            setCurrentDateTime();
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            heartTimeIcon = (ImageView) rootView.findViewById(R.id._iv_taixin_add_time);
            heartDayText = (TextView) rootView.findViewById(R.id._tv_taixin_time_day);
            heartHourText = (TextView) rootView.findViewById(R.id._tv_taixin_time_hour);
            heartSaveButton = (Button) rootView.findViewById(R.id._btn_taixin_save);
            heartValueInput = (EditText) rootView.findViewById(R.id._et_taixin_value);
            setCurrentDateTime();
        }
    }

    /**
     * For the matching form, the clock icon opens showDatePicker and the Save button runs
     * validation and then upload. Any failed check shows a short toast and returns; nothing is
     * sent, and the inputs keep their text.
     */
    private void bindListeners() {
        if ("".equals(DeviceFeedbackActivity.deviceName)) {
            bloodSugarTimeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });

            // Restores the last chosen blood sugar type. The toggle state is set before its
            // listener is attached, so restoring it does not fire the listener and does not write
            // the value back.
            bloodSugarType = PreferenceUtils.getString(activity,
                    DeviceFeedbackActivity.clientId + "", "");
            bloodSugarTypeText.setText(bloodSugarType);
            if (bloodSugarType.equals("")) {
                bloodSugarTypeToggle.setChecked(true);
            } else {
                bloodSugarTypeToggle.setChecked(false);
            }
            // Each flip sets both the label and bloodSugarType and persists the choice under the
            // same client-id key, so the next opening of the form restores it.
            bloodSugarTypeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        bloodSugarTypeText.setText("");
                        bloodSugarType = "";
                    } else {
                        bloodSugarTypeText.setText("");
                        bloodSugarType = "";
                    }

                    // Writing on every change, rather than on Save, keeps the type choice even if
                    // the user leaves without saving.
                    PreferenceUtils.putString(activity,
                            DeviceFeedbackActivity.clientId + "", bloodSugarType);
                }
            });
            bloodSugarSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rewrites the displayed day text through three replacements and keeps the
                    // part before the first space. When there is no space, split returns the whole
                    // string as element 0.
                    String s = bloodSugarDayText.getText().toString().replace("", "-").
                            replace("", "-").replace("", "")
                            .split(" ")[0].toString();

                    // The record time is the rewritten day, a single space and the hour text as
                    // shown. This is the value passed to HealthRecord.
                    bloodSugarTime = s + " " + bloodSugarHourText.getText().toString();
                    bloodSugarType = bloodSugarTypeText.getText().toString();
                    if (!TextUtils.isEmpty(bloodSugarValueInput.getText().toString())) {
                        // A lone "." passes the empty check but would make Double.valueOf throw
                        // NumberFormatException, so it is refused before any parsing.
                        if (bloodSugarValueInput.getText().toString().equals(".")) {
                            ToastUtils.showShort(activity, "");
                        } else if (Double.valueOf(bloodSugarValueInput.getText().toString()) > 99) {
                            ToastUtils.showShort(activity, "");
                        } else {
                            bloodSugarValue = bloodSugarValueInput.getText().toString();
                            // The record string wraps the value in fixed text, and which wrapping
                            // is used depends on the current type label.
                            if (bloodSugarType.equals("")) {
                                bloodSugarRecord = "" + bloodSugarValue + "";
                            } else {
                                bloodSugarRecord = "" + bloodSugarValue + "\"}]";
                            }
                            // createTime keeps the raw day text, not the rewritten one, plus the
                            // trimmed hour. Needed receives this form while HealthRecord receives
                            // bloodSugarTime.
                            String createTime = bloodSugarDayText.getText().toString() + " " + bloodSugarHourText.getText().toString().trim();
                            // When offline, only a toast is shown; neither the upload task nor the
                            // Retrofit request is started.
                            if (!NetworkUtils.isNetworkConnected(activity)) {
                                Toast.makeText(activity, R.string.e_no_network, Toast.LENGTH_SHORT).show();
                            } else {
                                // The ids, the assembled time, a fixed code that differs per form,
                                // several fixed strings and the record payload.
                                HealthRecord healthRecord = new HealthRecord(customerId,
                                        phoneNumber, bloodSugarTime,
                                        "4", "", "", "", "1", bloodSugarRecord);
                                Needed needed = new Needed(bloodSugarType, bloodSugarValue, createTime, activity);
                                // The background task and the Retrofit request below are started
                                // independently, with no link between them, so one can succeed
                                // while the other fails.
                                new MeasurementUploadTask(healthRecord, needed, activity).execute();

                                ArrayMap<String, Object> reqParams = new ArrayMap<>();
                                reqParams.put("createTime", healthRecord.getValueTime());
                                reqParams.put("userId", UserSession.getInstance().getUserId(getContext()));
                                reqParams.put("bloodSugar", needed.getBloodSugerValue());
                                // Sends 0 when the type equals the fixed label and 1 otherwise.
                                reqParams.put("emptyAfterMeal", needed.getBloodSugerType().equals("") ? 0 : 1);
                                reqParams.put("token", UserSession.getInstance().getToken(getContext()));
                                // Building the Observable sends nothing by itself; the call is
                                // made when submitRequest subscribes to it.
                                pendingRequest = recordApi.uploadBloodSugar(reqParams);
                                submitRequest(pendingRequest);
                            }
                        }
                    } else {
                        ToastUtils.showShort(activity, "");
                    }
                }
            });
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            bloodPressureTimeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
            // Save for blood pressure checks systolic, then diastolic, then heart rate for
            // emptiness, each with its own toast, before any range check.
            bloodPressureSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = bloodPressureDayText.getText().toString().replace("", "-").
                            replace("", "-").replace("", "")
                            .split(" ")[0].toString();
                    bloodPressureTime = s + " " + bloodPressureHourText.getText().toString();
                    if (!TextUtils.isEmpty(systolicInput.getText().toString())) {
                        systolicValue = systolicInput.getText().toString();
                        if (!TextUtils.isEmpty(diastolicInput.getText().toString())) {
                            diastolicValue = diastolicInput.getText().toString();
                            if (!TextUtils.isEmpty(heartRateInput.getText().toString())) {
                                heartRateValue = heartRateInput.getText().toString();
                                // Lone dots are checked first so that no Double.valueOf call sees
                                // them. Either pressure above 300 is refused.
                                if (".".equals(systolicValue) || ".".equals(diastolicValue) || ".".equals(heartRateValue)
                                        || Double.valueOf(diastolicValue) > 300 || Double.valueOf(systolicValue) > 300) {
                                    ToastUtils.showShort(activity, "");
                                } else if (Double.valueOf(diastolicValue) > Double.valueOf(systolicValue)) {//舒张压大于收缩压
                                    ToastUtils.showShort(activity, "");
                                } else if (Double.valueOf(heartRateValue) > 300) {
                                    ToastUtils.showShort(activity, "");
                                } else {
                                    // The record payload joins the three values, in the order
                                    // systolic, diastolic, heart rate, inside fixed text.
                                    String recordJson = "" + systolicValue + "" + diastolicValue + "" + heartRateValue + "\"}]";
                                    String createTime = bloodPressureDayText.getText().toString() + " " + bloodPressureHourText.getText().toString().trim();

                                    if (!NetworkUtils.isNetworkConnected(activity)) {
                                        Toast.makeText(activity, R.string.e_no_network, Toast.LENGTH_SHORT).show();
                                    } else {
                                        HealthRecord healthRecord = new HealthRecord(customerId,
                                                phoneNumber, bloodPressureTime,
                                                "2", "", "", "", "1", recordJson);
                                        Needed needed = new Needed(systolicValue, diastolicValue, heartRateValue, createTime);
                                        new MeasurementUploadTask(healthRecord, needed, activity).execute();

                                        // The request map carries the two pressures, the heart
                                        // rate, the user id and the token taken from UserSession.
                                        ArrayMap<String, Object> reqParams = new ArrayMap<>();
                                        reqParams.put("createTime", healthRecord.getValueTime());
                                        reqParams.put("userId", UserSession.getInstance().getUserId(getContext()));
                                        reqParams.put("diastolicPressure", needed.getDiastolicPressure());
                                        reqParams.put("systolicPressure", needed.getSystolicPressure());
                                        reqParams.put("heartRate", needed.getHeartbeat());
                                        reqParams.put("token", UserSession.getInstance().getToken(getContext()));
                                        pendingRequest = recordApi.uploadBloodPressure(reqParams);
                                        submitRequest(pendingRequest);
                                    }
                                }
                            } else {
                                ToastUtils.showShort(activity, "");
                            }
                        } else {
                            ToastUtils.showShort(activity, "");
                        }
                    } else {
                        ToastUtils.showShort(activity, "");
                    }
                }
            });
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            weightTimeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
            weightSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String s = weightDayText.getText().toString().replace("", "-").
                            replace("", "-").replace("", "")
                            .split(" ")[0].toString();
                    // Weight time is assembled the same way as the other forms: rewritten day, a
                    // space, then the hour text.
                    weightTime = s + " " + weightHourText.getText().toString();
                    if (!TextUtils.isEmpty(weightValueInput.getText().toString())) {

                        weightValue = weightValueInput.getText().toString();
                        // Lone dot or a weight above 300 is refused. There is no lower bound, so
                        // "0" passes the check.
                        if (".".equals(weightValue) || Double.valueOf(weightValue) > 300) {
                            ToastUtils.showShort(activity, "");
                        } else {
                            // Height is read under a key derived from the client id. If nothing is
                            // stored, the "170" default is used.
                            heightValue = PreferenceUtils.getString(activity,
                                    DeviceFeedbackActivity.clientId + "", "170");
                            double dWeightValue = Double.parseDouble(weightValue);
                            double dHeightValue = Double.parseDouble(heightValue);
                            // BMI is weight divided by the height in centimetres squared times
                            // 0.0001. For example, 65 kg at 170 cm gives 170×170×0.0001 = 2.89 and
                            // 65 / 2.89 = 22.49. The pattern keeps at least one integer digit and
                            // exactly two decimals.
                            String bmiValue = new DecimalFormat("######0.00")
                                    .format(dWeightValue / (dHeightValue * dHeightValue * 0.0001));
                            // The record payload holds the weight and the computed BMI. The
                            // Retrofit request below sends weight and height instead of the BMI.
                            String recordJson = "" + weightValue + "" + bmiValue + "\"}]";
                            System.out.println(recordJson);
                            String createTime = weightDayText.getText().toString() + " " + weightHourText.getText().toString().trim();
                            if (!NetworkUtils.isNetworkConnected(activity)) {
                                Toast.makeText(activity, R.string.e_no_network, Toast.LENGTH_SHORT).show();
                            } else {
                                HealthRecord healthRecord = new HealthRecord(customerId,
                                        phoneNumber, weightTime,
                                        "5", "", "", "", "1", recordJson);
                                Needed needed = new Needed(weightValue, createTime);
                                new MeasurementUploadTask(healthRecord, needed, activity).execute();

                                ArrayMap<String, Object> reqParams = new ArrayMap<>();
                                // Unlike the blood sugar and pressure requests, this uses the raw
                                // day-text createTime rather than healthRecord.getValueTime().
                                reqParams.put("createTime", createTime);
                                reqParams.put("userId", UserSession.getInstance().getUserId(getContext()));
                                reqParams.put("weight", weightValue);
                                reqParams.put("height", heightValue);
                                reqParams.put("token", UserSession.getInstance().getToken(getContext()));
                                pendingRequest = recordApi.uploadWeight(reqParams);
                                submitRequest(pendingRequest);
                            }
                        }
                    } else {
                        ToastUtils.showShort(activity, "");
                    }
                }
            });
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            bloodOxygenTimeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
            bloodOxygenSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = bloodOxygenDayText.getText().toString().replace("", "-").
                            replace("", "-").replace("", "")
                            .split(" ")[0].toString();
                    bloodOxygenTime = s + " " + bloodOxygenHourText.getText().toString();
                    if (!TextUtils.isEmpty(bloodOxygenValueInput.getText().toString())) {
                        bloodOxygenValue = bloodOxygenValueInput.getText().toString();
                        // Accepts a saturation from 50 to 100 inclusive. For example, 49.9 is
                        // refused and 100 passes. The first parseDouble runs only after the
                        // lone-dot check has failed.
                        if (".".equals(bloodOxygenValue) || Double.parseDouble(bloodOxygenValue) < 50 || Double.parseDouble(bloodOxygenValue) > 100) {
                            ToastUtils.showShort(activity, "");
                        } else {
                            if (!TextUtils.isEmpty(bloodOxygenHeartRateInput.getText().toString())) {
                                bloodOxygenHeartRate = bloodOxygenHeartRateInput.getText().toString();
                                // The pulse taken with the saturation is limited to 300 or less.
                                if (".".equals(bloodOxygenHeartRate) || Double.parseDouble(bloodOxygenHeartRate) > 300) {
                                    ToastUtils.showShort(activity, "");
                                } else {
                                    String recordJson = "" + bloodOxygenValue + "" + bloodOxygenHeartRate + "\"}]";
                                    String createTime = bloodOxygenDayText.getText().toString() + " " + bloodOxygenHourText.getText().toString().trim();
                                    // This form only starts the background upload task when
                                    // online. It builds no Retrofit request.
                                    if (!NetworkUtils.isNetworkConnected(activity)) {
                                        Toast.makeText(activity, R.string.e_no_network, Toast.LENGTH_SHORT).show();
                                    } else {
                                        HealthRecord healthRecord = new HealthRecord(customerId,
                                                phoneNumber, bloodOxygenTime,
                                                "8", "", "", "", "1", recordJson);
                                        Needed needed = new Needed(bloodOxygenValue, bloodOxygenHeartRate, createTime);
                                        new MeasurementUploadTask(healthRecord, needed, activity).execute();
                                    }
                                }
                            } else {
                                ToastUtils.showShort(activity, "");
                            }
                        }
                    } else {
                        ToastUtils.showShort(activity, "");
                    }
                }
            });
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            uricAcidTimeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
            uricAcidSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = uricAcidDayText.getText().toString().replace("", "-").
                            replace("", "-").replace("", "")
                            .split(" ")[0].toString();
                    uricAcidTime = s + " " + uricAcidHourText.getText().toString();
                    if (!TextUtils.isEmpty(uricAcidValueInput.getText().toString())) {
                        uricAcidValue = uricAcidValueInput.getText().toString();
                        // Uric acid is accepted from 0 to 5000 inclusive. This form has no
                        // connectivity check and starts only the background task.
                        if (".".equals(uricAcidValue) || Double.parseDouble(uricAcidValue) < 0 || Double.parseDouble(uricAcidValue) > 5000) {
                            ToastUtils.showShort(activity, "");
                        } else {
                            // The info object takes the client id, the assembled time and the raw
                            // value text.
                            PersonXueNiaoSuanInfo info = new PersonXueNiaoSuanInfo(DeviceFeedbackActivity.clientId, uricAcidTime, uricAcidValue);
                            new UricAcidUploadTask(info, activity).execute();
                        }
                    } else {
                        ToastUtils.showShort(activity, "");
                    }
                }
            });
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            temperatureTimeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
            temperatureSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = temperatureDayText.getText().toString().replace("", "-").
                            replace("", "-").replace("", "")
                            .split(" ")[0].toString();
                    temperatureTime = s + " " + temperatureHourText.getText().toString();
                    if (!TextUtils.isEmpty(temperatureValueInput.getText().toString())) {
                        temperatureValue = temperatureValueInput.getText().toString();
                        // Temperature is accepted from 25 to 45 inclusive. For example, 36.5
                        // passes and 45.1 is refused. No connectivity check runs before the task
                        // and the request are started.
                        if (".".equals(temperatureValue) || Double.parseDouble(temperatureValue) < 25 || Double.parseDouble(temperatureValue) > 45) {
                            ToastUtils.showShort(activity, "");
                        } else {
                            PersonTiWenInfo info = new PersonTiWenInfo(DeviceFeedbackActivity.clientId, temperatureValue, temperatureTime);
                            new TemperatureUploadTask(info, activity).execute();

                            // The request uses the rewritten temperatureTime as createTime, the
                            // same value given to the info object.
                            ArrayMap<String, Object> reqParams = new ArrayMap<>();
                            reqParams.put("createTime", temperatureTime);
                            reqParams.put("userId", UserSession.getInstance().getUserId(getContext()));
                            reqParams.put("temperature", temperatureValue);
                            reqParams.put("token", UserSession.getInstance().getToken(getContext()));
                            pendingRequest = recordApi.uploadTemperature(reqParams);
                            submitRequest(pendingRequest);
                        }
                    } else {
                        ToastUtils.showShort(activity, "");
                    }
                }
            });
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            lipidTimeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
            lipidSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = lipidDayText.getText().toString().replace("", "-").
                            replace("", "-").replace("", "")
                            .split(" ")[0].toString();
                    lipidTime = s + " " + lipidHourText.getText().toString();
                    // Lipid Save checks total cholesterol, triglyceride, HDL and LDL in that
                    // order. Each must be non-empty, not a lone dot, and between 0 and 30
                    // inclusive, and the first failure stops with its own toast.
                    if (!TextUtils.isEmpty(totalCholesterolInput.getText().toString())) {
                        totalCholesterol = totalCholesterolInput.getText().toString();
                        if (".".equals(totalCholesterol) || Double.parseDouble(totalCholesterol) < 0 || Double.parseDouble(totalCholesterol) > 30) {
                            ToastUtils.showShort(activity, "");
                        } else {
                            if (!TextUtils.isEmpty(triglycerideInput.getText().toString())) {
                                triglyceride = triglycerideInput.getText().toString();
                                if (".".equals(triglyceride) || Double.parseDouble(triglyceride) < 0 || Double.parseDouble(triglyceride) > 30) {
                                    ToastUtils.showShort(activity, "");
                                } else {
                                    if (!TextUtils.isEmpty(highSterolInput.getText().toString())) {
                                        highSterol = highSterolInput.getText().toString();
                                        if (".".equals(highSterol) || Double.parseDouble(highSterol) < 0 || Double.parseDouble(highSterol) > 30) {
                                            ToastUtils.showShort(activity, "");
                                        } else {
                                            if (!TextUtils.isEmpty(lowSterolInput.getText().toString())) {
                                                lowSterol = lowSterolInput.getText().toString();
                                                if (".".equals(lowSterol) || Double.parseDouble(lowSterol) < 0 || Double.parseDouble(lowSterol) > 30) {
                                                    ToastUtils.showShort(activity, "");
                                                } else {
                                                    // Built only after all four values pass, with the
                                                    // client id and the assembled lipid time.
                                                    PersonXueZhiInfo info = new PersonXueZhiInfo(DeviceFeedbackActivity.clientId, lipidTime, totalCholesterol,
                                                            triglyceride, highSterol, lowSterol);
                                                    new LipidUploadTask(info, activity).execute();

                                                    ArrayMap<String, Object> reqParams = new ArrayMap<>();
                                                    reqParams.put("createTime", lipidTime);
                                                    reqParams.put("userId", UserSession.getInstance().getUserId(getContext()));
                                                    reqParams.put("totalCholesterol", totalCholesterol);
                                                    reqParams.put("triglyceride", triglyceride);
                                                    reqParams.put("highSterol", highSterol);
                                                    reqParams.put("lowSterol", lowSterol);
                                                    reqParams.put("token", UserSession.getInstance().getToken(getContext()));
                                                    // The suggest, results and comprehensive fields come
                                                    // from preferences at send time, so they carry
                                                    // whatever was last stored under those keys, or the
                                                    // default if nothing was.
                                                    reqParams.put("suggest", PreferenceUtils.getString(getContext(), "\u8840\u8102\u672c\u6b21\u5efa\u8bae", ""));
                                                    reqParams.put("results", PreferenceUtils.getString(getContext(), "", ""));
                                                    reqParams.put("comprehensive", PreferenceUtils.getString(getContext(), "", ""));
                                                    pendingRequest = recordApi.uploadBloodLipid(reqParams);
                                                    // On a successful reply, submitRequest copies this
                                                    // form's time and four values into preferences.
                                                    submitRequest(pendingRequest);
                                                }
                                            } else {
                                                ToastUtils.showShort(activity, "");
                                            }
                                        }
                                    } else {
                                        ToastUtils.showShort(activity, "");
                                    }
                                }
                            } else {
                                ToastUtils.showShort(activity, "");
                            }
                        }
                    } else {
                        ToastUtils.showShort(activity, "");
                    }
                }
            });
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            heartTimeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
            heartSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = heartDayText.getText().toString().replace("", "-").
                            replace("", "-").replace("", "")
                            .split(" ")[0].toString();
                    heartTime = s + " " + heartHourText.getText().toString();
                    if (!TextUtils.isEmpty(heartValueInput.getText().toString())) {
                        heartValue = heartValueInput.getText().toString();
                        // Fetal heart rate is accepted from 50 to 500 inclusive. This form has no
                        // connectivity check and no Retrofit request.
                        if (".".equals(heartValue) || Double.parseDouble(heartValue) < 50 || Double.parseDouble(heartValue) > 500) {
                            ToastUtils.showShort(activity, "");
                        } else {
                            PersonTaiXinInfo info = new PersonTaiXinInfo(DeviceFeedbackActivity.clientId, heartValue, heartTime);
                            new FetalHeartUploadTask(info, activity).execute();
                        }
                    } else {
                        ToastUtils.showShort(activity, "");
                    }
                }
            });
        }
    }


    /**
     * Opens the time picker at recordDateTime and dims the activity window to half opacity while
     * it shows. On dismiss, it restores full opacity and, if the selection holds "--", copies the
     * two halves into the active form's day and hour views. Any other selection leaves the fields
     * unchanged.
     */
    protected void showDatePicker() {
        @SuppressLint("SimpleDateFormat") DateFormat fmtDate = new SimpleDateFormat("");
        String recordTime = fmtDate.format(recordDateTime);
        // A new popup is created on every call and replaces the static reference, which
        // handleBackKey and the dismiss handler both read.
        datePopupWindow = new TimePickerPopup(activity, recordTime);
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        // Lowers the whole window's alpha so the picker stands out. The dismiss handler resets it
        // to 1, so every way of closing the picker must go through dismiss.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        // Centred over the root_blood view, so every form's layout needs a view with that id.
        datePopupWindow.showAtLocation((View) rootView.findViewById(R.id.root_blood),
                Gravity.CENTER, 0, 0);
        datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {

                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                // Read through the static field, which holds the popup created by the latest
                // showDatePicker call.
                String date = AddRecordFragment.datePopupWindow.getSelectedTime();

                // For example, a selection "A--B" splits into day "A" and hour "B". Only the first
                // two pieces are used.
                if (date != null && date.contains("--")) {
                    String[] dateStrs = date.split("--");
                    if ("".equals(DeviceFeedbackActivity.deviceName)) {
                        bloodSugarDayText.setText(dateStrs[0]);
                        bloodSugarHourText.setText(dateStrs[1]);
                    } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
                        bloodPressureDayText.setText(dateStrs[0]);
                        bloodPressureHourText.setText(dateStrs[1]);
                    } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
                        weightDayText.setText(dateStrs[0]);
                        weightHourText.setText(dateStrs[1]);
                    } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
                        bloodOxygenDayText.setText(dateStrs[0]);
                        bloodOxygenHourText.setText(dateStrs[1]);
                    } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
                        uricAcidDayText.setText(dateStrs[0]);
                        uricAcidHourText.setText(dateStrs[1]);
                    } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
                        temperatureDayText.setText(dateStrs[0]);
                        temperatureHourText.setText(dateStrs[1]);
                    } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
                        lipidDayText.setText(dateStrs[0]);
                        lipidHourText.setText(dateStrs[1]);
                    } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
                        heartDayText.setText(dateStrs[0]);
                        heartHourText.setText(dateStrs[1]);
                    }
                }
            }
        });
    }

    /**
     * Stamps the active form with the current time and records that moment in recordDateTime. The
     * "yyyy-MM-dd HH:mm" pattern contains exactly one space, so the split always yields a date
     * part and an hour part; at 9:05 the hour text becomes "09:05".
     */
    private void setCurrentDateTime() {
        // Stored so that showDatePicker opens at the same moment that was written into the views.
        recordDateTime = new Date();
        @SuppressLint("SimpleDateFormat") DateFormat currDatetimeFormator = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String currDatetime = currDatetimeFormator.format(recordDateTime);
        String[] dateStrs = currDatetime.split(" ");
        if ("".equals(DeviceFeedbackActivity.deviceName)) {
            bloodSugarDayText.setText(dateStrs[0]);
            bloodSugarHourText.setText(dateStrs[1]);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            bloodPressureDayText.setText(dateStrs[0]);
            bloodPressureHourText.setText(dateStrs[1]);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            weightDayText.setText(dateStrs[0]);
            weightHourText.setText(dateStrs[1]);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            bloodOxygenDayText.setText(dateStrs[0]);
            bloodOxygenHourText.setText(dateStrs[1]);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            uricAcidDayText.setText(dateStrs[0]);
            uricAcidHourText.setText(dateStrs[1]);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            temperatureDayText.setText(dateStrs[0]);
            temperatureHourText.setText(dateStrs[1]);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            lipidDayText.setText(dateStrs[0]);
            lipidHourText.setText(dateStrs[1]);
        } else if ("".equals(DeviceFeedbackActivity.deviceName)) {
            heartDayText.setText(dateStrs[0]);
            heartHourText.setText(dateStrs[1]);
        }
    }

    /**
     * Static entry point for the host's key handling. On Back it dismisses the picker if one is
     * showing, which also fires its dismiss handler. It returns false in every case, reporting the
     * event as not consumed.
     */
    public static boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (datePopupWindow != null) {
                if (datePopupWindow.isShowing()) {
                    datePopupWindow.dismiss();
                }
            }
        }
        return false;
    }

    /**
     * Applies ResultTransformer to the request and subscribes through RetrofitClient. onCompleted
     * and onError have empty bodies, so only a successful onNext has any effect.
     */
    private void submitRequest(Observable<HttpRequestResult> request) {
        RetrofitClient.getInstance().subscribe(request.compose(ResultTransformer.create()), new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object value) {
                // Logs each successful reply before the form check, so this runs for every form
                // that sends a request.
                DebugLog.log("", "");
                // Only the lipid form binds these views and keeps its last values here.
                if (lipidDayText == null) {
                    // The lipid views are found only when the lipid form is bound, so for every
                    // other form onNext stops here.
                    return;
                }
                // Saves the lipid time and the four values under preference keys. The views are
                // read when the reply arrives, so edits made after Save but before the reply are
                // what gets stored.
                PreferenceUtils.putString(getContext(),
                        "", lipidDayText.getText().toString() + " " + lipidHourText.getText().toString());
                PreferenceUtils.putString(getContext(),
                        DeviceFeedbackActivity.clientId + "", totalCholesterolInput.getText().toString());
                PreferenceUtils.putString(getContext(),
                        DeviceFeedbackActivity.clientId + "", triglycerideInput.getText().toString());
                PreferenceUtils.putString(getContext(),
                        DeviceFeedbackActivity.clientId + "", highSterolInput.getText().toString());
                PreferenceUtils.putString(getContext(),
                        DeviceFeedbackActivity.clientId + "", lowSterolInput.getText().toString());
            }
        });
    }
}
