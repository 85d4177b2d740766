/*
 * Holds city, area and street as mutable strings with paired setters. Each starts null until its
 * setter runs, so a header built without all three setters shows nulls.
 */
package com.alnerex.dooradmin.model.entity;

/**
 * Header row naming city, area and street above a group of communities. Its type stays 0.
 */
public class Address extends BaseCommunity {
    private String mCity;
    private String mArea;
    private String mStreet;

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String area) {
        this.mArea = area;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        this.mStreet = street;
    }
}
