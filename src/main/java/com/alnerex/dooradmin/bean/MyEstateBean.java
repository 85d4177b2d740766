/*
 * Models a reply with two data levels. The outer data is a DataBeanX, whose own data list holds
 * DataBean rows, and each row wraps one CommunityBean with id, name, village_name and status.
 * Reaching a community takes getData().getData().get(i).getCommunity(), and every step may return
 * null.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class MyEstateBean extends BaseBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private CommunityBean community;

            public CommunityBean getCommunity() {
                return community;
            }

            public static class CommunityBean {
                private long id;
                private String name;
                private String village_name;
                /**
                 * This raw int status is not interpreted here, and it reads 0 when the key is
                 * missing.
                 */
                private int status;

                public long getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getVillage_name() {
                    return village_name;
                }

                public int getStatus() {
                    return status;
                }
            }
        }
    }
}
