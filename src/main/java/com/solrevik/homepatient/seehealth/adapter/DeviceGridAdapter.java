/*
 * Fills each grid cell, either recycled or inflated through row, with the icon resource and the
 * description of the DeviceItem at that position.
 */
package com.solrevik.homepatient.seehealth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.AddDeviceActivity;

import java.util.ArrayList;

/**
 * Grid cells of the wearable devices: icon and description.
 */
public class DeviceGridAdapter extends ListRowAdapter<AddDeviceActivity.DeviceItem> {

    public DeviceGridAdapter(Context context, ArrayList<AddDeviceActivity.DeviceItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both views are set on every call, so a recycled cell keeps nothing from the item it
        // showed before.
        convertView = row(R.layout.e_item_device_grid, convertView, parent);
        ((ImageView) convertView.findViewById(R.id.iv_device_icon)).setImageResource(items.get(position).getIconRes());
        ((TextView) convertView.findViewById(R.id.tv_device_name)).setText(items.get(position).getDescription());
        return convertView;
    }
}
