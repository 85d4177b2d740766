/*
 * Reads the cmd string returned when binding an IC card, and passes it on as unparsed text.
 */
package com.alnerex.dooradmin.model.entity.response;

public class BindICCardResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String cmd;

        public String getCmd() {
            return cmd;
        }
    }
}
