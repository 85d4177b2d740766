/*
 * Base for the presenters above: wraps each repository Observable with threading, subscription
 * tracking and Message clean-up, with or without the view's loading indicator. It also turns
 * request failures into short Chinese messages for the user. Both wrappers end with doFinally, so
 * the Message is recycled after the result or error has been handled.
 */
package com.alnerex.dooradmin.presenters;

import android.net.ParseException;

import com.orhanobut.logger.Logger;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.art.mvp.BasePresenter;
import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IModel;

import org.json.JSONException;

import retrofit2.HttpException;


/** 基类Presenter */
class BaseNormalPresenter<M extends IModel> extends BasePresenter<M> {
    /**
     * The argument is the repository model, not a component; it is passed to BasePresenter, where
     * subclasses use it as mModel.
     */
    BaseNormalPresenter(M appComponent) {
        super(appComponent);
    }

    <T> Observable<T> subscribeWithProgress(Observable<T> observable, Message message) {


        // The first subscribeOn puts the source on a background thread. The later subscribeOn only
        // moves the subscription step, so doOnSubscribe and the getTarget().showLoading() call run on the main
        // thread. Moving it above doOnSubscribe would run them in the background.
        return observable.subscribeOn(Schedulers.io())
                .doOnSubscribe((Disposable disposable) -> {
                    // Registers the subscription with the presenter through addDispose before the
                    // request starts.
                    addDispose(disposable);
                    message.getTarget().showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // doFinally runs once after completion, error or disposal, so the indicator
                    // always closes and the message is recycled only after onNext has read it.
                    message.getTarget().hideLoading();
                    message.recycle();
                });

    }

    <T> Observable<T> subscribeSilently(Observable<T> observable, Message message) {
        // Same threading as subscribeWithProgress, but without the getTarget().showLoading() and getTarget().hideLoading() calls
        // around the request.
        return observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(this::addDispose)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(message::recycle);
    }

    protected String createErrorMessage(Throwable e) {
        Logger.d((Object) "createErrorMessage --->");
        // The raw exception text is logged under this tag before it is mapped.
        final String errorConst = "Catch-Error";
        Logger.t(errorConst).d(e.getMessage());
        String errorMessage = "未知错误";
        // Checks run top to bottom and the first match wins: a SocketTimeoutException gives the
        // timeout text, while an IllegalStateException matches nothing and keeps 未知错误 (unknown
        // error).
        if (e instanceof UnknownHostException) {
            errorMessage = "网络不可用";
        } else if (e instanceof SocketTimeoutException) {
            errorMessage = "请求网络超时";
        } else if (e instanceof HttpException) {
            errorMessage = httpErrorMessage((HttpException) e);
        } else if (e instanceof JsonParseException || e instanceof ParseException
                || e instanceof JSONException
                || e instanceof JsonIOException) {
            errorMessage = "数据解析错误";
        }
        return errorMessage;
    }

    private String httpErrorMessage(HttpException e) {
        String errorMessage;
        // Only 500, 404, 403 and 307 get fixed texts; any other code, such as 502, returns
        // e.message(), the status message carried by the HttpException.
        if (e.code() == 500) {
            errorMessage = "服务器发生错误";
        } else if (e.code() == 404) {
            errorMessage = "请求地址不存在";
        } else if (e.code() == 403) {
            errorMessage = "请求被服务器拒绝";
        } else if (e.code() == 307) {
            errorMessage = "请求被重定向到其他页面";
        } else {
            errorMessage = e.message();
        }
        return errorMessage;
    }

}
