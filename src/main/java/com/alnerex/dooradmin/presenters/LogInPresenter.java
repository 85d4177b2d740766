/*
 * Sends the log-in screen's requests through LogInRepository: captcha, log-in, WeChat binding and
 * rebinding, the phone bind check and phone rebinding. Each request takes its body from
 * message.obj. Results go back to the message's target through handleMessageToTargetUnrecycle.
 * logIn and bindWechat pass the whole response on every reply, while the other methods notify the
 * target only on success and otherwise show the server message.
 */
package com.alnerex.dooradmin.presenters;

import com.alnerex.dooradmin.model.LogInRepository;
import com.alnerex.dooradmin.model.entity.request.RebindBody;
import com.alnerex.dooradmin.model.entity.request.RebindConfirmBody;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.LogInResponse;
import com.alnerex.dooradmin.model.entity.response.PhoneBindStateResponse;
import com.alnerex.dooradmin.model.entity.response.RebindResponse;

import component.AppComponent;

import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * Every request here goes through subscribeWithProgress, and each method reads its request body
 * from message.obj.
 */
public class LogInPresenter extends BaseNormalPresenter<LogInRepository> {
    /**
     * Given to each subscriber here. None of them override onError, so every request failure goes
     * to this handler.
     */
    private RxErrorHandler errorHandler;

    /**
     * Builds the LogInRepository through the component's repository manager and keeps the
     * component's error handler.
     */
    public LogInPresenter(AppComponent component) {
        super(component.repositoryManager().createRepository(LogInRepository.class));
        this.errorHandler = component.rxErrorHandler();
    }

    public void requestCaptcha(Message message) {
        Map<String, String> body = (Map<String, String>) message.obj;
        subscribeWithProgress(mModel.requestLogInCaptcha(body), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleCaptcha((BaseResponse) o);
                    }

                    // On success message.obj is not replaced, so it still holds the request body
                    // when message.handleMessageToTargetUnrecycle() runs.
                    void handleCaptcha(BaseResponse response) {
                        if (response.isSuccess()) {
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            message.getTarget().showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void logIn(Message message) {
        Map<String, String> body = (Map<String, String>) message.obj;
        // No isSuccess check is made, so the target receives a failed log-in response too and has
        // to check it itself.
        subscribeWithProgress(mModel.requestLogIn(body), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleLogIn((LogInResponse) o);
                    }

                    void handleLogIn(LogInResponse response) {
                        message.obj = response;
                        message.handleMessageToTargetUnrecycle();
                    }
                });
    }

    public void bindWechat(Message message) {
        Map<String, String> body = (Map<String, String>) message.obj;
        // As with logIn, the raw BaseResponse reaches the target whether or not it succeeded.
        subscribeWithProgress(mModel.requestBindWechat(body), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleBindWechat((BaseResponse) o);
                    }

                    void handleBindWechat(BaseResponse response) {
                        message.obj = response;
                        message.handleMessageToTargetUnrecycle();
                    }
                });

    }

    public void rebindWechat(Message message) {
        // rebindWechat and rebindPhone both take a RebindBody and pass on only the response data,
        // and only when the response succeeds.
        RebindBody rebindBody = (RebindBody) message.obj;
        subscribeWithProgress(mModel.requestRebindWechat(rebindBody), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleRebindWechat((RebindResponse) o);
                    }

                    // Only the response data is passed on, and only on success. Otherwise the
                    // server message is shown and message.handleMessageToTargetUnrecycle() is not called.
                    void handleRebindWechat(RebindResponse response) {
                        if (response.isSuccess()) {
                            message.obj = response.getData();
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            message.getTarget().showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void confirmRebindWechat(Message message) {
        RebindConfirmBody confirmBody = (RebindConfirmBody) message.obj;
        // Second step of the WeChat rebind. It takes a confirm body rather than the RebindBody
        // used by rebindWechat.
        subscribeWithProgress(mModel.requestRebindWechatConfirm(confirmBody), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleConfirmRebindWechat((BaseResponse) o);
                    }

                    // On success message.obj still holds the confirm body when message.handleMessageToTargetUnrecycle() runs.
                    void handleConfirmRebindWechat(BaseResponse response) {
                        if (response.isSuccess()) {
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            message.getTarget().showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void checkPhoneBind(Message message) {
        Map<String, String> body = (Map<String, String>) message.obj;
        // The bind-state data reaches the target only on success. A failed check shows the server
        // message and leaves message.obj as the request map.
        subscribeWithProgress(mModel.isPhoneBind(body), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handlePhoneBind((PhoneBindStateResponse) o);
                    }

                    void handlePhoneBind(PhoneBindStateResponse response) {
                        if (response.isSuccess()) {
                            message.obj = response.getData();
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            message.getTarget().showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void rebindPhone(Message message) {
        RebindBody body = (RebindBody) message.obj;
        // Same flow as rebindWechat, sent as the phone rebind request.
        subscribeWithProgress(mModel.requestRebindPhone(body), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleRebindPhone((RebindResponse) o);
                    }

                    void handleRebindPhone(RebindResponse response) {
                        if (response.isSuccess()) {
                            message.obj = response.getData();
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            message.getTarget().showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void confirmRebindPhone(Message message) {
        RebindConfirmBody body = (RebindConfirmBody) message.obj;
        // Phone counterpart of confirmRebindWechat, with the same success and failure handling.
        subscribeWithProgress(mModel.requestRebindPHoneConfirm(body), message)
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        handleConfirmRebindPhone((BaseResponse) o);
                    }

                    // On success message.obj still holds the confirm body when message.handleMessageToTargetUnrecycle() runs.
                    void handleConfirmRebindPhone(BaseResponse response) {
                        if (response.isSuccess()) {
                            message.handleMessageToTargetUnrecycle();
                        } else {
                            message.getTarget().showMessage(response.getMessage());
                        }
                    }
                });
    }
}
