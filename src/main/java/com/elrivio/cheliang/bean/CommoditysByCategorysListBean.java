/*
 * Carries one commodity listing from a by-category list: names, picture, pricing, freight,
 * location, owning shop and category, and item identifiers. Each field has a plain getter and
 * setter with no validation or derived values, so every consumer reads exactly what was stored.
 */
package com.elrivio.cheliang.bean;

import java.io.Serializable;

public class CommoditysByCategorysListBean implements Serializable {

    private String address;
    /**
     * arrivalTime and publishUserId are typed Object, so their runtime type depends on whatever
     * filled them. Code must check with instanceof before casting, and either field can be null.
     */
    private Object arrivalTime;
    private String brand;
    /**
     * This is an int here, while ClassificationListBean keeps commodityCategoryId as a String, so
     * matching the two needs a conversion.
     */
    private int commodityCategoryId;
    private String commodityName;
    private String commodityPicture;
    /**
     * Money is held as double, which cannot store most decimal fractions exactly; for example, 0.1
     * + 0.2 gives 0.30000000000000004. Totals should be rounded, for example to two places, before
     * they are displayed or compared.
     */
    private double consignmentPrice;
    private String description;
    private String detailAddress;
    private double freight;
    /**
     * freightType is a bare int code stored beside the freight amount, and nothing here checks
     * that the two agree.
     */
    private int freightType;
    /**
     * As in BusinessRecommendListBean, coordinates are strings, so they must be parsed before any
     * numeric use.
     */
    private String latitude;
    private String longitude;
    private int oldCommodityId;
    private double price;
    private Object publishUserId;
    /**
     * Shares the qualityShopId field name and int type with BusinessRecommendListBean. If never
     * set, it reads 0.
     */
    private int qualityShopId;
    private String useTimeLength;

    public String getAddress() {
        return address;
    }

    public Object getArrivalTime() {
        return arrivalTime;
    }

    public String getBrand() {
        return brand;
    }

    public int getCommodityCategoryId() {
        return commodityCategoryId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityPicture() {
        return commodityPicture;
    }

    public double getConsignmentPrice() {
        return consignmentPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public double getFreight() {
        return freight;
    }

    public int getFreightType() {
        return freightType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getOldCommodityId() {
        return oldCommodityId;
    }

    public double getPrice() {
        return price;
    }

    public Object getPublishUserId() {
        return publishUserId;
    }

    public int getQualityShopId() {
        return qualityShopId;
    }

    public String getUseTimeLength() {
        return useTimeLength;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArrivalTime(Object arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCommodityCategoryId(int commodityCategoryId) {
        this.commodityCategoryId = commodityCategoryId;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setCommodityPicture(String commodityPicture) {
        this.commodityPicture = commodityPicture;
    }

    public void setConsignmentPrice(double consignmentPrice) {
        this.consignmentPrice = consignmentPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setFreightType(int freightType) {
        this.freightType = freightType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOldCommodityId(int oldCommodityId) {
        this.oldCommodityId = oldCommodityId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPublishUserId(Object publishUserId) {
        this.publishUserId = publishUserId;
    }

    public void setQualityShopId(int qualityShopId) {
        this.qualityShopId = qualityShopId;
    }

    public void setUseTimeLength(String useTimeLength) {
        this.useTimeLength = useTimeLength;
    }
}
