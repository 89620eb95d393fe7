/*
 * Keeps a list of addresses on the device as Gson JSON under the key "list" and lets the user pick
 * one or add a typed one. The search button fills a one-row result list. Choosing that row puts
 * the new address at the top of the saved list, writes the list back and returns the address. Each
 * change to the saved list is followed by save, so the stored JSON matches the adapter's data.
 */
package com.solrevik.homepatient.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.adapter.AddressAdapter;
import com.solrevik.homepatient.adapter.AddressListViewAdapter;
import com.solrevik.homepatient.callback.DragCallback;
import com.solrevik.homepatient.entity.AddressEntity;
import com.solrevik.homepatient.entity.MapInfoItem;
import com.solrevik.homepatient.listener.ActionListener;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.RecyclerViewUtils;
import com.solrevik.homepatient.view.recyclerview.drag.ItemDragHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Picks an address: a typed address (search result list) or one used before (kept on the device,
 * swipe a row to delete it). The pick goes back as an AddressEntity under "common_model".
 */
public class AddressSelectActivity extends BaseActivity implements Action1<View>, ActionListener {
    EditText evSearch;
    ListView lvAddress;
    RecyclerView mRecyclerView;
    AddressAdapter adapter;
    AddressListViewAdapter searchAdapter;
    /**
     * This is the backing list of searchAdapter. call clears and refills it in place, so the
     * adapter needs only a notify, and onAction reads it by the same positions.
     */
    ArrayList<MapInfoItem> results = new ArrayList<>();
    private SharedPreferences preferences;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_select;
    }

    @Override
    public void initViews() {
        setTitleText("选择地址");
        setRightText("搜索");
        evSearch = (EditText) findViewById(R.id.ev_search);
        lvAddress = (ListView) findViewById(R.id.lv_address);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchAdapter = new AddressListViewAdapter(this, results);
        searchAdapter.setOnShowActionListener(this);
        lvAddress.setAdapter(searchAdapter);
        preferences = getSharedPreferences("address_select", MODE_PRIVATE);
        // With nothing stored yet, the default "[]" parses to an empty list, so the adapter starts
        // empty rather than null.
        List<AddressEntity> saved = new Gson().fromJson(preferences.getString("list", "[]"),
                new TypeToken<List<AddressEntity>>() {
                }.getType());
        RecyclerViewUtils.setLinearLayout(this, mRecyclerView);
        adapter = new AddressAdapter(R.layout.adapter_address, saved);
        new ItemDragHelper(new DragCallback(R.id.ll_draggable)).attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        ClickBinder.setThrottledClickListeners(this, getRightView());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter clickedAdapter, View view, int position) {
                // tv_del removes the row and saves at once; a click on any other child view of the
                // row returns that address.
                if (view.getId() == R.id.tv_del) {
                    adapter.remove(position);
                    save();
                } else {
                    finishWith(adapter.getItem(position));
                }
            }
        });
    }

    @Override
    public void call(View view) {
        String text = evSearch.getText().toString().trim();
        results.clear();
        if (!TextUtils.isEmpty(text)) {
            // The typed text serves as both the name and the address of the single result; blank
            // input leaves the result list empty.
            results.add(new MapInfoItem(text, text));
        }
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAction(int position) {
        MapInfoItem item = results.get(position);
        AddressEntity address = new AddressEntity(item.getName(), item.getAddress());
        // Nothing checks for an equal entry, so picking the same text twice stores it twice.
        adapter.addData(0, address);
        save();
        finishWith(address);
    }

    private void save() {
        preferences.edit().putString("list", new Gson().toJson(adapter.getData())).apply();
    }

    private void finishWith(AddressEntity address) {
        // Reuses the launching intent, so any extras the caller passed go back along with the
        // address.
        Intent intent = getIntent();
        intent.putExtra("common_model", address);
        setResult(RESULT_OK, intent);
        finish();
    }
}
