/*
 * Reply of repair records, wrapped twice: getData() gives a DataBeanX and its own getData() gives
 * the record list, so callers go through both and must expect null at either step.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class RepairRecordResponse extends BaseResponse {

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

            private long id;
            private String content;
            private String mobile;
            private String room_info;
            /**
             * Kept as a String; nothing here parses it as a date.
             */
            private String created_at;

            public long getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getMobile() {
                return mobile;
            }

            public String getRoom_info() {
                return room_info;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
