/*
 * Serves as the parent of every reply type here and holds the status code and message they all
 * share.
 */
package com.alnerex.dooradmin.model.entity.response;

/** 接口返回数据：status_code 为 200 表示成功，message 为服务端说明 */
public class BaseResponse {

    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * For example, 200 gives true, while 0, the default when no status arrives, gives false.
     */
    public boolean isSuccess() {
        return status_code == 200;
    }
}
