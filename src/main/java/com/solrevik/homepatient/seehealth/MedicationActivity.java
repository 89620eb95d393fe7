/*
 * Lists the subclasses of a drug category and opens the drug list for the one the user picks.
 * onCreate takes "parentId" from the intent and sends ObjectByIdTask a JSON request built for sort
 * level 2. The handler turns each entry of the returned "data" array into a row map in classList.
 * A tap passes that row's id and title to Medication3Activity as "parentId" and "title", the
 * extras it reads.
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

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.adapter.HelperListAdapter;
import com.solrevik.homepatient.seehealth.task.ObjectByIdTask;
import com.solrevik.homepatient.seehealth.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicationActivity extends Activity {
	
	private TextView titleView;
	private ImageView backButton;
	private MyListView listView;
	/**
	 * Created in initListeners before the task starts. The handler appends to it and the item
	 * click reads from it by position.
	 */
	private List<Map<String, String>> classList;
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
						// An empty array sets no adapter. A JSONException partway through keeps
						// the rows added so far, but no adapter is set.
						if (dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject json = dataArray.getJSONObject(i);
								Map<String, String> dataMap = new HashMap<String, String>();
								// "sortName" becomes the row title and the request's "title"
								// becomes its subhead; "id" is the value passed on as the child
								// screen's parentId.
								dataMap.put("title", json.getString("sortName"));
								dataMap.put("subhead", json.getString("title"));
								dataMap.put("id", json.getString("id"));
								classList.add(dataMap);
							}
							// Mode 1 is passed to HelperListAdapter and request type 1 to
							// ObjectByIdTask; neither value is interpreted in this class.
							adapter = new HelperListAdapter(context,classList,1);
							listView.setAdapter(adapter);
						}
					} catch (JSONException e) {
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
		initListeners();
		String parentid = getIntent().getStringExtra("parentId");
		// The task starts on every create with no network check, and receives the request JSON
		// together with the handler that parses its reply.
		new ObjectByIdTask(handler,context,buildRequestJson(parentid,"2"),1).execute();
	}
	
	/**
	 * Concatenates the values into a one-element JSON array without escaping them. For example,
	 * parentId "7" and level "2" give [{"SORT_LEVEL":"2","PARENT_ID":"7"}], and a null parentId
	 * becomes the text "null".
	 */
	private String buildRequestJson(String parentId,String sortLevel){
		String json = "[{\"SORT_LEVEL\":\""+sortLevel+"\",\"PARENT_ID\":\""+parentId+"\"}]";
		// Writes the request to standard output on every call.
		System.out.println("json    " + json);
		return json;		
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.titleTV);
		titleView.setText("药品分类");
		listView = (MyListView) findViewById(R.id.e_helper_list1);
		backButton = (ImageView) findViewById(R.id._iv_helper_back);
	}
	
	private void initListeners() {
		classList = new ArrayList<Map<String,String>>();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,Medication3Activity.class);
				// The row title becomes the next screen's header, and its id that screen's
				// parentId.
				intent.putExtra("parentId", classList.get(position).get("id"));
				intent.putExtra("title", classList.get(position).get("title"));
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
