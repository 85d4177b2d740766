/*
 * Adds one public String field, name, to BaseBean; it is null until assigned.
 */
package com.alnerex.dooradmin.bean;

public class UnitlsBean extends BaseBean {
    public String name;
}
