// Stand-in for AMap's location result (the AMap location SDK is not served and cannot locate
// here): the address parts AMapLocationClient reports. A test or run builds one with the setters
// and hands it to AMapLocationClient.setCurrentLocation.
package com.amap.api.location;

public class AMapLocation {
    private String province;
    private String city;
    private String district;
    private String street;
    private String address;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
