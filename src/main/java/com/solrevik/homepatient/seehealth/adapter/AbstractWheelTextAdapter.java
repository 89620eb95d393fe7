/*
 * Base for wheel adapters that show each item as text: subclasses supply getItemText. This class
 * keeps the registered data set observers in a list, creates item views either as bare TextViews
 * or by inflating a layout, and finds and sets up the TextView inside them. No view is offered for
 * empty positions.
 */
package com.solrevik.homepatient.seehealth.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮文字适配器基类: 条目资源为 -1 时条目本身就是 TextView
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	/**
	 * -1 means no layout: getView then creates a plain TextView instead of inflating one.
	 */
	protected int itemResourceId = -1;
	/**
	 * When 0, the item view itself must be the TextView; see getTextView.
	 */
	protected int itemTextResourceId;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract CharSequence getItemText(int index);

	@Override
	public View getEmptyItemView(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	protected void configureTextView(TextView view) {
		view.setGravity(android.view.Gravity.CENTER);
		// Centred on a single line, so long labels do not change the row height.
		view.setLines(1);
	}

	protected TextView getTextView(View view, int textResource) {
		// With no text id, only a view that is itself a TextView is usable; any other view gives
		// null.
		if (textResource == 0 && view instanceof TextView) {
			return (TextView) view;
		}
		return textResource != 0 ? (TextView) view.findViewById(textResource) : null;
	}

	protected View getView(int resource, ViewGroup parent) {
		return resource == -1 ? new TextView(context) : LayoutInflater.from(context).inflate(resource, parent, false);
	}
}
