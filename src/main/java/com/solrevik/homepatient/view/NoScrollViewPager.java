/*
 * A ViewPager whose swipe paging is off while scrollLocked is true, which is its starting value.
 */
package com.solrevik.homepatient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 默认不可滑动 控件.
 */
public class NoScrollViewPager extends ViewPager {

    boolean scrollLocked = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false表示不会捕获事件，事件将会被传递到子view进行处理。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Together with onTouchEvent, this keeps the pager out of the gesture. setCurrentItem
        // still changes pages, since it does not use touch.
        if (scrollLocked) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * 锁定时不处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollLocked) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

}
