/*
 * Base for screens that talk to the server. The constructor creates a Retrofit service from
 * getServiceClass and stores it untyped in apiService, and subclasses cast it to their own service
 * type. request wraps an observable with ResultTransformer and subscribes it through
 * RetrofitClient, with an optional action to run at the end. The screen is in
 * AppBroadcastReceiver.listeners only between onResume and onPause, so onRequestResult hears
 * broadcasts only while the screen is in the foreground.
 */
package com.solrevik.homepatient.activity.base;

import android.app.Activity;

import com.solrevik.homepatient.receiver.AppBroadcastReceiver;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.entity.ResultTransformer;
import com.solrevik.homepatient.retrofit.http.RetrofitClient;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;

public abstract class BaseRequestActivity<T> extends BaseActivity implements AppBroadcastReceiver.ResultListener {

    public boolean isRequesting;
    public LoadingDialog loadingDialog;

    public Object apiService;

    @Override
    public Activity getActivity() {
        return getBaseActivity();
    }

    /**
     * getServiceClass runs here, before any subclass field initialisers. Implementations therefore
     * return a constant class instead of reading fields. A null result skips service creation and
     * leaves apiService null.
     */
    public BaseRequestActivity() {
        if (getServiceClass() != null)
            apiService = RetrofitClient.getInstance().create(getServiceClass());
    }

    protected Observable<T> requestObservable;
    protected Subscriber requestSubscription;


    @Override
    protected void onDestroy() {
        // The pending request is cancelled only when requestObservable and requestSubscription are
        // both set and still subscribed.
        if (requestObservable != null && requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
        }
        AppBroadcastReceiver.listeners.remove(this);
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        // Leaving the listener list on pause pairs with the add in onResume. Each visible period
        // therefore registers this screen once.
        AppBroadcastReceiver.listeners.remove(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppBroadcastReceiver.listeners.add(this);
        super.onResume();
    }

    public abstract Class<?> getServiceClass();

    public <T> void request(Observable<T> observable, Subscriber<T> subscriber, Action0 onFinishAction) {
        RetrofitClient.getInstance().subscribe(observable.compose(ResultTransformer.create()), subscriber, onFinishAction);
    }

    public <T> void request(Observable<T> observable, Subscriber<T> subscriber) {
        RetrofitClient.getInstance().subscribe(observable.compose(ResultTransformer.create()), subscriber);
    }

    /**
     * Empty by default. Subclasses override it to react to request results broadcast by
     * AppBroadcastReceiver.
     */
    @Override
    public void onRequestResult(HttpRequestResult result) {

    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }
}
