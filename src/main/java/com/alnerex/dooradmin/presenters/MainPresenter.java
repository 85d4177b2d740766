package com.alnerex.dooradmin.presenters;

import common.CommunityStore;
import common.UserSession;

import logging.Logger;

import com.blankj.utilcode.util.d_2;
import com.blankj.utilcode.util.m_2;
import com.alnerex.dooradmin.model.MainRepository;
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

import threading.ThreadSchedulers;

import uithread.UiScheduler;

import component.AppComponent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class MainPresenter extends BaseNormalPresenter<MainRepository> {

    private RxErrorHandler errorHandler;

    public MainPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().createRepository(MainRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    public void uploadVersion2(Message message) {
        VersionBody versionBody = new VersionBody();
        versionBody.setToken(UserSession.getToken());
        versionBody.setApp_version(d_2.l());
        versionBody.setLeke_version("property");
        versionBody.setLog_time(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date()));
        versionBody.setPlatform("android");
        versionBody.setOperating_system(m_2.c());
        subscribeSilently(repository.uploadVersion(versionBody), message)
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        handleVersionUpload(baseResponse);
                    }
                });
    }

    private void handleVersionUpload(BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            Logger.log("upload version success");
        } else {
            Logger.log("upload version failed cause by " + baseResponse.getMessage());
        }
    }


    public void requestNewVersion2(Message message) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("version", d_2.l());
        maps.put("platform", "android");
        repository.requestNewVersion(maps)
                .subscribeOn(ThreadSchedulers.io())
                .doOnSubscribe(this::addDispose)
                .subscribeOn(UiScheduler.mainThread())
                .observeOn(UiScheduler.mainThread())
                .doFinally(message::b)
                .subscribe(new ErrorHandleSubscriber<VersionResponse>(errorHandler) {
                    @Override
                    public void onNext(VersionResponse versionResponse) {
                        handleNewVersion(message, versionResponse);
                    }
                });
    }

    private void handleNewVersion(Message message, VersionResponse versionResponse) {
        if (versionResponse.isSuccess()) {
            message.f = versionResponse;
        } else {
            Logger.log("request new version failed cause by " + versionResponse.getMessage());
        }
    }

    public void requestNewNotice2(Message message) {
        Map<String, String> filters = (Map<String, String>) message.f;
        subscribeSilently(repository.requestNewNotice(filters), message)
                .subscribe(new ErrorHandleSubscriber<NewNoticeResponse>(errorHandler) {
                    @Override
                    public void onNext(NewNoticeResponse newNoticeResponse) {
                        handleNewNotice(message, newNoticeResponse);
                    }
                });
    }

    private void handleNewNotice(Message message, NewNoticeResponse newNoticeResponse) {
        if (newNoticeResponse.isSuccess()) {
            message.f = newNoticeResponse.getData();
            message.j();
        }
    }

    public void requestUserCommunity2(Message message) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("token", UserSession.getToken());
        maps.put("page", "1");
        maps.put("per_page", "100");
        subscribeWithProgress(repository.requestUserCommunity(maps), message)
                .subscribe(new ErrorHandleSubscriber<CommunityResponse>(errorHandler) {
                    @Override
                    public void onNext(CommunityResponse communityResponse) {
                        handleUserCommunity(message, communityResponse);
                    }
                });
    }

    private void handleUserCommunity(Message message, CommunityResponse communityResponse) {
        if (communityResponse.isSuccess()) {
            message.f = communityResponse;
            message.j();
        } else {
            message.d().a(communityResponse.getMessage());
            Logger.log("request user community failed cause by " + communityResponse.getMessage());
        }
    }

    public void requestNearCommunity2(Message message) {
        Map<String, String> filters = (Map<String, String>) message.f;
        subscribeSilently(repository.requestNearCommunity(filters), message)
                .subscribe(new ErrorHandleSubscriber<CommunityResponse>(errorHandler) {
                    @Override
                    public void onNext(CommunityResponse communityResponse) {
                        handleNearCommunity(message, communityResponse);
                    }
                });
    }

    private void handleNearCommunity(Message message, CommunityResponse communityResponse) {
        if (communityResponse.isSuccess()) {
            message.f = communityResponse;
            message.j();
        } else {
            Logger.log("request near community failed cause by " + communityResponse.getMessage());
        }
    }

    public void requestSearchCommunity2(Message message) {
        Map<String, String> filters = (Map<String, String>) message.f;
        subscribeSilently(repository.requestSearchCommunity(filters), message)
                .subscribe(new ErrorHandleSubscriber<CommunityResponse>(errorHandler) {
                    @Override
                    public void onNext(CommunityResponse communityResponse) {
                        handleSearchCommunity(message, communityResponse);
                    }
                });
    }

    private void handleSearchCommunity(Message message, CommunityResponse communityResponse) {
        if (communityResponse.isSuccess()) {
            message.f = communityResponse;
            message.j();
        } else {
            Logger.log("request all community failed cause by " + communityResponse.getMessage());
        }
    }

    public void requestCommunityInfo2(Message message) {
        Map<String, String> filters = (Map<String, String>) message.f;
        subscribeWithProgress(repository.requestCommunityInfo(filters), message)
                .subscribe(new ErrorHandleSubscriber<CommunityDataResponse>(errorHandler) {
                    @Override
                    public void onNext(CommunityDataResponse communityDataResponse) {
                        handleCommunityInfo(message, communityDataResponse);
                    }
                });
    }

    private void handleCommunityInfo(Message message, CommunityDataResponse communityDataResponse) {
        if (communityDataResponse.isSuccess()) {
            message.f = communityDataResponse.getData();
            message.j();
        } else {
            message.d().a(communityDataResponse.getMessage());
        }
    }

    public void requestShareDoors2(Message message) {
        Map<String, String> hashMap = (Map<String, String>) message.f;
        subscribeWithProgress(repository.requestShareDoors(hashMap), message)
                .subscribe(new ErrorHandleSubscriber<ShareDoorsResponse>(errorHandler) {
                    @Override
                    public void onNext(ShareDoorsResponse shareDoorsResponse) {
                        handleShareDoors(message, shareDoorsResponse);
                    }
                });
    }

    private void handleShareDoors(Message message, ShareDoorsResponse shareDoorsResponse) {
        if (shareDoorsResponse.isSuccess()) {
            message.f = shareDoorsResponse.getData();
            message.j();
        } else {
            message.d().a(shareDoorsResponse.getMessage());
        }
    }

    public void requestMyCommunity2(Message message) {
        String info = (String) message.f;
        subscribeWithProgress(repository.requestMyCommunity(info), message)
                .subscribe(new ErrorHandleSubscriber<MyCommunityResponse>(errorHandler) {
                    @Override
                    public void onNext(MyCommunityResponse myCommunityResponse) {
                        handleMyCommunity(message, myCommunityResponse);
                    }
                });
    }

    private void handleMyCommunity(Message message, MyCommunityResponse myCommunityResponse) {
        if (myCommunityResponse.isSuccess()) {
            message.f = myCommunityResponse.getData();
            message.j();
        } else {
            message.d().a(myCommunityResponse.getMessage());
        }
    }

    public void requestAuthorizationCommunity2(Message message) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("token", UserSession.getToken());
        hashMap.put("version", "property");
        hashMap.put("is_page", "1");
        hashMap.put("page", "1");
        hashMap.put("page_size", "4");
        subscribeSilently(repository.requestAuthorizationCommunity(hashMap), message)
                .subscribe(new ErrorHandleSubscriber<AuthorizationCommunityResponse>(errorHandler) {
                    @Override
                    public void onNext(AuthorizationCommunityResponse authorizationCommunityResponse) {
                        handleAuthorizationCommunity(message, authorizationCommunityResponse);
                    }
                });
    }

    private void handleAuthorizationCommunity(Message message, AuthorizationCommunityResponse authorizationCommunityResponse) {
        if (authorizationCommunityResponse.isSuccess()) {
            message.f = authorizationCommunityResponse.getData().getData();
            message.j();
        } else {
            message.d().a(authorizationCommunityResponse.getMessage());
        }
    }

    public void requestReadOpenDoorRecordPermission2(Message message) {
        Map<String,String> filters = (Map<String, String>) message.f;
        subscribeSilently(repository.requestReadOpenDoorRecordPermission(filters), message)
                .subscribe(new ErrorHandleSubscriber<UserPermissionResponse>(errorHandler) {
                    @Override
                    public void onNext(UserPermissionResponse userPermissionResponse) {
                        handlePermission(message, userPermissionResponse);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        message.j();
                    }
                });
    }

    private void handlePermission(Message message, UserPermissionResponse userPermissionResponse) {
        if (userPermissionResponse.isSuccess()) {
            CommunityStore.setReadOpenDoorRecord(userPermissionResponse.getData().getHas_permission());
        } else {
            message.d().a(userPermissionResponse.getMessage());
        }
        message.j();
    }
}
