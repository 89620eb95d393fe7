package com.solrevik.homepatient.retrofit.entity;

/**
 * REST calls of the message lists; each returns rx.Observable<HttpRequestResult<data>>.
 */
public interface MessageService {
}
