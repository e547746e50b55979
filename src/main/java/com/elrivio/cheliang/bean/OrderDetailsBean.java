/*
 * Mutable holder for one order's details: cargo, commodity name and picture, payment record,
 * status, type, amount and date, delivery time, logistics code, order and trade numbers, and the
 * receiver's name, mobile and address. Every field has a plain getter and setter with no
 * validation or conversion. The int and double fields read as 0 until set, and the string fields
 * read as null.
 */
package com.elrivio.cheliang.bean;

public class OrderDetailsBean {

    private int cargoId;
    /**
     * cargoType, like payStatus and payType below, is a bare int code: the setters accept any
     * value, and nothing here maps codes to meanings.
     */
    private int cargoType;
    private String commodityName;
    private String commodityPicture;
    /**
     * Time and date values stay as the raw strings they were set with, so comparing or formatting
     * them needs parsing elsewhere.
     */
    private String deliveryTime;
    private String logisticsCode;
    private String orderNo;
    private String payDate;
    /**
     * payMoney defaults to 0.0 when never set, which cannot be told apart from a real zero amount.
     */
    private double payMoney;
    private int payRecordId;
    private int payStatus;
    private int payType;
    private String receiveAddress;
    private String receiveMobile;
    private String receiver;
    private String tradeNo;
    /**
     * userAddressId is independent of the receiver fields, so setting one does not update the
     * others, and callers must keep them consistent.
     */
    private int userAddressId;

    public int getCargoId() {
        return cargoId;
    }

    public int getCargoType() {
        return cargoType;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityPicture() {
        return commodityPicture;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayDate() {
        return payDate;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public int getPayRecordId() {
        return payRecordId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getPayType() {
        return payType;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public int getUserAddressId() {
        return userAddressId;
    }

    public void setCargoId(int value) {
        this.cargoId = value;
    }

    public void setCargoType(int value) {
        this.cargoType = value;
    }

    public void setCommodityName(String value) {
        this.commodityName = value;
    }

    public void setCommodityPicture(String value) {
        this.commodityPicture = value;
    }

    public void setDeliveryTime(String value) {
        this.deliveryTime = value;
    }

    public void setLogisticsCode(String value) {
        this.logisticsCode = value;
    }

    public void setOrderNo(String value) {
        this.orderNo = value;
    }

    public void setPayDate(String value) {
        this.payDate = value;
    }

    public void setPayMoney(double value) {
        this.payMoney = value;
    }

    public void setPayRecordId(int value) {
        this.payRecordId = value;
    }

    public void setPayStatus(int value) {
        this.payStatus = value;
    }

    public void setPayType(int value) {
        this.payType = value;
    }

    public void setReceiveAddress(String value) {
        this.receiveAddress = value;
    }

    public void setReceiveMobile(String value) {
        this.receiveMobile = value;
    }

    public void setReceiver(String value) {
        this.receiver = value;
    }

    public void setTradeNo(String value) {
        this.tradeNo = value;
    }

    public void setUserAddressId(int value) {
        this.userAddressId = value;
    }
}
