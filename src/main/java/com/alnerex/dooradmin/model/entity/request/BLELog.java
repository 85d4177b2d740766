/*
 * Both fields are set-only Strings, and data stays unparsed, so nothing in this class checks the
 * array's structure.
 */
package com.alnerex.dooradmin.model.entity.request;

/** Body of POST /open-door/logs-redis: the stored open-door logs as one JSON array string. */
public class BLELog {

    private String token;
    private String data;

    public void setToken(String token) {
        this.token = token;
    }

    public void setData(String data) {
        this.data = data;
    }
}
