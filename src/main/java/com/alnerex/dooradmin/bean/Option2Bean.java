/*
 * Wraps one DataBean of three int settings whose names carry a card_apply_ prefix. OptionBean
 * holds the same three ideas under unprefixed names, so the two types are not interchangeable.
 * getData() returns null until setData is called.
 */
package com.alnerex.dooradmin.bean;

public class Option2Bean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each of the three fields reads as 0 until its setter runs, which is indistinguishable from
     * an explicit 0.
     */
    public static class DataBean {

        private int card_apply_idCard;
        private int card_apply_occupation;
        private int card_apply_bloodType;

        public int getCard_apply_idCard() {
            return card_apply_idCard;
        }

        public void setCard_apply_idCard(int card_apply_idCard) {
            this.card_apply_idCard = card_apply_idCard;
        }

        public int getCard_apply_occupation() {
            return card_apply_occupation;
        }

        public void setCard_apply_occupation(int card_apply_occupation) {
            this.card_apply_occupation = card_apply_occupation;
        }

        public int getCard_apply_bloodType() {
            return card_apply_bloodType;
        }

        public void setCard_apply_bloodType(int card_apply_bloodType) {
            this.card_apply_bloodType = card_apply_bloodType;
        }
    }
}
