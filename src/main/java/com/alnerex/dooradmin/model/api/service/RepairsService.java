/*
 * Retrofit interface used by RepairsRepository. It declares a GET for the repair configuration, a
 * POST that submits a RepairsBody, and a GET to the same superior-info path that KeyService also
 * declares. Each call returns an Observable.
 */
package com.alnerex.dooradmin.model.api.service;

import com.alnerex.dooradmin.model.entity.request.RepairsBody;
import com.alnerex.dooradmin.model.entity.response.AdminPhoneResponse;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.RepairsConfigResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface RepairsService {

  @GET("/feedback/get-config")
  Observable<RepairsConfigResponse> requestRepairsConfig(@QueryMap Map<String,String> map);

  /**
   * Posts to the bare feedback path, unlike FeedbackService.feedback, which posts to its
   * service-create subpath.
   */
  @POST("/feedback")
  Observable<BaseResponse> requestFeedback(@Body RepairsBody body);

  @GET("/user-community/get-superior-info")
  Observable<AdminPhoneResponse> requestAdminPhone(@QueryMap Map<String,String> map);
}
