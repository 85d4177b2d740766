package com.alnerex.dooradmin.bean;

/**
 * Server reply whose payload no screen reads: only status_code and message (BaseBean).
 */
public class UnityDetailBean extends BaseBean {
}
