/*
 * Each city is an id and name pair, and the list stays null until filled, so callers should check
 * getData before using it.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

/** Reply of /address/cities: one entry per city of the province searched for. */
public class CityResponse extends BaseResponse {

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
