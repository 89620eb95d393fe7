package com.solrevik.homepatient.retrofit.api;

import com.solrevik.homepatient.entity.ArticalDetailInfo;
import com.solrevik.homepatient.entity.ArticleTypeListVo;
import com.solrevik.homepatient.entity.MsgVo;
import com.solrevik.homepatient.entity.HealthPackage;
import com.solrevik.homepatient.entity.HealthPackageType;
import com.solrevik.homepatient.entity.ManagerTeamInfo;
import com.solrevik.homepatient.entity.PatientInfo;
import com.solrevik.homepatient.entity.PaySignResult;
import com.solrevik.homepatient.entity.PhoneEntity;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import java.util.List;
import java.util.Map;
import retrofit2.http.Field;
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

    /** Service packages, of one type (tName) or all; selectType orders them. */
    @FormUrlEncoded
    @POST("app/package/search.json")
    Observable<HttpRequestResult<List<HealthPackage>>> search(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("app/package/types.json")
    Observable<HttpRequestResult<List<HealthPackageType>>> getPackageTypes(@Field("token") String token);

    @FormUrlEncoded
    @POST("app/package/phone.json")
    Observable<HttpRequestResult<PhoneEntity>> getServicePhone(@Field("packageId") String packageId, @Field("token") String token);

    /** Care teams for a package, nearest first when lon/lat are sent. */
    @FormUrlEncoded
    @POST("app/team/list.json")
    Observable<HttpRequestResult<List<ManagerTeamInfo>>> getManagerTeamList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("app/patient/info.json")
    Observable<HttpRequestResult<PatientInfo>> getPatientInfo(@Field("userId") String userId, @Field("token") String token);

    @FormUrlEncoded
    @POST("app/patient/update.json")
    Observable<HttpRequestResult<Object>> updatePatientInfo(@Field("json") String json);

    /** Creates an unpaid order; the answer is its order id. */
    @FormUrlEncoded
    @POST("app/order/create.json")
    Observable<HttpRequestResult<String>> createOrder(@Field("json") String json);

    @FormUrlEncoded
    @POST("app/account/balance.json")
    Observable<HttpRequestResult<String>> getBalance(@Field("userId") String userId, @Field("token") String token);

    /** payType "0" balance (paid at once), "3" Alipay, "2" WeChat (signed order to hand to the payer). */
    @FormUrlEncoded
    @POST("app/order/pay.json")
    Observable<HttpRequestResult<PaySignResult>> pay(@Field("orderId") String orderId, @Field("payType") String payType, @Field("token") String token);

    @FormUrlEncoded
    @POST("app/order/award.json")
    Observable<HttpRequestResult<Object>> submitAward(@Field("json") String json);
}
