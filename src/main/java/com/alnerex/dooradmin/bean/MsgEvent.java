/*
 * Pairs an int type code with a JpushBean; both fields are public and mutable.
 */
package com.alnerex.dooradmin.bean;

public class MsgEvent {

    public int type;
    public JpushBean bean;

    public MsgEvent(int type, JpushBean bean) {
        this.type = type;
        this.bean = bean;
    }
}
