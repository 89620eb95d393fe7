package com.solrevik.homepatient.seehealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.AddDeviceActivity;

import java.util.ArrayList;

/**
 * Grid cells of the wearable devices: icon and description.
 */
public class DeviceGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AddDeviceActivity.DeviceItem> items;

    public DeviceGridAdapter(Context context, ArrayList<AddDeviceActivity.DeviceItem> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.e_item_device_grid, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_device_icon)).setImageResource(items.get(position).getIconRes());
        ((TextView) convertView.findViewById(R.id.tv_device_name)).setText(items.get(position).getDescription());
        return convertView;
    }
}
