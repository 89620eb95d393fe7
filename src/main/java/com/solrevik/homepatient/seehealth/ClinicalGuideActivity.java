/*
 * Shows a list of clinical guides fetched over the network and opens a detail screen for the
 * tapped entry. onCreate reads the launch intent, then fills the title and views, and loadData
 * starts QueryTwoKeyTask with this activity's handler when the device is online, or shows a toast
 * when it is not. The handler turns a JSONArray carried by a what-0 message into guideItems, one
 * map per guide, and binds that list to the list view. The item click listener reads the same
 * guideItems by position to find the detail id it passes on.
 */
package com.solrevik.homepatient.seehealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.adapter.GuideListAdapter;
import com.solrevik.homepatient.seehealth.task.QueryTwoKeyTask;
import com.solrevik.homepatient.network.NetworkUtils;
import com.solrevik.homepatient.seehealth.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ClinicalGuideActivity extends Activity{
	private LinearLayout statusLayout;
	private ImageView backImage;
	private TextView titleView;
	private String title;
	private Context context;
	private String idName="";
	private String guideId="";
	private MyListView guideList;
	private List<HashMap<String, String>> guideItems;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_activity_clinical_guide);
		context=this;
		// The type extra decides which key gets filled: 1 fills idName, and any other value fills
		// guideId. A missing extra reads as 0, so it also fills guideId. The key that isn't chosen
		// keeps its empty-string default, and both keys go to QueryTwoKeyTask.
		if (getIntent().getIntExtra("type", 0)==1) {
			idName=getIntent().getStringExtra("idname");
		}else {
			guideId=getIntent().getStringExtra("id");
		}
		title=getIntent().getStringExtra("name");
		initViews();
		loadData();
	}
	private void initViews() {
		titleView=(TextView) findViewById(R.id.titletv);
		titleView.setText(title);
		guideList=(MyListView) findViewById(R.id._lv_clinical_guide);
		guideList.setVisibility(View.VISIBLE);
		backImage=(ImageView) findViewById(R.id._iv_clinical_guide_back);
		statusLayout=(LinearLayout) findViewById(R.id._ss);
		statusLayout.setVisibility(View.GONE);
	}
	private void loadData() {
		if(!NetworkUtils.isNetworkConnected(this))
			Toast.makeText(context,R.string.e_no_network,Toast.LENGTH_SHORT).show();
		else 
			new QueryTwoKeyTask(handler, context, guideId, idName).execute();

		// These listeners are attached whether or not the query started, so the back button still
		// closes the screen when offline.
		guideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same guideItems list the adapter was built from, so each
				// row maps to its own "id" entry.
				String detailId=guideItems.get(position).get("id");
				Intent intent=new Intent(context,MedicalDetialActivity.class);
				intent.putExtra("detial_id", detailId);
				startActivity(intent);		
			}
		});
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			JSONArray guideArray=null;
			// Only message code 0 is handled; any other what value is ignored.
			switch (msg.what) {
			case 0:
				if (msg.obj!=null) {        //有联网但数据查不到的情况
					try {
						guideArray=(JSONArray) msg.obj;
						// A fresh list replaces any earlier result, so a repeated message rebuilds
						// the rows instead of appending to them.
						guideItems=new ArrayList<HashMap<String,String>>();
						for (int i = 0; i < guideArray.length(); i++) {
							HashMap<String, String> map=new HashMap<String, String>();
							JSONObject jsonObject=guideArray.getJSONObject(i);
							// getString throws when a key is absent. The catch then skips
							// setAdapter, and the list view keeps its earlier adapter.
							String id=jsonObject.getString("ID");
							String title=jsonObject.getString("Guide_Title");
							String suorce=jsonObject.getString("Data_Source");

							map.put("id", id);
							map.put("title", title);
							map.put("suorce", suorce);

							guideItems.add(map);
						}

						guideList.setAdapter(new GuideListAdapter(context, guideItems));
					} catch (Exception e) {

					}
				}else {
					Toast.makeText(context,"\u65e0\u6570\u636e",Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};

	};

}
