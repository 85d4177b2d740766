/*
 * Handles key, address, room and notice requests, each forwarded to the KeyService obtained from
 * the injected RepositoryManager. Every method repeats the same step: it looks up the service
 * through the manager at call time and hands back its Observable without adding threads, retries
 * or mapping. Most calls take a Map of query parameters built by the caller. A few take a request
 * body or a bare admin token string. The only state is the manager reference set in the
 * constructor.
 */
package com.alnerex.dooradmin.model;

import com.alnerex.dooradmin.model.api.service.KeyService;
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

import me.jessyan.art.mvp.IModel;
import me.jessyan.art.mvp.RepositoryManager;

import okhttp3.ResponseBody;

public class KeyRepository implements IModel {
    /**
     * Set once by the constructor and read by every request method. A null manager would fail on
     * the first request call, not at construction.
     */
    private RepositoryManager mManager;

    public KeyRepository(RepositoryManager repositoryManager){
        this.mManager = repositoryManager;
    }

    /**
     * Parameter maps are forwarded untouched, so the key names and required entries are decided
     * entirely by the caller and the service definition.
     */
    public Observable<ApplyConfigResponse> requestApplyConfig(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestApplyConfig(params);
    }

    public Observable<ApplyResponse> apply(ApplyKeyBody applyKeyBody) {
        return mManager.obtainService(KeyService.class).apply(applyKeyBody);
    }

    public Observable<AdminPhoneResponse> requestAdminPhone(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestAdminPhone(params);
    }

    public Observable<BannerListResponse> requestBanner(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestBanner(params);
    }

    public Observable<UserRoleResponse> requestUserRole(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestUserRole(params);
    }

    public Observable<CommunityDataResponse> requestCommunityInfo(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestCommunityInfo(params);
    }

    public Observable<KeyResponse> requestKey(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestKey(params);
    }

    public Observable<AudioPathResponse> requestAudioPath(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestAudioPath(params);
    }

    /**
     * Takes a full URL instead of a parameter map and returns the raw OkHttp ResponseBody, so the
     * caller reads the byte stream and must close it itself.
     */
    public Observable<ResponseBody> downloadAudio(String url) {
        return mManager.obtainService(KeyService.class).downloadAudio(url);
    }

    public Observable<BaseResponse> uploadDeviceInfo(DeviceInfoBody body) {
        return mManager.obtainService(KeyService.class).uploadDeviceInfo(body);
    }

    /**
     * Like the device-info upload above, this returns a plain BaseResponse rather than a typed
     * payload.
     */
    public Observable<BaseResponse> uploadBLEOpenLog(BLELog body) {
        return mManager.obtainService(KeyService.class).uploadBLEOpenLog(body);
    }

    /**
     * The public name is plural, but it forwards to the service's requestProvince. Unlike the
     * city, area and street lookups below, it takes only the admin token.
     */
    public Observable<ProvinceResponse> requestProvinces(String adminToken) {
        return mManager.obtainService(KeyService.class).requestProvince(adminToken);
    }

    /**
     * City, area and street lookups share one shape: a parameter map goes in and a typed response
     * comes out.
     */
    public Observable<CityResponse> requestCity(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestCity(params);
    }

    public Observable<AreaResponse> requestArea(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestArea(params);
    }

    public Observable<StreetResponse> requestStreet(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestStreet(params);
    }

    /**
     * A token-only lookup like requestProvinces. ManageRepository forwards to this same KeyService
     * method.
     */
    public Observable<AddressResponse> requestAddress(String adminToken) {
        return mManager.obtainService(KeyService.class).requestAddress(adminToken);
    }

    public Observable<CommunityResponse> requestCommunity(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestCommunity(params);
    }

    public Observable<UnitResponse> requestUnit(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestUnit(params);
    }

    /**
     * Reaches a different service method than requestUnit while taking the same kind of parameter
     * map, and returns SearchUnitResponse instead of UnitResponse.
     */
    public Observable<SearchUnitResponse> searchUnit(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).searchUnit(params);
    }

    public Observable<RoomsResponse> requestRooms(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestRooms(params);
    }

    public Observable<AddRoomResponse> addRoom(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).addRoom(params);
    }

    /**
     * Takes a bare token, while MainRepository.requestNewNotice takes a parameter map for the same
     * NewNoticeResponse type, so the two calls are not interchangeable.
     */
    public Observable<NewNoticeResponse> requestNewNotice(String adminToken) {
        return mManager.obtainService(KeyService.class).requestNewNotice(adminToken);
    }

    /**
     * Returns a plain BaseResponse, unlike requestApplyConfig, which returns ApplyConfigResponse,
     * so callers get no typed config object here.
     */
    public Observable<BaseResponse> requestICApplyConfig(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestICApplyConfig(params);
    }

    public Observable<NoticeCountResponse> requestNoticeCount(Map<String, String> params) {
        return mManager.obtainService(KeyService.class).requestNoticeCount(params);
    }

    public Observable<BaseResponse> reportDownloadAudioError(ReportDownloadAudioBody body) {
        return mManager.obtainService(KeyService.class).reportDownloadAudioError(body);
    }

    /**
     * Nothing is cleaned up: the class holds only the manager reference, with no subscriptions or
     * caches, and that reference is not released.
     */
    @Override
    public void onDestroy() {

    }
}
