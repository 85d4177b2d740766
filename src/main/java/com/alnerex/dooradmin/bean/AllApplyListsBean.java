/*
 * Declares only empty nested types, so a parsed reply exposes nothing beyond status_code and
 * message.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply whose payload no screen reads: only status_code and message (BaseBean).
 */
public class AllApplyListsBean extends BaseBean {

    public static class DataBean {
        public static class UnitBean {
            public static class UsersBean {
            }
        }
    }
}
