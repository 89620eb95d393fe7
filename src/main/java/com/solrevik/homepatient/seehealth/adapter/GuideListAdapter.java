package com.solrevik.homepatient.seehealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrevik.homepatient.R;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of clinical guides: the title and its source (key "suorce").
 */
public class GuideListAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, String>> items;

    public GuideListAdapter(Context context, List<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.e_item_guide, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_guide_title)).setText(items.get(position).get("title"));
        ((TextView) convertView.findViewById(R.id.tv_guide_source)).setText(items.get(position).get("suorce"));
        return convertView;
    }
}
