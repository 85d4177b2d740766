/*
 * Turns view requests into network calls against MainRepository and sends each reply back through
 * the me.jessyan.art Message that started it. Each public method takes its parameters from
 * message.obj, or builds them from the stored token and app version. It subscribes with an
 * ErrorHandleSubscriber, so stream errors go to the shared RxErrorHandler, and passes the response
 * to a private handler. On success a handler usually puts the payload in message.obj and delivers
 * the message to its target without recycling it. On failure it either shows the server message on
 * the target or only logs it.
 */
package com.alnerex.dooradmin.presenters;

import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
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

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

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

    /**
     * Shared by every subscriber built here; it comes from the AppComponent, so all stream errors
     * go through the app-wide handler.
     */
    private RxErrorHandler errorHandler;

    public MainPresenter(AppComponent appComponent) {
        // The component's repository manager creates the repository, which becomes mModel in the
        // base class; every request method calls it.
        super(appComponent.repositoryManager().createRepository(MainRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    /**
     * Reports the running app's version name, platform and OS version to the server. The message
     * goes only to subscribeSilently, and the reply is never delivered to the view.
     */
    public void uploadVersion2(Message message) {
        VersionBody versionBody = new VersionBody();
        versionBody.setToken(TokenStore.getToken());
        versionBody.setApp_version(AppUtils.getAppVersionName());
        versionBody.setLeke_version("property");
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // calls; the day is formatted with the device's default locale.
        versionBody.setLog_time(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date()));
        versionBody.setPlatform("android");
        versionBody.setOperating_system(DeviceUtils.getSDKVersionName());
        subscribeSilently(mModel.uploadVersion(versionBody), message)
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        handleVersionUpload(baseResponse);
                    }
                });
    }

    /**
     * Success and failure are only logged; nothing reaches the view either way.
     */
    private void handleVersionUpload(BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            Logger.d("upload version success");
        } else {
            Logger.d("upload version failed cause by " + baseResponse.getMessage());
        }
    }


    /**
     * Asks whether a build newer than the running version name exists, and wires its own chain.
     * The work runs on the io scheduler. doOnSubscribe registers the disposable, and the second
     * subscribeOn makes that registration run on the main thread. observeOn delivers the reply on
     * the main thread too. doFinally recycles the message once the stream ends or is disposed, so
     * the handler must deliver it with the unrecycle variant.
     */
    public void requestNewVersion2(Message message) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("version", AppUtils.getAppVersionName());
        maps.put("platform", "android");
        mModel.requestNewVersion(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::addDispose)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(message::recycle)
                .subscribe(new ErrorHandleSubscriber<VersionResponse>(errorHandler) {
                    @Override
                    public void onNext(VersionResponse versionResponse) {
                        handleNewVersion(message, versionResponse);
                    }
                });
    }

    /**
     * On success the whole VersionResponse, not just its data, becomes message.obj. On failure the
     * view hears nothing and only a log line is written.
     */
    private void handleNewVersion(Message message, VersionResponse versionResponse) {
        if (versionResponse.isSuccess()) {
            message.obj = versionResponse;
            message.handleMessageToTargetUnrecycle();
        } else {
            Logger.d("request new version failed cause by " + versionResponse.getMessage());
        }
    }

    /**
     * message.obj must hold a Map<String, String> of query filters when this is called; any other
     * type throws ClassCastException at the cast.
     */
    public void requestNewNotice2(Message message) {
        Map<String, String> filters = (Map<String, String>) message.obj;
        subscribeSilently(mModel.requestNewNotice(filters), message)
                .subscribe(new ErrorHandleSubscriber<NewNoticeResponse>(errorHandler) {
                    @Override
                    public void onNext(NewNoticeResponse newNoticeResponse) {
                        handleNewNotice(message, newNoticeResponse);
                    }
                });
    }

    /**
     * Only success is handled: the notice data replaces message.obj. A failed response is dropped
     * with no log and no delivery.
     */
    private void handleNewNotice(Message message, NewNoticeResponse newNoticeResponse) {
        if (newNoticeResponse.isSuccess()) {
            message.obj = newNoticeResponse.getData();
            message.handleMessageToTargetUnrecycle();
        }
    }

    /**
     * Uses the stored token and a fixed first page of up to 100 entries, so an account with 150
     * communities gets back only the first 100.
     */
    public void requestUserCommunity2(Message message) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("token", TokenStore.getToken());
        maps.put("page", "1");
        maps.put("per_page", "100");
        subscribeWithProgress(mModel.requestUserCommunity(maps), message)
                .subscribe(new ErrorHandleSubscriber<CommunityResponse>(errorHandler) {
                    @Override
                    public void onNext(CommunityResponse communityResponse) {
                        handleUserCommunity(message, communityResponse);
                    }
                });
    }

    /**
     * On failure the server message is shown on the message's target as well as logged, so
     * getTarget() must still be set when the reply arrives.
     */
    private void handleUserCommunity(Message message, CommunityResponse communityResponse) {
        if (communityResponse.isSuccess()) {
            message.obj = communityResponse;
            message.handleMessageToTargetUnrecycle();
        } else {
            message.getTarget().showMessage(communityResponse.getMessage());
            Logger.d("request user community failed cause by " + communityResponse.getMessage());
        }
    }

    /**
     * message.obj must be a Map<String, String>; on success the response overwrites it.
     */
    public void requestNearCommunity2(Message message) {
        Map<String, String> filters = (Map<String, String>) message.obj;
        subscribeSilently(mModel.requestNearCommunity(filters), message)
                .subscribe(new ErrorHandleSubscriber<CommunityResponse>(errorHandler) {
                    @Override
                    public void onNext(CommunityResponse communityResponse) {
                        handleNearCommunity(message, communityResponse);
                    }
                });
    }

    /**
     * Failures are only logged, so the view gets no callback and must not wait for one.
     */
    private void handleNearCommunity(Message message, CommunityResponse communityResponse) {
        if (communityResponse.isSuccess()) {
            message.obj = communityResponse;
            message.handleMessageToTargetUnrecycle();
        } else {
            Logger.d("request near community failed cause by " + communityResponse.getMessage());
        }
    }

    /**
     * Uses the same CommunityResponse type and handler shape as the nearby query; only the
     * repository call and the log text differ.
     */
    public void requestSearchCommunity2(Message message) {
        Map<String, String> filters = (Map<String, String>) message.obj;
        subscribeSilently(mModel.requestSearchCommunity(filters), message)
                .subscribe(new ErrorHandleSubscriber<CommunityResponse>(errorHandler) {
                    @Override
                    public void onNext(CommunityResponse communityResponse) {
                        handleSearchCommunity(message, communityResponse);
                    }
                });
    }

    private void handleSearchCommunity(Message message, CommunityResponse communityResponse) {
        if (communityResponse.isSuccess()) {
            message.obj = communityResponse;
            message.handleMessageToTargetUnrecycle();
        } else {
            Logger.d("request all community failed cause by " + communityResponse.getMessage());
        }
    }

    /**
     * The filters go to the repository unchanged, so the caller picks which community is queried
     * through message.obj.
     */
    public void requestCommunityInfo2(Message message) {
        Map<String, String> filters = (Map<String, String>) message.obj;
        subscribeWithProgress(mModel.requestCommunityInfo(filters), message)
                .subscribe(new ErrorHandleSubscriber<CommunityDataResponse>(errorHandler) {
                    @Override
                    public void onNext(CommunityDataResponse communityDataResponse) {
                        handleCommunityInfo(message, communityDataResponse);
                    }
                });
    }

    /**
     * On success only getData() is delivered, so the target receives the inner payload rather than
     * the response wrapper.
     */
    private void handleCommunityInfo(Message message, CommunityDataResponse communityDataResponse) {
        if (communityDataResponse.isSuccess()) {
            message.obj = communityDataResponse.getData();
            message.handleMessageToTargetUnrecycle();
        } else {
            message.getTarget().showMessage(communityDataResponse.getMessage());
        }
    }

    /**
     * message.obj must be a Map<String, String> of parameters for the shared-doors call.
     */
    public void requestShareDoors2(Message message) {
        Map<String, String> hashMap = (Map<String, String>) message.obj;
        subscribeWithProgress(mModel.requestShareDoors(hashMap), message)
                .subscribe(new ErrorHandleSubscriber<ShareDoorsResponse>(errorHandler) {
                    @Override
                    public void onNext(ShareDoorsResponse shareDoorsResponse) {
                        handleShareDoors(message, shareDoorsResponse);
                    }
                });
    }

    /**
     * On success the door data replaces message.obj. On failure the server message is shown on the
     * target and the message is not delivered.
     */
    private void handleShareDoors(Message message, ShareDoorsResponse shareDoorsResponse) {
        if (shareDoorsResponse.isSuccess()) {
            message.obj = shareDoorsResponse.getData();
            message.handleMessageToTargetUnrecycle();
        } else {
            message.getTarget().showMessage(shareDoorsResponse.getMessage());
        }
    }

    /**
     * Unlike the other requests, message.obj must be a String here; it is passed unchanged as the
     * only argument to requestMyCommunity.
     */
    public void requestMyCommunity2(Message message) {
        String info = (String) message.obj;
        subscribeWithProgress(mModel.requestMyCommunity(info), message)
                .subscribe(new ErrorHandleSubscriber<MyCommunityResponse>(errorHandler) {
                    @Override
                    public void onNext(MyCommunityResponse myCommunityResponse) {
                        handleMyCommunity(message, myCommunityResponse);
                    }
                });
    }

    private void handleMyCommunity(Message message, MyCommunityResponse myCommunityResponse) {
        if (myCommunityResponse.isSuccess()) {
            message.obj = myCommunityResponse.getData();
            message.handleMessageToTargetUnrecycle();
        } else {
            message.getTarget().showMessage(myCommunityResponse.getMessage());
        }
    }

    /**
     * Builds its own query from the stored token, the fixed "property" version tag and paging
     * turned on with page 1 of size 4, so at most four entries come back.
     */
    public void requestAuthorizationCommunity2(Message message) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("token", TokenStore.getToken());
        hashMap.put("version", "property");
        hashMap.put("is_page", "1");
        hashMap.put("page", "1");
        hashMap.put("page_size", "4");
        subscribeSilently(mModel.requestAuthorizationCommunity(hashMap), message)
                .subscribe(new ErrorHandleSubscriber<AuthorizationCommunityResponse>(errorHandler) {
                    @Override
                    public void onNext(AuthorizationCommunityResponse authorizationCommunityResponse) {
                        handleAuthorizationCommunity(message, authorizationCommunityResponse);
                    }
                });
    }

    /**
     * getData().getData() unwraps a paged envelope, so the target receives the inner collection.
     */
    private void handleAuthorizationCommunity(Message message, AuthorizationCommunityResponse authorizationCommunityResponse) {
        if (authorizationCommunityResponse.isSuccess()) {
            message.obj = authorizationCommunityResponse.getData().getData();
            message.handleMessageToTargetUnrecycle();
        } else {
            message.getTarget().showMessage(authorizationCommunityResponse.getMessage());
        }
    }

    /**
     * message.obj must be a Map<String, String>. The view hears back in every case, because
     * onError also forwards the message after the shared error handler runs.
     */
    public void requestReadOpenDoorRecordPermission2(Message message) {
        Map<String,String> filters = (Map<String, String>) message.obj;
        subscribeSilently(mModel.requestReadOpenDoorRecordPermission(filters), message)
                .subscribe(new ErrorHandleSubscriber<UserPermissionResponse>(errorHandler) {
                    @Override
                    public void onNext(UserPermissionResponse userPermissionResponse) {
                        handlePermission(message, userPermissionResponse);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Neither this path nor the success path replaces message.obj, so the
                        // target gets back the filters map it sent and must read the result from
                        // CommunityPrefs.
                        message.handleMessageToTargetUnrecycle();
                    }
                });
    }

    /**
     * On success the permission flag is stored in CommunityPrefs rather than in message.obj. The
     * message is delivered after success and failure alike, so the target can re-read the
     * preference.
     */
    private void handlePermission(Message message, UserPermissionResponse userPermissionResponse) {
        if (userPermissionResponse.isSuccess()) {
            CommunityPrefs.setReadOpenDoorRecord(userPermissionResponse.getData().getHas_permission());
        } else {
            message.getTarget().showMessage(userPermissionResponse.getMessage());
        }
        message.handleMessageToTargetUnrecycle();
    }
}
