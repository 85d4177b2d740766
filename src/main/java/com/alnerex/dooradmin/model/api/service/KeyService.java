/*
 * Retrofit interface for the key and door side of the app: address lookups from province down to
 * room, lock and key lists, notices, banners, audio files, access applications, and device and log
 * uploads. Each method maps to one endpoint, and nothing is sent until the returned Observable is
 * subscribed. Most GETs take their parameters as a QueryMap, so every map entry becomes a query
 * parameter and callers must put any token into the map themselves. A few calls take only the
 * token through @Query.
 */
package com.alnerex.dooradmin.model.api.service;

import com.alnerex.dooradmin.model.entity.request.ApplyKeyBody;
import com.alnerex.dooradmin.model.entity.request.BLELog;
import com.alnerex.dooradmin.model.entity.request.DeviceInfoBody;
import com.alnerex.dooradmin.model.entity.request.ReportDownloadAudioBody;
import com.alnerex.dooradmin.model.entity.response.AddRoomResponse;
import com.alnerex.dooradmin.model.entity.response.AddressResponse;
import com.alnerex.dooradmin.model.entity.response.AdminPhoneResponse;
import com.alnerex.dooradmin.model.entity.response.ApplyConfigResponse;
import com.alnerex.dooradmin.model.entity.response.ApplyResponse;
import com.alnerex.dooradmin.model.entity.response.AreaResponse;
import com.alnerex.dooradmin.model.entity.response.AudioPathResponse;
import com.alnerex.dooradmin.model.entity.response.BannerListResponse;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.CityResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityDataResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;
import com.alnerex.dooradmin.model.entity.response.KeyResponse;
import com.alnerex.dooradmin.model.entity.response.NewNoticeResponse;
import com.alnerex.dooradmin.model.entity.response.NoticeCountResponse;
import com.alnerex.dooradmin.model.entity.response.ProvinceResponse;
import com.alnerex.dooradmin.model.entity.response.RoomsResponse;
import com.alnerex.dooradmin.model.entity.response.SearchUnitResponse;
import com.alnerex.dooradmin.model.entity.response.StreetResponse;
import com.alnerex.dooradmin.model.entity.response.UnitResponse;
import com.alnerex.dooradmin.model.entity.response.UserRoleResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface KeyService {

  @Streaming
  @GET
  Observable<ResponseBody> downloadAudio(@Url String url);

  /**
   * A leading slash in a path makes Retrofit resolve it from the host root of the base address
   * rather than after any path the base address carries.
   */
  @GET("/address/streets")
  Observable<StreetResponse> requestStreet(@QueryMap Map<String,String> map);

  @GET("/address/p-c-a-list")
  Observable<AddressResponse> requestAddress(@Query("token") String token);

  @GET("/address/provinces")
  Observable<ProvinceResponse> requestProvince(@Query("token") String token);

  @GET("/lock/list-lock-property")
  Observable<KeyResponse> requestKey(@QueryMap Map<String,String> map);

  @GET("/user-community/get-type")
  Observable<UserRoleResponse> requestUserRole(@QueryMap Map<String, String>  map);

  @GET("/banner/lists")
  Observable<BannerListResponse> requestBanner(@QueryMap Map<String, String> map);

  @GET("/notice/index")
  Observable<NoticeCountResponse> requestNoticeCount(@QueryMap Map<String, String> map);

  @GET("/notice/new-notice-class")
  Observable<NewNoticeResponse> requestNewNotice(@Query("token") String token);

  @GET("/community/info")
  Observable<CommunityDataResponse> requestCommunityInfo(@QueryMap Map<String, String> map);

  /**
   * Same path and response type as RepairsService.requestAdminPhone.
   */
  @GET("/user-community/get-superior-info")
  Observable<AdminPhoneResponse> requestAdminPhone(@QueryMap Map<String, String> map);

  @GET("/address/community-units")
  Observable<UnitResponse> requestUnit(@QueryMap Map<String, String> map);

  @GET("/address/community-unit-rooms")
  Observable<RoomsResponse> requestRooms(@QueryMap Map<String, String> map);

  @GET("/address/find-community-unit")
  Observable<SearchUnitResponse> searchUnit(@QueryMap Map<String, String> map);

  /**
   * This is a GET, so the room is looked up from query parameters only and no body is sent.
   */
  @GET("/address/find-community-unit-room")
  Observable<AddRoomResponse> addRoom(@QueryMap Map<String, String> map);

  @GET("/audio/audio")
  Observable<AudioPathResponse> requestAudioPath(@QueryMap Map<String, String> map);

  //获取小区列表
  @GET("/community/list-area")
  Observable<CommunityResponse> requestCommunity(@QueryMap Map<String, String> map);

  /**
   * Body objects are serialized by whichever converter the Retrofit instance was built with.
   */
  @POST("/lock/should-upgrade-report")
  Observable<BaseResponse> uploadDeviceInfo(@Body DeviceInfoBody body);

  @GET("/user-community/apply-config")
  Observable<ApplyConfigResponse> requestApplyConfig(@QueryMap Map<String, String> map);

  @POST("/user-community/apply")
  Observable<ApplyResponse> apply(@Body ApplyKeyBody body);

  /**
   * Reads the reply only as a BaseResponse, whereas ManageService.requestAddICConfig uses the same
   * path and parses AddICConfigResponse.
   */
  @GET("/ic-card/apply-config")
  Observable<BaseResponse> requestICApplyConfig(@QueryMap Map<String, String> map);

  @GET("/address/cities")
  Observable<CityResponse> requestCity(@QueryMap Map<String, String> map);

  @GET("/address/areas")
  Observable<AreaResponse> requestArea(@QueryMap Map<String, String> map);

  /**
   * Uploads one BLELog per call as the request body.
   */
  @POST("/open-door/logs-redis")
  Observable<BaseResponse> uploadBLEOpenLog(@Body BLELog log);

  @POST("/error-log/store-audio")
  Observable<BaseResponse> reportDownloadAudioError(@Body ReportDownloadAudioBody body);
}
