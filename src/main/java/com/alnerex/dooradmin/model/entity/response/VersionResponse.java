/*
 * Reply describing an app version: title, content, version and url strings plus the forcible and
 * updateable flags. Both flags are primitive booleans, so a reply without them reads false for
 * each. Nothing here compares version with the installed one.
 */
package com.alnerex.dooradmin.model.entity.response;

public class VersionResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String content;
        private String version;
        private String url;
        private boolean forcible;
        private boolean updateable;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public boolean isForcible() {
            return forcible;
        }

        public boolean isUpdateable() {
            return updateable;
        }
    }
}
