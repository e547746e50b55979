/*
 * Plain holder for seven string values: an access key id and secret, an expiration, a security
 * token, a status code, a bucket name and an endpoint. Each getter and setter returns or stores
 * the value unchanged, with no parsing or checks, so any field never set reads as null.
 */
package com.elrivio.cheliang.bean;

public class OosBean {

    private String AccessKeyId;
    private String AccessKeySecret;
    /**
     * Expiration and StatusCode are kept as strings, so any date or number in them must be parsed
     * by the caller.
     */
    private String Expiration;
    private String SecurityToken;
    private String StatusCode;
    private String bucketName;
    private String endpoint;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setAccessKeyId(String value) {
        this.AccessKeyId = value;
    }

    public void setAccessKeySecret(String value) {
        this.AccessKeySecret = value;
    }

    public void setBucketName(String value) {
        this.bucketName = value;
    }

    public void setEndpoint(String value) {
        this.endpoint = value;
    }

    public void setExpiration(String value) {
        this.Expiration = value;
    }

    public void setSecurityToken(String value) {
        this.SecurityToken = value;
    }

    public void setStatusCode(String value) {
        this.StatusCode = value;
    }
}
