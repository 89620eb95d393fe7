/*
 * Declares five upload calls and one read, each posting the caller's ArrayMap as form fields. The
 * uploads use the raw HttpRequestResult type, so their data has no declared type and callers can
 * rely only on code and message; getSelftInfo alone returns typed SelftEntity data.
 */
package com.solrevik.homepatient.retrofit.api;

import android.support.v4.util.ArrayMap;

import com.solrevik.homepatient.entity.SelftEntity;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * REST calls of the measuring devices: each reading is uploaded as a form; the lipid advice is read back.
 */
public interface ApiService5 {

    @FormUrlEncoded
    @POST("health/uploadBloodPressure")
    Observable<HttpRequestResult> uploadBloodPressure(@FieldMap ArrayMap<String, Object> params);

    @FormUrlEncoded
    @POST("health/uploadWeight")
    Observable<HttpRequestResult> uploadWeight(@FieldMap ArrayMap<String, Object> params);

    @FormUrlEncoded
    @POST("health/uploadBloodSugar")
    Observable<HttpRequestResult> uploadBloodSugar(@FieldMap ArrayMap<String, Object> params);

    @FormUrlEncoded
    @POST("health/uploadBloodLipid")
    Observable<HttpRequestResult> uploadBloodLipid(@FieldMap ArrayMap<String, Object> params);

    @FormUrlEncoded
    @POST("health/uploadTemperature")
    Observable<HttpRequestResult> uploadTemperature(@FieldMap ArrayMap<String, Object> params);

    @FormUrlEncoded
    @POST("health/getSelftInfo")
    Observable<HttpRequestResult<SelftEntity>> getSelftInfo(@FieldMap ArrayMap<String, Object> params);
}
