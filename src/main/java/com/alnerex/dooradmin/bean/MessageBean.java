/*
 * Models a list of notices. Each DataBean pairs a notice_id and created_at with a NoticeBean body,
 * and the body may carry an ExtraBean with more ids and an application status. selected is the
 * only mutable field, which lets a list mark rows in place without touching the parsed content.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class MessageBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long notice_id;
        private String created_at;
        private NoticeBean notice;
        /**
         * This is the only field with a setter, so it can change after parsing. It is false until
         * set, unless the reply itself carries the key.
         */
        private boolean selected;

        public long getNotice_id() {
            return notice_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public NoticeBean getNotice() {
            return notice;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public static class NoticeBean {
            /**
             * This is a raw int code; this class never interprets its values.
             */
            private int type;
            private String title;
            private String content;
            private String image;
            private String url;
            /**
             * The notice's ids are long. A missing key leaves 0, which cannot be told apart from a
             * real id of 0.
             */
            private long community_id;
            private long community_unit_id;
            private long ic_card_apply_id;
            /**
             * This is null when the notice has no extra object, so guard getExtra before reading
             * its ids.
             */
            private ExtraBean extra;

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }

            public long getCommunity_id() {
                return community_id;
            }

            public long getCommunity_unit_id() {
                return community_unit_id;
            }

            public long getIc_card_apply_id() {
                return ic_card_apply_id;
            }

            public ExtraBean getExtra() {
                return extra;
            }

            public static class ExtraBean {
                /**
                 * These ids are declared int here, whereas NoticeBean holds community_id and
                 * community_unit_id as long.
                 */
                private int community_id;
                private int community_unit_id;
                private long feedback_id;
                private long ic_card_apply_id;
                /**
                 * The status is kept as a raw int, and nothing in this class maps it to a meaning.
                 */
                private int ic_card_apply_status;
                private int user_community_id;

                public int getCommunity_id() {
                    return community_id;
                }

                public int getCommunity_unit_id() {
                    return community_unit_id;
                }

                public long getFeedback_id() {
                    return feedback_id;
                }

                public long getIc_card_apply_id() {
                    return ic_card_apply_id;
                }

                public int getIc_card_apply_status() {
                    return ic_card_apply_status;
                }

                public int getUser_community_id() {
                    return user_community_id;
                }
            }
        }
    }
}
