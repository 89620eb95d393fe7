/*
 * Shows a clinical guide browser with two views in one place: an expandable tree of departments
 * and diseases, and a flat list of guide search results. setListeners starts the tree download
 * through ListFetchTask. The handler's case 1 turns each department object and its "data" array
 * into a group and its children. A keyboard search runs QueryTwoKeyTask, and case 0 fills
 * guideList and swaps it in for the tree. Clearing the field swaps the tree back without fetching
 * it again. Tapping a guide opens MedicalDetialActivity with that guide's id.
 */
package com.solrevik.homepatient.seehealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.adapter.DepartmentExpandableAdapter;
import com.solrevik.homepatient.seehealth.adapter.GuideListAdapter;
import com.solrevik.homepatient.seehealth.task.ListFetchTask;
import com.solrevik.homepatient.seehealth.task.QueryTwoKeyTask;
import com.solrevik.homepatient.network.NetworkUtils;
import com.solrevik.homepatient.seehealth.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneClinicalGuideActivity extends Activity {

	private Context context;

	private ImageView backButton;
	private EditText searchInput;

	private MyListView guideList;
	/**
	 * Rows of the last search, each holding "id", "title" and "suorce".
	 */
	private ArrayList<HashMap<String, String>> guideItems;

	private ExpandableListView deptList;
	/**
	 * Parallel lists for the expandable adapter: the group at index g in departments has its
	 * children at index g in diseases.
	 */
	List<Map<String, String>> departments = new ArrayList<Map<String, String>>();
	List<List<Map<String, String>>> diseases = new ArrayList<List<Map<String, String>>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_activity_clinical_guide);
		context = this;

		findViews();
		setListeners();
	}

	private void findViews() {
		guideList = (MyListView) this.findViewById(R.id._lv_clinical_guide);

		deptList = (ExpandableListView) findViewById(R.id._lv_clinical_guide_one);

		searchInput = (EditText) findViewById(R.id._et_clinical_guide_search);
		backButton = (ImageView) findViewById(R.id._iv_clinical_guide_back);

		// The tree is the view shown first; guideList only becomes visible after a search result
		// is parsed.
		deptList.setVisibility(View.VISIBLE);
	}

	private void setListeners() {
		// The department tree is requested only once, when the listeners are set up. Without a
		// network at that moment the tree stays empty until the activity is created again.
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(context, R.string.e_no_network, Toast.LENGTH_SHORT)
					.show();
		} else {
			ListFetchTask fetchTask = new ListFetchTask(handler, context);
			fetchTask.execute();
		}

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OneClinicalGuideActivity.this.finish();
			}
		});

		guideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is read from the adapter shown, not from guideItems, which a later
				// reply that fails to parse partway has already replaced.
				HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
				String detialId = item.get("id");

				// The guide id travels under the extra key "detial_id", spelled as it stands.
				Intent intent = new Intent(context, MedicalDetialActivity.class);
				intent.putExtra("detial_id", detialId);
				startActivity(intent);
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					// Spaces are stripped everywhere in the word, so "a b" searches for "ab".
					String word = searchInput.getText().toString()
							.replaceAll(" ", "");
					if (!word.isEmpty()) {
						searchGuides(word);

						// Focus is returned in the what == 0 handler, which also runs for a failed
						// search and when there is no network.
						searchInput.clearFocus();
						searchInput.setFocusable(false);
					} else {
						// A blank search just swaps back to the already-loaded tree, with no new
						// request.
						guideList.setVisibility(View.GONE);
						deptList.setVisibility(View.VISIBLE);
					}
					return true;
				} else {
					return false;
				}
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String word = searchInput.getText().toString()
						.replaceAll(" ", "");
				// Editing down to blanks shows the tree again but leaves the old guideList adapter
				// in place for the next search.
				if (word.isEmpty()) {
					guideList.setVisibility(View.GONE);
					deptList.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void searchGuides(String key) {
		if (!NetworkUtils.isNetworkConnected(context)) {
			Toast.makeText(context, R.string.e_no_network, Toast.LENGTH_SHORT)
					.show();
			// no request goes out, so answer with no result to give the field back
			handler.sendEmptyMessage(0);
		} else {
			// The first query argument is always an empty string, and only the typed key varies.
			QueryTwoKeyTask fetchTask = new QueryTwoKeyTask(handler, context,
					"", key);
			fetchTask.execute();
		}
	}

	Handler handler = new Handler() {
		// Shared by both cases, and overwritten with each message's array.
		private JSONArray result;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				searchInput.setFocusable(true);
				searchInput.setFocusableInTouchMode(true);
				searchInput.requestFocus();
				searchInput.requestFocusFromTouch();
				// With a null payload only the focus is restored, and both list views stay as they
				// were.
				if (msg.obj != null) {
					try {
						result = (JSONArray) msg.obj;

						// A new list is made for every reply, so a result with no rows sets an
						// empty adapter and still hides the tree.
						guideItems = new ArrayList<HashMap<String, String>>();

						for (int i = 0; i < result.length(); i++) {

							HashMap<String, String> map = new HashMap<String, String>();

							JSONObject item = result.getJSONObject(i);
							String id = item.getString("ID");
							String title = item.getString("Guide_Title");
							String source = item.getString("Data_Source");

							map.put("id", id);
							map.put("title", title);
							map.put("suorce", source);

							guideItems.add(map);
						}

						guideList.setAdapter(new GuideListAdapter(context,
								guideItems));
						guideList.setVisibility(View.VISIBLE);
						deptList.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}
				break;

			case 1:
				if (msg.obj != null) {
					try {
						result = (JSONArray) msg.obj;// 得到疾病及下属json字符串

						// Each department map is added before its "data" array is read.
						for (int i = 0; i < result.length(); i++) {

							JSONObject item = result.getJSONObject(i);

							Map<String, String> department = new HashMap<String, String>();
							department.put("id", item.getString("DeparmentId"));
							department.put("name", item.getString("DeparmentName"));

							departments.add(department);

							List<Map<String, String>> departmentDiseases = new ArrayList<Map<String, String>>();
							JSONArray jarr = item.getJSONArray("data");
							for (int j = 0; j < jarr.length(); j++) {
								JSONObject diseaseJson = jarr.getJSONObject(j);
								Map<String, String> child = new HashMap<String, String>();
								// Disease keys are "1id" and "1name", used as they stand, matching
								// what DepartmentExpandableAdapter is given.
								child.put("1id", diseaseJson.getString("DiseaseId"));
								child.put("1name", diseaseJson.getString("DiseaseName"));
								departmentDiseases.add(child);
							}
							diseases.add(departmentDiseases);
						}

						deptList.setAdapter(new DepartmentExpandableAdapter(
								OneClinicalGuideActivity.this, departments,
								diseases));
						// Drops the default group arrow, the dividers and the selector highlight;
						// the adapter's own row views draw the look.
						deptList.setGroupIndicator(null);
						deptList.setDivider(null);
						deptList.setSelector(R.color.e_transparent);

					} catch (Exception e) {
					}
				}
				break;
			}
		}
	};
}
