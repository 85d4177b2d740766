/*
 * Runs two feedback-related requests, fetching a question link and submitting feedback, both under
 * the loading indicator from subscribeWithProgress. Each method reads its input from the Message
 * and subscribes with an ErrorHandleSubscriber that sends thrown errors to the shared
 * RxErrorHandler. On a successful response it sends the message back to its target with
 * handleMessageToTargetUnrecycle, leaving recycling to doFinally in the base class.
 */
package com.alnerex.dooradmin.presenters;

import com.alnerex.dooradmin.model.FeedbackRepository;
import com.alnerex.dooradmin.model.entity.request.FeedbackBody;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.QuestioinLinkResponse;

import component.AppComponent;

import me.jessyan.art.mvp.Message;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class FeedbackPresenter extends BaseNormalPresenter<FeedbackRepository> {

    /**
     * Taken from the AppComponent in the constructor and shared by both subscribers.
     */
    private RxErrorHandler errorHandler;

    /**
     * Builds a FeedbackRepository and passes it up, so both methods reach it as mModel.
     */
    public FeedbackPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().createRepository(FeedbackRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    public void hideLoading(Message message) {

        // No parameters are sent. On success message.obj is replaced by the response data before
        // handleMessageToTargetUnrecycle(); on failure handleMessageToTargetUnrecycle() is not called.
        subscribeWithProgress(mModel.requestQuestionLink(), message)
                .subscribe(new ErrorHandleSubscriber<QuestioinLinkResponse>(errorHandler) {

                    @Override
                    public void onNext(QuestioinLinkResponse questionLinkResponse) {
                        // Responses whose isSuccess() is false still arrive here; only thrown
                        // errors go to errorHandler.
                        handleResponse(questionLinkResponse);
                    }

                    void handleResponse(QuestioinLinkResponse response) {
                        if (!response.isSuccess()) {
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            //监听响应结果
                            message.obj = response.getData();
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });
    }

    public void submitFeedback(Message message) {
        // message.obj must hold a FeedbackBody, or the cast throws ClassCastException.
        FeedbackBody body = (FeedbackBody) message.obj;
        // The body goes to mModel.feedback unchanged, and the loading indicator stays up until
        // doFinally.
        subscribeWithProgress(mModel.feedback(body), message)

                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                    @Override
                    public void onNext(BaseResponse feedbackResponse) {
                        handleResponse(feedbackResponse);
                    }

                    void handleResponse(BaseResponse response) {
                        // On success message.obj is left unchanged, so it still holds the
                        // FeedbackBody that was sent when handleMessageToTargetUnrecycle() is called.
                        if (!response.isSuccess()) {
                            // Failure is reported only as a message on the target; message.obj
                            // still holds the FeedbackBody, but the message is recycled in
                            // doFinally.
                            message.getTarget().showMessage(response.getMessage());
                        } else {
                            //监听响应结果
                            message.handleMessageToTargetUnrecycle();
                        }
                    }
                });
    }
}
