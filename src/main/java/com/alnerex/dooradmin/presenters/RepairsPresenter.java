/*
 * Sends repair-related requests through RepairsRepository and reports the results through the
 * me.jessyan.art Message that carried the parameters. Each public method casts message.obj to the
 * type its repository call needs and subscribes with an ErrorHandleSubscriber tied to the app's
 * RxErrorHandler. A private handler then either puts the payload in message.obj and delivers the
 * message to its target, or shows the server message on the target.
 */
package com.alnerex.dooradmin.presenters;

import com.alnerex.dooradmin.model.RepairsRepository;
import com.alnerex.dooradmin.model.entity.request.RepairsBody;
import com.alnerex.dooradmin.model.entity.response.AdminPhoneResponse;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.RepairsConfigResponse;

import component.AppComponent;

import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class RepairsPresenter extends BaseNormalPresenter<RepairsRepository> {

    /**
     * Taken from the AppComponent and shared by every subscriber, so stream errors from all three
     * requests go to one handler.
     */
    private RxErrorHandler errorHandler;

    public RepairsPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().createRepository(RepairsRepository.class));
        errorHandler = appComponent.rxErrorHandler();

    }

    /**
     * message.obj must be a Map<String, String> of filters; on success the config data replaces
     * it.
     */
    public void requestRepairsConfig2(Message message) {
        Map<String, String> filters = (Map<String, String>) message.obj;
        subscribeWithProgress(mModel.requestRepairsConfig(filters), message)
                .subscribe(new ErrorHandleSubscriber<RepairsConfigResponse>(errorHandler) {
                    @Override
                    public void onNext(RepairsConfigResponse repairsConfigResponse) {
                        handleRepairsConfig(message, repairsConfigResponse);
                    }
                });
    }

    private void handleRepairsConfig(Message message, RepairsConfigResponse repairsConfigResponse) {
        if (repairsConfigResponse.isSuccess()) {
            message.obj = repairsConfigResponse.getData();
            message.handleMessageToTargetUnrecycle();
        } else {
            message.getTarget().showMessage(repairsConfigResponse.getMessage());
        }
    }

    /**
     * message.obj must be a RepairsBody here, not a map; a map throws ClassCastException at the
     * cast.
     */
    public void requestFeedback2(Message message) {
        RepairsBody repairsBody = (RepairsBody) message.obj;
        subscribeWithProgress(mModel.requestFeedback(repairsBody), message)
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        handleFeedback(message, baseResponse);
                    }
                });
    }

    /**
     * Success carries no payload, so message.obj still holds the submitted RepairsBody when the
     * target receives it.
     */
    private void handleFeedback(Message message, BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            message.handleMessageToTargetUnrecycle();
        } else {
            message.getTarget().showMessage(baseResponse.getMessage());
        }
    }

    /**
     * Same map contract as the config request, but the call goes through subscribeSilently instead
     * of subscribeWithProgress.
     */
    public void requestAdminPhone2(Message message) {
        Map<String, String> filters = (Map<String, String>) message.obj;
        subscribeSilently(mModel.requestAdminPhone(filters), message)
                .subscribe(new ErrorHandleSubscriber<AdminPhoneResponse>(errorHandler) {
                    @Override
                    public void onNext(AdminPhoneResponse adminPhoneResponse) {
                        handleAdminPhone(message, adminPhoneResponse);
                    }
                });
    }

    /**
     * Only the mobile string is passed on, so the target receives a String in message.obj.
     */
    private void handleAdminPhone(Message message, AdminPhoneResponse adminPhoneResponse) {
        if (adminPhoneResponse.isSuccess()) {
            String adminPhone = adminPhoneResponse.getData().getMobile();
            message.obj = adminPhone;
            message.handleMessageToTargetUnrecycle();
        } else {
            message.getTarget().showMessage(adminPhoneResponse.getMessage());
        }
    }
}
