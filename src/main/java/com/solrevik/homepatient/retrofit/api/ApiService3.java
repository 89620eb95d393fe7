package com.solrevik.homepatient.retrofit.api;

import com.solrevik.homepatient.entity.AppVersionVo;
import com.solrevik.homepatient.entity.SignPackage;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * REST calls; each returns rx.Observable<HttpRequestResult<data>>.
 */
public interface ApiService3 {

    @FormUrlEncoded
    @POST("app/sign/package.json")
    Observable<HttpRequestResult<SignPackage>> getSignPackage(@Field("userId") String userId, @Field("token") String token);

    /** The latest release the server holds: version name and APK link. */
    @FormUrlEncoded
    @POST("app/version/check.json")
    Observable<HttpRequestResult<AppVersionVo>> checkVersion(@Field("appType") String appType, @Field("osType") String osType);
}
