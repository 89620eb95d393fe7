/*
 * Receives the unwrapped data of one request and reports how it ended to an owner listener. Data
 * goes to the callback in onNext; onCompleted and onError each build an HttpRequestResult for the
 * owner, success or failure.
 */
package com.solrevik.homepatient.retrofit.subscriber;

import com.solrevik.homepatient.receiver.AppBroadcastReceiver;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.entity.ResultTransformer;

import rx.Subscriber;

/**
 * Hands a request's data to its callback, and the end of the request (success, or the failure
 * with the server's message) to the owner's onRequestResult.
 */
public class RequestSubscriber<T> extends Subscriber<T> {

    private final AppBroadcastReceiver.ResultListener owner;
    private final ResponseCallback<T> callback;

    public RequestSubscriber(AppBroadcastReceiver.ResultListener owner, ResponseCallback<T> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNext(T data) {
        // With a null callback the data is dropped, but the owner still hears the outcome.
        if (callback != null)
            callback.onSuccess(data);
    }

    @Override
    public void onCompleted() {
        // Reports success with an empty message; after a ResultTransformer chain this follows
        // onNext for a 200 envelope.
        if (owner != null)
            owner.onRequestResult(new HttpRequestResult(HttpRequestResult.SUCCESS, ""));
    }

    @Override
    public void onError(Throwable e) {
        // An ApiException passes on the server's envelope; any other error, such as a network or
        // parse failure, becomes code -1 with the exception message, where a null message turns
        // into "null".
        HttpRequestResult result = e instanceof ResultTransformer.ApiException
                ? ((ResultTransformer.ApiException) e).result
                : new HttpRequestResult(-1, String.valueOf(e.getMessage()));
        if (owner != null)
            owner.onRequestResult(result);
    }
}
