/*
 * Lists the drugs under one drug class and opens a detail screen for the drug the user picks.
 * onCreate reads the class id and title from the intent, then starts PairObjectTask if a network
 * is available. The handler turns each entry of the returned "data" array into a row map held in
 * drugList, and a tap passes that row's drug id and name to MedicationInfoActivity.
 */
package com.solrevik.homepatient.seehealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.adapter.HelperListAdapter;
import com.solrevik.homepatient.seehealth.task.PairObjectTask;
import com.solrevik.homepatient.network.NetworkUtils;
import com.solrevik.homepatient.seehealth.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Medication3Activity extends Activity {
	
	private TextView titleView;
	private ImageView backButton;
	private MyListView listView;
	/**
	 * Rows shown by the adapter, and the source of the extras used on a tap. It is created in
	 * initListeners, before any task runs.
	 */
	private List<Map<String, String>> drugList;
	private HelperListAdapter adapter;
	private Context context;
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					JSONObject object = (JSONObject) msg.obj;
					try {
						JSONArray dataArray = object.getJSONArray("data");
						// An empty "data" array leaves the list without an adapter. An exception
						// partway through keeps the rows already added, but no adapter is set.
						if (dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject json = dataArray.getJSONObject(i);
								// Each row maps "name" to title, "eName" to subhead and "drugId"
								// to Drug_Id. A missing key throws and ends parsing.
								Map<String, String> dataMap = new HashMap<String, String>();
								dataMap.put("title", json.getString("name"));
								dataMap.put("subhead", json.getString("eName"));
								dataMap.put("Drug_Id", json.getString("drugId"));
								drugList.add(dataMap);
							}
							// Mode 3 is passed to HelperListAdapter; this class does not interpret
							// it.
							adapter = new HelperListAdapter(context,drugList,3);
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
		setContentView(R.layout.e_activity_helper);
		context = this;
		initViews();		
		// initListeners has to come before the task is started, because it creates drugList, which
		// the handler appends to.
		initListeners();
		Intent intent = getIntent();
		String parentid = intent.getStringExtra("parentId");
		String title = intent.getStringExtra("title");
		titleView.setText(title);
		if (!NetworkUtils.isNetworkConnected(context)) {
			Toast.makeText(context, R.string.e_no_network, Toast.LENGTH_SHORT)
					.show();
			
		} else {
			// The empty string goes in the first argument and the class id in the second.
			// MedicationInfoActivity uses the same task with the two arguments the other way
			// round.
			new PairObjectTask(handler,context,"",parentid).execute();
		}
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.titleTV);
		listView = (MyListView) findViewById(R.id.e_helper_list1);
		backButton = (ImageView) findViewById(R.id._iv_helper_back);
	}
	
	private void initListeners() {
		drugList = new ArrayList<Map<String,String>>();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				Intent intent = new Intent(context,MedicationInfoActivity.class);
				// position is the row index in drugList, and both extras come from that row.
				// MedicationInfoActivity reads "Drug_Id" and "Drug_title".
				intent.putExtra("Drug_Id", drugList.get(position).get("Drug_Id"));
				intent.putExtra("Drug_title", drugList.get(position).get("title"));
				startActivity(intent);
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
