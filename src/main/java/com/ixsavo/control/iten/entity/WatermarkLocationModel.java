/*
 * Mutable holder of five location strings, each read and written through a getter/setter pair with
 * no checks. A new instance has non-null text in every field: province from its initializer and
 * the other four from the constructor. Latitude and longitude stay as text, so nothing here
 * converts or range-checks them.
 */
package com.ixsavo.control.iten.entity;

public final class WatermarkLocationModel {
    private String city;
    private String district;
    private String latitude;
    private String longitude;
    private String province = "北京";

    /**
     * Field initializers run before this body, so province is already set when these four are
     * assigned.
     */
    public WatermarkLocationModel()
    {
        city = "海淀区";
        district = "海信大厦";
        longitude = "116°27";
        latitude = "43°58";
    }

    public final String getCity() {
        return city;
    }

    public final String getDistrict() {
        return district;
    }

    public final String getLatitude() {
        return latitude;
    }

    public final String getLongitude() {
        return longitude;
    }

    public final String getProvince() {
        return province;
    }

    public final void setCity(String str) {
        city = str;
    }

    public final void setDistrict(String str) {
        district = str;
    }

    public final void setLatitude(String str) {
        latitude = str;
    }

    public final void setLongitude(String str) {
        longitude = str;
    }

    public final void setProvince(String str) {
        province = str;
    }
}
