/*
 * Reads the login reply, which holds a token, an int type and the wx_bind flag. The flag reads
 * false when the reply omits it.
 */
package com.alnerex.dooradmin.model.entity.response;

public class LogInResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;
        private int type;
        private boolean wx_bind;

        public String getToken() {
            return token;
        }

        public int getType() {
            return type;
        }

        public boolean isWx_bind() {
            return wx_bind;
        }
    }
}
