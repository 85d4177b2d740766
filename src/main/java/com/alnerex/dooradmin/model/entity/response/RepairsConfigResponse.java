/*
 * Each option carries only a content string, and getData returns the list as it was filled, or
 * null if it never was.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

/** Reply of /feedback/get-config: the repair options, one DataBean each. */
public class RepairsConfigResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
