/*
 * Declares the report calls: four list queries posted with a caller-built field map, two detail
 * reads that send id and token as GET query parameters, a delete by id, and add and update calls
 * that carry the report as one serialized "json" field. Every answer is wrapped in
 * HttpRequestResult, and lists and details share ReportEntity.
 */
package com.solrevik.homepatient.retrofit.api;

import android.support.v4.util.ArrayMap;

import com.solrevik.homepatient.entity.ReportEntity;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * REST calls; each returns rx.Observable<HttpRequestResult<data>>.
 */
public interface ReportService {

    /**
     * A paged map from RequestParams.create(context, page) supplies userId, token, page and
     * pageSize.
     */
    @FormUrlEncoded
    @POST("app/report/list.json")
    Observable<HttpRequestResult<List<ReportEntity>>> getReports(@FieldMap ArrayMap<String, Object> params);

    @FormUrlEncoded
    @POST("app/report/classList.json")
    Observable<HttpRequestResult<List<ReportEntity>>> getClassReports(@FieldMap ArrayMap<String, Object> params);

    @FormUrlEncoded
    @POST("app/report/stewardList.json")
    Observable<HttpRequestResult<List<ReportEntity>>> getReportList(@FieldMap ArrayMap<String, Object> params);

    @FormUrlEncoded
    @POST("app/report/caseList.json")
    Observable<HttpRequestResult<List<ReportEntity>>> getCaseList(@FieldMap ArrayMap<String, Object> params);

    @GET("app/report/detail.json")
    Observable<HttpRequestResult<ReportEntity>> getReportDetail(@Query("id") String id, @Query("token") String token);

    /**
     * Same endpoint and same parameters as getReportDetail, so both return the same answer for the
     * same id.
     */
    @GET("app/report/detail.json")
    Observable<HttpRequestResult<ReportEntity>> getCaseDetail(@Query("id") String id, @Query("token") String token);

    @FormUrlEncoded
    @POST("app/report/delete.json")
    Observable<HttpRequestResult<Object>> deleteReport(@Field("id") String id, @Field("token") String token);

    @FormUrlEncoded
    @POST("app/report/add.json")
    Observable<HttpRequestResult<Object>> addReport(@Field("json") String json);

    @FormUrlEncoded
    @POST("app/report/update.json")
    Observable<HttpRequestResult<Object>> updateReport(@Field("json") String json);
}
