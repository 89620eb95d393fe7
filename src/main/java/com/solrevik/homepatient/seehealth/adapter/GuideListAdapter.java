/*
 * Fills each list row, either recycled or inflated, with the "title" and "suorce" values of the
 * map at that position.
 */
package com.solrevik.homepatient.seehealth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevik.homepatient.R;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of clinical guides: the title and its source (key "suorce").
 */
public class GuideListAdapter extends ListRowAdapter<HashMap<String, String>> {

    public GuideListAdapter(Context context, List<HashMap<String, String>> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Keys are spelled exactly as the maps carry them. A map that lacks a key leaves that line
        // empty.
        convertView = row(R.layout.e_item_guide, convertView, parent);
        ((TextView) convertView.findViewById(R.id.tv_guide_title)).setText(items.get(position).get("title"));
        ((TextView) convertView.findViewById(R.id.tv_guide_source)).setText(items.get(position).get("suorce"));
        return convertView;
    }
}
