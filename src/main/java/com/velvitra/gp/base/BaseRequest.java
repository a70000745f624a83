/*
 * Holds the parameters of one content server request as a plain bean: callers fill the
 * credentials, timestamp and sign, plus method, paging, device and language fields, through the
 * setters and read them back through the getters. format and v have no setters, so every request
 * carries "json" and "1.0".
 */
package com.velvitra.gp.base;

/**
 * The fields of a content server request; format and v are those of Constant.SIGN.
 */
public class BaseRequest {

    private String appId;
    private String appSecret;
    /**
     * Nothing here fills it in; it stays 0 until setTimestamp is called.
     */
    private long timestamp;
    /**
     * Not computed from the other fields; it stays null until the caller sets it.
     */
    private String sign;
    private String format = "json";
    private String v = "1.0";
    private String method;
    private String categoryId;
    private String deviceId;
    private String imsi;
    /**
     * Like pageSize, 0 until set, and no range is checked here.
     */
    private int pageNo;
    private int pageSize;
    private String language;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFormat() {
        return format;
    }

    public String getV() {
        return v;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
