/*
 * Refresh is detected in onTouchEvent from the raw vertical distance between down and up.
 * Load-more is detected in onScrollStateChanged when scrolling stops with the last item visible.
 * The refreshing and loadingMore flags stop each callback from firing again until refreshComplete
 * or loadMoreComplete clears them. A refresh in progress also blocks load-more, and noMore blocks
 * load-more until setNoMore(false) or the next refresh.
 */
package com.solrevik.homepatient.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A list with pull-to-refresh (a downward pull while at the top calls onRefresh) and load-more
 * (reaching the last item calls onLoadMore). refreshComplete/loadMoreComplete end each one.
 */
public class XRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnRefreshListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean noMore;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no press is being tracked, so an up without a recorded down is ignored.
     */
    private float downY = -1;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private int arrowImageRes;
    private boolean useBuiltinHeader;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // This also clears loadingMore, so it ends a pending load-more the way loadMoreComplete
        // does.
        loadingMore = false;
    }

    public void setUseBuiltinHeader(boolean useBuiltinHeader) {
        this.useBuiltinHeader = useBuiltinHeader;
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        arrowImageRes = resId;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getRawY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
            float pulled = e.getRawY() - downY;
            downY = -1;
            // The list must be at its top and the pull must exceed 60dp: at density 3 that is
            // 180px, so a press at raw Y 400 released at 600 refreshes, while one released at 550
            // does not.
            if (pullRefreshEnabled && !refreshing && listener != null && !canScrollVertically(-1)
                    && pulled > getResources().getDisplayMetrics().density * 60) {
                refreshing = true;
                // A refresh resets noMore so that load-more works again on the reloaded list.
                noMore = false;
                listener.onRefresh();
            }
        }
        // The gesture is always passed on to RecyclerView's own handling too.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || listener == null || !loadingMoreEnabled || noMore || loadingMore || refreshing)
            return;
        LayoutManager layoutManager = getLayoutManager();
        // Only a LinearLayoutManager or a subclass is checked; with 20 items, load-more fires once
        // position 19 is visible.
        if (layoutManager instanceof LinearLayoutManager && getAdapter() != null
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}
