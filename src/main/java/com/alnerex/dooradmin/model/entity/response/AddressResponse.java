/*
 * Models a three-level address tree: each top entry holds cities, each city holds areas, and only
 * areas carry an id. Every level implements PickerItem by returning its own name as the picker
 * text, so each level is handled the same way. Any of the lists can be null when the reply lacks
 * them.
 */
package com.alnerex.dooradmin.model.entity.response;

import picker.PickerItem;

import java.util.List;

public class AddressResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements PickerItem {

        private String name;
        private List<CitiesBean> cities;

        public String getName() {
            return name;
        }

        public List<CitiesBean> getCities() {
            return cities;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        public static class CitiesBean implements PickerItem {

            private String name;
            private List<AreasBean> areas;

            public String getName() {
                return name;
            }

            public List<AreasBean> getAreas() {
                return areas;
            }

            @Override
            public String getPickerViewText() {
                return name;
            }

            public static class AreasBean implements PickerItem {

                private long id;
                private String name;

                public long getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                /**
                 * This is the only setter in the tree, and renaming an area also changes its
                 * picker text, because that text is the name.
                 */
                public void setName(String name) {
                    this.name = name;
                }

                @Override
                public String getPickerViewText() {
                    return name;
                }
            }
        }
    }
}
