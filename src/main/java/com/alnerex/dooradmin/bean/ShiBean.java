/*
 * Has the same shape as ShengBean but with a long id, so ids from the two lists differ in type
 * when they are passed on.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class ShiBean extends BaseBean {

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
