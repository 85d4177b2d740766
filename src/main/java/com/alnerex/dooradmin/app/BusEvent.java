/*
 * Carries an integer event code with an optional payload of any type; the code-only constructor
 * leaves data null, so readers of getData must allow for null.
 */
package com.alnerex.dooradmin.app;

public class BusEvent {
    private int code;
    private Object data;

    public BusEvent(int code) {
        this.code = code;
    }

    public BusEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
