/*
 * Shows clinical guides in two views: an expandable list of departments and their diseases, loaded
 * once at start, and a flat list of guides that a search puts in its place. The fetch tasks are
 * given the handler. Its what 1 case builds the department list, and its what 0 case builds and
 * shows the guide list, hides the departments and gives the search field back. Emptying the search
 * field switches back to the departments without a new request, and tapping a guide opens
 * MedicalDetialActivity with that guide's id.
 */
package com.solrevik.homepatient.seehealth.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.MedicalDetialActivity;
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

public class TrainingFragment extends Fragment {

    private MyListView guideList;
    private ExpandableListView departmentList;
    private Context context;
    private View rootView;
    private EditText searchEdit;
    private ArrayList<HashMap<String, String>> guideItems;
    private RelativeLayout titleBar;

    /**
     * These two lists are filled side by side, one entry in each per department, for
     * DepartmentExpandableAdapter. They are only appended to and never cleared, so each department
     * reply adds its groups after those already held.
     */
    List<Map<String, String>> departments = new ArrayList<Map<String, String>>();
    List<List<Map<String, String>>> diseaseGroups = new ArrayList<List<Map<String, String>>>();

    Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            JSONArray jsonArray = null;
            JSONObject jsonObject = null;

            switch (msg.what) {

                // guideItems is replaced on each result; item clicks read their row from the
                // adapter, which keeps the rows it shows.
                case 0:
                    // Focus comes back first, before the null check, so an empty reply or the
                    // empty message sent when offline still gives the field back. Both setters are
                    // needed because setFocusable(false) also cleared focusable-in-touch-mode.
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                    searchEdit.requestFocusFromTouch();
                    if (msg.obj != null) {

                        try {
                            // A reply that is not a JSONArray, or a row missing ID, Guide_Title or
                            // Data_Source, throws into the empty catch before the adapter is set,
                            // so the screen stays as it was.
                            jsonArray = (JSONArray) msg.obj;

                            guideItems = new ArrayList<HashMap<String, String>>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String, String> item = new HashMap<String, String>();

                                jsonObject = jsonArray.getJSONObject(i);

                                String id = jsonObject.getString("ID");
                                String title = jsonObject.getString("Guide_Title");
                                String source = jsonObject.getString("Data_Source");

                                item.put("id", id);
                                item.put("title", title);
                                // The "id" key is the value the click listener reads to open the
                                // detail screen.
                                item.put("suorce", source);

                                guideItems.add(item);
                            }

                            //change adapter
                            guideList.setAdapter(new GuideListAdapter(context, guideItems));
                            // A parsed search shows the guide list in place of the departments,
                            // even when the reply was an empty array.
                            guideList.setVisibility(View.VISIBLE);
                            departmentList.setVisibility(View.GONE);
                        } catch (Exception ex) {

                        }
                    }

                    break;

