/*
 * Builds one Retrofit instance lazily and hands out service proxies from it. Gson turns response
 * bodies into the declared HttpRequestResult types, and the RxJava adapter lets service methods
 * return Observables. Both subscribe methods run the call on the io scheduler and deliver every
 * callback on the main thread.
 */
package com.solrevik.homepatient.retrofit.http;

import com.solrevik.homepatient.HomePatientApplication;
import com.solrevik.homepatient.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * The one Retrofit client; its base URL is the app's base_url setting.
 */
public class RetrofitClient {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static RetrofitClient instance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        // Retrofit requires the base URL to end with "/"; relative paths such as
        // app/report/list.json resolve against it.
        retrofit = new Retrofit.Builder()
                .baseUrl(HomePatientApplication.getContext().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so concurrent first calls build only one client.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null)
            instance = new RetrofitClient();
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /** onFinish runs on the main thread once the request has ended, with success or failure. */
    public <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber, Action0 onFinish) {
        // doAfterTerminate comes after observeOn, so onFinish runs on the main thread after the
        // subscriber's onCompleted or onError, and not at all if it unsubscribes first.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(onFinish).subscribe(subscriber);
    }
}
