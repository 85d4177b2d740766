/*
 * Reads an application's status code and the operator's name. When the reply omits them, the
 * status reads as 0 and the name as null.
 */
package com.alnerex.dooradmin.model.entity.response;

public class ICApplyStatusResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int status;
        private String operator_name;

        public int getStatus() {
            return status;
        }

        public String getOperator_name() {
            return operator_name;
        }
    }
}
