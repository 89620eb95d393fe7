/*
 * Reads the user's base information with a GET whose userId and token go in the query string, and
 * adds or updates it with form posts that carry the whole record as one serialized "json" field.
 * All three answers come wrapped in HttpRequestResult; the two writes return untyped data.
 */
package com.solrevik.homepatient.retrofit.api;

import com.solrevik.homepatient.entity.BaseInfo;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * REST calls; each returns rx.Observable<HttpRequestResult<data>>.
 */
public interface ApiService2 {

    @GET("app/user/baseInfo.json")
    Observable<HttpRequestResult<BaseInfo>> getBaseInfo(@Query("userId") String userId, @Query("token") String token);

    @FormUrlEncoded
    @POST("app/user/addBaseInfo.json")
    Observable<HttpRequestResult<Object>> addBaseInfo(@Field("json") String json);

    @FormUrlEncoded
    @POST("app/user/updateBaseInfo.json")
    Observable<HttpRequestResult<Object>> updateBaseInfo(@Field("json") String json);
}
