/*
 * Shows the people whose JSON list is cached in preferences under "shouzhenrens". Tapping one
 * passes that person's fields, together with the whole cached JSON, to AppHelper.submitHealthData
 * for the add-device page. parsePersonJson fills persons before bindListeners creates the adapter
 * over that same list. Leaving the screen in any way ends the activity. Both the right title view
 * and any key press open AddDeviceActivity first.
 */
package com.solrevik.homepatient.seehealth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.seehealth.adapter.PersonListAdapter;
import com.solrevik.homepatient.seehealth.javabean.PersonListItemInfo;
import com.solrevik.homepatient.seehealth.utils.AppHelper;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonListActivity extends BaseActivity {

	private Context context;
	private ArrayList<PersonListItemInfo> persons;
	private ListView personListView;
	/**
	 * Kept as a field so the item click can pass the full cached text along with the chosen
	 * person.
	 */
	private String cachedJson = "";

	@Override
	public int getLayoutId() {
		return R.layout.e_person_list_activity;
	}

	@Override
	public void initViews() {
		setTitleText(getString(R.string.persion_list_string));
		context = this;
		personListView = (ListView) findViewById(R.id.lv_person_list);
		persons = new ArrayList<PersonListItemInfo>();

		cachedJson = PreferenceUtils
				.getString(context, "shouzhenrens", "");

		// With no cached text the list stays empty, but the adapter and listeners are still bound.
		if (!cachedJson.equals("")) {
			parsePersonJson(cachedJson);
		}

		bindListeners();
	}

	@Override
	public void initListeners() {
	}

	private void bindListeners() {
		PersonListAdapter personListAdapter = new PersonListAdapter(
				PersonListActivity.this, persons);
		personListView.setAdapter(personListAdapter);
		personListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Every field comes from the person at the tapped position in persons, the same
				// list the adapter shows, so positions line up.
				AppHelper.submitHealthData(PersonListActivity.this,
						persons.get(position).getMobile(), AppHelper.PAGE_ADD_DEVICE,
						persons.get(position).getPatientName(),
						persons.get(position).getSex2() + "",
						persons.get(position).getbrithday(), cachedJson,
						persons.get(position).getPatientId(),
						persons.get(position).getAddress(),
						"");

			}

		});
		getRightView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddDeviceActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Runs for every key, not only Back, and replaces this screen with AddDeviceActivity.
		startActivity(new Intent(context, AddDeviceActivity.class));
		finish();

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Finishing on every pause means returning here always builds a new instance, which reads
		// the preference cache again.
		finish();
	}

	public void parsePersonJson(String json) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject personJson = jsonArray.getJSONObject(i);
				// A sex of 1 gives the first label, and any other value gives the second. The raw
				// int is also stored separately.
				String sex = personJson.getInt("sex") == 1 ? "男" : "女";

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				// bornDay is a millisecond timestamp held as a string, and is shown as yyyy-MM-dd
				// in the device's time zone.
				String brithDat = simpleDateFormat.format(new Date(Long
						.parseLong(personJson.getString("bornDay"))));

				PersonListItemInfo person = new PersonListItemInfo(
						personJson.getString("patientId"),
						personJson.getString("patientName"), calculateAge(personJson
								.getString("bornDay")), sex, personJson.getString(
						"address"), personJson.getString("mobile"),
						brithDat, personJson.getInt("sex"));
				persons.add(person);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//计算年龄
	@SuppressLint("SimpleDateFormat")
	public String calculateAge(String brithday) {

		long time = System.currentTimeMillis();// 当前时间
		Date date = new Date(time);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String format = simpleDateFormat.format(date);

		String string = simpleDateFormat.format(new Date(Long
				.parseLong(brithday)));
		System.out.println("现在时间" + format);
		System.out.println("出生时间" + string);

		// The year is the text before the first "-" of the formatted date; one year less while
		// this year's birthday ("MM-dd" after the year) is still to come.
		String[] split1 = format.split("-");
		String[] split2 = string.split("-");

		int i = Integer.parseInt(split1[0]) - Integer.parseInt(split2[0]);
		// Characters 5 to 9 are "MM-dd", because the year has four digits. Both parts are
		// zero-padded, so comparing the text orders them like dates. For example, if the years
		// differ by 30 and the birthday's MM-dd sorts after today's, the age becomes 29.
		if (format.substring(5, 10).compareTo(string.substring(5, 10)) < 0) {
			i--;
		}

		// The number is followed by the age suffix, e.g. 29 gives "29岁".
		String ageString = i + "岁";

		System.out.println("年龄为" + ageString);
		return ageString;
	}

}
