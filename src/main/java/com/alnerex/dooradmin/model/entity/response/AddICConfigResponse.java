/*
 * Reads a reply whose data is a list of entries that each hold only a name. getData returns null
 * until that field is filled.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class AddICConfigResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
