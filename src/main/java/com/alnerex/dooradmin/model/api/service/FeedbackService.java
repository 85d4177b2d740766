/*
 * Retrofit definition of two feedback calls: a parameterless GET that returns a
 * QuestioinLinkResponse, and a POST that sends a FeedbackBody as the request body and reads back a
 * BaseResponse.
 */
package com.alnerex.dooradmin.model.api.service;

import com.alnerex.dooradmin.model.entity.request.FeedbackBody;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.QuestioinLinkResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface FeedbackService {
  @GET("/public/question-answer-page")
  Observable<QuestioinLinkResponse> requestQuestionLink();

  @POST("/feedback/service-create")
  Observable<BaseResponse> feedback(@Body FeedbackBody body);
}
