/*
 * Bundles an int type and a String message in public mutable fields. The sole constructor sets
 * both together, and any receiver can read or reassign them.
 */
package com.alnerex.dooradmin.bean;

/**
 * EventBus message: a type code and a text (e.g. 101 with "sound" when an audio file was
 * downloaded, 601 with the WeChat auth code).
 */
public class MessageEvent {

    public int type;
    public String message;

    public MessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
