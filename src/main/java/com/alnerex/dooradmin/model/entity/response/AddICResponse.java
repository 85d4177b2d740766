/*
 * Wraps the reply to adding an IC entry, which holds an id and a cmd string. A missing id reads as
 * 0.
 */
package com.alnerex.dooradmin.model.entity.response;

public class AddICResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private long id;
        private String cmd;

        public long getId() {
            return id;
        }

        public String getCmd() {
            return cmd;
        }
    }
}
