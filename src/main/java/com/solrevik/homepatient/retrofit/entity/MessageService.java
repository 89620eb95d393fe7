/*
 * Declares three message-list calls that differ only in their endpoint: system, science and report
 * messages. Each posts the caller's field map as form fields and yields a List<MessageEntity> in
 * the HttpRequestResult envelope; a map from RequestParams fits directly since ArrayMap is a Map.
 */
package com.solrevik.homepatient.retrofit.entity;

import com.solrevik.homepatient.entity.MessageEntity;
import java.util.List;
import java.util.Map;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * REST calls of the message lists; each returns rx.Observable<HttpRequestResult<data>>.
 */
public interface MessageService {

    @FormUrlEncoded
    @POST("app/message/system.json")
    Observable<HttpRequestResult<List<MessageEntity>>> getSystemMessages(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("app/message/science.json")
    Observable<HttpRequestResult<List<MessageEntity>>> getScienceMessages(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("app/message/report.json")
    Observable<HttpRequestResult<List<MessageEntity>>> getReportMessages(@FieldMap Map<String, Object> params);
}
