/*
 * Lists drug categories and drug search results for a search field and a list view. Building the
 * activity loads the top-level category list, with the sort JSON from buildSortJson. The keyboard
 * search action sends a non-blank word to searchDrugs. Clearing the field, or searching for a
 * blank word, reloads the category list. Both requests report back through messageHandler. Its
 * case 0 fills the list with category rows, and its case 1 fills it with drug rows. Case 1 also
 * hands focus back to the search field.
 */
package com.solrevik.homepatient.seehealth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.adapter.HelperListAdapter;
import com.solrevik.homepatient.seehealth.task.ObjectByIdTask;
import com.solrevik.homepatient.seehealth.task.ObjectFetchTask;
import com.solrevik.homepatient.network.NetworkUtils;
import com.solrevik.homepatient.seehealth.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicationManageActivity extends Activity {

	private ImageView backButton;
	private Context context;
	private HelperListAdapter adapter;
	private MyListView helperList;
	private EditText searchInput;

	/**
	 * Rows for the current adapter. Each handler message replaces this list before parsing, so a
	 * failed parse leaves it partly filled while the list view keeps its earlier adapter.
	 */
	private List<Map<String, String>> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.e_activity_usemedical_helper);
		this.context = this;

		findViews();
		setListeners();

		// An empty name with level "1" asks for the top level of the category tree.
		String jsonString = buildSortJson("", "1");
		loadSortedDrugs(jsonString, 1);
	}

	/**
	 * Builds a one-element JSON array by string concatenation, e.g. ("", "1") gives
	 * [{"SORT_LEVEL":"1","SORT_NAME":""}]. The result is never empty, so the isEmpty check in
	 * loadSortedDrugs passes for every call made here.
	 */
	private String buildSortJson(String sortName, String sortLevel) {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append("{\"SORT_LEVEL\":\"");
		builder.append(sortLevel);
		builder.append("\",\"SORT_NAME\":\"");
		builder.append(sortName);
		builder.append("\"}");
		builder.append("]");
		return builder.toString();
	}

	private void findViews() {
		helperList = (MyListView) this
				.findViewById(R.id.e_medication_helper_list);

		searchInput = (EditText) this.findViewById(R.id.txt_searchword);
		backButton = (ImageView) this
				.findViewById(R.id._iv_usemedical_helper_back);
	}

	private void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MedicationManageActivity.this.finish();
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires for the keyboard's search key, or for a hardware Enter key event. The
				// event is null for plain IME actions, so it is checked before use.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// All spaces are removed, not only the outer ones, so "as pirin" searches for
					// "aspirin" and "   " counts as empty.
					String word = searchInput.getText().toString()
							.replaceAll(" ", "");

					if (!word.isEmpty()) {
						searchDrugs(word);

						// Focus is dropped here and given back by the what 1 answer, which also
						// comes for an empty or failed search and when there is no network.
						searchInput.clearFocus();
						searchInput.setFocusable(false);

					} else {
						String jsonString = buildSortJson(word, "1");
						loadSortedDrugs(jsonString, 1);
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
				// The field is re-read rather than using s, with spaces stripped the same way.
				// This way deleting down to blanks also restores the category list.
				String word = searchInput.getText().toString()
						.replaceAll(" ", "");
				if (word.isEmpty()) {
					String jsonString = buildSortJson(word, "1");
					loadSortedDrugs(jsonString, 1);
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

	/**
	 * A missing network only shows a toast here, and no handler message follows. The task gets the
	 * handler so its answer is parsed on the thread the handler belongs to.
	 */
	private void loadSortedDrugs(String sortJson, int way) {
		if (!sortJson.isEmpty()) {
			if (!NetworkUtils.isNetworkConnected(context)) {
				Toast.makeText(context, R.string.e_no_network,
						Toast.LENGTH_SHORT).show();
			} else {
				ObjectByIdTask task = new ObjectByIdTask(messageHandler,
						context, sortJson, way);
				task.execute();
			}
		}
	}

	private void searchDrugs(String key) {
		if (!key.isEmpty()) {
			if (!NetworkUtils.isNetworkConnected(context)) {
				Toast.makeText(context, R.string.e_no_network,
						Toast.LENGTH_SHORT).show();
				// no request goes out, so answer with an empty result to give the field back
				messageHandler.sendEmptyMessage(1);
			} else {
				// The two empty strings are fixed, and only the key varies between searches.
				ObjectFetchTask task = new ObjectFetchTask(messageHandler,
						context, "", "", key);
				task.execute();
			}
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is created, so it handles messages
	 * on that thread's looper. This lets it touch views directly.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				items = new ArrayList<Map<String, String>>();
				if (msg.obj instanceof JSONObject) {
					try {
						JSONObject result = (JSONObject) msg.obj;
						JSONArray jsonarray = result.getJSONArray("data");

						// An empty "data" array leaves the previous adapter in place, so the list
						// keeps showing the last results.
						if (jsonarray.length() > 0) {
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject row = jsonarray.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								// Category rows store sortName as the title, title as the subhead,
								// and id under "parentId".
								map.put("title", row.getString("sortName"));
								map.put("subhead", row.getString("title"));
								map.put("parentId", row.getString("id"));

								items.add(map);
							}

							adapter = new HelperListAdapter(context, items, 0);
							helperList.setAdapter(adapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			case 1:
				searchInput.setFocusable(true);
				searchInput.setFocusableInTouchMode(true);
				searchInput.requestFocus();
				searchInput.requestFocusFromTouch();
				items = new ArrayList<Map<String, String>>();
				if (msg.obj instanceof JSONObject) {
					try {

						JSONObject result = (JSONObject) msg.obj;
						JSONArray jsonarray = result.getJSONArray("data");

						if (jsonarray.length() > 0) {
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject row = jsonarray.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								// Drug rows read name, eName and drugId instead. The adapter is
								// given 7 here instead of the 0 used for category rows.
								map.put("title", row.getString("name"));
								map.put("subhead", row.getString("eName"));
								map.put("Drug_Id", row.getString("drugId"));

								items.add(map);
							}

							adapter = new HelperListAdapter(context, items, 7);
							helperList.setAdapter(adapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			}
		}
	};

}
