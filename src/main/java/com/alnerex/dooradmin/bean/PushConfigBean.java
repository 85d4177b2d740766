/*
 * Wraps one DataBean of four int fields: update_lock, repair_service, ic_card and user_apply. They
 * are exposed through getData(), which is null until setData is called.
 */
package com.alnerex.dooradmin.bean;

public class PushConfigBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The accessors appear in reverse of the field order, which does not change behavior. Each int
     * defaults to 0 when unset.
     */
    public static class DataBean {

        private int update_lock;
        private int repair_service;
        private int ic_card;
        private int user_apply;

        public int getUser_apply() {
            return user_apply;
        }

        public void setUser_apply(int user_apply) {
            this.user_apply = user_apply;
        }

        public int getIc_card() {
            return ic_card;
        }

        public void setIc_card(int ic_card) {
            this.ic_card = ic_card;
        }

        public int getRepair_service() {
            return repair_service;
        }

        public void setRepair_service(int repair_service) {
            this.repair_service = repair_service;
        }

        public int getUpdate_lock() {
            return update_lock;
        }

        public void setUpdate_lock(int update_lock) {
            this.update_lock = update_lock;
        }
    }
}
