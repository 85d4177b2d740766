/*
 * Retrofit interface for property login and for binding or rebinding a phone number and a WeChat
 * account. Login and the bind checks are GETs that carry all their fields in a QueryMap. The
 * rebind calls POST a RebindBody and get a RebindResponse, while the paths ending in -sure POST a
 * RebindConfirmBody and read a BaseResponse.
 */
package com.alnerex.dooradmin.model.api.service;

import com.alnerex.dooradmin.model.entity.request.RebindBody;
import com.alnerex.dooradmin.model.entity.request.RebindConfirmBody;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.LogInResponse;
import com.alnerex.dooradmin.model.entity.response.PhoneBindStateResponse;
import com.alnerex.dooradmin.model.entity.response.RebindResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LogInService {
  @GET("/property/login/captcha")
  Observable<BaseResponse> requestLogInCaptcha(@QueryMap Map<String, String> map);

  /**
   * The only call here typed as LogInResponse; the others read BaseResponse,
   * PhoneBindStateResponse or RebindResponse.
   */
  @GET("/property/login")
  Observable<LogInResponse> requestLogIn(@QueryMap Map<String, String> map);

  @GET("/login/bind-open-wechat-property")
  Observable<BaseResponse> requestBindWechat(@QueryMap Map<String, String> map);

  @GET("/login/mobile_is_bind")
  Observable<PhoneBindStateResponse> isPhoneBind(@QueryMap Map<String, String> map);

  @POST("/login/mobile-change-bind-wechat")
  Observable<RebindResponse> requestRebindWechat(@Body RebindBody body);

  @POST("/login/wechat-change-bind-mobile")
  Observable<RebindResponse> requestRebindPhone(@Body RebindBody body);

  @POST("/login/wechat-change-bind-mobile-sure")
  Observable<BaseResponse> requestRebindPhoneConfirm(@Body RebindConfirmBody body);

  @POST("/login/mobile-change-bind-wechat-sure")
  Observable<BaseResponse> requestRebindWechatConfirm(@Body RebindConfirmBody body);

  /**
   * Posts to the same path with the same body type as requestRebindPhoneConfirm.
   */
  @POST("/login/wechat-change-bind-mobile-sure")
  Observable<BaseResponse> requestRebindPHoneConfirm(@Body RebindConfirmBody body);
}
