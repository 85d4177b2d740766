/*
 * Adds no members; it carries only what BaseBean itself declares.
 */
package com.alnerex.dooradmin.bean;

public class CaptchaBean extends BaseBean{
}
