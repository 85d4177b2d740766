/*
 * Wraps OkHttpUtils GET and form POST requests and turns each reply into a callback. Each reply is
 * first read as BaseBean for status_code; on 200 it is parsed again into the caller's class, or
 * passed on as the raw string when the class is null, and every other outcome goes to onFailure.
 * The five request methods differ in verb, in callback type (DataCallback without a status,
 * StatusCallback with one) and in side effects: toasts, a 503 jump to WxBandActivity in both GET
 * methods, and the power-info case and LoadingCallback hooks in getData. The static headers map is
 * shared and sent with GET requests only.
 */
package api;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.alnerex.dooradmin.activity.WxBandActivity;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.BaseBean;
import com.alnerex.dooradmin.bean.LoginBean;
import com.alnerex.dooradmin.bean.PowerInfoBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import app.common.AppUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * All methods are static and each declares its own type parameter T, which is the one callers
 * bind; the class-level T is not referred to by them.
 */
public class HttpHelper<T> {

    /**
     * One map for the whole process, read on every GET call; whatever entries it holds when
     * getWithStatus or getData runs are sent as request headers, and the POST methods never attach
     * it.
     */
    private static Map<String, String> headers = new HashMap<>();

    /**
     * GET 请求，失败回调带状态码
     */
    public static <T> void getWithStatus(Class<T> clzz, String url, Map<String, String> address, final StatusCallback<T> callback) {
        // url and clzz are copied to final locals because the anonymous StringCallback captures
        // them; url1 is also what every callback receives as url, so callbacks get the address
        // without the query string built from address.
        final String
                url1 = url;
        final Class<T>
                clzz1 = clzz;
        // Parameters are logged through mapToString, so a null or empty map shows as nothing after
        // "parameters --->".
        Logger.d("url -->" + url1 + " class ---> " + getSimpleClassName(clzz1) +
                " callback ---> " + getSimpleClassName(callback) + " parameters ---> " + mapToString(address));

        // execute below enqueues the call and returns at once; results come back only through the
        // StringCallback, never as a return value.
        GetBuilder getBuilder = OkHttpUtils
                .get()
                .url(url);

        getBuilder.headers(headers);

        getBuilder
                .params(address)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // onResponse only forwards; handleResponse below is an ordinary method of
                        // this anonymous class, not a StringCallback override.
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, final Exception exception, int id) {
                        Logger.d("url ---> " + url1 + " error message---> " + exception.getMessage());

                        if (exception instanceof SocketTimeoutException) {
                            ToastUtils.showShort("连接超时，请确认你的网络正常");
                        } else if (exception instanceof ConnectException) {
                            ToastUtils.showShort("连接服务器失败，请确认你的网络正常");
                        }

                        // -1 marks a transport failure, kept apart from any status_code sent by
                        // the server. Only timeouts and connect failures reach ToastUtils.showShort; every
                        // other exception goes to the callback alone.
                        callback.onFailure(exception.getMessage(), url1, -1);
                    }

