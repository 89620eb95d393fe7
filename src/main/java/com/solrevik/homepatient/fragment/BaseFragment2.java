/*
 * onCreate builds apiService from the class that getServiceClass returns. Subclasses cast
 * apiService to that interface to make calls, then pass the call's Observable and a Subscriber to
 * request. Both request overloads apply ResultTransformer before RetrofitClient subscribes; the
 * three-argument form also passes onFinish.
 */
package com.solrevik.homepatient.fragment;

import android.os.Bundle;

import com.solrevik.homepatient.receiver.AppBroadcastReceiver;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.entity.ResultTransformer;
import com.solrevik.homepatient.retrofit.http.RetrofitClient;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;

/**
 * A page that makes REST requests: apiService is the Retrofit service of getServiceClass, and
 * request(...) unwraps the envelope and ends in onRequestResult.
 */
public abstract class BaseFragment2 extends BaseFragment implements AppBroadcastReceiver.ResultListener {

    public Object apiService;
    public Observable observable;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView calls initViews and initData, so apiService is
        // ready by the time those methods run.
        apiService = RetrofitClient.getInstance().create(getServiceClass());
    }

    public abstract Class<?> getServiceClass();

    @SuppressWarnings("unchecked")
    public void request(Observable observable, Subscriber subscriber) {
        RetrofitClient.getInstance().subscribe(observable.compose(ResultTransformer.create()), subscriber);
    }

    @SuppressWarnings("unchecked")
    public void request(Observable observable, Subscriber subscriber, Action0 onFinish) {
        RetrofitClient.getInstance().subscribe(observable.compose(ResultTransformer.create()), subscriber, onFinish);
    }

    /**
     * Empty by default; subclasses override it to react to results from AppBroadcastReceiver.
     */
    @Override
    public void onRequestResult(HttpRequestResult result) {
    }
}
