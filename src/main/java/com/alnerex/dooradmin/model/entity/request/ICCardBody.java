/*
 * Pairs a token with a lock list String for an IC card request, and both fields are set only.
 */
package com.alnerex.dooradmin.model.entity.request;

public class ICCardBody {

    private String token;
    private String lock_list;

    public void setToken(String token) {
        this.token = token;
    }

    public void setLock_list(String lock_list) {
        this.lock_list = lock_list;
    }
}
