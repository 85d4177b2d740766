/*
 * Retrofit interface for the property-management screens: units and rooms, adding users, admins
 * and communities, reviewing and changing residents' access, notices, repair records, and issuing
 * and approving IC cards. Each method maps to one endpoint. Reads are GETs with a QueryMap, or a
 * path id plus a token. Writes and one user lookup are POSTs that carry a request body type.
 * Several paths are declared by two methods, so the same request can be built from different body
 * types or parsed into different response types.
 */
package com.alnerex.dooradmin.model.api.service;

import com.alnerex.dooradmin.model.entity.request.AddAdminBody;
import com.alnerex.dooradmin.model.entity.request.AddCommunityBody;
import com.alnerex.dooradmin.model.entity.request.AddICBody;
import com.alnerex.dooradmin.model.entity.request.AddNewUserBody;
import com.alnerex.dooradmin.model.entity.request.AuthManagerBody;
import com.alnerex.dooradmin.model.entity.request.EnableUserBody;
import com.alnerex.dooradmin.model.entity.request.ICApplyPassBody;
import com.alnerex.dooradmin.model.entity.request.ICCardBody;
import com.alnerex.dooradmin.model.entity.request.PostNoticeBody;
import com.alnerex.dooradmin.model.entity.request.RejectAuthBody;
import com.alnerex.dooradmin.model.entity.request.RemoveAuthUserBody;
import com.alnerex.dooradmin.model.entity.request.SearchNameBody;
import com.alnerex.dooradmin.model.entity.request.UserAuthBody;
import com.alnerex.dooradmin.model.entity.response.AddICConfigResponse;
import com.alnerex.dooradmin.model.entity.response.AddICResponse;
import com.alnerex.dooradmin.model.entity.response.AddUserStatusResponse;
import com.alnerex.dooradmin.model.entity.response.AdminResponse;
import com.alnerex.dooradmin.model.entity.response.ApplyStatusResponse;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.BindICCardResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityNameResponse;
import com.alnerex.dooradmin.model.entity.response.ICApplyMessageResponse;
import com.alnerex.dooradmin.model.entity.response.ICApplyResultResponse;
import com.alnerex.dooradmin.model.entity.response.ICApplyStatusResponse;
import com.alnerex.dooradmin.model.entity.response.ICAuthResponse;
import com.alnerex.dooradmin.model.entity.response.KeyCompatVerifyResponse;
import com.alnerex.dooradmin.model.entity.response.LockListResponse;
import com.alnerex.dooradmin.model.entity.response.NearLockResponse;
import com.alnerex.dooradmin.model.entity.response.NoticeListResponse;
import com.alnerex.dooradmin.model.entity.response.NoticeResponse;
import com.alnerex.dooradmin.model.entity.response.RejectReasonResponse;
import com.alnerex.dooradmin.model.entity.response.RepairRecordResponse;
import com.alnerex.dooradmin.model.entity.response.RoomsResponse;
import com.alnerex.dooradmin.model.entity.response.SearchRoomResponse;
import com.alnerex.dooradmin.model.entity.response.SearchUnitResponse;
import com.alnerex.dooradmin.model.entity.response.SearchUserResponse;
import com.alnerex.dooradmin.model.entity.response.UnitDetailResponse;
import com.alnerex.dooradmin.model.entity.response.UnitResponse;
import com.alnerex.dooradmin.model.entity.response.UserAuthResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ManageService {

  /**
   * These first address paths match KeyService's requestUnit, requestRooms and searchUnit, with
   * identical response types.
   */
  @GET("/address/community-units")
  Observable<UnitResponse> requestUnit(@QueryMap Map<String, String> map);

  @GET("/address/community-unit-rooms")
  Observable<RoomsResponse> requestRoom(@QueryMap Map<String, String> map);

  @GET("/address/find-community-unit")
  Observable<SearchUnitResponse> searchUnit(@QueryMap Map<String, String> map);

  /**
   * This path is camelCase, unlike the hyphenated paths around it, and must be kept exactly as
   * written for the request to reach it.
   */
  @GET("/community/detailUnitNew")
  Observable<UnitDetailResponse> requestUnitDetail(@QueryMap Map<String, String> map);

  /**
   * Same path as KeyService.addRoom, but the reply is parsed as SearchRoomResponse.
   */
  @GET("/address/find-community-unit-room")
  Observable<SearchRoomResponse> searchRoom(@QueryMap Map<String, String> map);

  /**
   * Posts to the collection path itself; all of the new user's fields travel in AddNewUserBody.
   */
  @POST("/user-community")
  Observable<BaseResponse> requestAddNewUser(@Body AddNewUserBody body);

  @GET("/community/get-about-all-name")
  Observable<CommunityNameResponse> requestCommunityName(@QueryMap Map<String, String> map);

  /**
   * The map keys are passed through unchanged as query parameter names.
   */
  @GET("/user-community/add-user-community-validate")
  Observable<AddUserStatusResponse> requestAddUserStatus(@QueryMap Map<String, String> map);

  @POST("/property/addUserAdmin")
  Observable<BaseResponse> requestAddAdmin(@Body AddAdminBody addAdminBody);

  @POST("/property/addCommunity")
  Observable<BaseResponse> requestAddCommunity(@Body AddCommunityBody addCommunityBody);

  @GET("/user-community/get-admin-for-area")
  Observable<AdminResponse> requestCommunityAdmin(@QueryMap Map<String, String> map);

  @POST("/user-community/set-admin-for-notice")
  Observable<BaseResponse> requestAuthManager(@Body AuthManagerBody body);

  /**
   * The same path serves two calls: this GET lists notices from query parameters, and
   * requestPostNotice sends a PostNoticeBody to it.
   */
  @GET("/notice")
  Observable<NoticeListResponse> requestNoticeList(@QueryMap Map<String, String> map);

  @POST("/notice")
  Observable<BaseResponse> requestPostNotice(@Body PostNoticeBody body);

  @GET("/notice/get-new-property-notice")
  Observable<NoticeResponse> requestNotice(@QueryMap Map<String, String> map);

  /**
   * A lookup sent as a POST, so the search input travels in the SearchNameBody rather than in the
   * URL.
   */
  @POST("/user/get-by-mobile")
  Observable<SearchUserResponse> searchUserByPhone(@Body SearchNameBody body);

  @GET("/user-community/room-user-map")
  Observable<UserAuthResponse> requestUserAuthData(@QueryMap Map<String, String> map);

  /**
   * requestUserAuthPass, requestUpdateUser and requestRestoreUser all send a UserAuthBody.
   */
  @POST("/user-community/pass")
  Observable<BaseResponse> requestUserAuthPass(@Body UserAuthBody body);

  @POST("/user-community/update")
  Observable<BaseResponse> requestUpdateUser(@Body UserAuthBody body);

  /**
   * Same path as requestEnableUser, but built from a UserAuthBody instead of an EnableUserBody.
   */
  @POST("/user-community/no-frozen")
  Observable<BaseResponse> requestRestoreUser(@Body UserAuthBody body);

  /**
   * Same path as requestRemoveAuthUser, which sends a RemoveAuthUserBody instead.
   */
  @POST("/user-community/delete")
  Observable<BaseResponse> requestRemoveUser(@Body EnableUserBody body);

  @POST("/user-community/frozen")
  Observable<BaseResponse> requestDisableUser(@Body EnableUserBody body);

  @POST("/user-community/no-frozen")
  Observable<BaseResponse> requestEnableUser(@Body EnableUserBody body);

  @GET("/feedback/community-all")
  Observable<RepairRecordResponse> requestRepairRecord(@QueryMap Map<String, String> map);

  @GET("/option-config/get-config")
  Observable<RejectReasonResponse> requestRejectReason(@QueryMap Map<String, String> map);

  @POST("/user-community/delete")
  Observable<BaseResponse> requestRemoveAuthUser(@Body RemoveAuthUserBody body);

  @POST("/ic-card/store-lock/{id}")
  Observable<BindICCardResponse> postICCardMessage(@Path("id") String id,
      @Body ICCardBody body);

  @GET("/ic-card/list-lock")
  Observable<LockListResponse> requestLockList(@QueryMap Map<String, String> map);


  /**
   * Same path as KeyService.requestICApplyConfig, but parsed into AddICConfigResponse.
   */
  @GET("/ic-card/apply-config")
  Observable<AddICConfigResponse> requestAddICConfig(@QueryMap Map<String, String> map);


  @POST("/ic-card/store")
  Observable<AddICResponse> addICCard(@Body AddICBody body);

  @GET("/ic-card/user-status")
  Observable<ApplyStatusResponse> requestApplyStatus(@QueryMap Map<String, String> map);

  /**
   * Combines a path id with a single token query parameter instead of a QueryMap.
   * requestICApplyStatus follows the same pattern.
   */
  @GET("/ic-card/show-result/{id}")
  Observable<ICApplyResultResponse> requestICApplyResult(@Path("id") String id, @Query("token") String token);

  @GET("/ic-card/check-ic-card-apply")
  Observable<ICApplyMessageResponse> requestICApplyMessage(@QueryMap Map<String, String> map);

  @GET("/ic-card/status/{id}")
  Observable<ICApplyStatusResponse> requestICApplyStatus(@Path("id") String id, @Query("token") String token);

  @GET("/ic-card/list-apply")
  Observable<ICAuthResponse> requestICAuthList(@QueryMap Map<String, String> map);


  /**
   * The id in the path selects the application to refuse, and the RejectAuthBody is sent as the
   * request body.
   */
  @POST("/ic-card/refuse/{id}")
  Observable<BaseResponse> postRejectICAuthReason(@Path("id") String id, @Body RejectAuthBody body);

  /**
   * Named filterLock, but it maps to the nearby-lock list and returns NearLockResponse.
   */
  @GET("/lock/list-near")
  Observable<NearLockResponse> filterLock(@QueryMap Map<String, String> map);

  /**
   * Pairs with postRejectICAuthReason: both take the id in the path, and this one sends an
   * ICApplyPassBody to the pass endpoint.
   */
  @POST("/ic-card/pass/{id}")
  Observable<BaseResponse> postICApplyPass(@Path("id") String id,
      @Body ICApplyPassBody body);

  /**
   * A GET, so every input to the check must go into the map as query parameters.
   */
  @GET("/ic-card/check-lock")
  Observable<KeyCompatVerifyResponse> verifyKeyCompat(@QueryMap Map<String, String> map);

}
