/*
 * Two-level list: each DataBean has a name, a title and its children, and each ChildrenBean pairs
 * a show_name with a keys string.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

/** Reply of /share-door-list: the door groups, each with the keys (children) that can be shared. */
public class ShareDoorsResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String title;
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {

            private String show_name;
            /**
             * One String, not a list; whatever format it has is left to the code that reads it.
             */
            private String keys;

            public String getShow_name() {
                return show_name;
            }

            public String getKeys() {
                return keys;
            }
        }
    }
}
