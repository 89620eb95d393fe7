/*
 * Defines how a wheel gets its items: the item count, a view for each index or for an empty slot,
 * and the registration of data-set observers that are told of changes.
 */
package com.solrevik.homepatient.seehealth.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>
 * 在轮子的滚轮适配器接口
 * 
 */

public interface WheelViewAdapter {
	/**
	 * 返回的项目数
	 */
	public int getItemsCount();

	
	public View getItemView(int index, View convertView, ViewGroup parent);


	public View getEmptyItemView(View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer);


	public void unregisterDataSetObserver(DataSetObserver observer);

}
