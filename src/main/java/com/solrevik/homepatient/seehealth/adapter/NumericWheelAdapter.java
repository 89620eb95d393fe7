/*
 * Supplies the consecutive integers from minValue to maxValue as wheel items. Index i maps to
 * minValue + i, optionally passed through a format pattern, and getItemView writes that text plus
 * an optional label into a view obtained from the base adapter.
 */
package com.solrevik.homepatient.seehealth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数字滚轮显示适配器
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	// 最小和最大的值
	private int minValue;
	private int maxValue;
	// 格式
	private String format;
	// 数字后的标签，未调用setLabel时为空
	private String label = "";

	/**
	 * Constructor （构造函数）
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(Context context,int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/**
	 *使用上下文对象，最小值，最大值和格式
	 */
	public NumericWheelAdapter(Context context,int minValue, int maxValue, String format) {
		//使用抽象适配器类初始化值
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			// For example, with minValue 0 and format "%02d", index 5 gives "05"; with no format
			// it gives "5".
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included, so 1 to 12 gives 12 items; if maxValue is below minValue the
		// count is zero or negative and no index is valid.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = getView(itemResourceId, parent);
			}
			TextView textView = getTextView(convertView, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				// A missing text becomes an empty string before the label is appended: with
				// minValue 40 and label " kg", index 0 shows "40 kg".
				textView.setText(String.valueOf(text == null ? "" : text) + label);

				// -1 表示条目本身就是TextView
				if (itemResourceId == -1) {
					configureTextView(textView);
				}
			}
			return convertView;
		}
		return null; 
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
