package com.solrevik.homepatient.retrofit.api;

import com.solrevik.homepatient.entity.BaseInfo;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * REST calls; each returns rx.Observable<HttpRequestResult<data>>.
 */
public interface ApiService2 {

    @FormUrlEncoded
    @POST("app/user/baseInfo.json")
    Observable<HttpRequestResult<BaseInfo>> getBaseInfo(@Field("userId") String userId, @Field("token") String token);
}
