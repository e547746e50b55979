/*
 * Holds one recommended shop record as a plain data carrier. Each private field is filled from the
 * JSON key named in its @SerializedName annotation and read back through a matching getter, and
 * setters let code build or edit records by hand. Implementing Serializable lets a whole record be
 * written through Java object streams.
 */
package com.elrivio.cheliang.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusinessRecommendListBean implements Serializable{

    /**
     * The annotation fixes each JSON key separately from the Java field name. A field can be
     * renamed without changing the wire format, but changing an annotation value changes the key
     * that is expected.
     */
    @SerializedName("address")
    private String address;
    @SerializedName("businessTime")
    private String businessTime;
    @SerializedName("description")
    private String description;
    @SerializedName("detailAddress")
    private String detailAddress;
    /**
     * Coordinates stay as strings, so any distance or map code must parse them first, and a
     * missing key leaves them null.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    /**
     * This is a primitive int, so an absent key reads back as 0 rather than null.
     */
    @SerializedName("qualityShopId")
    private int qualityShopId;
    @SerializedName("shopName")
    private String shopName;
    @SerializedName("shopPicture")
    private String shopPicture;

    public String getAddress() {
        return address;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getQualityShopId() {
        return qualityShopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopPicture() {
        return shopPicture;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setQualityShopId(int qualityShopId) {
        this.qualityShopId = qualityShopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopPicture(String shopPicture) {
        this.shopPicture = shopPicture;
    }
}
