/*
 * Serializable data holder for one banner item, built by Gson in requestBannerList and otherwise a
 * plain bean of getters and setters. Gson matches JSON keys to these field names, so renaming a
 * field changes which key it reads.
 */
package com.velvitra.gp.data.entity;

import java.io.Serializable;

public class GameBannerEntity implements Serializable{

    private String identification;
    private String imageUrl;
    private String connectionId;

    private String showText;
    private String categoryId;
    private String viewpagerDesc;
    /**
     * Boxed, so it is null when the JSON has no clicks value; unboxing that null to int throws
     * NullPointerException.
     */
    private Integer clicks;

    /**
     * Gson calls the implicit no-arg constructor before filling fields, so this starts at 0 and
     * stays 0 when the JSON has no imageOrder key.
     */
    private Integer imageOrder = 0;

    private String language;
    private String categoryName;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getViewpagerDesc() {
        return viewpagerDesc;
    }

    public void setViewpagerDesc(String viewpagerDesc) {
        this.viewpagerDesc = viewpagerDesc;
    }

    public Integer getClicks() {
        return clicks;
    }

    public void setClicks(Integer clicks) {
        this.clicks = clicks;
    }

    public Integer getImageOrder() {
        return imageOrder;
    }

    public void setImageOrder(Integer imageOrder) {
        this.imageOrder = imageOrder;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String toString() {
        // Prints every field, quoting the strings and leaving clicks and imageOrder bare; null
        // fields appear as null.
        return "GameBannerEntity{" +
                "identification='" + identification + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", connectionId='" + connectionId + '\'' +
                ", showText='" + showText + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", viewpagerDesc='" + viewpagerDesc + '\'' +
                ", clicks=" + clicks +
                ", imageOrder=" + imageOrder +
                ", language='" + language + '\'' +
                ", categoryName='" + categoryName + '\'' +
                '}';
    }
}
