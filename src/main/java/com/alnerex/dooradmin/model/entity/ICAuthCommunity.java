/*
 * Stores the header's text in two mutable strings, content and option, each null until its setter
 * runs. The row type comes from the getType override rather than any field, so the setters never
 * affect it.
 */
package com.alnerex.dooradmin.model.entity;

/**
 * Community header above its locks: the community name and an option note such as "(多选)".
 * getType is always TYPE_COMMUNITY.
 */
public class ICAuthCommunity extends BaseLock {
    private String mContent;
    private String mOption;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getOption() {
        return mOption;
    }

    public void setOption(String option) {
        this.mOption = option;
    }

    @Override
    public int getType() {
        return TYPE_COMMUNITY;
    }
}
