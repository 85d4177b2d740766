/*
 * List reply whose items are a long id and a name; an item whose values were never filled has id 0
 * and name null.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class RoomsResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
