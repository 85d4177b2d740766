/*
 * Sends feedback requests for presenters. The constructor stores a RepositoryManager, and each
 * method asks it for the FeedbackService and returns that service's Observable unchanged, so
 * scheduling, subscription and error handling stay with the caller.
 */
package com.alnerex.dooradmin.model;

import com.alnerex.dooradmin.model.api.service.FeedbackService;
import com.alnerex.dooradmin.model.entity.request.FeedbackBody;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.QuestioinLinkResponse;

import io.reactivex.Observable;

import me.jessyan.art.mvp.IModel;
import me.jessyan.art.mvp.RepositoryManager;

public class FeedbackRepository implements IModel {
    private RepositoryManager mManager;

    public FeedbackRepository(RepositoryManager repositoryManager){
        this.mManager = repositoryManager;
    }

    public Observable<QuestioinLinkResponse> requestQuestionLink() {
        return mManager.obtainService(FeedbackService.class).requestQuestionLink();
    }

    /**
     * The body is forwarded exactly as given; no null check or validation is done here.
     */
    public Observable<BaseResponse> feedback(FeedbackBody body) {
        return mManager.obtainService(FeedbackService.class).feedback(body);
    }

    @Override
    public void onDestroy() {

    }
}
