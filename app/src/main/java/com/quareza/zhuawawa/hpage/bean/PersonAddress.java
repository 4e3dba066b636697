/*
 * Holds one delivery address as plain values: consignee name and contact number, a street address,
 * province, city and district both as int codes and as names, a record id and a full address
 * string. The single constructor sets every field and each setter replaces one. No field is
 * checked or derived from another, so fullAddress is not rebuilt when a part changes.
 */
package com.quareza.zhuawawa.hpage.bean;

public final class PersonAddress {
    private String consigneeName;

    public final String getConsigneeName() {
        return consigneeName;
    }

    public final void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    private String address;

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    /**
     * Numeric province code. Its display text is kept separately in provinceName, and nothing
     * keeps the two in step.
     */
    private int province;

    public final int getProvince() {
        return province;
    }

    public final void setProvince(int province) {
        this.province = province;
    }

    private int city;

    public final int getCity() {
        return city;
    }

    public final void setCity(int city) {
        this.city = city;
    }

    private int district;

    public final int getDistrict() {
        return district;
    }

    public final void setDistrict(int district) {
        this.district = district;
    }

    /**
     * Record id, stored as given; 0 is accepted like any other value.
     */
    private int id;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    private String contactNO;

    public final String getContactNO() {
        return contactNO;
    }

    public final void setContactNO(String contactNO) {
        this.contactNO = contactNO;
    }

    private String provinceName;

    public final String getProvinceName() {
        return provinceName;
    }

    public final void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    private String cityName;

    public final String getCityName() {
        return cityName;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    private String districtName;

    public final String getDistrictName() {
        return districtName;
    }

    public final void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    private String fullAddress;

    public final String getFullAddress() {
        return fullAddress;
    }

    public final void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    /**
     * Arguments follow the field declaration order. The three int codes, and the run of String
     * names, each share a type, so swapping two of them still compiles.
     */
    public PersonAddress(String consigneeName, String address, int province, int city, int district, int id, String contactNO, String provinceName, String cityName, String districtName, String fullAddress) {
        super();
        this.consigneeName = consigneeName;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.id = id;
        this.contactNO = contactNO;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.districtName = districtName;
        this.fullAddress = fullAddress;
    }
}
