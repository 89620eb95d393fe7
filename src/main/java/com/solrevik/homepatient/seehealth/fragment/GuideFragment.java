/*
 * Shows a drug helper list. On start it requests the top-level sort categories, a search action
 * requests drugs matching the typed word, and clearing the field requests the categories again.
 * Both network tasks are given the handler: its what 0 case turns a reply into category rows, and
 * its what 1 case turns one into drug rows and unlocks the search field. Views and context are set
 * in onActivityCreated before any task starts, so every reply finds them in place.
 */
package com.solrevik.homepatient.seehealth.fragment;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class GuideFragment extends Fragment {


    private View rootView;
    private Context context;
    private MyListView helperList;
    private HelperListAdapter adapter;
    private EditText searchEdit;
    private RelativeLayout titleBar;
    private List<Map<String, String>> items;

    /**
     * A no-argument Handler is bound to the looper of the thread that creates the fragment, so
     * handleMessage runs there and can update the list directly.
     */
    Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            JSONObject jsonData = null;
            JSONArray jsonArray = null;
            JSONObject jsonObject = null;

            switch (msg.what) {

                case 0:
                    // items is reset before parsing. The adapter is replaced only for a non-empty
                    // array, so a null, empty or failed result (the String "-1") leaves the
                    // previous rows on screen.
                    items = new ArrayList<Map<String, String>>();

                    if (msg.obj instanceof JSONObject) {
                        try {
                            jsonData = (JSONObject) msg.obj;
                            // getJSONArray throws JSONException when "data" is missing or is not
                            // an array, and the catch then leaves the list as it was.
                            jsonArray = jsonData.getJSONArray("data");

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    jsonObject = jsonArray.getJSONObject(i);

                                    HashMap<String, String> item = new HashMap<String, String>();
                                    // Category rows take "title" from sortName, "subhead" from
                                    // title and "parentId" from id. A missing key throws and
                                    // abandons the whole reply, because the adapter is set only
                                    // after the loop.
                                    item.put("title", jsonObject.getString("sortName"));
                                    item.put("subhead", jsonObject.getString("title"));
                                    item.put("parentId", jsonObject.getString("id"));

                                    items.add(item);
                                }

                                adapter = new HelperListAdapter(context,
                                        items, 0);
                                helperList.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                case 1:
                    // Focus comes back before any parsing, so the field is usable again even when
                    // the reply is empty, malformed or the empty message sent when offline. Both
                    // setters are needed because setFocusable(false) also cleared
                    // focusable-in-touch-mode.
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                    searchEdit.requestFocusFromTouch();
                    items = new ArrayList<Map<String, String>>();

                    if (msg.obj instanceof JSONObject) {
                        try {
                            jsonData = (JSONObject) msg.obj;
                            jsonArray = jsonData.getJSONArray("data");

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    jsonObject = jsonArray.getJSONObject(i);

                                    HashMap<String, String> item = new HashMap<String, String>();
                                    // Drug rows use name as the title, eName as the subhead and
                                    // drugId under "Drug_Id", and the adapter here is built with 7
                                    // rather than 0.
                                    item.put("title", jsonObject.getString("name"));
                                    item.put("subhead", jsonObject.getString("eName"));
                                    item.put("Drug_Id",jsonObject.getString("drugId"));

                                    items.add(item);
                                }

                                adapter = new HelperListAdapter(context,
                                        items, 7);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_activity_usemedical_helper, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView and context must be set before initViews and the first request, because both
        // read them.
        rootView=getView();
        context=getActivity();
        initViews();
        initListeners();

        // Example: buildSortQuery("", "1") gives [{"SORT_LEVEL":"1","SORT_NAME":""}], which is
        // sent together with sortLevel 1.
        String sortQuery = buildSortQuery("", "1");
        loadSortItems(sortQuery, 1);
    }

    private String buildSortQuery(String sortName, String level) {
        return "[{\"SORT_LEVEL\":\"" + level + "\",\"SORT_NAME\":\"" + sortName + "\"}]";
    }

    private void initViews()
    {
        helperList=(MyListView) rootView.findViewById(R.id.e_medication_helper_list);
        searchEdit=(EditText) rootView.findViewById(R.id.txt_searchword);

        titleBar=(RelativeLayout) rootView.findViewById(R.id._rl_home_title);
        titleBar.setVisibility(View.GONE);
    }

    private void initListeners()
    {
        // search
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard search action or on an Enter key event. The event is null
                // for a plain IME action, so it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Every space is removed, not just the outer ones: "a b " becomes "ab", and
                    // input made only of spaces counts as empty.
                    String searchWord = searchEdit.getText().toString().replaceAll(" ", "");

                    if (!searchWord.isEmpty()) {
                        searchDrugs(searchWord);
                        // The field is locked until the answer (what 1) unlocks it, which also
                        // comes when there is no network.
                        searchEdit.clearFocus();
                        searchEdit.setFocusable(false);
                    } else {
                        // An empty word reloads the top-level categories instead of searching.
                        String sortQuery = buildSortQuery(searchWord, "1");
                        loadSortItems(sortQuery, 1);
                    }

                    // Returning true consumes the action, so the keyboard's default handling does
                    // not also run.
                    return true;
                }

                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchWord = searchEdit.getText().toString().replaceAll(" ", "");

                // Only a change that leaves the field empty does anything, for example deleting
                // the last letter. Each such change, including typing spaces into an empty field,
                // sends a new category request.
                if (searchWord.isEmpty()) {
                    String sortQuery = buildSortQuery(searchWord, "1");
                    loadSortItems(sortQuery, 1);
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

    /*sort*/

    private void loadSortItems(String sortQuery, int sortLevel) {
        // buildSortQuery never returns an empty string, so for its callers only the network check
        // decides. When offline, a toast is shown and the list is left unchanged.
        if (!sortQuery.isEmpty()) {
            if (!NetworkUtils.isNetworkConnected(context))
                Toast.makeText(context, R.string.e_no_network, Toast.LENGTH_SHORT).show();
            else {
                ObjectByIdTask task = new ObjectByIdTask(handler, context,
                        sortQuery, sortLevel);
                task.execute();
            }
        }
    }

    /*search*/

    private void searchDrugs(String searchWord) {
        // The only caller already passes a non-empty word.
        if (!searchWord.isEmpty()) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                Toast.makeText(context, R.string.e_no_network, Toast.LENGTH_SHORT).show();
                // no request goes out, so answer with an empty result to give the field back
                handler.sendEmptyMessage(1);
            } else {
                ObjectFetchTask task = new ObjectFetchTask(handler, context,
                        "", "", searchWord);
                task.execute();
            }
        }
    }
}
