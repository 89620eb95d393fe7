package com.solrevik.homepatient.retrofit.entity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Unwraps the {@link HttpRequestResult} envelope: a success passes on its data, any other code
 * fails with an {@link ApiException} that carries the envelope. Runs the call on io and delivers
 * on the main thread.
 */
public class ResultTransformer {

    public static class ApiException extends RuntimeException {
        public final HttpRequestResult result;

        public ApiException(HttpRequestResult result) {
            super(result.getMessage());
            this.result = result;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> create() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.map(new Func1<T, T>() {
                    @Override
                    public T call(T envelope) {
                        HttpRequestResult result = (HttpRequestResult) envelope;
                        if (!result.isSuccess())
                            throw new ApiException(result);
                        return (T) result.getData();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
