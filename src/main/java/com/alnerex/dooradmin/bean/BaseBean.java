/*
 * Root of the reply types; both of its fields have setters, so code can build or change a reply's
 * status and message.
 */
package com.alnerex.dooradmin.bean;

/**
 * The fields every server reply carries: status_code (200 when the request succeeded) and
 * message. The beans of the single replies extend it and add their payload under data.
 */
public class BaseBean {

    /**
     * Reads 0 until set, which differs from the success value 200.
     */
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
