package com.alnerex.dooradmin.presenters;

import com.alnerex.dooradmin.model.FeedbackRepository;
import com.alnerex.dooradmin.model.entity.request.FeedbackBody;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.QuestioinLinkResponse;

import component.AppServices;

import me.jessyan.art.mvp.Message;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class FeedbackPresenter extends BaseNormalPresenter<FeedbackRepository> {

    private RxErrorHandler errorHandler;

    public FeedbackPresenter(AppServices appComponent) {
        super(appComponent.repositoryManager().obtainRepository(FeedbackRepository.class));
        // Errors raised by a request reach this handler through ErrorHandleSubscriber, not through
        // handleResponse.
        errorHandler = appComponent.rxErrorHandler();
    }

    public void hideLoading(Message message) {

        // No parameters are sent. On success message.f is replaced by the response data before
        // j(); on failure j() is not called.
        subscribeWithProgress(c.requestQuestionLink(), message)
                .subscribe(new ErrorHandleSubscriber<QuestioinLinkResponse>(errorHandler) {

                    @Override
                    public void onNext(QuestioinLinkResponse questionLinkResponse) {
                        handleResponse(questionLinkResponse);
                    }

                    void handleResponse(QuestioinLinkResponse response) {
                        if (!response.isSuccess()) {
                            message.d().a(response.getMessage());
                        } else {
                            //监听响应结果
                            message.f = response.getData();
                            message.j();
                        }
                    }
                });
    }

    public void submitFeedback(Message message) {
        // message.f must hold a FeedbackBody, or the cast throws ClassCastException.
        FeedbackBody body = (FeedbackBody) message.f;
        subscribeWithProgress(c.feedback(body), message)

                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                    @Override
                    public void onNext(BaseResponse feedbackResponse) {
                        handleResponse(feedbackResponse);
                    }

                    void handleResponse(BaseResponse response) {
                        // On success message.f is left unchanged, so it still holds the
                        // FeedbackBody that was sent when j() is called.
                        if (!response.isSuccess()) {
                            message.d().a(response.getMessage());
                        } else {
                            //监听响应结果
                            message.j();
                        }
                    }
                });
    }
}
