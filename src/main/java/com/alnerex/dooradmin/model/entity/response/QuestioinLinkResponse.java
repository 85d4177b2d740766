/*
 * The three link Strings, use, login and open_door, are returned exactly as read. A missing one is
 * null, so check it before use.
 */
package com.alnerex.dooradmin.model.entity.response;

/** Reply of /public/question-answer-page: the help page links. */
public class QuestioinLinkResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String use;
        private String login;
        private String open_door;

        public String getUse() {
            return use;
        }

        public String getLogin() {
            return login;
        }

        public String getOpen_door() {
            return open_door;
        }
    }
}