                    public void handleResponse(String response, int id) {
                        Logger.d("url ---> " + url1 + " response ---> " + response);

                        Gson gson = new Gson();
                        // The body should be a non-empty JSON object carrying status_code. An
                        // empty or unparsable body is reported through onFailure with status -1.
                        // The body is parsed twice: once as BaseBean for the status, then again as
                        // clzz for the caller.
                        BaseBean baseBean = parseBaseBean(gson, response);
                        if (baseBean == null) {
                            callback.onFailure("", url1, -1);
                            return;
                        }
                        int status = baseBean.getStatus_code();
                        // Three routes: 200 is success, 503 opens the bind screen and then fails,
                        // and any other code, such as 401 or 500, is reported to onFailure with
                        // that same code.
                        switch (status) {
                            case 200:  // 正常
                                // With clzz null the raw body is cast to T; the cast is unchecked
                                // and erased, so it only works when the caller's T is String,
                                // otherwise a ClassCastException appears where the caller first
                                // uses data.
                                if (clzz1 != null) {
                                    T t = gson.fromJson(response, clzz1);
                                    callback.onSuccess(t, url1);
                                } else {
                                    callback.onSuccess((T) response, url1);
                                }

                                break;
                            case 503:  // 未绑定 用户
                                ToastUtils.showShort("请先绑定账号");
                                // The body is parsed a second time as LoginBean to take open_id
                                // from its data, which is stored in AppUtils.cachedAddress before
                                // WxBandActivity starts.
                                LoginBean loginBean = gson.fromJson(response, LoginBean.class);
                                AppUtils.cachedAddress = loginBean.getData().getOpen_id();
                                Log.e("devuser", "wx_open_id= " + loginBean.getData().getOpen_id());
                                Intent intent = new Intent(AppInitModule.getApplication(), WxBandActivity.class);
                                // The activity is started from the Application context, and
                                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
                                // started from outside an Activity context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppInitModule.getApplication().startActivity(intent);
                                // The caller still receives onFailure, with status 503 and the
                                // server message, after the bind screen is launched.
                                callback.onFailure(baseBean.getMessage(), url1, status);
                                break;
                            default:
                                Log.d("devuser", "报错的接口:" + url1 + "\n报错数据:" +
                                        baseBean.getMessage()
                                );
                                // Request parameters are logged next to the failing url so the
                                // failure can be matched to its input.
                                AppUtils.logMap(address);

                                callback.onFailure(baseBean.getMessage(), url1, status);
                                break;
                        }

                    }
                });
    }


    /**
     * Same flow as getWithStatus, but the callback gets no status code, a LoadingCallback is told
     * when the request starts and ends, server errors with a message are toasted, and a power-info
     * reply whose data is an array is replaced by an empty PowerInfoBean.
     */
    public static <T> void getData(Class<T> clzz, String url, Map<String, String> address, final DataCallback<T> callback) {
        final String url1 = url;
        final Class<T> clzz1 = clzz;
        Logger.d("url -->" + url1 + " class ---> " + getSimpleClassName(clzz1) +
                " callback ---> " + getSimpleClassName(callback) + " parameters ---> " + mapToString(address));

        GetBuilder getBuilder = OkHttpUtils
                .get()
                .url(url);

        getBuilder.headers(headers);

        getBuilder
                .params(address)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    // onBefore and onAfter carry no @Override yet replace the StringCallback
                    // hooks, which is why each calls super first; a plain DataCallback is skipped
                    // by the instanceof checks.
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (callback instanceof LoadingCallback) {
                            ((LoadingCallback) callback).onStart();
                        }
                    }


                    // onAfter runs after onResponse or onError has finished, so onFinish comes
                    // after the caller's onSuccess or onFailure on both the success and the error
                    // path.
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (callback instanceof LoadingCallback) {
                            ((LoadingCallback) callback).onFinish();
                        }
                    }

                    @Override
                    public void onError(Call call, final Exception exception, int id) {
                        Logger.d("url ---> " + url1 + " error message---> " + exception.getMessage());
                        if (exception instanceof SocketTimeoutException) {
                            ToastUtils.showShort("连接超时，请确认你的网络正常");
                        } else if (exception instanceof ConnectException) {
                            ToastUtils.showShort("连接服务器失败，请确认你的网络正常");
                        }

                        // Without a status argument the caller can tell a transport failure from a
                        // server error only by the message text.
                        callback.onFailure(exception.getMessage(), url1);
                    }

                    public void handleResponse(String response, int id) {
                        Logger.d("url ---> " + url1 + " response ---> " + response);

                        Gson gson = new Gson();
                        BaseBean baseBean = parseBaseBean(gson, response);
                        if (baseBean == null) {
                            // An empty or unparsable body reaches onFailure with an empty message
                            // and shows no toast.
                            callback.onFailure("", url1);
                            return;
                        }
                        int status = baseBean.getStatus_code();
                        switch (status) {
                            case 200:  // 正常
                                if (clzz1 != null) {
                                    // 据点电量为空
                                    if (url1.equals(ApiUrl.PROD_HOST + "/user-community/power-info"))  {
                                        // hasArrayData parses the body again; for
                                        // {"status_code":200,"message":"","data":[]} it returns
                                        // true, and the caller gets a new PowerInfoBean with
                                        // status 200, empty message and null data instead of a
                                        // Gson result. The cast to T assumes clzz is PowerInfoBean
                                        // for this url.
                                        if (hasArrayData(response)) {
                                            PowerInfoBean powerInfoBean = new PowerInfoBean();
                                            powerInfoBean.setStatus_code(200);
                                            powerInfoBean.setMessage("");
                                            powerInfoBean.setData(null);
                                            callback.onSuccess((T) powerInfoBean, url1);
                                            return;
                                        }
                                    }

                                    // Every other url, and a power-info reply whose data is an
                                    // object or missing, is deserialized into clzz as usual.
                                    T t = gson.fromJson(response, clzz1);
                                    callback.onSuccess(t, url1);
                                } else {
                                    callback.onSuccess((T) response, url1);
                                }
                                break;
                            // Identical to the 503 handling in getWithStatus, except onFailure
                            // carries no status.
                            case 503:  // 未绑定 用户
                                ToastUtils.showShort("请先绑定账号");
                                LoginBean loginBean = gson.fromJson(response, LoginBean.class);
                                AppUtils.cachedAddress = loginBean.getData().getOpen_id();
                                Log.e("devuser", "wx_open_id= " + loginBean.getData().getOpen_id());
                                Intent intent = new Intent(AppInitModule.getApplication(), WxBandActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppInitModule.getApplication().startActivity(intent);
                                callback.onFailure(baseBean.getMessage(), url1);
                                break;
                            default:
                                // A null or empty server message is never passed to ToastUtils.showShort
                                // here. postData passes the message without this check.
                                if (!TextUtils.isEmpty(baseBean.getMessage())) {
                                    ToastUtils.showShort(baseBean.getMessage());
                                }

                                Logger.d("报错的接口:" + url1 + "\n报错数据:" +
                                        baseBean.getMessage()
                                );
                                AppUtils.logMap(address);
                                callback.onFailure(baseBean.getMessage(), url1);
                                break;
                        }

                    }
                });
    }


    /**
     * Trims everything before the first '{' and after the last '}', e.g. x{"a":1}y becomes
     * {"a":1}. data must be non-null and, unless it already starts with '{', contain one:
     * otherwise indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
     */
    public static String extractJson(String data) {
        if (!data.startsWith("{")) {
            int start = data.indexOf("{");
            int length = data.length();
            data = data.substring(start, length);
        }

        // When no '}' exists, lastIndexOf gives -1 and end + 1 is 0, so the result is the empty
        // string; for "{abc" the method returns "".
        if (!data.endsWith("}")) {
            int end = data.lastIndexOf("}");
            data = data.substring(0, end + 1);
        }

        return data;
    }

    /**
     * POST form version of getData without the request headers, the 503 branch, the power-info
     * case and the LoadingCallback hooks; every non-200 status is toasted with the server message
     * and passed to onFailure.
     */
    public static <T> void postData(Class<T> clzz, String url, Map<String, String> address, final DataCallback<T> callback) {
        final String url1 = url;
        final Class<T> clzz1 = clzz;
        Logger.d("url -->" + url1 + " class ---> " + getSimpleClassName(clzz1) +
                " callback ---> " + getSimpleClassName(callback) + " parameters ---> " + mapToString(address));

        // Only url and params are set on this builder, so the shared headers map is not sent with
        // POST requests.
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(url1);

        postFormBuilder
                .params(address)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, final Exception exception, int id) {
                        Logger.d("url ---> " + url1 + " error message---> " + exception.getMessage());
                        if (exception instanceof SocketTimeoutException) {
                            ToastUtils.showShort("连接超时，请确认你的网络正常");
                        } else if (exception instanceof ConnectException) {
                            ToastUtils.showShort("连接服务器失败，请确认你的网络正常");
                        }

                        callback.onFailure(exception.getMessage(), url1);
                    }

                    public void handleResponse(String response, int id) {
                        Logger.d("url ---> " + url1 + " response ---> " + response);

                        Gson gson = new Gson();
                        BaseBean baseBean = parseBaseBean(gson, response);
                        if (baseBean == null) {
                            callback.onFailure("", url1);
                            return;
                        }

                        int status = baseBean.getStatus_code();
                        // A 503 has no case here and falls into default like any other non-200
                        // status, so no bind screen is opened.
                        switch (status) {
                            case 200:  // 正常
                                if (clzz1 != null) {
                                    T t = gson.fromJson(response, clzz1);
                                    callback.onSuccess(t, url1);
                                } else {
                                    callback.onSuccess((T) response, url1);
                                }
                                break;
                            default:
                                // other error toast here
                                ToastUtils.showShort(baseBean.getMessage());
                                Log.d("devuser", "报错的接口:" + url1 + "\n报错数据:" +
                                        baseBean.getMessage()
                                );
                                AppUtils.logMap(address);
                                callback.onFailure(baseBean.getMessage(), url1);
                                break;
                        }

                    }
                });
    }


    /**
     * Same request and parsing as postData; the only difference is the missing toast for server
     * errors noted below.
     */
    public static <T> void postDataSimple(Class<T> clzz, String url, Map<String, String> address, final DataCallback<T> callback) {
        final String url1 = url;
        final Class<T> clzz1 = clzz;
        Logger.d("url -->" + url1 + " class ---> " + getSimpleClassName(clzz1) +
                " callback ---> " + getSimpleClassName(callback) + " parameters ---> " + mapToString(address));

        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(url1);

        postFormBuilder
                .params(address)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, final Exception exception, int id) {
                        Logger.d("url ---> " + url1 + " error message---> " + exception.getMessage());
                        if (exception instanceof SocketTimeoutException) {
                            ToastUtils.showShort("连接超时，请确认你的网络正常");
                        } else if (exception instanceof ConnectException) {
                            ToastUtils.showShort("连接服务器失败，请确认你的网络正常");
                        }
                        callback.onFailure(exception.getMessage(), url1);
                    }

                    public void handleResponse(String response, int id) {
                        Logger.d("url ---> " + url1 + " response ---> " + response);

                        Gson gson = new Gson();
                        BaseBean baseBean = parseBaseBean(gson, response);
                        if (baseBean == null) {
                            callback.onFailure("", url1);
                            return;
                        }

                        int status = baseBean.getStatus_code();
                        switch (status) {
                            case 200:  // 正常
                                if (clzz1 != null) {
                                    T t = gson.fromJson(response, clzz1);
                                    callback.onSuccess(t, url1);
                                } else {
                                    callback.onSuccess((T) response, url1);
                                }
                                break;

                            // Unlike postData, server errors make no call to ToastUtils.showShort; they
                            // are only logged and passed to onFailure.
                            default:
                                Log.d("devuser", "报错的接口:" + url1 + "\n报错数据:" +
                                        baseBean.getMessage()
                                );
                                AppUtils.logMap(address);
                                callback.onFailure(baseBean.getMessage(), url1);
                                break;
                        }

                    }
                });

    }


    /**
     * POST counterpart of getWithStatus without headers and without the 503 branch: a 200 reaches
     * onSuccess, and any other status_code is passed unchanged, so a reply with status_code 401
     * ends in onFailure(message, url, 401).
     */
    public static <T> void postWithStatus(Class<T> clzz, String url, Map<String, String> address, final StatusCallback<T> callback) {
        final String url1 = url;
        final Class<T> clzz1 = clzz;
        Logger.d("url -->" + url1 + " class ---> " + getSimpleClassName(clzz1) +
                " callback ---> " + getSimpleClassName(callback) + " parameters ---> " + mapToString(address));

        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(url1);

        postFormBuilder
                .params(address)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, final Exception exception, int id) {
                        Logger.d("url ---> " + url1 + " error message---> " + exception.getMessage());
                        if (exception instanceof SocketTimeoutException) {
                            ToastUtils.showShort("连接超时，请确认你的网络正常");
                        } else if (exception instanceof ConnectException) {
                            ToastUtils.showShort("连接服务器失败，请确认你的网络正常");
                        }
                        callback.onFailure(exception.getMessage(), url1, -1);
                    }

                    public void handleResponse(String response, int id) {
                        Logger.d("url ---> " + url1 + " response ---> " + response);

                        Gson gson = new Gson();
                        BaseBean baseBean = parseBaseBean(gson, response);
                        if (baseBean == null) {
                            // An empty or unparsable body also reports -1, so callers see it the
                            // same way as a network error.
                            callback.onFailure("", url1, -1);
                            return;
                        }

                        int status = baseBean.getStatus_code();
                        switch (status) {
                            case 200:  // 正常
                                if (clzz1 != null) {
                                    T t = gson.fromJson(response, clzz1);
                                    callback.onSuccess(t, url1);
                                } else {
                                    callback.onSuccess((T) response, url1);
                                }
                                break;

                            default:
                                Log.d("devuser", "报错的接口:" + url1 + "\n报错数据:" +
                                        baseBean.getMessage()
                                );
                                AppUtils.logMap(address);
                                callback.onFailure(baseBean.getMessage(), url1, status);
                                break;
                        }

                    }
                });
    }

    /**
     * Gives the simple name of the argument's runtime class, or null for null; an anonymous
     * callback yields the empty string, since getSimpleName returns "" for anonymous classes.
     */
    private static String getSimpleClassName(Object object) {
        if (object == null) {
            return null;
        }

        return object.getClass().getSimpleName();
    }


    /**
     * Renders a map for the log line: null or empty gives "", and {a=1, b=2} gives "{a:1,b:2,}"
     * with a trailing comma, in the map's iteration order.
     */
    private static String mapToString(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
            sb.append(",");
        }
        sb.append("}");

        return sb.toString();
    }

    /**
     * 判断 data 字段是否为数组
     */
    private static boolean hasArrayData(String json) {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();
        JsonElement data = jsonObject.get("data");
        // data [] gives true; data {"x":1} gives false because getAsJsonArray throws
        // IllegalStateException; a missing data gives false because get returns null and the
        // NullPointerException is caught here.
        try {
           data.getAsJsonArray();
           return true;
        } catch (Exception e) {
            return false;
        }
    }


    // An empty body gives null from Gson and a non-JSON one throws; both come back as null.
    private static BaseBean parseBaseBean(Gson gson, String response) {
        // Only JsonParseException and its subclasses such as JsonSyntaxException are turned into
        // null; any other exception from Gson propagates out of handleResponse.
        try {
            return gson.fromJson(response, BaseBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * onFailure receives the server message, the exception message, or "" for an empty or
     * unparsable body; the first two may be null.
     */
    public static interface DataCallback<T> {
        /**
         * data is the object parsed from the body into clzz, or the raw body string when clzz was
         * null; url is the address as passed in, without query parameters.
         */
        public void onSuccess(T data, String url);

        public void onFailure(String data, String url);
    }

    /**
     * Only getData checks for this type; postData and postDataSimple accept it as a plain
     * DataCallback and never call onStart or onFinish.
     */
    public interface LoadingCallback<T> extends DataCallback<T> {
        void onStart();

        void onFinish();
    }


    /**
     * 带状态码的请求回调
     */
    public static interface StatusCallback<T> {
        /**
         * Receives the same data as DataCallback.onSuccess; a 503 from getWithStatus arrives in
         * onFailure only after WxBandActivity has been started.
         */
        void onSuccess(T data, String url);

        /**
         * status_code is the server's value when the status is not 200, or -1 on a transport
         * failure or an empty or unparsable body.
         */
        void onFailure(String msg, String url, int status_code);
    }
}
