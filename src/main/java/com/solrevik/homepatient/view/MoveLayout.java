/*
 * Lets the user drag one child, chosen by setDragViewId, anywhere with a ViewDragHelper, then
 * animates it back inside this layout's bounds on release. Interception needs both the helper and
 * a gesture detector that sees a scroll step larger than touchSlop; after that, onTouchEvent feeds
 * the helper. The bounds are the measured size taken at the first global layout, and computeScroll
 * drives the slide-back frame by frame.
 */
package com.solrevik.homepatient.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 可以移动的布局
 */
public class MoveLayout extends FrameLayout {

    ViewDragHelper dragHelper;
    private GestureDetectorCompat gestureDetector;
    int rightBound;
    int bottomBound;
    int leftBound;
    int topBound;
    /**
     * A fixed pixel threshold compared with |dx|+|dy| of a single onScroll step, not with the
     * total travel since the down.
     */
    private int touchSlop = 5;
    /**
     * -1 means no child is draggable: tryCaptureView rejects every child until an id is set.
     */
    private int dragViewId = -1;

    public MoveLayout(Context context) {
        super(context);
        init(context);
    }

    public MoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setDragViewId(int viewId) {
        dragViewId = viewId;
    }

    private void init(final Context context) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself after the first call, so the bounds come from the
                // first layout pass only.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                topBound = 0;
                leftBound = 0;
                rightBound = getMeasuredWidth();
                bottomBound = getMeasuredHeight();
            }
        });
        // 10.0f is the helper's sensitivity multiplier; higher values let a drag start after less
        // movement.
        dragHelper = ViewDragHelper.create(this, 10.0f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return dragViewId != -1 && child.getId() == dragViewId;
            }

            @Override
            public boolean onEdgeLock(int edgeFlags) {
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // No clamping while dragging: the child follows the finger, even off the layout,
                // and limits apply only on release.
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                //可以动，不然无法移动
                return 0x100;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                //同上
                return 0x100;
            }

            /**
             * 捕获按钮松手释放的时候可以调用
             */
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Example with bounds 1080x1920 and a 200x200 child: left 950 is past 1080-200 and
                // becomes 880, and top -30 becomes 0. A child already inside keeps its place.
                int desTop = releasedChild.getTop();
                int desLeft = releasedChild.getLeft();

                if (releasedChild.getTop() < topBound) {
                    desTop = topBound;
                } else if (releasedChild.getTop() > bottomBound - releasedChild.getHeight()) {
                    desTop = bottomBound - releasedChild.getHeight();
                }

                if (releasedChild.getLeft() < leftBound) {
                    desLeft = leftBound;
                } else if (releasedChild.getLeft() > rightBound - releasedChild.getWidth()) {
                    desLeft = rightBound - releasedChild.getWidth();
                }
                /**
                 * 松手后平滑移动到限定范围内的位置
                 */
                if (dragHelper.smoothSlideViewTo(releasedChild, desLeft, desTop)) {
                    // The invalidation leads to computeScroll, which keeps the slide going.
                    ViewCompat.postInvalidateOnAnimation(MoveLayout.this);
                }
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL);
        gestureDetector = new GestureDetectorCompat(context, new MoveGestureListener());
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public void computeScroll() {
        // Each call moves the child one step and returns true until the slide ends, so every frame
        // asks for the next.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean helperIntercepts = dragHelper.shouldInterceptTouchEvent(ev);
        int action = ev.getActionMasked();
        boolean scrolledPastSlop = gestureDetector.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            // Passing the down to processTouchEvent lets the helper try to capture the child under
            // the finger before any move is intercepted.
            dragHelper.processTouchEvent(ev);
        }
        // Both must agree, so a small move or a child that cannot be captured leaves the events
        // with the children.
        return helperIntercepts && scrolledPastSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any exception from the helper is printed and dropped, and the event is still consumed.
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    class MoveGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceY) + Math.abs(distanceX) > touchSlop;
        }
    }
}
