/*
 * Holds a text value and a boolean flag on top of BaseBean. Until the setters run, textdata is
 * null and viewtype is false.
 */
package com.alnerex.dooradmin.bean;

public class AddUnitBean extends BaseBean{
    private String textdata;
    private boolean viewtype;

    public String getTextdata() {
        return textdata;
    }

    public void setTextdata(String textdata) {
        this.textdata = textdata;
    }

    public boolean isViewtype() {
        return viewtype;
    }

    public void setViewtype(boolean viewtype) {
        this.viewtype = viewtype;
    }
}
