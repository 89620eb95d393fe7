/*
 * Posts the caller's field map as a form and yields the list of care teams the server returns,
 * wrapped in HttpRequestResult.
 */
package com.solrevik.homepatient.retrofit.api;

import android.support.v4.util.ArrayMap;

import com.solrevik.homepatient.entity.ManagerTeamInfo;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;

import java.util.List;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * REST calls; each returns rx.Observable<HttpRequestResult<data>>.
 */
public interface ManagerService {

    @FormUrlEncoded
    @POST("app/manager/team.json")
    Observable<HttpRequestResult<List<ManagerTeamInfo>>> getManagerTeam(@FieldMap ArrayMap<String, Object> params);
}
