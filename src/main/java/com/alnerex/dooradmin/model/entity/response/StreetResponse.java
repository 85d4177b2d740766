package com.alnerex.dooradmin.model.entity.response;

import picker.PickerItem;

import java.util.List;

/**
 * List reply of entries with a long id and a name, and each entry can be handed straight to a
 * picker as an item.
 */
public class StreetResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements PickerItem {

        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The picker shows the name, while the caller reads getId from the chosen item.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
