/*
 * Shared RecyclerView setup: stroke paints, progress and arrow styling for XRecyclerView, a
 * vertical linear layout manager, and gray or transparent dividers.
 */
package com.solrevik.homepatient.util;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.view.recyclerview.RecyclerViewDivider;
import com.solrevik.homepatient.view.recyclerview.XRecyclerView;

public class RecyclerViewUtils {
	public static Paint createStrokePaint(int color, int sizeDp) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);

		paint.setDither(true);

		// The stroke width is given in dp and converted to pixels; for example, 2 dp at density 3
		// gives 6 px.
		paint.setStrokeWidth(DensityUtil.dpToPx(sizeDp));
		return paint;
	}

	/**
	 * 设置列表的进度样式和箭头图标
	 */
	public static void styleXRecyclerView(XRecyclerView xListView) {
		xListView.setRefreshProgressStyle(22);
		xListView.setLoadingMoreProgressStyle(7);
		xListView.setArrowImageView(R.drawable.xlistview_arrow);
		xListView.setRefreshProgressStyle(23);
	}

	public static void setLinearLayout(Context context, RecyclerView mRecyclerView) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(context,
				LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(layoutManager);
	}

	public static void addGrayDivider(Context context, RecyclerView recyclerView) {
		// Passes a literal 1 as the size, while addTransparentDivider converts its dp argument to
		// pixels first; both call hideLastDivider.
		RecyclerViewDivider.with(context).color(ContextCompat.getColor(context, R.color.gray))
				.size(1)
				.hideLastDivider()
				.build()
				.addTo(recyclerView);
	}

	public static void addTransparentDivider(Context context, RecyclerView mRecyclerView, int paddingDp) {
		RecyclerViewDivider.with(context).color(ContextCompat.getColor(context, R.color.transparent))
				.size(DensityUtil.dpToPx(paddingDp))
				.hideLastDivider()
				.build()
				.addTo(mRecyclerView);
	}
}
