/*
 * Feeds a ListView with MapInfoItem rows, showing each item's name and address, and reports row
 * taps by position to an ActionListener. Each row view keeps a holder with its two text views in
 * its tag. A row is inflated and its views looked up only when no convertView is passed in;
 * otherwise the tagged holder is reused.
 */
package com.solrevik.homepatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.listener.ActionListener;
import com.solrevik.homepatient.entity.MapInfoItem;

import java.util.ArrayList;

public class AddressListViewAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private ArrayList<MapInfoItem> mList;
    private ActionListener mActionListener;

    public AddressListViewAdapter(Context pContext, ArrayList<MapInfoItem> mList) {
        mContext = pContext;
        mLayoutInflater = LayoutInflater.from(pContext);
        this.mList = mList;
    }

    /**
     * Set this before rows can be tapped, because each row's click handler calls the listener
     * directly.
     */
    public void setOnShowActionListener(ActionListener mActionListener) {
        this.mActionListener = mActionListener;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position at or beyond the list size gives null, and the text views are then left as
        // they were.
        MapInfoItem poiDetailInfo = mList.size() > position ? mList.get(position) : null;
        AddressListViewHolderItem addressListViewHolderItem = null;
        if (null == convertView) {
            // The view is inflated with no parent. Its holder is stored as the tag so that later
            // binds of a recycled view skip findViewById.
            convertView = mLayoutInflater.inflate(R.layout.address_item_layout, null);
            addressListViewHolderItem = new AddressListViewHolderItem();
            addressListViewHolderItem.mNameTextView = (TextView) convertView.findViewById(R.id.address_name);
            addressListViewHolderItem.mAddressTextView = (TextView) convertView.findViewById(R.id.address_detail);
            convertView.setTag(addressListViewHolderItem);
        } else {
            addressListViewHolderItem = (AddressListViewHolderItem) convertView.getTag();
        }

        if (null != poiDetailInfo) {
            addressListViewHolderItem.mNameTextView.setText(poiDetailInfo.getName());
            addressListViewHolderItem.mAddressTextView.setText(poiDetailInfo.getAddress());
        }
        // A new listener is attached on every bind and captures this call's position, so a
        // recycled view always reports the position it was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionListener.onAction(position);
            }
        });
        return convertView;
    }

    /**
     * Per-row cache of the two text views, kept in the row view's tag.
     */
    private class AddressListViewHolderItem {
        TextView mNameTextView;
        TextView mAddressTextView;
    }
}
