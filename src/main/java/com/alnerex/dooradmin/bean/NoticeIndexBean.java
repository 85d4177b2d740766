/*
 * Wraps one DataBean holding four int values: user_feedback, hard_need_up, ic_card_apply and
 * user_key_apply. They are read through getData(), which stays null until setData is called.
 */
package com.alnerex.dooradmin.bean;

public class NoticeIndexBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each int defaults to 0 when never set, so 0 cannot be told apart from an absent value.
     */
    public static class DataBean {

        private int user_feedback;
        private int hard_need_up;
        private int ic_card_apply;

        public int getUser_key_apply() {
            return user_key_apply;
        }

        public void setUser_key_apply(int user_key_apply) {
            this.user_key_apply = user_key_apply;
        }

        /**
         * Declared after its accessors. Methods may use fields declared later in the class, so
         * this order has no effect.
         */
        private int user_key_apply;

        public int getIc_card_apply() {
            return ic_card_apply;
        }

        public void setIc_card_apply(int ic_card_apply) {
            this.ic_card_apply = ic_card_apply;
        }

        public int getUser_feedback() {
            return user_feedback;
        }

        public void setUser_feedback(int user_feedback) {
            this.user_feedback = user_feedback;
        }

        public int getHard_need_up() {
            return hard_need_up;
        }

        public void setHard_need_up(int hard_need_up) {
            this.hard_need_up = hard_need_up;
        }
    }
}
