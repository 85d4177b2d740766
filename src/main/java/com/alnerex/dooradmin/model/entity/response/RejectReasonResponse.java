/*
 * Reply that lists reasons, each with an int id, its content text and a selected flag. Unlike most
 * reply beans here, every field has a setter, so a screen can mark items in place.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class RejectReasonResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String content;
        /**
         * False until set; nothing here keeps only one item selected.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
