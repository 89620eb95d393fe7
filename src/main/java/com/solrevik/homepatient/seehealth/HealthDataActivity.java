/*
 * Shows eight line charts of one customer's home health measurements, using locally stored records
 * and refreshing them from a server. onStart reads the customer id, opens a HealthDataStore and
 * starts one fetch task per measurement type. It then runs each chart's setup method, which styles
 * the chart and loads that type's stored records on a worker thread before posting them to
 * chartHandler. chartHandler parses each record's value string into chart entries. dataHandler
 * receives each fetched JSON array, saves rows the store does not yet hold as "label-value"
 * strings joined by commas, and reruns that chart's setup. The save and parse sides must agree on
 * that string format and on each type's code.
 */
package com.solrevik.homepatient.seehealth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.database.HealthDataStore;
import com.solrevik.homepatient.database.HealthRecord;
import com.solrevik.homepatient.seehealth.task.ArrayFetchTask;
import com.solrevik.homepatient.seehealth.task.PairArrayTask;
import com.solrevik.homepatient.seehealth.utils.DateFormatUtil;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning about the two anonymous Handler subclasses below, which hold an
 * implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class HealthDataActivity extends DemoBase implements SeekBar.OnSeekBarChangeListener, OnChartGestureListener, OnChartValueSelectedListener {

	private TextView titleText;
	private ImageView backButton;
	private View rightAddButton;
	
	/**
	 * Each chart field is reassigned through findViewById every time its setup method runs.
	 * chartHandler, configureChart and the gesture callbacks read these fields afterwards.
	 */
	private LineChart bloodPressureChart;
	private LineChart bloodSugarChart;
	private LineChart weightChart;
	private LineChart oximeterChart;
	private LineChart xuezhiChart;
	private LineChart xueniaosuanChart;
	private LineChart tiwenChart;
	private LineChart taixinChart;
	
	/**
	 * Rebuilt from scratch by the matching set...Data method on every call, so repeated refreshes
	 * do not pile up data sets.
	 */
	private ArrayList<LineDataSet> xuezhiDataSets;
	private ArrayList<LineDataSet> xueniaosuanDataSets;
	private ArrayList<LineDataSet> tiwenDataSets;
	private ArrayList<LineDataSet> taixinDataSets;

	/**
	 * Assigned in onStart and reassigned inside each setup method's worker thread. dataHandler
	 * reads it on the main thread to count the stored records of a type.
	 */
	private HealthDataStore recordDao;
	/**
	 * Read from preferences in onStart, with "" as the default. It keys every count, lookup and
	 * saved HealthRecord.
	 */
	private String customerId;
    private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.e_activity_linechart);
		// Kept so that anonymous listeners, handlers and worker threads can reach the activity
		// without qualifying this.
		context=this;
		// The views must be bound after setContentView, or findViewById finds nothing. The charts
		// are not set up here; onStart does that.
		bindViews();
	}

	/**
	 * Starts one request per measurement type; results come back to dataHandler with what equal to
	 * the index in typeCodes.
	 */
	private void startFetchTasks(){
		// Each index is also the msg.what that dataHandler switches on, and the code at that index
		// is the type under which that case counts and saves. For example, index 0 carries "2",
		// which case 0 saves and setupBloodPressureChart reads back.
		String[] typeCodes = { "2", "4", "5", "8", "0", "1","6","3" };

		System.out.println("vvdfwedfegegrgvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv"+typeCodes.length);
		for (int i = 0; i < typeCodes.length; i++) {
			// 前四类（血压、血糖、体重、血氧）与其余类型使用不同的请求任务
			if (i <= 3) {

				// Both task kinds get the same handler, index, customer id, type code and context,
				// so dataHandler relies only on msg.what and msg.obj.
				new ArrayFetchTask(dataHandler, i, customerId,
						typeCodes[i], context).execute();
			} else {
				new PairArrayTask(dataHandler, i, customerId,
						typeCodes[i], context).execute();
			}

		}
	}

	/**
	 * Built in a field initializer while the activity is being constructed on the main thread. The
	 * no-argument Handler therefore uses the main Looper, and handleMessage can safely call the
	 * chart setup methods. Every case follows one pattern: compare the array length with the
	 * stored count, save the surplus rows, then rebuild that chart.
	 */
	Handler dataHandler = new Handler() {

		// Scratch holders shared by all cases. Each case resets the holders it uses at the start
		// of every row.
		private String recordTime;
		private String pulseRate;
		private String systolicPressure;
		private String diastolicPressure;
		private String heartRate;
		private String bloodOxygen;
		private String postMealValue;
		private String fastingValue;
		private String glucoseValue;
		private String glucoseLabel;
		private String weight;
		private String triglyceride;
		private String totalCholesterol;
		private String hdlCholesterol;
		private String ldlCholesterol;
		private String uricAcid;
		private String temperature;
		private String cardiacValue;



		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Blood pressure: the server array is compared with the number of type "2" records
			// already in the store.
			case 0:// 血压测量
				if (msg.obj != null) {
					JSONArray tempJsonArray = (JSONArray) msg.obj;
					// recordDao is assigned in onStart before the fetches start, so it is set here
					// even if a fetch answer arrives before any of the setup threads has run.
					int recordCount = recordDao.countRecords(customerId, "2");
					// Only the surplus is saved, taken from the front of the array. For example,
					// 12 rows against 10 stored gives newCount 2, so rows 0 and 1 are saved. A
					// length equal to or below the count saves nothing and leaves the chart as
					// onStart drew it.
					if (tempJsonArray.length() > recordCount) {
						int newCount = tempJsonArray.length() - recordCount;
						for (int i = 0; i < newCount; i++) {
							systolicPressure = diastolicPressure = heartRate = null;
							recordTime = "";
							JSONObject tempObj;
							try {
								// getJSONObject throws JSONException when the element is not an
								// object. The catch below then skips just this row and the loop
								// goes on.
								tempObj = tempJsonArray.getJSONObject(i);

								// The holders are cleared at the start of each row, so a value
								// this row lacks is saved as "null" and a missing time as empty,
								// not as the previous row's.
								if (tempObj.has("sousuoya")) {
									systolicPressure = tempObj.getString("sousuoya");

								}
								if (tempObj.has("shuzhangya")) {
									diastolicPressure = tempObj.getString("shuzhangya");

								}
								if (tempObj.has("maiboPulse")) {
									heartRate = tempObj.getString("maiboPulse");

								}
								// The time has every '/' turned into '-' and loses its last three
								// characters before DateFormatUtil.formatDateTime. A value shorter
								// than three characters makes substring throw
								// StringIndexOutOfBoundsException, which the JSONException catch
								// does not take.
								if (tempObj.has("up_time")) {
									recordTime = tempObj.getString("up_time");
									recordTime = recordTime.replace("/", "-");
									recordTime = recordTime.substring(0, recordTime.length() - 3);
									recordTime = DateFormatUtil.formatDateTime(recordTime);
								}
								// Builds the layout setBloodPressureData reads: parts split on
								// ',', each part split on '-'. Systolic is part 0 and diastolic
								// part 1. A null holder is concatenated as the text "null".
								String healthcdata="收缩压-"+systolicPressure+",舒张压-"+diastolicPressure+",心率-"+heartRate;

								//存入数据库
							HealthRecord record = new HealthRecord(customerId, "2", healthcdata, recordTime);
							HealthDataStore hs = new HealthDataStore(context);
							hs.save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Reruns the whole setup, which reloads every type "2" record from the
						// store on a new thread, so the rows just saved appear in the chart.
						setupBloodPressureChart();
					}
				}
				break;
			case 1:// 血糖
				if (msg.obj != null) {
					JSONArray tempJsonArray = (JSONArray) msg.obj;
					// Blood sugar is stored under type "4", the code startFetchTasks sends at
					// index 1.
					int currentSize = recordDao.countRecords(customerId, "4");
					if (tempJsonArray.length() > currentSize) {
						int newCount = tempJsonArray.length() - currentSize;
						for (int i = 0; i < newCount; i++) {
							postMealValue = fastingValue = glucoseValue = null;
							recordTime = "";
							JSONObject tempObj;
							try {
								tempObj = tempJsonArray.getJSONObject(i);

								if (tempObj.has("canhou")) {
									postMealValue = tempObj.getString("canhou");
									// The post-meal value is the default reading, and the check
									// after the time block may swap it for the fasting value.
									glucoseValue = postMealValue;
								}
								if (tempObj.has("kongfu")) {
									fastingValue = tempObj.getString("kongfu");

								}
								if (tempObj.has("up_time")) {
									recordTime = tempObj.getString("up_time");
									recordTime = recordTime.replace("/", "-");
									recordTime = recordTime.substring(0, recordTime.length() - 3);
									recordTime = DateFormatUtil.formatDateTime(recordTime);
								}

								glucoseLabel = "餐后血糖";
								// A post-meal value of "0", or none at all in this row, means the
								// reading is fasting, and the fasting value is stored instead.
								if (postMealValue == null || postMealValue.equals("0")) {
									glucoseLabel="空腹血糖";
									glucoseValue=fastingValue;
								}
								// For example, canhou "0" with kongfu "5.6" gives "空腹血糖-5.6",
								// while canhou "8.1" gives "餐后血糖-8.1". A row with neither key
								// gives "空腹血糖-null", which setBloodSugarData skips.
								String healthcdata=glucoseLabel+"-" + glucoseValue;

								//存入数据库
								HealthRecord record = new HealthRecord(customerId, "4", healthcdata, recordTime);
								HealthDataStore hs = new HealthDataStore(context);
								hs.save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						setupBloodSugarChart();
					}
				}
				break;
			case 2:// 体重
				if (msg.obj != null) {
					JSONArray tempJsonArray = (JSONArray) msg.obj;

					// Weight is stored under type "5", following the same count-then-save rule as
					// case 0.
					int recordCount = recordDao.countRecords(customerId, "5");
					if (tempJsonArray.length() > recordCount) {
						int newCount = tempJsonArray.length() - recordCount;
						for (int i = 0; i < newCount; i++) {
							weight = null;
							recordTime = "";
							JSONObject tempObj;
							try {
								tempObj = tempJsonArray.getJSONObject(i);

								if (tempObj.has("tizhong")) {
									weight = tempObj.getString("tizhong");

								}
								if (tempObj.has("up_time")) {
									recordTime = tempObj.getString("up_time");
									recordTime = recordTime.replace("/", "-");
									recordTime = recordTime.substring(0, recordTime.length() - 3);
									recordTime = DateFormatUtil.formatDateTime(recordTime);
								}

								// A single "label-value" pair; setWeightData reads the part after
								// the '-'.
								String healthcdata="体重-"+weight;

								//存入数据库
								HealthRecord record = new HealthRecord(customerId, "5", healthcdata, recordTime);
								HealthDataStore hs = new HealthDataStore(context);
								hs.save(record);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						setupWeightChart();
					}
				}
				break;
			case 3:// 血氧
				if (msg.obj != null) {
					JSONArray tempJsonArray = (JSONArray) msg.obj;
					// Blood oxygen is stored under type "8".
					int recordCount = recordDao.countRecords(customerId, "8");
					if (tempJsonArray.length() > recordCount) {
						int newCount = tempJsonArray.length() - recordCount;
						for (int i = 0; i < newCount; i++) {
							bloodOxygen = pulseRate = null;
							recordTime = "";
							JSONObject tempObj;
							try {
								tempObj = tempJsonArray.getJSONObject(i);
								if (tempObj.has("xueyang")) {
									bloodOxygen = tempObj.getString("xueyang");

								}
								if (tempObj.has("maibo")) {
									pulseRate = tempObj.getString("maibo");

								}
								if (tempObj.has("up_time")) {
									recordTime = tempObj.getString("up_time");
									recordTime = recordTime.replace("/", "-");
									recordTime = recordTime.substring(0, recordTime.length() - 3);
									recordTime = DateFormatUtil.formatDateTime(recordTime);
								}
								// Saturation is part 0 and pulse part 1, the order setOximeterData
								// reads by index.
								String healthcdata="血氧饱和度-"+bloodOxygen+",脉率-"+pulseRate;

								//存入数据库
								HealthRecord record = new HealthRecord(customerId, "8", healthcdata, recordTime);
								HealthDataStore hs = new HealthDataStore(context);
								hs.save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						setupOximeterChart();
					}
				}
				break;
			case 4:// 血脂
				if (msg.obj != null) {
					JSONArray tempJsonArray = (JSONArray) msg.obj;
					// Lipids are stored under type "0". This and the later cases receive their
					// arrays from PairArrayTask.
					int recordCount = recordDao.countRecords(customerId, "0");
					if (tempJsonArray.length() > recordCount) {
						int newCount = tempJsonArray.length() - recordCount;
						for (int i = 0; i < newCount; i++) {
							triglyceride = totalCholesterol = hdlCholesterol = null;
							// LDL starts as "" rather than null. A row without LDL_C therefore
							// saves its label followed by '-' and nothing more, not "null", and
							// setLipidData charts that LDL as 0 instead of skipping the record.
							ldlCholesterol = recordTime = "";
							JSONObject tempObj;
							try {
								tempObj = tempJsonArray.getJSONObject(i);
								if (tempObj.has("TG")) {
									triglyceride = tempObj.getString("TG");

								}
								if (tempObj.has("TC")) {
									totalCholesterol = tempObj.getString("TC");

								}
								if (tempObj.has("HDL_C")) {
									hdlCholesterol = tempObj.getString("HDL_C");

								}
								if (tempObj.has("LDL_C")) {
									ldlCholesterol = tempObj.getString("LDL_C");

								}
								// The four PairArrayTask types take their time from data_date
								// instead of up_time, and trim and format it the same way.
								if (tempObj.has("data_date")) {
									recordTime = tempObj.getString("data_date");
									recordTime = recordTime.replace("/", "-");
									recordTime = recordTime.substring(0, recordTime.length() - 3);
									recordTime = DateFormatUtil.formatDateTime(recordTime);
								}

								// The parts are written as total cholesterol, triglyceride, HDL,
								// LDL, which differs from the order they are read from JSON.
								// setLipidData reads them by exactly this index order.
								String healthcdata="总胆固醇-"+totalCholesterol+",甘油三酯-"+triglyceride+",高密度脂蛋白胆固醇-"+
                                        hdlCholesterol+",低密度脂蛋白胆固醇-"+ldlCholesterol;

								//存入数据库
								HealthRecord record = new HealthRecord(customerId, "0", healthcdata, recordTime);
								HealthDataStore hs = new HealthDataStore(context);
								hs.save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						setupLipidChart();
					}
				}
				break;
			case 5:// 血尿酸
				if (msg.obj != null) {
					JSONArray tempJsonArray = (JSONArray) msg.obj;
					// Uric acid is stored under type "1".
					int recordCount = recordDao.countRecords(customerId, "1");
					if (tempJsonArray.length() > recordCount) {
						int newCount = tempJsonArray.length() - recordCount;
						for (int i = 0; i < newCount; i++) {
							uricAcid = null;
							recordTime = "";
							JSONObject tempObj;
							try {
								tempObj = tempJsonArray.getJSONObject(i);
								if (tempObj.has("blood_ua")) {
									uricAcid = tempObj.getString("blood_ua");

								}
								if (tempObj.has("data_date")) {
									recordTime = tempObj.getString("data_date");
									recordTime = recordTime.replace("/", "-");
									recordTime = recordTime.substring(0, recordTime.length() - 3);
									recordTime = DateFormatUtil.formatDateTime(recordTime);
								}

								// A single "label-value" pair, read back by setUricAcidData.
								String healthcdata="血尿酸-"+uricAcid;

								//存入数据库
								HealthRecord record = new HealthRecord(customerId, "1", healthcdata, recordTime);
								HealthDataStore hs = new HealthDataStore(context);
								hs.save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						setupUricAcidChart();
					}
				}
				break;
			case 6:// 体温
				if (msg.obj != null) {
					JSONArray tempJsonArray = (JSONArray) msg.obj;
					// Temperature is stored under type "6".
					int recordCount = recordDao.countRecords(customerId, "6");
					if (tempJsonArray.length() > recordCount) {
						int newCount = tempJsonArray.length() - recordCount;
						for (int i = 0; i < newCount; i++) {
							temperature = null;
							recordTime = "";
							JSONObject tempObj;
							try {
								tempObj = tempJsonArray.getJSONObject(i);
								if (tempObj.has("temperature")) {
									temperature = tempObj.getString("temperature");

								}
								if (tempObj.has("data_date")) {
									recordTime = tempObj.getString("data_date");
									recordTime = recordTime.replace("/", "-");
									recordTime = recordTime.substring(0, recordTime.length() - 3);
									recordTime = DateFormatUtil.formatDateTime(recordTime);
								}

								// A single "label-value" pair, read back by setTemperatureData.
								String healthcdata="体温-"+temperature;

								//存入数据库
								HealthRecord record = new HealthRecord(customerId, "6", healthcdata, recordTime);
								HealthDataStore hs = new HealthDataStore(context);
								hs.save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						setupTemperatureChart();
					}
				}
				break;
			case 7:// 胎心
				if (msg.obj != null) {
					JSONArray tempJsonArray = (JSONArray) msg.obj;
					// Fetal heart data is stored under type "3".
					int recordCount = recordDao.countRecords(customerId, "3");
					if (tempJsonArray.length() > recordCount) {
						int newCount = tempJsonArray.length() - recordCount;
						for (int i = 0; i < newCount; i++) {
							cardiacValue = null;
							recordTime = "";
							JSONObject tempObj;
							try {
								tempObj = tempJsonArray.getJSONObject(i);
								if (tempObj.has("cardiac")) {
									cardiacValue = tempObj.getString("cardiac");

								}
								if (tempObj.has("data_date")) {
									recordTime = tempObj.getString("data_date");
									recordTime = recordTime.replace("/", "-");
									recordTime = recordTime.substring(0, recordTime.length() - 3);
									recordTime = DateFormatUtil.formatDateTime(recordTime);
								}

								// A single "label-value" pair, read back by setFetalHeartData.
								String healthcdata="胎心-"+cardiacValue;

								//存入数据库
								HealthRecord record = new HealthRecord(customerId, "3", healthcdata, recordTime);
								HealthDataStore hs = new HealthDataStore(context);
								hs.save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						setupFetalHeartChart();
					}
				}
				break;

			}
		}

	};

	@Override
	protected void onStart() {
		super.onStart();
		// customerId and recordDao must be set before startFetchTasks, because dataHandler uses
		// both as soon as a task answers.
		customerId = PreferenceUtils.getString(context, "Customer_ID", "");
		recordDao = new HealthDataStore(context);
		startFetchTasks();
		// Falls back to "用户" when no name is stored, and puts the name in front of the title
		// suffix.
		String usrname=PreferenceUtils.getString(HealthDataActivity.this, "Customer_Name", "用户");
		titleText.setText(usrname+"的日常检测");
		// Draws all charts from the store at once. Fetch answers later rerun only the setups of
		// types that gained rows.
		setupWeightChart();
		setupBloodPressureChart();
		setupBloodSugarChart();
		setupOximeterChart();
		setupLipidChart();
		setupUricAcidChart();
		setupTemperatureChart();
		setupFetalHeartChart();
	}

	/**
	 * 初始化控件
	 */
	private void bindViews() {
		// Looked up as a plain View, because only its click listener is needed.
		rightAddButton=findViewById(R.id.right_add);
		titleText=(TextView) findViewById(R.id._tv_health_data_title);
		backButton=(ImageView) findViewById(R.id._iv_data_chart_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen and returns to whatever started it.
				finish();
			}
		});
		rightAddButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens AddDeviceActivity. When the user comes back, onStart runs again and
				// refreshes everything.
				Intent intent = new Intent(context, AddDeviceActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 血压折线图
	 */

	private void setupBloodPressureChart() {
		// The chart is looked up again on each call, so rerunning this method from dataHandler
		// restyles the same view. Gesture and selection events go to this activity, whose
		// callbacks are shared by all eight charts.
		bloodPressureChart = (LineChart) findViewById(R.id.bloodPressureChart);
		bloodPressureChart.setOnChartGestureListener(this);
		bloodPressureChart.setOnChartValueSelectedListener(this);

		// no description text
		bloodPressureChart.c(false);
		bloodPressureChart.a("");
		bloodPressureChart.b("You need to provide data for the chart.");

		// enable touch gestures
		bloodPressureChart.e(true);

		// enable scaling and dragging
		bloodPressureChart.f(true);
		bloodPressureChart.a(true);

		bloodPressureChart.b(true);

		// if disabled, scaling can be done on x- and y-axis separately
		bloodPressureChart.d(true);

		LimitLine ll1 = new LimitLine(
				10f, "Index 10");
		ll1.b(1f);
		ll1.a(10f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll1.a(10f);

		XAxis l = bloodPressureChart.getXAxis();
		l.setPosition(XAxis.XAxisPosition.BOTTOM);
		l.a(false);
		l.a(6f);

		LimitLine ll2 = new LimitLine(
				130f, "正常高值");
		ll2.b(1f);
		ll2.a(10f, 10f, 0f);
		ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		ll2.a(8f);

		LimitLine ll3 = new LimitLine(
				85f, "正常低值");
		ll3.b(1f);
		ll3.a(10f, 10f, 0f);
		ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll3.a(8f);
		ll3.a(Color.parseColor("#0abec4"));

		YAxis leftAxis = bloodPressureChart.getAxisLeft();
		leftAxis.h();
		// The left axis receives the fixed values 310 and 20 for this chart.
		leftAxis.c(310f);
		leftAxis.b(20f);

		leftAxis.a(ll2);
		leftAxis.a(ll3);
		leftAxis.d(false);
		leftAxis.a(10f, 10f, 0f);
		leftAxis.b(true);
		
		// 删除右边XY轴
		bloodPressureChart.getAxisRight().c(false);
		bloodPressureChart.getAxisLeft().c(false);
		// 后台读取本地记录，交给 chartHandler 绘制
		new Thread(new Runnable() {

			@Override
			public void run() {
				recordDao = new HealthDataStore(
						context);
				

				List<HealthRecord> dlist = recordDao.findRecords(
						customerId, "2");
				if (dlist!=null) {
					// Reversed in place, so points appear in the opposite order to the one
					// findRecords returns.
					Collections.reverse(dlist);
					Message msg=new Message();
					msg.obj=dlist;
					// chartHandler has its own numbering, in which 2 means blood pressure. It
					// differs from dataHandler's case 0 for the same type.
					msg.what=2;
					chartHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 血糖折线图
	 */

	private void setupBloodSugarChart() {
		// Same steps as setupBloodPressureChart, with reference lines at 12 and 3.5, axis values
		// 99 and -20, store type "4" and chartHandler code 1.
		bloodSugarChart = (LineChart) findViewById(R.id.bloodsugarChart);
		bloodSugarChart.setOnChartGestureListener(this);
		bloodSugarChart.setOnChartValueSelectedListener(this);

		// no description text
		bloodSugarChart.c(false);
		bloodSugarChart.a("");
		bloodSugarChart.b("You need to provide data for the chart.");

		// enable touch gestures
		bloodSugarChart.e(true);

		// enable scaling and dragging
		bloodSugarChart.f(true);
		bloodSugarChart.a(true);

		bloodSugarChart.b(true);

		// if disabled, scaling can be done on x- and y-axis separately
		bloodSugarChart.d(true);

		LimitLine ll1 = new LimitLine(
				10f, "Index 10");
		ll1.b(1f);
		ll1.a(10f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll1.a(10f);

		XAxis l = bloodSugarChart
				.getXAxis();
		l.setPosition(XAxis.XAxisPosition.BOTTOM);
		l.a(false);
		l.a(6f);

		LimitLine ll2 = new LimitLine(
				12f, "正常高值");
		ll2.b(1f);
		ll2.a(10f, 10f, 0f);
		ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		ll2.a(8f);

		LimitLine ll3 = new LimitLine(
				3.5f, "正常低值");
		ll3.b(1f);
		ll3.a(10f, 10f, 0f);
		ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll3.a(8f);
		ll3.a(Color.parseColor("#0abec4"));

		YAxis leftAxis = bloodSugarChart
				.getAxisLeft();
		leftAxis.h();
		leftAxis.c(99f);
		leftAxis.b(-20f);

		leftAxis.a(ll2);
		leftAxis.a(ll3);
		leftAxis.d(false);
		leftAxis.a(10f, 10f, 0f);
		leftAxis.b(true);
		// 删除右边XY轴
		bloodSugarChart.getAxisRight().c(false);
		bloodSugarChart.getAxisLeft().c(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				recordDao = new HealthDataStore(
						 context);
				
				List<HealthRecord> glist = recordDao.findRecords(
						customerId, "4");
				if (glist!=null) {
					Collections.reverse(glist);
					Message msg=new Message();
					msg.obj=glist;
					msg.what=1;
					chartHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 体重折线图
	 */
	private void setupWeightChart() {
		weightChart = (LineChart) findViewById(R.id.weightChart);
		// Same steps as setupBloodPressureChart, except that the reference lines come from the
		// stored height, and the chart uses type "5" and chartHandler code 3.
		weightChart.setOnChartGestureListener(this);
		weightChart.setOnChartValueSelectedListener(this);

		// no description text
		weightChart.c(false);
		weightChart.a("");
		weightChart.b("You need to provide data for the chart.");

		// enable touch gestures
		weightChart.e(true);

		// enable scaling and dragging
		weightChart.f(true);
		weightChart.a(true);

		weightChart.b(true);

		// if disabled, scaling can be done on x- and y-axis separately
		weightChart.d(true);

		LimitLine ll1 = new LimitLine(
				10f, "Index 10");
		ll1.b(1f);
		ll1.a(10f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll1.a(10f);

		XAxis l = weightChart.getXAxis();
		l.setPosition(XAxis.XAxisPosition.BOTTOM);
		l.a(false);
		l.a(6f);

		// The height is stored under the customer id followed by "身高". A missing or empty value
		// becomes "175". A non-numeric value makes parseDouble throw NumberFormatException.
		String heightt = PreferenceUtils.getString(context, customerId+"身高", "175");
		if (heightt.equals("")) {
			heightt="175";
		}
		double heightValue = Double.parseDouble(heightt);

		// 按 BMI 18.5~24.99 计算正常体重范围
		float weightlow = (float) (18.5 * (heightValue * heightValue * 0.0001));
		float weighthigh = (float) (heightValue * heightValue * 0.0001 * 24.99);

		LimitLine ll2 = new LimitLine(
				weighthigh, "正常高值");
		ll2.b(1f);
		ll2.a(10f, 10f, 0f);
		ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		ll2.a(8f);

		LimitLine ll3 = new LimitLine(
				weightlow, "正常低值");
		ll3.b(1f);
		ll3.a(10f, 10f, 0f);
		ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll3.a(8f);
		ll3.a(Color.parseColor("#0abec4"));

		YAxis leftAxis = weightChart.getAxisLeft();
		leftAxis.h();
		leftAxis.a(ll2);
		leftAxis.a(ll3);


		// The values sit 50 away from the reference lines. For a height of 175 they are about
		// 126.53 and 6.66.
		leftAxis.c(weighthigh + 50f);
		leftAxis.b(weightlow - 50f);
		leftAxis.d(false);
		leftAxis.a(10f, 10f, 0f);
		leftAxis.b(true);
		// 删除右边XY轴
		weightChart.getAxisRight().c(false);
		weightChart.getAxisLeft().c(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				recordDao = new HealthDataStore(context);
				
				List<HealthRecord> tlist = recordDao.findRecords(
						customerId, "5");
				if (tlist!=null) {
					Collections.reverse(tlist);
				Message msg=new Message();
				msg.what=3;
				msg.obj=tlist;
				chartHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 血氧折线图
	 */

	private void setupOximeterChart() {
		// Same steps as setupBloodPressureChart, with reference lines at 100 and 50, axis values
		// 120 and 0, store type "8" and chartHandler code 4.
		oximeterChart = (LineChart) findViewById(R.id.oximeterChart);
		oximeterChart.setOnChartGestureListener(this);
		oximeterChart.setOnChartValueSelectedListener(this);

		// no description text
		oximeterChart.c(false);
		oximeterChart.a("");
		oximeterChart.b("You need to provide data for the chart.");

		// enable touch gestures
		oximeterChart.e(true);

		// enable scaling and dragging
		oximeterChart.f(true);
		oximeterChart.a(true);

		oximeterChart.b(true);

		// if disabled, scaling can be done on x- and y-axis separately
		oximeterChart.d(true);

		LimitLine ll1 = new LimitLine(
				10f, "Index 10");
		ll1.b(1f);
		ll1.a(10f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll1.a(10f);

		XAxis l = oximeterChart.getXAxis();
		l.setPosition(XAxis.XAxisPosition.BOTTOM);
		l.a(false);
		l.a(6f);

		LimitLine ll2 = new LimitLine(100f, "血氧饱和度正常高值");
		ll2.b(1f);
		ll2.a(10f, 10f, 0f);
		ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		ll2.a(8f);

		LimitLine ll3 = new LimitLine(50f, "血氧饱和度正常低值");
		ll3.b(1f);
		ll3.a(10f, 10f, 0f);
		ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll3.a(8f);
		ll3.a(Color.parseColor("#0abec4"));

		YAxis leftAxis = oximeterChart.getAxisLeft();
		leftAxis.h();
		leftAxis.a(ll2);
		leftAxis.a(ll3);

		leftAxis.c(120f);
		leftAxis.b(0f);
		leftAxis.d(false);
		leftAxis.a(10f, 10f, 0f);
		leftAxis.b(true);

		// 删除右边XY轴
		oximeterChart.getAxisRight().c(false);
		oximeterChart.getAxisLeft().c(false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				recordDao = new HealthDataStore(context);

				List<HealthRecord> olist = recordDao.findRecords(
						customerId, "8");
				if (olist!=null) {
					Collections.reverse(olist);
					Message msg=new Message();
					msg.what=4;
					msg.obj=olist;
					chartHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Builds one styled LineDataSet from the entries and appends it to the caller's list, which
	 * the caller then wraps in LineData. The lipid, uric acid, temperature and fetal heart charts
	 * use it, while the other four style their sets inline with the same calls.
	 */
	public void addLineDataSet(ArrayList<Entry> xVals, String labeText,
			String linecolor, String circlecolor, String fillcolor,
			ArrayList<LineDataSet> dataSets) {

		// create a dataset and give it a type
		LineDataSet xDataSet = new LineDataSet(xVals, labeText);

		xDataSet.a(0f, 0f, 0f);
		xDataSet.b(10f, 5f, 0f);
		// Color.parseColor throws IllegalArgumentException for an unrecognised colour string, so
		// only "#RRGGBB"-style literals are passed in.
		xDataSet.d(Color.parseColor(linecolor));
		xDataSet.h(Color.parseColor(linecolor));
		xDataSet.c(1f);
		xDataSet.b(3f);
		xDataSet.d(false);
		xDataSet.a(10f);

		xDataSet.j(65);
		// A null circle or fill colour skips that call, and the data set keeps whatever value it
		// had before.
		if (circlecolor != null) {
			xDataSet.i(Color.parseColor(circlecolor));
		}

		if (fillcolor != null) {
			xDataSet.f(Color.parseColor(fillcolor));
		}

		xDataSet.c(true);
		xDataSet.e(true);

		xDataSet.b(false);


		dataSets.add(xDataSet);
	}

	/**
	 * 血脂
	 */
	private void setupLipidChart() {
		// Same steps as setupBloodPressureChart, but no reference lines reach the axis. The axis
		// values are 30 and 0, the store type is "0" and the chartHandler code is 5.
		xuezhiChart = (LineChart) findViewById(R.id.xuezhiChart);
		xuezhiChart.setOnChartGestureListener(this);
		xuezhiChart.setOnChartValueSelectedListener(this);

		// no description text
		xuezhiChart.c(false);
		xuezhiChart.a("");
		xuezhiChart.b("You need to provide data for the chart.");

		// enable touch gestures
		xuezhiChart.e(true);

		// enable scaling and dragging
		xuezhiChart.f(true);
		xuezhiChart.a(true);

		xuezhiChart.b(true);

		// if disabled, scaling can be done on x- and y-axis separately
		xuezhiChart.d(true);

		LimitLine ll1 = new LimitLine(
				10f, "Index 10");
		ll1.b(1f);
		ll1.a(10f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll1.a(10f);

		XAxis l = xuezhiChart.getXAxis();
		l.setPosition(XAxis.XAxisPosition.BOTTOM);
		l.a(false);
		l.a(6f);

		YAxis leftAxis = xuezhiChart.getAxisLeft();
		leftAxis.h();
		leftAxis.c(30f);
		leftAxis.b(0f);

		leftAxis.d(false);
		leftAxis.a(10f, 10f, 0f);
		leftAxis.b(true);

		// 删除右边XY轴
		xuezhiChart.getAxisRight().c(false);
		xuezhiChart.getAxisLeft().c(false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				recordDao = new HealthDataStore(context);

				List<HealthRecord> xuezhilist = recordDao.findRecords(
						customerId, "0");
				if (xuezhilist!=null) {
					Collections.reverse(xuezhilist);
					Message msg=new Message();
					msg.what=5;
					msg.obj=xuezhilist;
					chartHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 血尿酸
	 */

	private void setupUricAcidChart() {
		// Same steps with no reference lines on the axis: axis values 1000 and 0, store type "1",
		// chartHandler code 6.
		xueniaosuanChart = (LineChart) findViewById(R.id.xueniaosuanChart);
		xueniaosuanChart.setOnChartGestureListener(this);
		xueniaosuanChart.setOnChartValueSelectedListener(this);

		// no description text
		xueniaosuanChart.c(false);
		xueniaosuanChart.a("");
		xueniaosuanChart.b("You need to provide data for the chart.");

		// enable touch gestures
		xueniaosuanChart.e(true);

		// enable scaling and dragging
		xueniaosuanChart.f(true);
		xueniaosuanChart.a(true);

		xueniaosuanChart.b(true);

		// if disabled, scaling can be done on x- and y-axis separately
		xueniaosuanChart.d(true);

		LimitLine ll1 = new LimitLine(
				10f, "Index 10");
		ll1.b(1f);
		ll1.a(10f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll1.a(10f);

		XAxis l = xueniaosuanChart.getXAxis();
		l.setPosition(XAxis.XAxisPosition.BOTTOM);
		l.a(false);
		l.a(6f);

		YAxis leftAxis = xueniaosuanChart.getAxisLeft();
		leftAxis.h();
		leftAxis.c(1000f);
		leftAxis.b(0f);

		leftAxis.d(false);
		leftAxis.a(10f, 10f, 0f);
		leftAxis.b(true);

		// 删除右边XY轴
		xueniaosuanChart.getAxisRight().c(false);
		xueniaosuanChart.getAxisLeft().c(false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				recordDao = new HealthDataStore(context);

				List<HealthRecord> niaosuanlist = recordDao.findRecords(
						customerId, "1");
				if (niaosuanlist!=null) {
					Collections.reverse(niaosuanlist);
					Message msg=new Message();
					msg.what=6;
					msg.obj=niaosuanlist;
					chartHandler.sendMessage(msg);
				}
			}
		}).start();

	}

	/**
	 * 体温
	 */
	private void setupTemperatureChart() {
		// Same steps with no reference lines on the axis: axis values 45 and 25, store type "6",
		// chartHandler code 7.
		tiwenChart = (LineChart) findViewById(R.id.tiwenChart);
		tiwenChart.setOnChartGestureListener(this);
		tiwenChart.setOnChartValueSelectedListener(this);

		// no description text
		tiwenChart.c(false);
		tiwenChart.a("");
		tiwenChart.b("You need to provide data for the chart.");

		// enable touch gestures
		tiwenChart.e(true);

		// enable scaling and dragging
		tiwenChart.f(true);
		tiwenChart.a(true);

		tiwenChart.b(true);

		// if disabled, scaling can be done on x- and y-axis separately
		tiwenChart.d(true);

		LimitLine ll1 = new LimitLine(
				10f, "Index 10");
		ll1.b(1f);
		ll1.a(10f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll1.a(10f);

		XAxis l = tiwenChart.getXAxis();
		l.setPosition(XAxis.XAxisPosition.BOTTOM);
		l.a(false);
		l.a(6f);

		YAxis leftAxis = tiwenChart.getAxisLeft();
		leftAxis.h();
		leftAxis.c(45f);
		leftAxis.b(25f);
		leftAxis.d(false);
		leftAxis.a(10f, 10f, 0f);
		leftAxis.b(true);

		// 删除右边XY轴
		tiwenChart.getAxisRight().c(false);
		tiwenChart.getAxisLeft().c(false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				recordDao = new HealthDataStore(context);

				List<HealthRecord> tiwenlist = recordDao.findRecords(
						customerId, "6");
				if (tiwenlist!=null) {
					Collections.reverse(tiwenlist);
					Message msg=new Message();
					msg.what=7;
					msg.obj=tiwenlist;
					chartHandler.sendMessage(msg);
				}
			}
		}).start();

	}

	/**
	 * 胎心
	 */
	private void setupFetalHeartChart() {
		// Same steps with no reference lines on the axis: axis values 500 and 0, store type "3",
		// chartHandler code 8.
		taixinChart = (LineChart) findViewById(R.id.taixinChart);
		taixinChart.setOnChartGestureListener(this);
		taixinChart.setOnChartValueSelectedListener(this);

		// no description text
		taixinChart.c(false);
		taixinChart.a("");
		taixinChart.b("You need to provide data for the chart.");

		// enable touch gestures
		taixinChart.e(true);

		// enable scaling and dragging
		taixinChart.f(true);
		taixinChart.a(true);

		taixinChart.b(true);

		// if disabled, scaling can be done on x- and y-axis separately
		taixinChart.d(true);

		LimitLine ll1 = new LimitLine(
				10f, "Index 10");
		ll1.b(1f);
		ll1.a(10f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		ll1.a(10f);

		XAxis l = taixinChart.getXAxis();
		l.setPosition(XAxis.XAxisPosition.BOTTOM);
		l.a(false);
		l.a(6f);

		YAxis leftAxis = taixinChart.getAxisLeft();
		leftAxis.h();
		leftAxis.c(500f);
		leftAxis.b(0f);
		leftAxis.d(false);
		leftAxis.a(10f, 10f, 0f);
		leftAxis.b(true);

		// 删除右边XY轴
		taixinChart.getAxisRight().c(false);
		taixinChart.getAxisLeft().c(false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				recordDao = new HealthDataStore(context);

				List<HealthRecord> taixinlist = recordDao.findRecords(
						customerId, "3");
				if (taixinlist!=null) {
					Collections.reverse(taixinlist);
					Message msg=new Message();
					msg.what=8;
					msg.obj=taixinlist;
					chartHandler.sendMessage(msg);
				}
			}
		}).start();

	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.e_line, menu);
        // Returning true lets the inflated e_line menu be shown.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the weight and blood pressure charts are redrawn; the other six are untouched.
        weightChart.invalidate();
        bloodPressureChart.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    
    
    /**
     * 血糖数据
     */
    

    private void setBloodSugarData(List<HealthRecord> healthRecordList) {


        // Each record adds its time label before the null check. Entry index i therefore always
        // matches its label, and skipped records leave a labelled gap.
        ArrayList<String> xVals = new ArrayList<String>();

        //设定y值坐标点集合
        ArrayList<Entry> kongfuyVals = new ArrayList<Entry>();
        //设定y值坐标点集合
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < healthRecordList.size(); i++) {
            xVals.add(healthRecordList.get(i).getValueTime());
            String value =healthRecordList.get(i).getValue();
            // One "null" anywhere in the string skips the whole record.
            if (value.contains("null")) {
                continue;
            }
            // The "label-value" string becomes two parts, and a record without a '-' adds no
            // point. A non-numeric value makes Float.valueOf throw NumberFormatException.
            String[] dvalue = value.split("-");
            if (dvalue.length > 1) {
                Float mValue = Float.valueOf(dvalue[1]);
                // "空" appears only in the fasting label that dataHandler writes, so it routes the
                // point to the fasting set. Every other record goes to the post-meal set.
                if (value.contains("空")) {
                    kongfuyVals.add(new Entry(mValue, i));
                } else {
                    yVals.add(new Entry(mValue, i));
                }
            }
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(kongfuyVals, "空腹血糖（mmol/l）");

        set1.a(0f, 0f, 0f);
        set1.b(10f, 5f, 0f);
        set1.d(Color.parseColor("#f73637"));
        set1.h(Color.parseColor("#f73637"));
        set1.c(1f);
        set1.b(3f);
        set1.d(false);
        set1.a(10f);

        set1.j(65);
         set1.i(Color.parseColor("#ff7f85"));

        set1.c(true);
        set1.e(true);

        set1.b(false);

        // create a dataset and give it a type
        LineDataSet set2 = new LineDataSet(yVals, "餐后血糖（mmol/l）");

        set2.a(0f, 0f, 0f);
        set2.b(10f, 5f, 0f);
        set2.d(Color.parseColor("#84D2FA"));
        set2.h(Color.parseColor("#84D2FA"));
        set2.c(1f);
        set2.b(3f);
        set2.d(false);
        set2.a(10f);

        set2.f(Color.parseColor("#84D2FA"));
        set2.j(65);

        set2.c(true);
        set2.e(true);

        set2.b(false);


        // Fasting is the first data set and post-meal the second.
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        dataSets.add(set2);


        // create a data object with the datasets
        LineData data = new LineData(
                xVals, dataSets);
        bloodSugarChart.setData(data);
    }

    /**
     * 血压数据
     */
    private void setBloodPressureData(List<HealthRecord> healthRecordList) {

        ArrayList<String> xVals = new ArrayList<String>();

        //设定y值坐标点集合
        ArrayList<Entry> shousuoyVals = new ArrayList<Entry>();
        //设定y值坐标点集合
        ArrayList<Entry> shuzhangyaVals = new ArrayList<Entry>();
        for (int i = 0; i < healthRecordList.size(); i++) {
            // Each record adds its time label before the null check, so point index i lines up
            // with label i.
            xVals.add(healthRecordList.get(i).getValueTime());
            String allValue = healthRecordList.get(i).getValue();
            String[] data = allValue.split(",");

            // Expects "收缩压-v,舒张压-v,心率-v". A value the server row lacked is stored as "null";
            // such a record, here and in the other charts, keeps its time label but gets no point.
            if (allValue.contains("null")) {
                continue;
            }
            // For "收缩压-120,舒张压-80,心率-72" this gives 120 and 80 at index i. The heart rate part is
            // never read, yet a "null" in it still drops the record through the check above.
            String systolicText = data[0].split("-")[1];
            String diastolicText = data[1].split("-")[1];
            Float systolic = Float.valueOf(systolicText);
            Float diastolic = Float.valueOf(diastolicText);
            shousuoyVals.add(new Entry(systolic, i));

            shuzhangyaVals.add(new Entry(diastolic, i));
        }
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(shousuoyVals, "收缩压（mmHg）");

        set1.a(0f, 0f, 0f);
        set1.b(10f, 5f, 0f);
        set1.d(Color.parseColor("#f73637"));
        set1.h(Color.parseColor("#f73637"));
        set1.c(1f);
        set1.b(3f);
        set1.d(false);
        set1.a(10f);

        set1.j(65);
        set1.i(Color.parseColor("#ff7f85"));

        set1.c(true);
        set1.e(true);

        set1.b(false);


        // create a dataset and give it a type
        LineDataSet set2 = new LineDataSet(shuzhangyaVals, "舒张压（mmHg）");

        set2.a(0f, 0f, 0f);
        set2.b(10f, 5f, 0f);
        set2.d(Color.parseColor("#84D2FA"));
        set2.h(Color.parseColor("#84D2FA"));
        set2.c(1f);
        set2.b(3f);
        set2.d(false);
        set2.a(10f);

        set2.f(Color.parseColor("#84D2FA"));
        set2.j(65);

        set2.c(true);
        set2.e(true);

        set2.b(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        dataSets.add(set2);


        // create a data object with the datasets
        LineData data = new LineData(
                xVals, dataSets);
        bloodPressureChart.setData(data);
    }

    /**
     * 体重数据
     */
    
    private void setWeightData(List<HealthRecord> healthRecordList) {


        ArrayList<String> xVals = new ArrayList<String>();

        //设定y值坐标点集合
        ArrayList<Entry> yVals = new ArrayList<Entry>();


        for (int i = 0; i < healthRecordList.size(); i++) {
            // As in the other parsers, the label is added first and a record containing "null"
            // leaves only its label.
            xVals.add(healthRecordList.get(i).getValueTime());
            String data = healthRecordList.get(i).getValue();
            if (data.contains("null")) {
                continue;
            }
            // For "体重-65.5" the part after '-' is 65.5. A value with no '-' throws
            // ArrayIndexOutOfBoundsException.
            String value = data.split("-")[1];
            Float v = Float.valueOf(value);
            yVals.add(new Entry(v, i));
        }
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "体重（Kg）");

        set1.a(0f, 0f, 0f);
        set1.b(10f, 5f, 0f);
        set1.d(Color.parseColor("#f73637"));
        set1.h(Color.parseColor("#f73637"));
        set1.c(1f);
        set1.b(3f);
        set1.d(false);
        set1.a(10f);

        set1.j(65);
         set1.i(Color.parseColor("#ff7f85"));

        set1.c(true);
        set1.e(true);
        set1.b(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data1 = new LineData(
                xVals, dataSets);
        weightChart.setData(data1);
    }

    /**
     * 血氧数据
     */
    private void setOximeterData(List<HealthRecord> healthRecordList) {


        ArrayList<String> xVals = new ArrayList<String>();

        //设定y值坐标点集合
        ArrayList<Entry> xueyanghbdVals = new ArrayList<Entry>();
        //设定y值坐标点集合
        ArrayList<Entry> mailuVals = new ArrayList<Entry>();

        for (int i = 0; i < healthRecordList.size(); i++) {
            xVals.add(healthRecordList.get(i).getValueTime());
            String allValue = healthRecordList.get(i).getValue();
            if (allValue.contains("null")) {
                continue;
            }
            // For "血氧饱和度-98,脉率-72" the saturation set gets 98 and the pulse set 72, both at index
            // i.
            String[] data = allValue.split(",");

            String saturationText = data[0].split("-")[1];
            String pulseText = data[1].split("-")[1];
            Float saturation = Float.valueOf(saturationText);
            xueyanghbdVals.add(new Entry(saturation, i));
             Float pulse = Float.valueOf(pulseText);
            mailuVals.add(new Entry(pulse, i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(xueyanghbdVals, "血氧饱和度（vol/dl）");

        set1.a(0f, 0f, 0f);
        set1.b(10f, 5f, 0f);
        set1.d(Color.parseColor("#f73637"));
        set1.h(Color.parseColor("#f73637"));
        set1.c(1f);
        set1.b(3f);
        set1.d(false);
        set1.a(10f);

        set1.j(65);
         set1.i(Color.parseColor("#ff7f85"));

        set1.c(true);
        set1.e(true);
        set1.b(false);

        LineDataSet set2 = new LineDataSet(mailuVals, "心率（次/分）");

        set2.a(0f, 0f, 0f);
        set2.b(10f, 5f, 0f);
        set2.d(Color.parseColor("#84D2FA"));
        set2.h(Color.parseColor("#84D2FA"));
        set2.c(1f);
        set2.b(3f);
        set2.d(false);
        set2.a(10f);

        set2.f(Color.parseColor("#84D2FA"));
        set2.j(65);

        set2.c(true);
        set2.e(true);

        set2.b(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        dataSets.add(set2);


        // create a data object with the datasets
        LineData data1 = new LineData(
                xVals, dataSets);
        oximeterChart.setData(data1);
    }

    /**
     * chart手势监听器
     */

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        Log.i("Gesture", "START");
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture);

        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            weightChart.highlightValues(null);

        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            bloodPressureChart.highlightValues(null);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.i("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.i("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.i("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Log.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        Log.i("Entry selected", e.toString());
        // The logged visible index range is always the weight chart's, whichever chart's value was
        // selected.
        Log.i("", "low: " + weightChart.getLowestVisibleXIndex() + ", high: " + weightChart.getHighestVisibleXIndex());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }
	
	/**
	 * 血脂数据
	 */

	private void setLipidData(List<HealthRecord> healthRecordList) {

		ArrayList<String> xVals = new ArrayList<String>();

		// 总胆固醇
		ArrayList<Entry> totalCholesterolData = new ArrayList<Entry>();

		// 甘油三酯
		ArrayList<Entry> triglycerideData = new ArrayList<Entry>();

		// 高密度脂蛋白胆固醇
		ArrayList<Entry> hdldata = new ArrayList<Entry>();

		// 低密度脂蛋白胆固醇
		ArrayList<Entry> ldldata = new ArrayList<Entry>();

		for (int i = 0; i < healthRecordList.size(); i++) {
			// The time label is added before the skip, so the lipid point index i matches its
			// label.
			xVals.add(healthRecordList.get(i).getValueTime());
			String value = healthRecordList.get(i).getValue();
			if (value.contains("null")) {
				continue;
			}
			System.out.println("value    " + value);
			// The four parts are read by position in the order dataHandler case 4 wrote them:
			// total, triglyceride, HDL, LDL.
			String[] data = value.split(",");

			String tcholesterol = data[0].split("-")[1];
			String triglyceride = data[1].split("-")[1];
			String hdlCholesterol = data[2].split("-")[1];
			Float tchol = Float.valueOf(tcholesterol);
			Float triglyc = Float.valueOf(triglyceride);
			Float hdlc = Float.valueOf(hdlCholesterol);
			// 低密度值可能为空，此时按 0 处理
			String[] ldlParts = data[3].split("-");
			Float ldlc = 0.0F;
			if (ldlParts.length > 1) {
				ldlc = Float.valueOf(ldlParts[1]);
			}
			totalCholesterolData.add(new Entry(tchol, i));

			triglycerideData.add(new Entry(triglyc, i));

			hdldata.add(new Entry(hdlc, i));

			ldldata.add(new Entry(ldlc, i));
		}

		// A fresh list on each call stops repeated refreshes from stacking duplicate sets onto the
		// chart.
		xuezhiDataSets = new ArrayList<LineDataSet>();
		
		// Total cholesterol is the only lipid set given a circle colour. The other three pass
		// their line colour as the fill colour.
		addLineDataSet(totalCholesterolData, "总胆（mmol/L）", "#f73637", "#ff7f85", null, xuezhiDataSets);
		
		addLineDataSet(triglycerideData, "甘油（mmol/L）", "#84D2FA", null, "#84D2FA", xuezhiDataSets);
		
		addLineDataSet(hdldata, "高密（mmol/L）", "#5AD16A", null, "#5AD16A", xuezhiDataSets);
		
		addLineDataSet(ldldata, "低密（mmol/L）", "#0308B4", null, "#0308B4", xuezhiDataSets);

		LineData data = new LineData(xVals, xuezhiDataSets);
		xuezhiChart.setData(data);

	}

	/**
	 * 血尿酸数据
	 */

	private void setUricAcidData(List<HealthRecord> healthRecordList) {

		ArrayList<String> xVals = new ArrayList<String>();

		// 血尿酸
		ArrayList<Entry> uricAcidData = new ArrayList<Entry>();

		for (int i = 0; i < healthRecordList.size(); i++) {
			xVals.add(healthRecordList.get(i).getValueTime());
			String allValue = healthRecordList.get(i).getValue();
			if (allValue.contains("null")) {
				continue;
			}
			// Expects a single "label-value" pair. A value without a '-' throws
			// ArrayIndexOutOfBoundsException at data[1].
			String[] data = allValue.split("-");
			String value = data[1];
			Float v = Float.valueOf(value);
			uricAcidData.add(new Entry(v, i));
		}

		xueniaosuanDataSets = new ArrayList<LineDataSet>();

		addLineDataSet(uricAcidData, "血尿酸（umol/L）", "#f73637", "#ff7f85", null, xueniaosuanDataSets);

		LineData data = new LineData(xVals, xueniaosuanDataSets);
		xueniaosuanChart.setData(data);

	}
	
	
	/**
	 * 体温数据
	 * @param healthRecordList
	 */

	private void setTemperatureData(List<HealthRecord> healthRecordList) {

		ArrayList<String> xVals = new ArrayList<String>();

		// 体温
		ArrayList<Entry> coldata = new ArrayList<Entry>();


		for (int i = 0; i < healthRecordList.size(); i++) {
			xVals.add(healthRecordList.get(i).getValueTime());
			String allValue = healthRecordList.get(i).getValue();
			if (allValue.contains("null")) {
				continue;
			}
			// Same single-pair parsing as setUricAcidData, feeding the one temperature set.
			String[] data = allValue.split("-");
			String value = data[1];
			Float v = Float.valueOf(value);
			coldata.add(new Entry(v, i));
		}

		tiwenDataSets = new ArrayList<LineDataSet>();

		addLineDataSet(coldata, "体温（℃）", "#f73637", "#ff7f85", null, tiwenDataSets);

		LineData data = new LineData(xVals, tiwenDataSets);
		tiwenChart.setData(data);

	}
	
	/**
	 * 胎心数据
	 * @param healthRecordList
	 */
	private void setFetalHeartData(List<HealthRecord> healthRecordList) {

		ArrayList<String> xVals = new ArrayList<String>();

		// 胎心
		ArrayList<Entry> heartdata = new ArrayList<Entry>();


		for (int i = 0; i < healthRecordList.size(); i++) {
			xVals.add(healthRecordList.get(i).getValueTime());
			String allValue = healthRecordList.get(i).getValue();
			if (allValue.contains("null")) {
				continue;
			}
			// Same single-pair parsing, feeding the one fetal heart set.
			String[] data = allValue.split("-");
			String value = data[1];
			Float v = Float.valueOf(value);
			heartdata.add(new Entry(v, i));
		}

		taixinDataSets = new ArrayList<LineDataSet>();

		addLineDataSet(heartdata, "胎心（次/分钟）", "#f73637", "#ff7f85", null, taixinDataSets);

		LineData data = new LineData(xVals, taixinDataSets);
		taixinChart.setData(data);

	}

	/**
	 * Created during construction on the main thread, so the chart updates posted from worker
	 * threads run on the UI thread. Codes 1 to 8 are sugar, pressure, weight, oximeter, lipid,
	 * uric acid, temperature and fetal heart. Each branch casts msg.obj to the list the matching
	 * setup method sent.
	 */
	final Handler chartHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// This branch calls configureChart before setting the data, while every other branch
			// sets the data first.
			if (msg.what==1) {
				List<HealthRecord> recordList=(List<HealthRecord>) msg.obj;
				configureChart(bloodSugarChart, recordList);
				setBloodSugarData(recordList);
			}
			if (msg.what==2) {
				List<HealthRecord> recordList=(List<HealthRecord>) msg.obj;
				setBloodPressureData(recordList);
				configureChart(bloodPressureChart, recordList);
			}
			if (msg.what==3) {
				List<HealthRecord> recordList=(List<HealthRecord>) msg.obj;
				setWeightData(recordList);
				configureChart(weightChart, recordList);
			}
			if (msg.what==4) {
				List<HealthRecord> recordList=(List<HealthRecord>) msg.obj;
				setOximeterData(recordList);
				configureChart(oximeterChart, recordList);

			}
			if (msg.what==5) {
				List<HealthRecord> recordList=(List<HealthRecord>) msg.obj;
				setLipidData(recordList);
				configureChart(xuezhiChart, recordList);
			}
			if (msg.what==6) {
				List<HealthRecord> recordList=(List<HealthRecord>) msg.obj;
				setUricAcidData(recordList);
				configureChart(xueniaosuanChart, recordList);

			}
			if (msg.what==7) {
				List<HealthRecord> recordList=(List<HealthRecord>) msg.obj;
				setTemperatureData(recordList);
				configureChart(tiwenChart, recordList);
			}
			if (msg.what==8) {
				List<HealthRecord> recordList=(List<HealthRecord>) msg.obj;
				setFetalHeartData(recordList);
                configureChart(taixinChart, recordList);
			}
		}
	};

    public void configureChart(LineChart mvChart, List<HealthRecord> healthRecordList) {

    	if (healthRecordList!=null) {
			// Integer ceiling of size / 7: 14 records give 2, 15 give 3 and 0 give 0. Used as the
			// minimum x scale, it keeps about seven records across the visible width when fully
			// zoomed out.
			int offsetCount=healthRecordList.size()%7==0?healthRecordList.size()/7:healthRecordList.size()/7 +1;
	        mvChart.getViewPortHandler().setMinimumScaleX(offsetCount);
		}

        //设置动画
        mvChart.animateXY(3000, 3000);

        // Legend entries are drawn as line samples rather than the default shape.
        mvChart.getLegend().setForm(Legend.LegendForm.LINE);
    }

}
