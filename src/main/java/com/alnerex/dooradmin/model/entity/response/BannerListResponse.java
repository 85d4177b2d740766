/*
 * Reads a list of banners, each with a title, a file_path and a url. The url and file_path are
 * separate fields and are returned unchanged, with no joining or checking done here.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class BannerListResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String file_path;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getFile_path() {
            return file_path;
        }

        public String getUrl() {
            return url;
        }
    }
}