                case 1:
                    if (msg.obj != null) {

                        try {
                            jsonArray = (JSONArray) msg.obj;

                            //init department list
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each department object supplies DeparmentId and DeparmentName
                                // for its group row, and a data array holding its diseases.
                                jsonObject = jsonArray.getJSONObject(i);

                                //add department
                                Map<String, String> department = new HashMap<String, String>();
                                department.put("id", jsonObject.getString("DeparmentId"));
                                department.put("name", jsonObject.getString("DeparmentName"));

                                departments.add(department);

                                JSONArray dataArray = jsonObject.getJSONArray("data");


                                List<Map<String, String>> diseases = new ArrayList<Map<String, String>>();
                                // Each group built here starts with a "全部" entry whose id is
                                // empty.
                                Map<String, String> item = new HashMap<String, String>();

                                item.put("1id", "");
                                item.put("1name", "全部");
                                diseases.add(item);

                                String otherId = "";

                                //add diseases
                                for (int j = 0; j < dataArray.length(); j++) {
                                    jsonObject = dataArray.getJSONObject(j);

                                    // An entry named "其他" is skipped here and added again at the
                                    // end. If several appear, the id of the last one is kept; if
                                    // none appears, the final "其他" entry gets an empty id.
                                    if (jsonObject.getString("DiseaseName").equals("其他")) {
                                        otherId = jsonObject.getString("DiseaseId");
                                        continue;
                                    }

                                    Map<String, String> disease = new HashMap<String, String>();
                                    disease.put("1id", jsonObject.getString("DiseaseId"));
                                    disease.put("1name", jsonObject.getString("DiseaseName"));
                                    diseases.add(disease);
                                }

                                // Example: data [A, 其他 (id 9), B] gives the children 全部 (""), A,
                                // B, 其他 (9).
                                Map<String, String> other = new HashMap<String, String>();
                                other.put("1id", otherId);
                                other.put("1name", "其他");

                                diseases.add(other);

                                diseaseGroups.add(diseases);
                            }

                            // The adapter receives both lists only after all departments are
                            // parsed, so a throw partway through leaves the visible list as it
                            // was.
                            departmentList.setAdapter(new DepartmentExpandableAdapter(context,departments,diseaseGroups));
                            // Clearing the group indicator and divider and using a transparent
                            // selector hides the list's default arrow, separator lines and press
                            // highlight.
                            departmentList.setGroupIndicator(null);
                            departmentList.setDivider(null);
                            departmentList.setSelector(R.color.e_transparent);
                        } catch (Exception ex) {

                        }
                    }

                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_activity_clinical_guide, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView and context are set before initViews and initListeners, which both use them.
        rootView=getView();
        context=getActivity();
        initViews();
        initListeners();
    }

    private void initViews()
    {
        guideList=(MyListView) rootView.findViewById(R.id._lv_clinical_guide);
        departmentList=(ExpandableListView) rootView.findViewById(R.id._lv_clinical_guide_one);
        searchEdit=(EditText) rootView.findViewById(R.id._et_clinical_guide_search);

        // The department list is shown first, and the guide list takes its place only after a
        // search reply.
        departmentList.setVisibility(View.VISIBLE);
        titleBar=(RelativeLayout) rootView.findViewById(R.id._rl_home_title);
        titleBar.setVisibility(View.GONE);
    }

    private void initListeners() {
        // The department list is requested only here in this file. When offline, only a toast
        // appears and nothing retries, so the expandable list stays without an adapter.
        if (!NetworkUtils.isNetworkConnected(context))
            Toast.makeText(context, R.string.e_no_network, Toast.LENGTH_SHORT).show();
        else {
            ListFetchTask task = new ListFetchTask(handler, context);
            task.execute();
        }

        guideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row is read from the adapter: a reply that fails partway replaces
                // guideItems but leaves the rows shown before.
                String medicalId = ((Map<?, ?>) parent.getItemAtPosition(position)).get("id").toString();
                Intent intent = new Intent(context, MedicalDetialActivity.class);
                intent.putExtra("detial_id", medicalId);
                startActivity(intent);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard search action or on an Enter key event. The event is null
                // for a plain IME action, so it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Spaces are removed throughout, so "a b" searches for "ab" and input made
                    // only of spaces counts as empty.
                    String searchWord = searchEdit.getText().toString().replaceAll(" ", "");

                    if (!searchWord.isEmpty()) {
                        searchGuides(searchWord);

                        // Focus is taken away until a what 0 result brings it back, which also
                        // comes when there is no network.
                        searchEdit.clearFocus();
                        searchEdit.setFocusable(false);
                    } else {
                        // An empty word needs no request, because the department list is already
                        // loaded, so the two views are simply swapped back.
                        guideList.setVisibility(View.GONE);
                        departmentList.setVisibility(View.VISIBLE);
                    }

                    return true;
                }

                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchWord = searchEdit.getText().toString().replaceAll(" ", "");

                // Only a change that empties the field does anything, for example deleting the
                // last letter, and it only switches the views back to the departments.
                if (searchWord.isEmpty()) {
                    guideList.setVisibility(View.GONE);
                    departmentList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Called only from the editor action, and only with a non-empty word.
     */
    private void searchGuides(String searchWord) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.e_no_network, Toast.LENGTH_SHORT).show();
            // no request goes out, so answer with no result to give the field back
            handler.sendEmptyMessage(0);
        } else {
            QueryTwoKeyTask queryTask = new QueryTwoKeyTask(handler, context, "", searchWord);
            queryTask.execute();
        }
    }
}
