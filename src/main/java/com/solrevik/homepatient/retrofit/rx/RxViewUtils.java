/*
 * Wraps a view's click listener as an Observable that emits the clicked view on each click and
 * never completes. Subscribing installs the listener and unsubscribing removes it.
 */
package com.solrevik.homepatient.retrofit.rx;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Click streams for views: each click emits the clicked view itself.
 */
public class RxViewUtils {

    public static Observable<View> clicks(final View view) {
        return Observable.create(new Observable.OnSubscribe<View>() {
            @Override
            public void call(final Subscriber<? super View> subscriber) {
                // Replaces any listener already set, including one from an earlier subscription to
                // the same view.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops clicks that arrive after unsubscription.
                        if (!subscriber.isUnsubscribed())
                            subscriber.onNext(v);
                    }
                });
                // Clearing the listener on unsubscribe stops the view from holding the subscriber.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        view.setOnClickListener(null);
                    }
                }));
            }
        });
    }
}
