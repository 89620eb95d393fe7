package com.solrevik.homepatient.retrofit.api;

import com.solrevik.homepatient.entity.SmsCode;
import com.solrevik.homepatient.entity.UserInfo;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * REST calls; each returns rx.Observable<HttpRequestResult<data>>.
 */
public interface ApiService4 {

    /** Sends an SMS code to the phone; the answer carries the code. */
    @FormUrlEncoded
    @POST("applogin/api/appLogin/getSmsCode.json")
    Observable<HttpRequestResult<SmsCode>> getSmsCode(@Field("phone") String phone, @Field("userType") int userType);

    /** {smsCode, phone, newPwd, userType} */
    @FormUrlEncoded
    @POST("applogin/api/appLogin/resetPassword.json")
    Observable<HttpRequestResult<Object>> resetPassword(@FieldMap Map<String, Object> params);

    /** Login: {phone, passWord, deviceType, userType, validateCode (the captcha)}. */
    @FormUrlEncoded
    @POST("applogin/api/appLogin/login.json")
    Observable<HttpRequestResult<UserInfo>> postParams(@FieldMap Map<String, Object> params);

    /** {phone, passWord, smsCode, userType} */
    @FormUrlEncoded
    @POST("applogin/api/appLogin/register.json")
    Observable<HttpRequestResult<UserInfo>> register(@FieldMap Map<String, Object> params);
}
