/*
 * Models a key list response in which each DataBean describes one key entry: display name,
 * remarks, lock version, user status and its MAC entries. Each entry also has two boolean flags,
 * showing (default false) and showRemark (default true). Both list fields start as empty
 * ArrayLists, so getData and getMac return a non-null list unless setData or setMac is given null.
 * isUserEnabled turns the raw status code into a yes or no, and every code except 3 counts as
 * enabled.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.ArrayList;
import java.util.List;

/** 接口返回数据 */

public class KeyResponse extends BaseResponse {
    private static final int USER_COMMUNITY_ENABLED = 1;
    /**
     * This is the only status code that isUserEnabled checks.
     */
    private static final int USER_COMMUNITY_DISABLED = 3;

    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String show_name;
        private String show_remarks;
        private int lock_version_id;
        private int user_community_status;
        private boolean showing;

        /**
         * Starts true, so remarks count as shown until setShowRemark(false) is called; showing
         * instead starts false.
         */
        private boolean showRemark = true;

        private List<MacBean> mac = new ArrayList<>();

        public boolean isShowing() {
            return showing;
        }

        public void setShowing(boolean showing) {
            this.showing = showing;
        }

        public boolean isShowRemark() {
            return showRemark;
        }

        public void setShowRemark(boolean showRemark) {
            this.showRemark = showRemark;
        }

        public int getUser_community_status() {
            return user_community_status;
        }

        public void setUser_community_status(int user_community_status) {
            this.user_community_status = user_community_status;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public String getShow_remarks() {
            return show_remarks;
        }

        public void setShow_remarks(String show_remarks) {
            this.show_remarks = show_remarks;
        }

        public int getLock_version_id() {
            return lock_version_id;
        }

        public void setLock_version_id(int lock_version_id) {
            this.lock_version_id = lock_version_id;
        }

        /** user_community_status 为 3（禁用）时返回 false */
        public boolean isUserEnabled(){
            // Compares against 3 only, so status 0 (the int default when no value has been set)
            // and status 1 both return true.
            return getUser_community_status() != USER_COMMUNITY_DISABLED;
        }

        public List<MacBean> getMac() {
            return mac;
        }

        public void setMac(List<MacBean> mac) {
            this.mac = mac;
        }

        /**
         * One MAC entry of a key; mac and ios_mac are kept as separate strings alongside the
         * device and key ids, and any of them may be null.
         */
        public static class MacBean {

            private String mac;
            private String device_id;
            private String key_id;
            private String ios_mac;

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public String getDevice_id() {
                return device_id;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }

            public String getKey_id() {
                return key_id;
            }

            public void setKey_id(String key_id) {
                this.key_id = key_id;
            }

            public String getIos_mac() {
                return ios_mac;
            }

            public void setIos_mac(String ios_mac) {
                this.ios_mac = ios_mac;
            }
        }
    }
}
