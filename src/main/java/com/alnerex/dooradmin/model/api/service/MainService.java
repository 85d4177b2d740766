/*
 * Retrofit interface for the main screen: new notices, the user's communities, community search
 * and detail, shared doors, app version checks and a permission check. Each call returns an
 * Observable that issues one HTTP request when subscribed. Every GET except requestMyCommunity
 * passes its parameters as a QueryMap; requestMyCommunity sends only a token query parameter.
 */
package com.alnerex.dooradmin.model.api.service;

import com.alnerex.dooradmin.model.entity.request.VersionBody;
import com.alnerex.dooradmin.model.entity.response.AuthorizationCommunityResponse;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityDataResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;
import com.alnerex.dooradmin.model.entity.response.MyCommunityResponse;
import com.alnerex.dooradmin.model.entity.response.NewNoticeResponse;
import com.alnerex.dooradmin.model.entity.response.ShareDoorsResponse;
import com.alnerex.dooradmin.model.entity.response.UserPermissionResponse;
import com.alnerex.dooradmin.model.entity.response.VersionResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MainService {


  @GET("/notice/new-notice")
  Observable<NewNoticeResponse> requestNewNotice(@QueryMap Map<String, String> map);

  @GET("/community/community-all")
  Observable<MyCommunityResponse> requestMyCommunity(@Query("token") String token);

  @GET("/community/list-area-property")
  Observable<AuthorizationCommunityResponse> requestAuthorizationCommunity(
      @QueryMap Map<String, String> map);

  /**
   * Same path and response type as KeyService.requestCommunityInfo.
   */
  @GET("/community/info")
  Observable<CommunityDataResponse> requestCommunityInfo(@QueryMap Map<String, String> map);

  @GET("/share-door-list")
  Observable<ShareDoorsResponse> requestShareDoors(@QueryMap Map<String, String> map);

  /**
   * Three community list calls share CommunityResponse. This one uses the same path as
   * KeyService.requestCommunity.
   */
  @GET("/community/list-area")
  Observable<CommunityResponse> requestSearchCommunity(@QueryMap Map<String, String> map);

  @GET("/community/list-area-user")
  Observable<CommunityResponse> requestUserCommunity(@QueryMap Map<String, String> map);

  @GET("/community/near-communities")
  Observable<CommunityResponse> requestNearCommunity(@QueryMap Map<String, String> map);

  @GET("/public/version")
  Observable<VersionResponse> requestNewVersion(@QueryMap Map<String, String> map);

  /**
   * The only POST here: the VersionBody is serialized as the request body, and the reply is read
   * as a plain BaseResponse.
   */
  @POST("/public/app-version-monitors")
  Observable<BaseResponse> uploadVersion(@Body VersionBody body);

  @GET("/permission/has-permission")
  Observable<UserPermissionResponse> requestReadOpenDoorRecordPermission(
      @QueryMap Map<String, String> map);
}
