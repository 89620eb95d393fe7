/*
 * Shows health feedback for one measuring device: the patient's profile, three advice texts cached
 * in preferences, and three tabs backed by fragments. initViews stores the device name and client
 * id in static fields, recovers or later creates the fragments, fills the profile and opens the
 * first tab. It also registers a broadcast receiver that returns to that tab and reloads the
 * advice. refreshAdvice picks preference keys by device name. For one device, onResume also
 * fetches advice from the server, stores it in preferences and calls refreshAdvice again. Each tab
 * switch hides every known fragment and shows or adds one, while the refreshed flag and the device
 * name decide whether the advice panel stays visible.
 */
package com.solrevik.homepatient.seehealth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.entity.SelftEntity;
import com.solrevik.homepatient.retrofit.api.ApiService5;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.http.RetrofitClient;
import com.solrevik.homepatient.seehealth.fragment.AddRecordFragment;
import com.solrevik.homepatient.seehealth.fragment.HistoryRecordtFragment;
import com.solrevik.homepatient.seehealth.fragment.StateTestFragment;
import com.solrevik.homepatient.seehealth.utils.ColorUtils;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;
import com.solrevik.homepatient.view.CircleImageView;
import com.solrevik.homepatient.util.UserSession;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DeviceFeedbackActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout statusTestLayout;
	private LinearLayout historyReportLayout;
	private LinearLayout addReportLayout;
	private FragmentManager fragmentManager;
	private TextView statusTab;
	private TextView historyTab;
	private TextView addReportTab;
	private List<TextView> tabViews;
	/**
	 * Static, so every instance of this activity shares it, and each initViews overwrites it with
	 * the newest view.
	 */
	private static View waitingView;
	private Fragment statusTestFragment;
	private Fragment historyFragment;
	private Fragment addReportFragment;
	private LinearLayout feedbackContent;
	private TextView nowAdviceView;
	private TextView allSituationView;
	private TextView allAdviceView;

	private MyReceiver receiver;

	/**
	 * Public and static, so other classes can read the device and client of the most recently
	 * opened screen; each initViews overwrites both.
	 */
	public static String deviceName;
	public static String clientId;
	/**
	 * Only the receiver sets this. Once it is true, switching to the first tab no longer hides the
	 * advice panel.
	 */
	private boolean refreshed=false;
	private TextView nameView;
	private TextView genderView;
	private TextView ageView;
	private TextView addressView;
	private TextView phoneView;
	// 头像
	private CircleImageView headImage;
	private TextView headTextView;
	/**
	 * Stays at its default of 0 when the stored birth value contains no '-'.
	 */
	private int age;
	Observable<HttpRequestResult<SelftEntity>> request;
	ApiService5 apiService;

	@Override
	public int getLayoutId() {
		return R.layout.e_activity_device_feedback;
	}

	@Override
	public void initViews() {
		setTitleText(getString(R.string.device_back_string));
		Intent intent = getIntent();
		deviceName = intent.getStringExtra("\u8bbe\u5907\u540d");
		clientId=intent.getStringExtra("ClientId");
		waitingView = findViewById(R.id.waiting);
		fragmentManager = getSupportFragmentManager();
		// After rotation or a process restore, the fragments the system rebuilt are found by tag
		// and reused instead of being added a second time.
		statusTestFragment = fragmentManager.findFragmentByTag("state");
		historyFragment = fragmentManager.findFragmentByTag("history");
		addReportFragment = fragmentManager.findFragmentByTag("add");
		statusTestLayout = (LinearLayout) findViewById(R.id._ll_status_test);
		historyReportLayout = (LinearLayout) findViewById(R.id._ll_history_report);
		addReportLayout = (LinearLayout) findViewById(R.id._ll_add_report);
		feedbackContent = (LinearLayout) findViewById(R.id._ll_feedback_content);

		statusTab = (TextView) findViewById(R.id._tv_color_1);
		historyTab = (TextView) findViewById(R.id._tv_color_2);
		addReportTab = (TextView) findViewById(R.id._tv_color_3);
		// selectTab walks this list, so a tab indicator missing from it would never be hidden.
		tabViews = new ArrayList<TextView>();
		tabViews.add(statusTab);
		tabViews.add(historyTab);
		tabViews.add(addReportTab);
		nowAdviceView = (TextView) findViewById(R.id._tv_now_advice);
		allSituationView = (TextView) findViewById(R.id._tv_all_situation);
		allAdviceView = (TextView) findViewById(R.id._tv_all_advice);
		nameView = (TextView) findViewById(R.id._tv_person_name);
		genderView = (TextView) findViewById(R.id._tv_person_gender);
		ageView = (TextView) findViewById(R.id._tv_person_age);
		addressView = (TextView) findViewById(R.id._tv_person_address);
		phoneView = (TextView) findViewById(R.id._tv_person_phoneNum);
		headImage = (CircleImageView) findViewById(R.id._iv_head_img);
		// setupViews runs before switchTab(0) because it fills and then hides the advice panel,
		// and switchTab(0) may keep it hidden.
		setupViews();
		switchTab(0);
		selectTab(statusTab);

		// This registration is paired with unregisterReceiver in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.solrevik.common.frame.seehealth.refresh");
		receiver = new MyReceiver();
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public void initListeners() {
	}

	private void setupViews() {
		// onResume uses this service, so setupViews must have run before the first resume.
		apiService = RetrofitClient.getInstance().create(ApiService5.class);
		// This replaces the title set at the top of initViews with one built from the stored
		// customer name.
		setTitleText(PreferenceUtils.getString(this,"Customer_Name", "\u7528\u6237") + "\u7684\u8bbe\u5907\u53cd\u9988");
		statusTestLayout.setOnClickListener(this);
		historyReportLayout.setOnClickListener(this);
		addReportLayout.setOnClickListener(this);

		// refreshAdvice always makes the panel visible, so it is hidden again right after. The
		// advice texts stay filled for the moment a tab shows the panel.
		refreshAdvice();

		feedbackContent.setVisibility(View.GONE);
		nameView.setText(PreferenceUtils.getString(this,"Customer_Name", "\u59d3\u540d\u4e0d\u8be6"));
		// Only the exact stored value "2" picks the first text; any other value, including the
		// default for a missing key, picks the else branch.
		if("2".equals(PreferenceUtils.getString(this,"Gender", "\u672a\u83b7\u53d6\u5230"))) {
			genderView.setText("\u5973");
		}else {
			genderView.setText("\u7537");
		}
		String birth=PreferenceUtils.getString(this,"Birth", "\u672a\u83b7\u53d6\u5230");

		// Only the part before the first '-' is used as the birth year, and age is the current
		// calendar year minus it. A first part that isn't a number makes parseInt throw
		// NumberFormatException.
		if(birth.contains("-")) {
			birth = birth.split("-")[0];
			Calendar calendar=Calendar.getInstance();
			age = calendar.get(Calendar.YEAR) - Integer.parseInt(birth);
		}

		ageView.setText(age+"");
		addressView.setText(PreferenceUtils.getString(this,"Address","\u4f4f\u5740\u4e0d\u8be6"));
		phoneView.setText(PreferenceUtils.getString(this,"Phone_Number","\u624b\u673a\u53f7\u7801\u4e0d\u8be6"));

		PreferenceUtils.getString(this, "headimage", "");
		headTextView = (TextView) findViewById(R.id._iv_head_tv);
		headImage.setBackgroundResource(R.drawable.e_shape);
		GradientDrawable myGrad = (GradientDrawable) headImage.getBackground().mutate();
		String name =PreferenceUtils.getString(this,"Customer_Name", "\u59d3\u540d\u4e0d\u8be6");

		// A name longer than two characters keeps its last two: a five-character name shows
		// characters four and five. The colour step below then uses only the last one.
		if (name.length() > 2) {
			name = name.substring(name.length() - 2);
		}

		headTextView.setVisibility(View.VISIBLE);
		headTextView.setText(name);
		if (name.length() > 1) {
			name = name.substring(name.length() - 1);
		}

		// the URL-encoded bytes of the last character double as the avatar colour
		if (ColorUtils.isChinese(name)) {
			// Android's default charset is UTF-8, so a character taking three bytes encodes as
			// three "%XX" groups. Removing the percent signs leaves six hex digits, which form a
			// #RRGGBB colour.
			String colorHex = URLEncoder.encode(name);
			colorHex = colorHex.replace("%", "");
			myGrad.setColor(Color.parseColor("#" + colorHex));

		} else {
			myGrad.setColor(Color.parseColor("#39D4D9"));
		}
	}

	/**
	 * Each branch reads three preference keys built from the device name plus a fixed suffix,
	 * using a fixed default when a key is unset. If no device name matches, the texts are left
	 * unchanged, but the panel is still made visible.
	 */
	public void refreshAdvice() {
		feedbackContent.setVisibility(View.VISIBLE);
		if ("\u8840\u7cd6".equals(deviceName)) {
			nowAdviceView.setText(PreferenceUtils.getString(this,"\u8840\u7cd6\u672c\u6b21\u5efa\u8bae", "\u65e0"));
			allSituationView.setText(PreferenceUtils.getString(this,"\u8840\u7cd6\u603b\u4f53\u5efa\u8bae", "\u65e0"));
			allAdviceView.setText(PreferenceUtils.getString(this,"\u8840\u7cd6\u7efc\u5408\u5efa\u8bae", "\u65e0"));
		} else if ("\u8840\u538b".equals(deviceName)) {
			nowAdviceView.setText(PreferenceUtils.getString(this,"\u8840\u538b\u672c\u6b21\u5efa\u8bae", "\u65e0"));
			allSituationView.setText(PreferenceUtils.getString(this,"\u8840\u538b\u603b\u4f53\u5efa\u8bae", "\u65e0"));
			allAdviceView.setText(PreferenceUtils.getString(this,"\u8840\u538b\u7efc\u5408\u5efa\u8bae", "\u65e0"));
		} else if ("\u4f53\u91cd".equals(deviceName)) {
			nowAdviceView.setText(PreferenceUtils.getString(this,"\u4f53\u91cd\u672c\u6b21\u5efa\u8bae", "\u65e0"));
			allSituationView.setText(PreferenceUtils.getString(this,"\u4f53\u91cd\u603b\u4f53\u5efa\u8bae", "\u65e0"));
			allAdviceView.setText(PreferenceUtils.getString(this,"\u4f53\u91cd\u7efc\u5408\u5efa\u8bae", "\u65e0"));
		} else if ("\u8840\u6c27".equals(deviceName)) {
			nowAdviceView.setText(PreferenceUtils.getString(this,"\u8840\u6c27\u672c\u6b21\u5efa\u8bae", "\u65e0"));
			allSituationView.setText(PreferenceUtils.getString(this,"\u8840\u6c27\u603b\u4f53\u5efa\u8bae", "\u65e0"));
			allAdviceView.setText(PreferenceUtils.getString(this,"\u8840\u6c27\u7efc\u5408\u5efa\u8bae", "\u65e0"));
		} else if ("\u5fc3\u7535".equals(deviceName)) {
			nowAdviceView.setText(PreferenceUtils.getString(this,"\u5fc3\u7535\u672c\u6b21\u5efa\u8bae", "\u65e0"));
			allSituationView.setText(PreferenceUtils.getString(this,"\u5fc3\u7535\u603b\u4f53\u5efa\u8bae", "\u65e0"));
			allAdviceView.setText(PreferenceUtils.getString(this,"\u5fc3\u7535\u7efc\u5408\u5efa\u8bae", "\u65e0"));
		} else if("\u8840\u5c3f\u9178".equals(deviceName)) {
			nowAdviceView.setText(PreferenceUtils.getString(this,"\u8840\u5c3f\u9178\u672c\u6b21\u5efa\u8bae", "\u65e0"));
			allSituationView.setText(PreferenceUtils.getString(this,"\u8840\u5c3f\u9178\u603b\u4f53\u5efa\u8bae", "\u65e0"));
			allAdviceView.setText(PreferenceUtils.getString(this,"\u8840\u5c3f\u9178\u7efc\u5408\u5efa\u8bae", "\u65e0"));
		} else if("\u4f53\u6e29".equals(deviceName)) {
			nowAdviceView.setText(PreferenceUtils.getString(this,"\u4f53\u6e29\u672c\u6b21\u5efa\u8bae", "\u65e0"));
			allSituationView.setText(PreferenceUtils.getString(this,"\u4f53\u6e29\u603b\u4f53\u5efa\u8bae", "\u65e0"));
			allAdviceView.setText(PreferenceUtils.getString(this,"\u4f53\u6e29\u7efc\u5408\u5efa\u8bae", "\u65e0"));
		} else if("\u8840\u8102".equals(deviceName)) {
			nowAdviceView.setText(PreferenceUtils.getString(this,"\u8840\u8102\u672c\u6b21\u5efa\u8bae", "\u65e0"));
			allSituationView.setText(PreferenceUtils.getString(this,"\u8840\u8102\u603b\u4f53\u5efa\u8bae", "\u65e0"));
			allAdviceView.setText(PreferenceUtils.getString(this,"\u8840\u8102\u7efc\u5408\u5efa\u8bae", "\u65e0"));
		} else if("\u80ce\u5fc3\u4eea".equals(deviceName)) {
			nowAdviceView.setText(PreferenceUtils.getString(this,"\u80ce\u5fc3\u4eea\u672c\u6b21\u5efa\u8bae", "\u65e0"));
			allSituationView.setText(PreferenceUtils.getString(this,"\u80ce\u5fc3\u4eea\u603b\u4f53\u5efa\u8bae", "\u65e0"));
			allAdviceView.setText(PreferenceUtils.getString(this,"\u80ce\u5fc3\u4eea\u7efc\u5408\u5efa\u8bae", "\u65e0"));
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
			// The request runs only for the device name that switchTab also checks. It is rebuilt
			// on every resume, so returning to this screen fetches again.
			if("\u8840\u8102".equals(deviceName)) {
				ArrayMap<String,Object> map = new ArrayMap<>();
				map.put("userId", UserSession.getInstance().getUserId(getActivity()));
				map.put("token", UserSession.getInstance().getToken(getActivity()));
				request=apiService.getSelftInfo(map);
				fetchSelft(request);
			} 
	}

	private void fetchSelft(Observable<HttpRequestResult<SelftEntity>> observable) {
		// onError and onCompleted do nothing, so a failed request leaves the cached preference
		// values and the panel as they were.
		RetrofitClient.getInstance().subscribe(observable, new Subscriber<HttpRequestResult<SelftEntity>>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(HttpRequestResult<SelftEntity> result) {
				// A null result or null data leaves the preferences untouched. Otherwise the four
				// values are stored under keys that share that device's prefix, and refreshAdvice
				// then reads three of them back.
				if (result!=null&&result.getData()!=null) {
					PreferenceUtils.putString(getActivity(),"\u8840\u8102\u7efcTime", result.getData().getCreateTime());
					PreferenceUtils.putString(getActivity(),"\u8840\u8102\u672c\u6b21\u5efa\u8bae", result.getData().getSuggest());
					PreferenceUtils.putString(getActivity(),"\u8840\u8102\u603b\u4f53\u5efa\u8bae", result.getData().getResults());
					PreferenceUtils.putString(getActivity(),"\u8840\u8102\u7efc\u5408\u5efa\u8bae", result.getData().getComprehensive());		
					refreshAdvice();
				} 
			}
		});
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// switchTab(0) runs while refreshed may still be false, so it can hide the panel.
			// refreshAdvice then shows it again, and setting the flag afterwards keeps it visible
			// on later switches to the first tab.
			switchTab(0);
			selectTab(statusTab);
			refreshAdvice();
			refreshed = true;
		}
	}

	private void switchTab(int index) {
		// All fragments are hidden first, so only the one chosen below ends up visible.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			// A fragment is created and added under its tag only once. Later switches just show
			// the instance held in the field.
			if (statusTestFragment == null) {
				statusTestFragment = new StateTestFragment();
				transaction.add(R.id._ll_device_feedback_change, statusTestFragment, "state");
			} else {
				transaction.show(statusTestFragment);
			}
			// The first tab hides the panel unless the receiver has already refreshed it or the
			// device is the one fetched in onResume.
			if (!refreshed&&!"\u8840\u8102".equals(deviceName)) {
				if (feedbackContent.isShown()) {
					feedbackContent.setVisibility(View.GONE);
				}
			}
			break;
		case 1:
			if (historyFragment == null) {
				historyFragment = new HistoryRecordtFragment();
				transaction.add(R.id._ll_device_feedback_change, historyFragment, "history");
			} else {
				transaction.show(historyFragment);
			}
			// The history tab always shows the panel.
			if (!feedbackContent.isShown()) {
				feedbackContent.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if (addReportFragment == null) {
				addReportFragment = new AddRecordFragment();
				transaction.add(R.id._ll_device_feedback_change, addReportFragment, "add");
			} else {
				transaction.show(addReportFragment);
			}
			// The add tab hides the panel, except for the device fetched in onResume.
			if (feedbackContent.isShown()&&!"\u8840\u8102".equals(deviceName)) {
				feedbackContent.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		// commitAllowingStateLoss lets a switch triggered by the receiver commit even after the
		// activity state has been saved, where a plain commit would throw.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._ll_status_test:
			selectTab(statusTab);
			switchTab(0);
			break;
		case R.id._ll_history_report:
			selectTab(historyTab);
			switchTab(1);
			feedbackContent.setVisibility(View.VISIBLE);
			break;
		case R.id._ll_add_report:
			selectTab(addReportTab);
			switchTab(2);
			break;

		default:
			break;
		}

	}

	private void hideFragments(FragmentTransaction transaction) {
		if (statusTestFragment != null) {
			transaction.hide(statusTestFragment);
		}
		if (historyFragment != null) {
			transaction.hide(historyFragment);
		}
		if (addReportFragment != null) {
			transaction.hide(addReportFragment);
		}
	}

	/**
	 * The chosen indicator becomes visible and the other two are set to GONE, so only the current
	 * tab is marked. Views are matched with equals against the tab list.
	 */
	private void selectTab(TextView textView) {
		for (int i = 0; i < tabViews.size(); i++) {
			if (textView.equals(tabViews.get(i))) {
				textView.setVisibility(View.VISIBLE);
			} else {
				tabViews.get(i).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// instanceof also fails for null, so the fragment's static back-key handler runs only
		// after the add tab has been created. The key event is still passed on to super
		// afterwards.
		if (addReportFragment instanceof AddRecordFragment) {
			AddRecordFragment.handleBackKey(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
