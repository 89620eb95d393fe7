/*
 * Shows the stored history of one kind of health measurement as a line chart and brings new server
 * readings into the local HealthDataStore. The kind is picked from
 * DeviceFeedbackActivity.deviceName, and onActivityCreated then shows the matching layout and
 * configures its chart. That chart's init method starts a background read of stored records, which
 * are posted to handler, and a fetch task is given dataHandler. dataHandler stores server rows
 * beyond the local count as HealthRecord text such as label-value,label-value and re-runs the
 * chart init so the store is read again. handler passes each record list to a set*Data parser,
 * which builds series through addDataSet into the shared dataSets field, and to setupChart for
 * zoom and animation; a History broadcast repeats the whole sequence until onDestroy unregisters
 * the receiver.
 */
package com.solrevik.homepatient.seehealth.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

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
import com.solrevik.homepatient.seehealth.DeviceFeedbackActivity;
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
 * 历史记录
 */
@SuppressLint("HandlerLeak")
public class HistoryRecordtFragment extends Fragment implements
		SeekBar.OnSeekBarChangeListener,
		OnChartGestureListener, OnChartValueSelectedListener {

	/**
	 * The fragment's inflated view, captured in onActivityCreated; bindViews and every init*Chart
	 * method look their views up through it, so it must be set before either runs.
	 */
	private View rootView;

	// 血压
	private LineChart bloodPressureChart;
	/**
	 * Each measurement has a container layout and a LineChart; the chart fields stay null until
	 * their init method runs. Blood pressure records use type code "2" and handler message 2.
	 */
	private LinearLayout bloodPressureLayout;
	// 血糖
	private LineChart bloodsugarChart;
	/**
	 * Blood sugar records use type code "4" and handler message 1.
	 */
	private LinearLayout bloodsugarLayout;
	// 体重
	private LineChart weightChart;
	/**
	 * Weight records use type code "5" and handler message 3.
	 */
	private LinearLayout weightLayout;
	// 血氧
	private LineChart oximeterChart;
	/**
	 * Oximeter records use type code "8" and handler message 4.
	 */
	private LinearLayout oximeterLayout;
	// 血脂（胆固醇）
	private LineChart lipidChart;
	/**
	 * Lipid records use type code "0" and handler message 5.
	 */
	private LinearLayout lipidLayout;
	// 血尿酸
	private LineChart uricAcidChart;
	/**
	 * Uric acid records use type code "1" and handler message 6.
	 */
	private LinearLayout uricAcidLayout;
	// 体温
	private LineChart temperatureChart;
	/**
	 * Temperature records use type code "6" and handler message 7.
	 */
	private LinearLayout temperatureLayout;
	// 胎心
	private LineChart heartChart;
	/**
	 * Fetal heart records use type code "3" and handler message 8.
	 */
	private LinearLayout heartLayout;

	/**
	 * The hosting activity, stored once; it is used for the store, preferences, the fetch tasks
	 * and both registering and unregistering the receiver, so onDestroy unregisters against the
	 * same object it registered with.
	 */
	private Context context;

	/**
	 * Local record store; countRecords on it drives the sync in dataHandler, and each init*Chart
	 * background thread assigns a fresh HealthDataStore to this field before reading.
	 */
	private HealthDataStore dbHelper;

	/**
	 * Created and registered in onActivityCreated and unregistered in onDestroy.
	 */
	private MyReceiver receiver;

	/**
	 * 用户ID
	 */
	private String customerId;
	/**
	 * Series for the chart being filled: each set*Data method replaces it with a new list and
	 * addDataSet appends to it, so addDataSet must run only after that reset, and series end up in
	 * call order.
	 */
	private ArrayList<LineDataSet> dataSets = null;

	/**
	 * Only inflates the layout; view lookups wait for onActivityCreated, which reads the result
	 * back with getView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.e_fragment_disease_manage, container,
				false);
	}

	/**
	 * Order matters here: rootView and context must exist before bindViews and the store, and
	 * bindViews must run before showSelectedChart because that method toggles the layouts
	 * bindViews finds.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		context = getActivity();
		dbHelper = new HealthDataStore(context);
		// When the preference is unset the id is the empty string, and it is passed on as-is to
		// the store queries and the fetch task.
		customerId = PreferenceUtils.getString(context, "Customer_ID", "");
		bindViews();

		// 根据型号显示相应的图表页面
		showSelectedChart();
		initListeners();
		// 注册广播
		IntentFilter filter = new IntentFilter();
		// Broadcasts with this action reach MyReceiver for as long as the registration below
		// lasts, each one causing a reread and a new fetch.
		filter.addAction("com.solrevik.common.frame.seehealth.History");
		receiver = new MyReceiver();
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Looks up all eight containers whatever the device is, so showSelectedChart can set
	 * visibility on whichever one matches.
	 */
	private void bindViews() {
		bloodPressureLayout = (LinearLayout) rootView
				.findViewById(R.id.bloodPressure);
		bloodsugarLayout = (LinearLayout) rootView
				.findViewById(R.id.bloodsugar);
		weightLayout = (LinearLayout) rootView.findViewById(R.id.weight);
		oximeterLayout = (LinearLayout) rootView.findViewById(R.id.oximeter);
		lipidLayout = (LinearLayout) rootView.findViewById(R.id.xuezhi);
		uricAcidLayout = (LinearLayout) rootView.findViewById(R.id.xueniaosuan);
		temperatureLayout = (LinearLayout) rootView.findViewById(R.id.tiwen);
		heartLayout = (LinearLayout) rootView.findViewById(R.id.taixin);
	}

	/**
	 * 根据型号选择相应的图表页面
	 */
	private void showSelectedChart() {
		// Device index 0 to 7, in the order of typeArray; if deviceName matches none of the eight
		// names it stays 0, so type "2" is fetched while no layout is made visible.
		int index = 0;
		// Maps device index to the record type code stored with each HealthRecord, e.g. index 1
		// for blood sugar gives "4" and index 4 for lipids gives "0"; these are the codes the
		// init*Chart reads use and dataHandler counts.
		String[] typeArray = new String[] { "2", "4", "5", "8", "0", "1", "6",
				"3" };
		// Only the first matching name runs; each branch shows its container and configures its
		// chart, and that configuration also starts the local-store read.
		if ("血压".equals(DeviceFeedbackActivity.deviceName)) {
			index = 0;
			bloodPressureLayout.setVisibility(View.VISIBLE);
			initBloodPressureChart();
		} else if ("血糖".equals(DeviceFeedbackActivity.deviceName)) {
			index = 1;
			bloodsugarLayout.setVisibility(View.VISIBLE);
			initBloodsugarChart();
		} else if ("体重".equals(DeviceFeedbackActivity.deviceName)) {
			index = 2;
			weightLayout.setVisibility(View.VISIBLE);
			initWeightChart();
		} else if ("血氧".equals(DeviceFeedbackActivity.deviceName)) {
			index = 3;
			oximeterLayout.setVisibility(View.VISIBLE);
			initOximeterChart();
		} else if ("血脂".equals(DeviceFeedbackActivity.deviceName)) {
			index = 4;
			lipidLayout.setVisibility(View.VISIBLE);
			initLipidChart();
		} else if ("血尿酸".equals(DeviceFeedbackActivity.deviceName)) {
			index = 5;
			uricAcidLayout.setVisibility(View.VISIBLE);
			initUricAcidChart();
		} else if ("体温".equals(DeviceFeedbackActivity.deviceName)) {
			index = 6;
			temperatureLayout.setVisibility(View.VISIBLE);
			initTemperatureChart();
		} else if ("胎心仪".equals(DeviceFeedbackActivity.deviceName)) {
			index = 7;
			heartLayout.setVisibility(View.VISIBLE);
			initHeartChart();
		}

		// Indices 0 to 3 are fetched with ArrayFetchTask and 4 to 7 with PairArrayTask; both
		// receive dataHandler, the index, the customer id and the type code, and dataHandler's
		// switch cases are numbered by this same index.
		if (index <= 3) {
			new ArrayFetchTask(dataHandler, index, customerId,
					typeArray[index], context).execute();
		} else {
			new PairArrayTask(dataHandler, index, customerId,
					typeArray[index], context).execute();
		}

	}

	/**
	 * Registers nothing; chart listeners are set inside each init*Chart method instead.
	 */
	private void initListeners() {
	}

	/**
	 * Configures the blood pressure chart and then rereads its stored records; dataHandler calls
	 * it again after importing server rows, so it can run several times on the same chart.
	 */
	private void initBloodPressureChart() {
		bloodPressureChart = (LineChart) rootView
				.findViewById(R.id.bloodPressureChart);
		// The fragment itself receives chart gestures and value selections, and all of those
		// callbacks are empty.
		bloodPressureChart.setOnChartGestureListener(this);
		bloodPressureChart.setOnChartValueSelectedListener(this);

		bloodPressureChart.c(false);
		bloodPressureChart.a("");
		bloodPressureChart.b("You need to provide data for the chart.");

		bloodPressureChart.e(true);
		bloodPressureChart.f(true);
		bloodPressureChart.a(true);
		bloodPressureChart.b(true);
		bloodPressureChart.d(true);
		LimitLine desc = new LimitLine(
				10f, "Index 10");
		desc.b(1f);
		desc.a(10, 10, 0);
		desc.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		desc.a(10f);
		// x轴渲染
		XAxis xAxis = bloodPressureChart.getXAxis();
		// X-axis labels, which are the record times, sit below the plot.
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.a(false);
		xAxis.a(6f);

		// 上下限
		LimitLine desc1 = new LimitLine(
				130f, "正常高值");
		desc1.b(1f);
		desc1.a(10, 10, 0);
		desc1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		desc1.a(8f);

		// Reference band for this chart: the line built above sits at 130, labelled as the normal
		// high value, and this one at 85, labelled as the normal low value.
		LimitLine desc2 = new LimitLine(
				85f, "正常低值");
		desc2.b(1f);
		desc2.a(10, 10, 0);
		desc2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		desc2.a(8f);
		desc2.a(Color.parseColor("#0abec4"));

		// Y轴渲染
		YAxis yAxis = bloodPressureChart.getAxisLeft();
		yAxis.h();
		yAxis.c(310f);
		yAxis.b(20f);
		yAxis.a(desc1);// 上限
		yAxis.a(desc2);// 下限
		yAxis.d(false);
		yAxis.a(10f, 10f, 0f);
		yAxis.b(true);

		YAxis rightAxis = bloodPressureChart.getAxisRight();
		rightAxis.c(false);

		YAxis leftAxis = bloodPressureChart.getAxisLeft();
		leftAxis.c(false);

		// The store read runs off the calling thread; its result goes back through handler, so the
		// chart is only changed on the handler's thread and never from here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				dbHelper = new HealthDataStore(context);
				List<HealthRecord> records = dbHelper.findRecords(customerId,
						"2");
				// A null result sends nothing and leaves the chart as it was; an empty list is
				// still sent and gives a chart with no entries.
				if (records != null) {
					// 逆序
					Collections.reverse(records);
					// After reversing, the last record findRecords returned becomes x index 0;
					// code 2 selects the blood pressure branch in handler.
					Message message = new Message();
					message.obj = records;
					message.what = 2;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Same flow as the blood pressure chart, with limit lines at 12 and 3.5, records of type "4"
	 * and handler code 1.
	 */
	private void initBloodsugarChart() {
		bloodsugarChart = (LineChart) rootView
				.findViewById(R.id.bloodsugarChart);
		bloodsugarChart.setOnChartGestureListener(this);
		bloodsugarChart.setOnChartValueSelectedListener(this);

		bloodsugarChart.c(false);
		bloodsugarChart.a("");
		bloodsugarChart.b("You need to provide data for the chart.");

		bloodsugarChart.e(true);
		bloodsugarChart.f(true);
		bloodsugarChart.a(true);
		bloodsugarChart.b(true);
		bloodsugarChart.d(true);
		LimitLine desc = new LimitLine(
				10f, "Index 10");
		desc.b(1f);
		desc.a(10, 10, 0);
		desc.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		desc.a(10f);
		// x轴渲染
		XAxis xAxis = bloodsugarChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.a(false);
		xAxis.a(6f);

		// 上下限
		LimitLine desc1 = new LimitLine(
				12f, "正常高值");
		desc1.b(1f);
		desc1.a(10, 10, 0);
		desc1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		desc1.a(8f);

		LimitLine desc2 = new LimitLine(
				3.5f, "正常低值");
		desc2.b(1f);
		desc2.a(10, 10, 0);
		desc2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		desc2.a(8f);
		desc2.a(Color.parseColor("#0abec4"));

		// Y轴渲染
		YAxis yAxis = bloodsugarChart.getAxisLeft();
		yAxis.h();
		yAxis.c(99f);
		yAxis.b(-20f);
		yAxis.a(desc1);// 上限
		yAxis.a(desc2);// 下限
		yAxis.d(false);
		yAxis.a(10f, 10f, 0f);
		yAxis.b(true);

		YAxis rightAxis = bloodsugarChart.getAxisRight();
		rightAxis.c(false);

		YAxis leftAxis = bloodsugarChart.getAxisLeft();
		leftAxis.c(false);

		new Thread(new Runnable() {
			@Override
			public void run() {
				dbHelper = new HealthDataStore(context);
				List<HealthRecord> records = dbHelper.findRecords(customerId,
						"4");
				if (records != null) {
					// 逆序
					Collections.reverse(records);
					Message message = new Message();
					message.obj = records;
					// Code 1 is the only branch in handler that runs setupChart before the data is
					// filled.
					message.what = 1;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Weight chart; unlike the others, its limit lines are computed from the user's stored height
	 * as a BMI band.
	 */
	private void initWeightChart() {
		weightChart = (LineChart) rootView.findViewById(R.id.weightChart);
		weightChart.setOnChartGestureListener(this);
		weightChart.setOnChartValueSelectedListener(this);

		weightChart.c(false);
		weightChart.a("");
		weightChart.b("You need to provide data for the chart.");

		weightChart.e(true);
		weightChart.f(true);
		weightChart.a(true);
		weightChart.b(true);
		weightChart.d(true);
		LimitLine desc = new LimitLine(
				10f, "Index 10");
		desc.b(1f);
		desc.a(10, 10, 0);
		desc.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		desc.a(10f);
		// x轴渲染
		XAxis xAxis = weightChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.a(false);
		xAxis.a(6f);

		// 上下限
		float lowValue, highValue;
		double height;
		// Height is read per client under the key clientId followed by 身高; both a missing key and
		// a stored empty string fall back to 175.
		String heightStr = PreferenceUtils.getString(context,
				DeviceFeedbackActivity.clientId + "身高", "175");
		if (heightStr.equals("")) {
			heightStr = "175";
		}
		height = Double.parseDouble(heightStr);
		// Height is in centimetres, so height² × 0.0001 is metres squared and the band is BMI 18.5
		// to 24.99 in kilograms. For 175: 30625 × 0.0001 = 3.0625, low 56.66, high 76.53.
		lowValue = (float) (18.5 * (height * height * 0.0001));
		highValue = (float) (height * height * 0.0001 * 24.99);
		LimitLine desc1 = new LimitLine(
				highValue, "正常高值");
		desc1.b(1f);
		desc1.a(10, 10, 0);
		desc1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		desc1.a(8f);

		LimitLine desc2 = new LimitLine(
				lowValue, "正常低值");
		desc2.b(1f);
		desc2.a(10, 10, 0);
		desc2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		desc2.a(8f);
		desc2.a(Color.parseColor("#0abec4"));

		// Y轴渲染
		YAxis yAxis = weightChart.getAxisLeft();
		yAxis.h();

		yAxis.a(desc1);// 上限
		yAxis.a(desc2);// 下限
		// The axis calls receive the band widened by 50 each way, e.g. 126.53 and 6.66 for a
		// height of 175.
		yAxis.c(highValue + 50f);
		yAxis.b(lowValue - 50f);
		yAxis.d(false);
		yAxis.a(10f, 10f, 0f);
		yAxis.b(true);

		YAxis rightAxis = weightChart.getAxisRight();
		rightAxis.c(false);

		YAxis leftAxis = weightChart.getAxisLeft();
		leftAxis.c(false);

		new Thread(new Runnable() {
			@Override
			public void run() {
				dbHelper = new HealthDataStore(context);
				List<HealthRecord> records = dbHelper.findRecords(customerId,
						"5");
				if (records != null) {
					// 逆序
					Collections.reverse(records);
					Message message = new Message();
					message.obj = records;
					// Code 3 selects the weight branch in handler.
					message.what = 3;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Oximeter chart: limit lines at 100 and 50 labelled as saturation high and low, axis values
	 * 120 and 0, records of type "8", handler code 4.
	 */
	private void initOximeterChart() {
		oximeterChart = (LineChart) rootView.findViewById(R.id.oximeterChart);
		oximeterChart.setOnChartGestureListener(this);
		oximeterChart.setOnChartValueSelectedListener(this);

		oximeterChart.c(false);
		oximeterChart.a("");
		oximeterChart.b("You need to provide data for the chart.");

		oximeterChart.e(true);
		oximeterChart.f(true);
		oximeterChart.a(true);
		oximeterChart.b(true);
		oximeterChart.d(true);
		LimitLine desc = new LimitLine(
				10f, "Index 10");
		desc.b(1f);
		desc.a(10, 10, 0);
		desc.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		desc.a(10f);
		// x轴渲染
		XAxis xAxis = oximeterChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.a(false);
		xAxis.a(6f);

		// 上下限
		LimitLine desc1 = new LimitLine(
				100f, "血氧饱和度正常高值");
		desc1.b(1f);
		desc1.a(10, 10, 0);
		desc1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		desc1.a(8f);

		LimitLine desc2 = new LimitLine(
				50f, "血氧饱和度正常低值");
		desc2.b(1f);
		desc2.a(10, 10, 0);
		desc2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		desc2.a(8f);
		desc2.a(Color.parseColor("#0abec4"));

		// Y轴渲染
		YAxis yAxis = oximeterChart.getAxisLeft();
		yAxis.h();
		yAxis.a(desc1);// 上限
		yAxis.a(desc2);// 下限
		yAxis.c(120f);
		yAxis.b(0f);
		yAxis.d(false);
		yAxis.a(10f, 10f, 0f);
		yAxis.b(true);

		YAxis rightAxis = oximeterChart.getAxisRight();
		rightAxis.c(false);

		YAxis leftAxis = oximeterChart.getAxisLeft();
		leftAxis.c(false);

		new Thread(new Runnable() {
			@Override
			public void run() {
				dbHelper = new HealthDataStore(context);
				List<HealthRecord> records = dbHelper.findRecords(customerId,
						"8");
				if (records != null) {

					// 逆序
					Collections.reverse(records);
					Message message = new Message();
					message.obj = records;
					message.what = 4;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Lipid chart: no normal-range lines are built here, the axis gets 30 and 0, and records of
	 * type "0" are posted with code 5.
	 */
	private void initLipidChart() {
		lipidChart = (LineChart) rootView.findViewById(R.id.xuezhiChart);
		lipidChart.setOnChartGestureListener(this);
		lipidChart.setOnChartValueSelectedListener(this);

		lipidChart.c(false);
		lipidChart.a("");
		lipidChart.b("You need to provide data for the chart.");

		lipidChart.e(true);
		lipidChart.f(true);
		lipidChart.a(true);
		lipidChart.b(true);
		lipidChart.d(true);
		LimitLine desc = new LimitLine(
				10f, "Index 10");
		desc.b(1f);
		desc.a(10, 10, 0);
		desc.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		desc.a(10f);
		// x轴渲染
		XAxis xAxis = lipidChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.a(false);
		xAxis.a(6f);

		// Y轴渲染
		YAxis yAxis = lipidChart.getAxisLeft();
		yAxis.h();
		yAxis.c(30f);
		yAxis.b(0f);
		yAxis.d(false);
		yAxis.a(10f, 10f, 0f);
		yAxis.b(true);

		YAxis rightAxis = lipidChart.getAxisRight();
		rightAxis.c(false);

		YAxis leftAxis = lipidChart.getAxisLeft();
		leftAxis.c(false);

		new Thread(new Runnable() {
			@Override
			public void run() {
				dbHelper = new HealthDataStore(context);
				List<HealthRecord> records = dbHelper.findRecords(customerId,
						"0");
				if (records != null) {

					// 逆序
					Collections.reverse(records);
					Message message = new Message();
					message.obj = records;
					message.what = 5;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Uric acid chart: axis values 1000 and 0, records of type "1", handler code 6.
	 */
	private void initUricAcidChart() {
		uricAcidChart = (LineChart) rootView.findViewById(R.id.xueniaosuanChart);
		uricAcidChart.setOnChartGestureListener(this);
		uricAcidChart.setOnChartValueSelectedListener(this);

		uricAcidChart.c(false);
		uricAcidChart.a("");
		uricAcidChart.b("You need to provide data for the chart.");

		uricAcidChart.e(true);
		uricAcidChart.f(true);
		uricAcidChart.a(true);
		uricAcidChart.b(true);
		uricAcidChart.d(true);
		LimitLine desc = new LimitLine(
				10f, "Index 10");
		desc.b(1f);
		desc.a(10, 10, 0);
		desc.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		desc.a(10f);
		// x轴渲染
		XAxis xAxis = uricAcidChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.a(false);
		xAxis.a(6f);

		// Y轴渲染
		YAxis yAxis = uricAcidChart.getAxisLeft();
		yAxis.h();
		yAxis.c(1000f);
		yAxis.b(0f);
		yAxis.d(false);
		yAxis.a(10f, 10f, 0f);
		yAxis.b(true);

		YAxis rightAxis = uricAcidChart.getAxisRight();
		rightAxis.c(false);

		YAxis leftAxis = uricAcidChart.getAxisLeft();
		leftAxis.c(false);

		new Thread(new Runnable() {
			@Override
			public void run() {
				dbHelper = new HealthDataStore(context);
				List<HealthRecord> records = dbHelper.findRecords(customerId,
						"1");
				if (records != null) {

					// 逆序
					Collections.reverse(records);
					Message message = new Message();
					message.obj = records;
					message.what = 6;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Temperature chart: axis values 45 and 25, records of type "6", handler code 7.
	 */
	private void initTemperatureChart() {
		temperatureChart = (LineChart) rootView.findViewById(R.id.tiwenChart);
		temperatureChart.setOnChartGestureListener(this);
		temperatureChart.setOnChartValueSelectedListener(this);

		temperatureChart.c(false);
		temperatureChart.a("");
		temperatureChart.b("You need to provide data for the chart.");

		temperatureChart.e(true);
		temperatureChart.f(true);
		temperatureChart.a(true);
		temperatureChart.b(true);
		temperatureChart.d(true);
		LimitLine desc = new LimitLine(
				10f, "Index 10");
		desc.b(1f);
		desc.a(10, 10, 0);
		desc.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		desc.a(10f);
		// x轴渲染
		XAxis xAxis = temperatureChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.a(false);
		xAxis.a(6f);

		// Y轴渲染
		YAxis yAxis = temperatureChart.getAxisLeft();
		yAxis.h();
		yAxis.c(45f);
		yAxis.b(25f);
		yAxis.d(false);
		yAxis.a(10f, 10f, 0f);
		yAxis.b(true);

		YAxis rightAxis = temperatureChart.getAxisRight();
		rightAxis.c(false);

		YAxis leftAxis = temperatureChart.getAxisLeft();
		leftAxis.c(false);

		new Thread(new Runnable() {
			@Override
			public void run() {
				dbHelper = new HealthDataStore(context);
				List<HealthRecord> records = dbHelper.findRecords(customerId,
						"6");
				if (records != null) {

					// 逆序
					Collections.reverse(records);
					Message message = new Message();
					message.obj = records;
					message.what = 7;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Fetal heart chart: axis values 500 and 0, records of type "3", handler code 8.
	 */
	private void initHeartChart() {
		heartChart = (LineChart) rootView.findViewById(R.id.taixinChart);
		heartChart.setOnChartGestureListener(this);
		heartChart.setOnChartValueSelectedListener(this);

		heartChart.c(false);
		heartChart.a("");
		heartChart.b("You need to provide data for the chart.");

		heartChart.e(true);
		heartChart.f(true);
		heartChart.a(true);
		heartChart.b(true);
		heartChart.d(true);
		LimitLine desc = new LimitLine(
				10f, "Index 10");
		desc.b(1f);
		desc.a(10, 10, 0);
		desc.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		desc.a(10f);
		// x轴渲染
		XAxis xAxis = heartChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.a(false);
		xAxis.a(6f);

		// Y轴渲染
		YAxis yAxis = heartChart.getAxisLeft();
		yAxis.h();
		yAxis.c(500f);
		yAxis.b(0f);
		yAxis.d(false);
		yAxis.a(10f, 10f, 0f);
		yAxis.b(true);

		YAxis rightAxis = heartChart.getAxisRight();
		rightAxis.c(false);

		YAxis leftAxis = heartChart.getAxisLeft();
		leftAxis.c(false);

		new Thread(new Runnable() {
			@Override
			public void run() {
				dbHelper = new HealthDataStore(context);
				List<HealthRecord> records = dbHelper.findRecords(customerId,
						"3");
				if (records != null) {

					// 逆序
					Collections.reverse(records);
					Message message = new Message();
					message.obj = records;
					message.what = 8;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Receives the reversed record lists from the init*Chart threads; the what code picks the
	 * chart, its set*Data method builds the series, and setupChart sets zoom and animation. Built
	 * with the no-argument Handler constructor, it is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The cast is unchecked; every thread that posts here puts a List<HealthRecord> in
				// obj.
				List<HealthRecord> records = (List<HealthRecord>) msg.obj;
				// 绘图
				setupChart(bloodsugarChart, records);
				setBloodsugarData(records);
			}

			if (msg.what == 2) {
				List<HealthRecord> records = (List<HealthRecord>) msg.obj;
				// 绘图
				setBloodPressureData(records);
				setupChart(bloodPressureChart, records);

			}

			if (msg.what == 3) {
				List<HealthRecord> records = (List<HealthRecord>) msg.obj;
				// 绘图
				setWeightData(records);
				setupChart(weightChart, records);
			}
			if (msg.what == 4) {
				List<HealthRecord> records = (List<HealthRecord>) msg.obj;
				// 绘图
				setOximeterData(records);
				setupChart(oximeterChart, records);

			}
			if (msg.what == 5) {
				List<HealthRecord> records = (List<HealthRecord>) msg.obj;
				// 绘图
				setLipidData(records);
				setupChart(lipidChart, records);

			}
			if (msg.what == 6) {
				List<HealthRecord> records = (List<HealthRecord>) msg.obj;
				// 绘图
				setUricAcidData(records);
				setupChart(uricAcidChart, records);

			}
			if (msg.what == 7) {
				List<HealthRecord> records = (List<HealthRecord>) msg.obj;
				// 绘图
				setTemperatureData(records);
				setupChart(temperatureChart, records);
			}
			if (msg.what == 8) {
				List<HealthRecord> records = (List<HealthRecord>) msg.obj;
				// 绘图
				setHeartData(records);
				setupChart(heartChart, records);
			}
		}
	};

	/**
	 * Handles the server arrays from the fetch tasks; the what code is the device index used in
	 * showSelectedChart.
	 */
	Handler dataHandler = new Handler() {
		// Per-row parse holders shared by all cases; each case resets the ones it uses at the
		// start of every row.
		private String systolic;
		private String diastolic;
		private String pulse;
		private String time;
		private String fasting;
		private String postMeal;
		private String value;
		private String label;
		private String oxygen;
		private String pulseRate;
		private String weight;
		private String cholesterol;
		private String triglyceride;
		private String hdl;
		private String ldl;
		private String uricAcid;
		private String temperature;
		private String cardiac;

		@Override
		public void handleMessage(Message msg) {
			HealthRecord record;

			// Each case handles one device index: it compares the server array with the local
			// count for that type, imports the surplus rows, and re-runs that chart's init so the
			// store is read again.
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					JSONArray array = (JSONArray) msg.obj;
					// Local count for this customer and type "2"; nothing is imported unless the
					// server array is longer.
					int initialCount = dbHelper.countRecords(customerId, "2");
					if (array.length() > initialCount) {
						// Only indices 0 to dataCount−1 are imported; e.g. 10 server rows and 7
						// stored give dataCount 3, so entries 0, 1 and 2 become new records and
						// entries 3 to 9 are treated as already stored.
						int dataCount = array.length() - initialCount;
						for (int j = 0; j < dataCount; j++) {
							// The holders are cleared for each row, so a value this row lacks is
							// saved as "null" (which the charts skip) and a missing time as empty,
							// not as the previous row's.
							systolic = diastolic = pulse = null;
							time = "";
							try {
								// A JSONException on a row prints its trace and skips only that
								// row; the loop goes on with the next one.
								JSONObject jo = array.getJSONObject(j);
								if (jo.has("sousuoya"))
									systolic = jo.getString("sousuoya");
								if (jo.has("shuzhangya"))
									diastolic = jo.getString("shuzhangya");
								if (jo.has("maiboPulse"))
									pulse = jo.getString("maiboPulse");
								if (jo.has("up_time")) {
									time = jo.getString("up_time");
									// Slashes become dashes and the last three characters are
									// dropped before DateFormatUtil.formatDateTime reformats the
									// time.
									time = time.replace("/", "-");
									time = time
											.substring(0, time.length() - 3);
									time = DateFormatUtil.formatDateTime(time);
								}
								// Fields are joined as label-value and separated by commas;
								// setBloodPressureData splits on exactly these, so
								// 收缩压-120,舒张压-80,心率-72 charts 120 and 80.
								String content = "收缩压-" + systolic + ",舒张压-"
										+ diastolic + ",心率-" + pulse;

								record = new HealthRecord(customerId, "2",
										content, time);
								// Each row is saved through a new HealthDataStore instance rather
								// than the dbHelper field.
								new HealthDataStore(context).save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Re-running the chart setup starts a fresh store read, so the newly saved
						// rows reach the chart through handler.
						initBloodPressureChart();
					}
				}
				break;
			case 1:
				if (msg.obj != null) {
					JSONArray array = (JSONArray) msg.obj;
					// Same sync as case 0, for type "4".
					int initialCount = dbHelper.countRecords(customerId, "4");
					if (array.length() > initialCount) {
						int dataCount = array.length() - initialCount;
						for (int j = 0; j < dataCount; j++) {
							postMeal = fasting = value = null;
							time = "";
							try {
								JSONObject jo = array.getJSONObject(j);
								if (jo.has("canhou")) {
									postMeal = jo.getString("canhou");
									value = postMeal;
								}
								if (jo.has("kongfu"))
									fasting = jo.getString("kongfu");
								if (jo.has("up_time")) {
									time = jo.getString("up_time");
									time = time.replace("/", "-");
									time = time
											.substring(0, time.length() - 3);
									time = DateFormatUtil.formatDateTime(time);
								}

								// Readings default to post-meal; e.g. canhou "7.8" saves 餐后血糖-7.8,
								// while canhou "0" with kongfu "5.6" saves 空腹血糖-5.6, and
								// setBloodsugarData later sorts them into series by the 空
								// character.
								label = "餐后血糖";
								// A value of "0", or none at all in this row, means the reading
								// is fasting.
								if (postMeal == null || postMeal.equals("0")) {
									label = "空腹血糖";
									value = fasting;
								}
								String content = label + "-" + value;
								record = new HealthRecord(customerId, "4",
										content, time);
								new HealthDataStore(context).save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						initBloodsugarChart();

					}
				}
				break;
			case 2:
				if (msg.obj != null) {
					JSONArray array = (JSONArray) msg.obj;
					// Same sync for weight, type "5".
					int initialCount = dbHelper.countRecords(customerId, "5");
					if (array.length() > initialCount) {
						int dataCount = array.length() - initialCount;
						for (int j = 0; j < dataCount; j++) {
							weight = null;
							time = "";
							try {
								JSONObject jo = array.getJSONObject(j);
								if (jo.has("tizhong"))
									weight = jo.getString("tizhong");
								if (jo.has("up_time")) {
									time = jo.getString("up_time");
									time = time.replace("/", "-");
									time = time
											.substring(0, time.length() - 3);
									time = DateFormatUtil.formatDateTime(time);
								}
								// Saved as 体重 followed by a dash and the number, the single field
								// setWeightData reads.
								String content = "体重-" + weight;
								record = new HealthRecord(customerId, "5",
										content, time);
								new HealthDataStore(context).save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						initWeightChart();

					}
				}
				break;
			case 3:
				if (msg.obj != null) {
					JSONArray array = (JSONArray) msg.obj;
					// Same sync for the oximeter, type "8".
					int initialCount = dbHelper.countRecords(customerId, "8");
					if (array.length() > initialCount) {
						int dataCount = array.length() - initialCount;
						for (int j = 0; j < dataCount; j++) {
							oxygen = pulseRate = null;
							time = "";
							try {
								JSONObject jo = array.getJSONObject(j);
								if (jo.has("xueyang"))
									oxygen = jo.getString("xueyang");
								if (jo.has("maibo"))
									pulseRate = jo.getString("maibo");
								if (jo.has("up_time")) {
									time = jo.getString("up_time");
									time = time.replace("/", "-");
									time = time
											.substring(0, time.length() - 3);
									time = DateFormatUtil.formatDateTime(time);
								}
								// Saturation comes first and pulse rate second, the order in which
								// setOximeterData reads parts[0] and parts[1].
								String content = "血氧饱和度-" + oxygen + ",脉率-"
										+ pulseRate;
								record = new HealthRecord(customerId, "8",
										content, time);
								new HealthDataStore(context).save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						initOximeterChart();
					}
				}
				break;
			case 4:
				if (msg.obj != null) {
					JSONArray array = (JSONArray) msg.obj;
					// Same sync for lipids, type "0".
					int initialCount = dbHelper.countRecords(customerId, "0");
					if (array.length() > initialCount) {
						int dataCount = array.length() - initialCount;
						for (int j = 0; j < dataCount; j++) {
							triglyceride = cholesterol = hdl = ldl = null;
							time = "";
							try {
								JSONObject jo = array.getJSONObject(j);
								if (jo.has("TG"))
									triglyceride = jo.getString("TG");
								if (jo.has("TC"))
									cholesterol = jo.getString("TC");
								if (jo.has("HDL_C"))
									hdl = jo.getString("HDL_C");
								if (jo.has("LDL_C"))
									ldl = jo.getString("LDL_C");
								// Lipid, uric acid, temperature and fetal heart rows take their
								// time from data_date instead of up_time and trim it the same way.
								if (jo.has("data_date")) {
									time = jo.getString("data_date");
									time = time.replace("/", "-");
									time = time
											.substring(0, time.length() - 3);
									time = DateFormatUtil.formatDateTime(time);
								}
								// Field order is total cholesterol, triglyceride, HDL, LDL, which
								// is how setLipidData reads parts[0] to parts[3] and names its
								// four series.
								String content = "总胆固醇-" + cholesterol + ",甘油三酯-"
										+ triglyceride + ",高密度脂蛋白胆固醇-" + hdl
										+ ",低密度脂蛋白胆固醇-" + ldl;
								record = new HealthRecord(
										DeviceFeedbackActivity.clientId, "0",
										content, time);
								new HealthDataStore(context).save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						initLipidChart();
					}
				}
				break;
			case 5:
				if (msg.obj != null) {
					JSONArray array = (JSONArray) msg.obj;
					// Same sync for uric acid, type "1".
					int initialCount = dbHelper.countRecords(customerId, "1");
					if (array.length() > initialCount) {
						int dataCount = array.length() - initialCount;
						for (int j = 0; j < dataCount; j++) {
							uricAcid = null;
							time = "";
							try {
								JSONObject jo = array.getJSONObject(j);
								if (jo.has("blood_ua"))
									uricAcid = jo.getString("blood_ua");
								if (jo.has("data_date")) {
									time = jo.getString("data_date");
									time = time.replace("/", "-");
									time = time
											.substring(0, time.length() - 3);
									time = DateFormatUtil.formatDateTime(time);
								}
								// A single field, read by setUricAcidData as parts[1] after
								// splitting on the dash.
								String content = "血尿酸-" + uricAcid;
								record = new HealthRecord(
										DeviceFeedbackActivity.clientId, "1",
										content, time);
								new HealthDataStore(context).save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						initUricAcidChart();

					}
				}
				break;
			case 6:
				if (msg.obj != null) {
					JSONArray array = (JSONArray) msg.obj;
					// Same sync for temperature, type "6".
					int initialCount = dbHelper.countRecords(customerId, "6");
					if (array.length() > initialCount) {
						int dataCount = array.length() - initialCount;
						for (int j = 0; j < dataCount; j++) {
							temperature = null;
							time = "";
							try {
								JSONObject jo = array.getJSONObject(j);
								if (jo.has("temperature"))
									temperature = jo.getString("temperature");
								if (jo.has("data_date")) {
									time = jo.getString("data_date");
									time = time.replace("/", "-");
									time = time
											.substring(0, time.length() - 3);
									time = DateFormatUtil.formatDateTime(time);
								}
								String content = "体温-" + temperature;
								record = new HealthRecord(
										DeviceFeedbackActivity.clientId, "6",
										content, time);
								new HealthDataStore(context).save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						initTemperatureChart();
					}
				}
				break;
			case 7:
				if (msg.obj != null) {
					JSONArray array = (JSONArray) msg.obj;
					// Same sync for fetal heart rate, type "3".
					int initialCount = dbHelper.countRecords(customerId, "3");
					if (array.length() > initialCount) {
						int dataCount = array.length() - initialCount;
						for (int j = 0; j < dataCount; j++) {
							cardiac = null;
							time = "";
							try {
								JSONObject jo = array.getJSONObject(j);
								if (jo.has("cardiac"))
									cardiac = jo.getString("cardiac");
								if (jo.has("data_date")) {
									time = jo.getString("data_date");
									time = time.replace("/", "-");
									time = time
											.substring(0, time.length() - 3);
									time = DateFormatUtil.formatDateTime(time);
								}
								String content = "胎心-" + cardiac;
								record = new HealthRecord(
										DeviceFeedbackActivity.clientId, "3",
										content, time);
								new HealthDataStore(context).save(record);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						initHeartChart();
					}
				}
				break;
			}
		}
	};

	/**
	 * Splits stored blood sugar records into a fasting and a post-meal series; x positions are
	 * record indices, so both series share one time axis.
	 */
	private void setBloodsugarData(List<HealthRecord> records) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> showValues1 = new ArrayList<Entry>();
		ArrayList<Entry> showValues2 = new ArrayList<Entry>();
		for (int i = 0; i < records.size(); i++) {
			// Every record adds its time label, even those skipped below, so entry index i always
			// lines up with xVals position i and skipped readings show as gaps.
			xVals.add(records.get(i).getValueTime());
			String content = records.get(i).getValue();
			// Any record whose text contains "null", meaning a field absent from the server row,
			// contributes no entry.
			if (content.contains("null")) {
				continue;
			}
			String[] parts = content.split("-");
			// Text with no dash splits into one part and is ignored.
			if (parts.length > 1) {
				Float number = Float.valueOf(parts[1]);
				// Of the two stored labels, only the fasting one contains 空, so 空腹血糖-5.6 goes to
				// the first series and 餐后血糖-7.8 to the second.
				if (content.contains("空")) {
					showValues1.add(new Entry(number, i));
				} else {
					showValues2.add(new Entry(number, i));
				}
			}
		}

		// Resetting here is required; without it, series left over from an earlier fill would be
		// appended as well.
		dataSets = new ArrayList<LineDataSet>();
		// The first series passes only colorFill and the second only colorHole.
		addDataSet(showValues1, "空腹血糖（mmol/l）", "#f73637", "#ff7f85", null);
		addDataSet(showValues2, "餐后血糖（mmol/l）", "#84D2FA", null, "#84D2FA");

		// 绑定x，y轴数据
		LineData data = new LineData(xVals, dataSets);
		bloodsugarChart.setData(data);
	}

	/**
	 * Charts systolic and diastolic from text like 收缩压-120,舒张压-80,心率-72: parts[0] gives 120 and
	 * parts[1] gives 80, and the heart-rate part is not charted.
	 */
	private void setBloodPressureData(List<HealthRecord> records) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> showValues1 = new ArrayList<Entry>();
		ArrayList<Entry> showValues2 = new ArrayList<Entry>();
		for (int i = 0; i < records.size(); i++) {
			xVals.add(records.get(i).getValueTime());
			String content = records.get(i).getValue();
			// A record with any missing field is skipped as a whole, so both series lose that
			// point together.
			if (content.contains("null")) {
				continue;
			}

			String[] parts = content.split(",");
			Float number1, number2;
			number1 = Float.valueOf(parts[0].split("-")[1]);
			number2 = Float.valueOf(parts[1].split("-")[1]);
			showValues1.add(new Entry(number1, i));
			showValues2.add(new Entry(number2, i));
		}
		dataSets = new ArrayList<LineDataSet>();
		addDataSet(showValues1, "收缩压（mmHg）", "#f73637", "#ff7f85", null);
		addDataSet(showValues2, "舒张压（mmHg）", "#84D2FA", null, "#84D2FA");

		// 绑定x，y轴数据
		LineData data = new LineData(xVals, dataSets);
		bloodPressureChart.setData(data);
	}

	/**
	 * One series, taken from the number after the dash in each weight record.
	 */
	private void setWeightData(List<HealthRecord> records) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> showValues1 = new ArrayList<Entry>();
		for (int i = 0; i < records.size(); i++) {
			xVals.add(records.get(i).getValueTime());
			String content = records.get(i).getValue();
			if (content.contains("null")) {
				continue;
			}
			String[] parts = content.split("-");
			Float number = Float.valueOf(parts[1]);
			showValues1.add(new Entry(number, i));
		}
		dataSets = new ArrayList<LineDataSet>();
		addDataSet(showValues1, "体重（Kg）", "#f73637", "#ff7f85", null);

		// 绑定x，y轴数据
		LineData data = new LineData(xVals, dataSets);
		weightChart.setData(data);
	}

	/**
	 * parts[0] gives saturation and parts[1] the pulse value saved under 脉率; both series skip the
	 * same records.
	 */
	private void setOximeterData(List<HealthRecord> records) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> showValues1 = new ArrayList<Entry>();
		ArrayList<Entry> showValues2 = new ArrayList<Entry>();
		for (int i = 0; i < records.size(); i++) {
			xVals.add(records.get(i).getValueTime());
			String content = records.get(i).getValue();
			if (content.contains("null")) {
				continue;
			}
			String[] parts = content.split(",");
			Float number1, number2;
			number1 = Float.valueOf(parts[0].split("-")[1]);
			showValues1.add(new Entry(number1, i));
			number2 = Float.valueOf(parts[1].split("-")[1]);
			showValues2.add(new Entry(number2, i));
		}
		dataSets = new ArrayList<LineDataSet>();
		addDataSet(showValues1, "血氧饱和度（vol/dl）", "#f73637", "#ff7f85", null);
		addDataSet(showValues2, "心率（次/分）", "#84D2FA", null, "#84D2FA");

		// 绑定x，y轴数据
		LineData data = new LineData(xVals,
				dataSets);
		oximeterChart.setData(data);
	}

	/**
	 * Four series, one per field in the order dataHandler saved them; a record missing any field
	 * is dropped from all four.
	 */
	private void setLipidData(List<HealthRecord> records) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> showValues1 = new ArrayList<Entry>();
		ArrayList<Entry> showValues2 = new ArrayList<Entry>();
		ArrayList<Entry> showValues3 = new ArrayList<Entry>();
		ArrayList<Entry> showValues4 = new ArrayList<Entry>();
		for (int i = 0; i < records.size(); i++) {
			xVals.add(records.get(i).getValueTime());
			String content = records.get(i).getValue();
			if (content.contains("null")) {
				continue;
			}
			String[] parts = content.split(",");
			Float number1, number2, number3, number4;
			number1 = Float.valueOf(parts[0].split("-")[1]);
			number2 = Float.valueOf(parts[1].split("-")[1]);
			number3 = Float.valueOf(parts[2].split("-")[1]);
			number4 = Float.valueOf(parts[3].split("-")[1]);
			showValues1.add(new Entry(number1, i));
			showValues2.add(new Entry(number2, i));
			showValues3.add(new Entry(number3, i));
			showValues4.add(new Entry(number4, i));
		}
		// Series are added in the same order as the stored fields: total cholesterol,
		// triglyceride, HDL, LDL.
		dataSets = new ArrayList<LineDataSet>();
		addDataSet(showValues1, "总胆（mmol/L）", "#f73637", "#ff7f85", null);
		addDataSet(showValues2, "甘油（mmol/L）", "#84D2FA", null, "#84D2FA");
		addDataSet(showValues3, "高密（mmol/L）", "#5AD16A", null, "#5AD16A");
		addDataSet(showValues4, "低密（mmol/L）", "#0308B4", null, "#0308B4");

		// 绑定x，y轴数据
		LineData data = new LineData(xVals,
				dataSets);
		lipidChart.setData(data);
	}

	/**
	 * One series of uric acid values, parsed the same way as weight.
	 */
	private void setUricAcidData(List<HealthRecord> records) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> showValues1 = new ArrayList<Entry>();
		for (int i = 0; i < records.size(); i++) {
			xVals.add(records.get(i).getValueTime());
			String content = records.get(i).getValue();
			if (content.contains("null")) {
				continue;
			}
			String[] parts = content.split("-");
			Float number = Float.valueOf(parts[1]);
			showValues1.add(new Entry(number, i));
		}
		dataSets = new ArrayList<LineDataSet>();
		addDataSet(showValues1, "血尿酸（umol/L）", "#f73637", "#ff7f85", null);

		// 绑定x，y轴数据
		LineData data = new LineData(xVals,
				dataSets);
		uricAcidChart.setData(data);
	}

	/**
	 * One series of temperature values, parsed the same way as weight.
	 */
	private void setTemperatureData(List<HealthRecord> records) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> showValues1 = new ArrayList<Entry>();
		for (int i = 0; i < records.size(); i++) {
			xVals.add(records.get(i).getValueTime());
			String content = records.get(i).getValue();
			if (content.contains("null")) {
				continue;
			}
			String[] parts = content.split("-");
			Float number = Float.valueOf(parts[1]);
			showValues1.add(new Entry(number, i));
		}
		dataSets = new ArrayList<LineDataSet>();
		addDataSet(showValues1, "体温（℃）", "#f73637", "#ff7f85", null);

		// 绑定x，y轴数据
		LineData data = new LineData(xVals,
				dataSets);
		temperatureChart.setData(data);
	}

	/**
	 * One series of fetal heart values, parsed the same way as weight.
	 */
	private void setHeartData(List<HealthRecord> records) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> showValues1 = new ArrayList<Entry>();
		for (int i = 0; i < records.size(); i++) {
			xVals.add(records.get(i).getValueTime());
			String content = records.get(i).getValue();
			if (content.contains("null")) {
				continue;
			}
			String[] parts = content.split("-");
			Float number = Float.valueOf(parts[1]);
			showValues1.add(new Entry(number, i));
		}
		dataSets = new ArrayList<LineDataSet>();
		addDataSet(showValues1, "胎心（次/分钟）", "#f73637", "#ff7f85", null);

		// 绑定x，y轴数据
		LineData data = new LineData(xVals,
				dataSets);
		heartChart.setData(data);
	}
	
	/**
	 * Wraps one entry list in a LineDataSet titled with the series name, styles it and appends it
	 * to the shared dataSets list, so callers must have reset that list first; colorFill and
	 * colorHole are optional and skipped when null.
	 */
	public void addDataSet(ArrayList<Entry> showValues,
			String title, String color, String colorFill,
			String colorHole) {
		LineDataSet set1 = new LineDataSet(showValues, title);
		set1.a(0, 0, 0);// 点样式
		set1.b(10, 5, 0);// 线效果样式
		// The colour string goes through Color.parseColor, which throws IllegalArgumentException
		// for a malformed value; the parsed colour is passed to two setters.
		set1.d(Color.parseColor(color));
		set1.h(Color.parseColor(color));
		set1.c(1f);
		set1.b(3f);
		set1.d(false);
		set1.a(10f);
		set1.j(65);// 渐变Alpha值
		if (colorFill != null) {
			set1.i(Color.parseColor(colorFill));// 渐变色
		}
		if (colorHole != null) {
			set1.f(Color.parseColor(colorHole));// 内部圆点
		}
		set1.c(true);// 填充色
		set1.e(true);// 填充透明
		set1.b(false);// 禁止高亮（默认高亮为线条）
		// Appending here is what makes the series visible once the caller wraps dataSets in
		// LineData.
		dataSets.add(set1);
	}

	/**
	 * The value-selection and gesture callbacks below satisfy the listener interfaces registered
	 * in each init*Chart method and do nothing.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}

	@Override
	public void onChartGestureStart(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

	@Override
	public void onChartGestureEnd(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

	@Override
	public void onChartLongPressed(MotionEvent me) {

	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {

	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {

	}

	@Override
	public void onChartFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {

	}

	@Override
	public void onChartScale(MotionEvent event, float scaleX,
			float scaleY) {

	}

	@Override
	public void onChartTranslate(MotionEvent event, float dX,
			float dY) {

	}

	/**
	 * The SeekBar callbacks are empty too; no SeekBar in this code is given this listener.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * 广播接收者
	 */
	public class MyReceiver extends BroadcastReceiver {
		/**
		 * A History broadcast reruns the full selection: visibility, chart setup, store read and a
		 * new server fetch.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			showSelectedChart();
		}
	}

	@Override
	public void onDestroy() {
		// The receiver registered in onActivityCreated is removed right after, against the same
		// stored context.
		super.onDestroy();
		// 注销广播
		context.unregisterReceiver(receiver);
	}

	/**
	 * Sets how far the chart may zoom out based on the record count, animates it and sets the
	 * legend form; with null records only the animation and legend are applied.
	 */
	public void setupChart(LineChart mLineChart, List<HealthRecord> records) {

		if (records != null) {
			int pages;
			// pages is the record count divided by 7, rounded up: 14 records give 2, 15 give 3 and
			// 0 give 0.
			if ((records.size() % 7) == 0) {
				pages = records.size() / 7;
			} else {
				pages = records.size() / 7 + 1;
			}

			// Using pages as the minimum X scale keeps roughly seven records across the chart
			// width at full zoom-out.
			mLineChart.getViewPortHandler().setMinimumScaleX(pages);
		}
		// Both axes animate over 3000 milliseconds each time a record list arrives.
		mLineChart.animateXY(3000, 3000);
		// Legend keys are drawn as line samples.
		Legend legend = mLineChart.getLegend();
		legend.setForm(Legend.LegendForm.LINE);
	}

}
