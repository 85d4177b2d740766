/*
 * Handles home-screen requests for version checks, notices, community lists, community info and
 * share doors, forwarded to MainService through the stored RepositoryManager. Each call looks up
 * the service at call time and returns its Observable directly, so presenters subscribe, choose
 * threads and handle errors. The user, nearby and search community queries all return
 * CommunityResponse, so a caller can treat their results the same way.
 */
package com.alnerex.dooradmin.model;

import com.alnerex.dooradmin.model.api.service.MainService;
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

import me.jessyan.art.mvp.IModel;
import me.jessyan.art.mvp.RepositoryManager;

public class MainRepository implements IModel {
    private RepositoryManager mManager;

    public MainRepository(RepositoryManager repositoryManager){
        this.mManager = repositoryManager;
    }

    /**
     * Sends the version body and returns only a BaseResponse. requestNewVersion below is the
     * separate query that returns a VersionResponse.
     */
    public Observable<BaseResponse> uploadVersion(VersionBody body) {
        return mManager.obtainService(MainService.class).uploadVersion(body);
    }

    public Observable<VersionResponse> requestNewVersion(Map<String, String> params) {
        return mManager.obtainService(MainService.class).requestNewVersion(params);
    }

    /**
     * Takes a parameter map. KeyRepository has a token-only requestNewNotice on a different
     * service with the same NewNoticeResponse type.
     */
    public Observable<NewNoticeResponse> requestNewNotice(Map<String, String> params) {
        return mManager.obtainService(MainService.class).requestNewNotice(params);
    }

    public Observable<CommunityResponse> requestUserCommunity(Map<String, String> params) {
        return mManager.obtainService(MainService.class).requestUserCommunity(params);
    }

    public Observable<CommunityResponse> requestNearCommunity(Map<String, String> params) {
        return mManager.obtainService(MainService.class).requestNearCommunity(params);
    }

    public Observable<CommunityResponse> requestSearchCommunity(Map<String, String> params) {
        return mManager.obtainService(MainService.class).requestSearchCommunity(params);
    }

    /**
     * Has the same name and response type as KeyRepository.requestCommunityInfo, but this one goes
     * to MainService instead of KeyService.
     */
    public Observable<CommunityDataResponse> requestCommunityInfo(Map<String, String> params) {
        return mManager.obtainService(MainService.class).requestCommunityInfo(params);
    }

    public Observable<ShareDoorsResponse> requestShareDoors(Map<String, String> params) {
        return mManager.obtainService(MainService.class).requestShareDoors(params);
    }

    /**
     * The only method in this class that takes a bare admin token instead of a parameter map or
     * body.
     */
    public Observable<MyCommunityResponse> requestMyCommunity(String adminToken) {
        return mManager.obtainService(MainService.class).requestMyCommunity(adminToken);
    }

    public Observable<AuthorizationCommunityResponse> requestAuthorizationCommunity(Map<String, String> params) {
        return mManager.obtainService(MainService.class).requestAuthorizationCommunity(params);
    }

    public Observable<UserPermissionResponse> requestReadOpenDoorRecordPermission(Map<String, String> params) {
        return mManager.obtainService(MainService.class).requestReadOpenDoorRecordPermission(params);
    }

    /**
     * Empty: no subscriptions or caches are held, and the manager reference is left as it is.
     */
    @Override
    public void onDestroy() {

    }
}
