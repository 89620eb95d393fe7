/*
 * Rx helpers that bind one click action to several views through RxViewUtils with a 500 ms
 * argument, and that build a once-per-second countdown.
 */
package com.solrevik.homepatient.util;

import android.support.annotation.NonNull;
import android.view.View;

import com.solrevik.homepatient.retrofit.rx.RxViewUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ClickBinder {

	public static void setThrottledClickListeners(Action1<View> onClick, @NonNull View... views) {
		for (View view : views)
			RxViewUtils.clicks(view)
					.throttleFirst(500L, TimeUnit.MILLISECONDS)
					.subscribe(onClick);
	}

	public static Observable<Integer> countdown(int seconds) {
		if (seconds < 0)
			seconds = 0;

		// A final copy is needed because seconds is reassigned above, and the anonymous mapper can
		// only capture an effectively final value.
		final int start = seconds;
		return Observable.interval(0L, 1L, TimeUnit.SECONDS)
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<Long, Integer>() {
					@Override
					public Integer call(Long tick) {
						// Tick n maps to start - n. For seconds = 3, ticks 0 to 3 give 3, 2, 1, 0,
						// which is seconds + 1 values.
						return start - tick.intValue();
					}
				})
				.take(seconds + 1);
	}
}
