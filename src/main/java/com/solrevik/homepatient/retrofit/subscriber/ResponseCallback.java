package com.solrevik.homepatient.retrofit.subscriber;

/**
 * Receives the data of a successful request.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T data);
}
