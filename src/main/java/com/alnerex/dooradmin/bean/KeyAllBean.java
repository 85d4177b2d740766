/*
 * Reply with three levels: data wraps a list of groups, each with a type, a community name and a
 * list of keys. Each key holds its own community name, a key address and a status.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class KeyAllBean extends BaseBean {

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
            private String type;
            /**
             * The group and each of its keys carry community_name as separate fields, and nothing
             * here keeps them equal.
             */
            private String community_name;
            private List<KeysBean> keys;
            /**
             * Starts false, this class writes it only in setTOUCH_TYPE, and it belongs to the
             * group, not to its keys.
             */
            private boolean TOUCH_TYPE;

            public String getType() {
                return type;
            }

            public String getCommunity_name() {
                return community_name;
            }

            public List<KeysBean> getKeys() {
                return keys;
            }

            public boolean isTOUCH_TYPE() {
                return TOUCH_TYPE;
            }

            public void setTOUCH_TYPE(boolean TOUCH_TYPE) {
                this.TOUCH_TYPE = TOUCH_TYPE;
            }

            public static class KeysBean {
                private String community_name;
                private String key_address;
                /**
                 * An int status with no constants defined here; unfilled it reads 0.
                 */
                private int status;

                public String getCommunity_name() {
                    return community_name;
                }

                public String getKey_address() {
                    return key_address;
                }

                public int getStatus() {
                    return status;
                }
            }
        }
    }
}
