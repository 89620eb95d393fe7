/*
 * Lists attachment records as swipeable rows: each row is a horizontal scroll view holding a
 * content pane and an action pane with a delete button. getView binds the name, a trimmed date and
 * the remark from the list, then wires the touch and click handlers. A tap on the content calls
 * the activity's openAttachment and the button calls deleteAttachment, both with the row position.
 * The openedView field is shared by every row's touch listener, so pressing any row first slides
 * the last touched row back to closed.
 */
package com.solrevik.homepatient.seehealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.HealthRecordActivity;
import com.solrevik.homepatient.seehealth.javabean.Attachmentinfo;

import java.util.ArrayList;

/**
 * 用于显示附件的适配器
 */
public class AttachmentAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;

	/** 健康资料列表 */
	private ArrayList<Attachmentinfo> items;

	/** 标记当前处于打开状态的View */
	private View openedView;

	private int itemWidth;
	
	private HealthRecordActivity activity;

	/**
	 * 创建一个用于显示附件的适配器
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param items
	 *            附件列表
	 * @param itemWidth
	 *            item的宽度
	 */
	public AttachmentAdapter(Context context,HealthRecordActivity activity, ArrayList<Attachmentinfo> items, int itemWidth) {
		this.items = items;
		this.itemWidth = itemWidth;
		this.activity = activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HealthDataViewHolder viewHolder;
		// 初始化ListView每个的ViewHolder
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.e_item_person_health_data, null);

			viewHolder = new HealthDataViewHolder();

			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_health_data_name);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_health_data_date);
			viewHolder.remarkView = (TextView) convertView.findViewById(R.id.tv_health_data_remark_content);
			viewHolder.actionButton = (Button) convertView.findViewById(R.id.button1);
			viewHolder.actionView = convertView.findViewById(R.id.ll_action);
			viewHolder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
			viewHolder.contentView = convertView.findViewById(R.id.ll_content);

			// The content pane gets the full item width when the row is inflated, so the action
			// pane lies beyond it and shows only when the scroll view is scrolled sideways;
			// recycled rows keep this width.
			viewHolder.contentView.getLayoutParams().width = itemWidth;

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (HealthDataViewHolder) convertView.getTag();
		}
		// 声明每个Button的position
		viewHolder.actionButton.setTag(Integer.valueOf(position));
		viewHolder.contentView.setTag(Integer.valueOf(position));

		viewHolder.nameView.setText(items.get(position).getUpReportName());
		// 截取时间作为展示
		String date = items.get(position).getCreateOn()
				.split(" ")[0].replaceAll("/", "-");
		viewHolder.dateView.setText(date);
		viewHolder.remarkView.setText(items.get(position).getRemark());

		// 触摸条目后的操作
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				// There is no break after ACTION_DOWN, so a press resets the old row and then also
				// runs the snap logic below.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 当touch任何一个item时，让之前一个恢复原状
					if (openedView != null) {
						((HealthDataViewHolder) openedView.getTag()).scrollView
								.smoothScrollTo(0, 0);
					}
				case MotionEvent.ACTION_UP:
					// v is the row root, whose tag is the holder set at inflation. The row snaps
					// shut when it is scrolled less than half the action width and opens fully
					// otherwise: with a 200px action pane, scrollX 120 is at least 100, so it
					// scrolls to 200.
					HealthDataViewHolder vHolder = (HealthDataViewHolder) v
							.getTag();
					openedView = v;
					int scrollViewScrollX = vHolder.scrollView.getScrollX();
					int actionViewWidth = vHolder.actionView.getWidth();
					if (scrollViewScrollX < actionViewWidth / 2) {
						// 关闭
						vHolder.scrollView.smoothScrollTo(0, 0);
					} else {
						// 打开
						vHolder.scrollView.smoothScrollTo(actionViewWidth, 0);
					}
					result = true;
					break;
				}
				// Only down and up are reported as handled; every other action returns false.
				return result;
			}
		});

		// A recycled row can still be scrolled open from the item it showed before, so it is put
		// back to closed at once, without animation.
		if (viewHolder.scrollView.getScrollX() != 0) {
			viewHolder.scrollView.scrollTo(0, 0);
		}
		// 触摸删除Button后的操作
		viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.deleteAttachment(position);
			}
		});

		// 触摸条目后的操作
		viewHolder.contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				activity.openAttachment(position);
			}
		});

		return convertView;
	}

	/**
	 * ListView的ViewHolder类
	 */
	private class HealthDataViewHolder {
		/** 名称Textview */
		private TextView nameView;
		/** 日期Textview */
		private TextView dateView;
		/** 备注Textview */
		private TextView remarkView;
		/** 删除按钮 */
		private Button actionButton;

		/** item第二屏的View */
		public View actionView;
		/** HorizontalScrollView */
		public HorizontalScrollView scrollView;
		/** item第一屏(显示屏幕上的全部) */
		public View contentView;
	}
}
