package com.alnerex.dooradmin.model.entity;

/**
 * Common type of the share-key list rows (ShareKey, ShareTitle, ShareKeyTitle).
 */
public abstract class BaseShareKey {
}
