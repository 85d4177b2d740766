/*
 * Sends a token with free-text content for rejecting an authorization, and both fields are set
 * only.
 */
package com.alnerex.dooradmin.model.entity.request;

public class RejectAuthBody {

    private String token;
    private String content;

    public void setToken(String token) {
        this.token = token;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
