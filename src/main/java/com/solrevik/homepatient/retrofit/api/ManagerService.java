package com.solrevik.homepatient.retrofit.api;

/**
 * REST calls; each returns rx.Observable<HttpRequestResult<data>>.
 */
public interface ManagerService {
}
