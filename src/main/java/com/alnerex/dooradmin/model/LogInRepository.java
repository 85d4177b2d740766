/*
 * Handles login, captcha and account-rebinding requests, each forwarded to the LogInService looked
 * up through the stored RepositoryManager and returned as an untouched Observable. Plain lookups
 * take a parameter map. The WeChat and phone rebind flows pair a request call taking RebindBody
 * with a confirm call taking RebindConfirmBody.
 */
package com.alnerex.dooradmin.model;

import com.alnerex.dooradmin.model.api.service.LogInService;
import com.alnerex.dooradmin.model.entity.request.RebindBody;
import com.alnerex.dooradmin.model.entity.request.RebindConfirmBody;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.LogInResponse;
import com.alnerex.dooradmin.model.entity.response.PhoneBindStateResponse;
import com.alnerex.dooradmin.model.entity.response.RebindResponse;

import io.reactivex.Observable;

import java.util.Map;

import me.jessyan.art.mvp.IModel;
import me.jessyan.art.mvp.RepositoryManager;

public class LogInRepository implements IModel {
    private RepositoryManager mManager;

    public LogInRepository(RepositoryManager repositoryManager){
        this.mManager = repositoryManager;
    }

    public Observable<LogInResponse> requestLogIn(Map<String, String> params) {
        return mManager.obtainService(LogInService.class).requestLogIn(params);
    }

    public Observable<BaseResponse> requestLogInCaptcha(Map<String, String> params) {
        return mManager.obtainService(LogInService.class).requestLogInCaptcha(params);
    }

    public Observable<BaseResponse> requestBindWechat(Map<String, String> params) {
        return mManager.obtainService(LogInService.class).requestBindWechat(params);
    }

    /**
     * WeChat and phone rebinding share RebindBody and RebindResponse; only the service endpoint
     * differs.
     */
    public Observable<RebindResponse> requestRebindWechat(RebindBody rebindBody) {
        return mManager.obtainService(LogInService.class).requestRebindWechat(rebindBody);
    }

    public Observable<BaseResponse> requestRebindWechatConfirm(RebindConfirmBody rebindBody) {
        return mManager.obtainService(LogInService.class).requestRebindWechatConfirm(rebindBody);
    }

    public Observable<PhoneBindStateResponse> isPhoneBind(Map<String, String> params) {
        return mManager.obtainService(LogInService.class).isPhoneBind(params);
    }

    public Observable<RebindResponse> requestRebindPhone(RebindBody body) {
        return mManager.obtainService(LogInService.class).requestRebindPhone(body);
    }

    /**
     * The mixed-case name must match the service interface method exactly, so renaming only one
     * side breaks compilation.
     */
    public Observable<BaseResponse> requestRebindPHoneConfirm(RebindConfirmBody rebindBody) {
        return mManager.obtainService(LogInService.class).requestRebindPHoneConfirm(rebindBody);
    }

    /**
     * Nothing to release: the class keeps only the manager reference.
     */
    @Override
    public void onDestroy() {

    }
}
