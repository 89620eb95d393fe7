/*
 * Shows the details of one drug as a six-row list of labelled sections. onCreate takes the drug id
 * and name from the intent and, if a network is available, starts PairObjectTask with the id. The
 * handler reads the first "data" entry into a UseMedicalDetailInfo and Base64-decodes five of its
 * text fields. It then pairs them with the labels in nameArray to build the adapter rows.
 */
package com.solrevik.homepatient.seehealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.adapter.HelperListAdapter;
import com.solrevik.homepatient.seehealth.task.PairObjectTask;
import com.solrevik.homepatient.seehealth.javabean.UseMedicalDetailInfo;
import com.solrevik.homepatient.seehealth.utils.ColorUtils;
import com.solrevik.homepatient.network.NetworkUtils;
import com.solrevik.homepatient.seehealth.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MedicationInfoActivity extends Activity {

	private TextView titleView;
	private ImageView backButton;
	private MyListView listView;
	private Context context;
	private List<Map<String, String>> drugInfoList;

	/**
	 * Section labels in display order. Index i labels dataArr[i], so the two arrays must keep the
	 * same length and order.
	 */
	private String[] nameArray = { "药品名称", "成份", "适应症", "用服用量", "禁忌", "注意事项" };
	

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					JSONObject object = (JSONObject) msg.obj;
					try {
						JSONArray dataArray = object.getJSONArray("data");
						if (dataArray.length() > 0) {
							// Only the first entry of "data" is used; any further entries are
							// ignored.
							JSONObject json = dataArray.getJSONObject(0);
							UseMedicalDetailInfo dtailInfo = ColorUtils.fromJson(json.toString(), UseMedicalDetailInfo.class);
							// Decodes the Base64 text and builds a String with the platform
							// default charset. A null field or invalid Base64 throws and is caught
							// below, so no list is shown.
							String component = new String(Base64.decode(dtailInfo.getComponent().getBytes(), Base64.DEFAULT));
							String indication = new String(Base64.decode(dtailInfo.getIndication().getBytes(), Base64.DEFAULT));
							String useoftheDosage = new String(Base64.decode(dtailInfo.getUsageDosage().getBytes(), Base64.DEFAULT));
							String contraindication = new String(Base64.decode(dtailInfo.getContraindication().getBytes(), Base64.DEFAULT));
							String cautions = new String(Base64.decode(dtailInfo.getWarn().getBytes(),Base64.DEFAULT));							
							// The first section joins the plain name, English name and brand name
							// on separate lines. These three fields are not Base64-decoded.
							String dataArr[] = { "  通用名称：" + dtailInfo.getName()
									+ "\n  英文名字：" + dtailInfo.geteName()
									+ "\n  商品名字：" + dtailInfo.getcName(),
									component, indication, useoftheDosage,
									contraindication, cautions };
							
							drugInfoList = new ArrayList<Map<String, String>>();
							// Builds six rows, one for each label, so dataArr needs at least six
							// entries.
							for (int i = 0; i < nameArray.length; i++) {
								Map<String, String> dataMap = new HashMap<String, String>();
								// Each label is wrapped in square corner brackets for display.
								dataMap.put("title", "【" + nameArray[i] + "】");
								dataMap.put("subhead", dataArr[i]);
								drugInfoList.add(dataMap);
							}
							// Mode 4 is passed to HelperListAdapter; this class does not interpret
							// it.
							HelperListAdapter adapter = new HelperListAdapter(context,drugInfoList,4);
							listView.setAdapter(adapter);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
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
		setContentView(R.layout.e_activity_medication_info);
		context = this;
		initViews();
		initListeners();
		Intent intent = getIntent();
		String drugId = intent.getStringExtra("Drug_Id");
		titleView.setText(intent.getStringExtra("Drug_title"));
		if (!NetworkUtils.isNetworkConnected(context)) {
			Toast.makeText(context, R.string.e_no_network, Toast.LENGTH_SHORT)
					.show();
			
		} else {
			// The drug id goes in the first argument and the second is empty, the reverse of the
			// call in Medication3Activity.
			new PairObjectTask(handler,context,drugId,"").execute();
		}
	}

	private void initViews() {
		listView = (MyListView) findViewById(R.id.e_helper_list2);
		backButton = (ImageView) findViewById(R.id._iv_helper_back1);
		titleView = (TextView) findViewById(R.id.e_tv_drug_title);
	}

	private void initListeners() {
		// Taps on rows are accepted but do nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

}
