/*
 * Wraps one DataBean with three int fields, id_card, occupation and blood_type. They are reached
 * through getData(), which is null until setData runs.
 */
package com.alnerex.dooradmin.bean;

public class OptionBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unset ints read as 0, which callers cannot distinguish from an explicit 0.
     */
    public static class DataBean {

        private int id_card;
        private int occupation;
        private int blood_type;

        public int getId_card() {
            return id_card;
        }

        public void setId_card(int id_card) {
            this.id_card = id_card;
        }

        public int getOccupation() {
            return occupation;
        }

        public void setOccupation(int occupation) {
            this.occupation = occupation;
        }

        public int getBlood_type() {
            return blood_type;
        }

        public void setBlood_type(int blood_type) {
            this.blood_type = blood_type;
        }
    }
}
