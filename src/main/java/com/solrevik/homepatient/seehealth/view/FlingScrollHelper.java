/*
 * Turns a vertical touch gesture into a stream of pixel deltas for a ScrollCallback. Finger moves
 * are passed on directly, while a fling or a call to startScroll is animated by a Scroller that a
 * Handler polls. A release phase and then a settle phase close the gesture. The handler, scroller,
 * lastY and the scrolling flag are shared by every path, and each new phase clears pending
 * messages first, so at most one poll message is queued at a time. The callback order is
 * onScrollStart, then onScrollBy calls, then onTouchRelease, then onScrollEnd.
 */
package com.solrevik.homepatient.seehealth.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 惯性滚动
 * <li/>scroller 用于计算下一个y位置，isFinished（）
 * <li/>handler 用于下一次调用scroller
 */
public class FlingScrollHelper {

    /**
     * 结果回调
     */
    public interface ScrollCallback {
        /**
         * 结果回调
         *
         * @param distance 既是发生滚动，正数表示手指向下滑
         */
        void onScrollBy(int distance);

        /**
         * 手指滑动时，触发滑动起始位置。在onScrollBy()之前
         */
        void onScrollStart();

        /**
         * 手指离开屏幕或惯性滚动结束时回调。在onScrollEnd（）之前。
         */
        void onTouchRelease();

        /**
         * 滚动完全结束的回调。
         */
        void onScrollEnd();

    }

    /**
     * Handler message codes. Each poll reposts its own code, so the loop keeps track of whether it
     * is animating a fling (which ends in finishScroll) or settling (which ends in endScroll).
     */
    private final int flingMessage = 0;
    private final int settleMessage = 1;

    private Context context;
    private Scroller scroller;
    /**
     * 是否滚动了
     */
    private boolean scrolling;
    private float lastTouchY;
    /**
     * Scroller y seen at the previous poll. It is reset to 0 before each scroller start, because
     * both starts begin at y 0, so the first delta is right.
     */
    private int lastY;

    private ScrollCallback callback;

    public FlingScrollHelper(Context context, ScrollCallback callback) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.callback = callback;
        this.context = context;
    }

    /**
     * delay is passed as the duration in ms, with 0 meaning 400. Deltas are lastY - y, so the
     * callback gets the opposite sign: dy 100 gives onScrollBy values that sum to -100.
     */
    public void startScroll(int dy, int delay) {
        scroller.forceFinished(true);
        lastY = 0;
        // 此方法为scroll.computeScrollOffset()做准备
        scroller.startScroll(0, 0, 0, dy, delay == 0 ? 400 : delay);
        sendMessage(flingMessage);
        beginScroll();
    }

    public void stopScroll() {
        scroller.forceFinished(true);
    }


    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录下手指放下的位置，后续通过当前位置做差，求得位移量
                lastTouchY = event.getY();
                // A new touch stops any running animation and drops its queued poll, so no stale
                // deltas arrive.
                scroller.forceFinished(true);
                removeMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated to whole pixels. lastTouchY only moves on a non-zero step, so
                // sub-pixel moves add up: three 0.4 px moves give 1 px on the third.
                int distance = (int) (event.getY() - lastTouchY);
                if (distance != 0) {
                    beginScroll();
                    callback.onScrollBy(distance);
                    lastTouchY = event.getY();
                }
                break;
            default:
                break;
        }
        // When the detector reports a fling, the method returns here without finishScroll; the
        // fling loop calls it when the animation ends.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }

        return true;
    }

    private void sendMessage(int message) {
        removeMessages();
        handler.sendEmptyMessage(message);
    }

    private void removeMessages() {
        handler.removeMessages(flingMessage);
        handler.removeMessages(settleMessage);
    }

    /**
     * 手指离开屏幕后保持惯性滚动
     */
    private void finishScroll() {
        callback.onTouchRelease();
        // sendMessage clears the queue first. If onTouchRelease called startScroll, its
        // flingMessage is dropped and this settle loop drives that scroll to its end. If the
        // scroller is idle, the first poll ends at once.
        sendMessage(settleMessage);
    }

    private GestureDetector gestureDetector;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastY = 0;
            //velocityY是y方向的速度 pixels/s
            scroller.fling(0, lastY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            sendMessage(flingMessage);
            return true;
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            /**
             * 根据当前时间计算滚动位置
             */
            scroller.computeScrollOffset();
            /**
             * 处理滚动过程中移动的距离值
             */
            int y = scroller.getCurrY();
            int delta = lastY - y;
            lastY = y;
            //已经滑动这么多了，需要滑动的差值
            if (delta != 0) {
                callback.onScrollBy(delta);
            }

            //如果已接近终点，直接结束滚动
            if (Math.abs(y - scroller.getFinalY()) < 1) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                // The message is reposted with no delay, so polling repeats as fast as the looper
                // runs it.
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == flingMessage) {
                //惯性滚动结束，进入收尾阶段
                finishScroll();
            } else {
                //当前手指自然无操作滚动结束的调用回调，是在这里。
                endScroll();
            }
        }
    };

    /**
     * 滚动开始
     */
    private void beginScroll() {
        // The guard makes onScrollStart fire once per gesture, even though every move calls this.
        if (!scrolling) {
            scrolling = true;
            callback.onScrollStart();
        }
    }

    /**
     * 结束滚动
     */
    void endScroll() {
        if (scrolling) {
            callback.onScrollEnd();
            scrolling = false;
        }
    }

}
