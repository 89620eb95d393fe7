package com.solrevik.homepatient.retrofit.api;

import com.solrevik.homepatient.entity.ArticalDetailInfo;
import com.solrevik.homepatient.entity.ArticleTypeListVo;
import com.solrevik.homepatient.entity.MsgVo;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import java.util.List;
import java.util.Map;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * REST calls; each returns rx.Observable<HttpRequestResult<data>>.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("app/article/types.json")
    Observable<HttpRequestResult<List<ArticleTypeListVo>>> getArticleTypeList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("app/article/list.json")
    Observable<HttpRequestResult<List<ArticalDetailInfo>>> getArticleList(@FieldMap Map<String, Object> params);

    /** Collects the article, or uncollects it when it is collected. */
    @FormUrlEncoded
    @POST("app/article/collect.json")
    Observable<HttpRequestResult<Object>> collectArticle(@FieldMap Map<String, Object> params);

    /** The message centre: one entry per kind of message the user has. */
    @FormUrlEncoded
    @POST("app/message/center.json")
    Observable<HttpRequestResult<List<MsgVo>>> getMessageList(@FieldMap Map<String, Object> params);
}
