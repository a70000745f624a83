/*
 * Serializable bean for one game, built by Gson in the rank and category lists and nested inside
 * GameRecommendEntity. Gson fills fields by their exact names, not through the accessors, so JSON
 * keys must match the field names even where an accessor is spelled differently. Keys missing from
 * the JSON leave strings and the list null and numbers at 0.
 */
package com.velvitra.gp.data.entity;

import java.io.Serializable;
import java.util.List;

public class GameEntity implements Serializable {

    private String identification;
    private String name;
    /**
     * Lower-case i: the JSON key is categoryid here, unlike categoryId in GameBannerEntity.
     */
    private String categoryid;
    private String icon;
    private int level;
    private String instruction;
    /**
     * Kept as a string, so a value like 1.0.2 is stored verbatim.
     */
    private String version;
    /**
     * Five separate picture slots sit beside the pictures list; each is filled only from the keys
     * the JSON actually holds.
     */
    private String picture1;
    private String picture2;
    private String picture3;
    private String picture4;
    private String picture5;

    private String provider;
    /**
     * Read from the JSON key downloadUrl, while its accessors are spelled getDownloadurl and
     * setDownloadurl.
     */
    private String downloadUrl;

    private String language;

    /**
     * A double, so a JSON number with a fraction is kept; 0.0 when absent.
     */
    private double size;
    /**
     * An int, not a boolean: Gson fills it from a JSON number, and a JSON true or false here makes
     * parsing fail.
     */
    private int ishomepage;


    private int centerapptype;
    /**
     * Primitive int, unlike the Integer clicks in GameBannerEntity, so a missing value reads as 0
     * rather than null.
     */
    private int clicks;

    private String homepagepictureurl;
    // 下载数量
    private String downloadNum;
    // 点赞数
    private int praises;

    // 返回java集合
    private List<String> pictures;

    /**
     * Key categoryName, though the accessors are getCategoryname and setCategoryname; Java names
     * are case-sensitive, so callers must use that spelling.
     */
    private String categoryName;
    /**
     * Ints read from the keys english and thai; 0 when absent.
     */
    private int english;
    private int thai;
    /**
     * A long, so values past the int range are kept.
     */
    private long createtime;

    private String leadpageid;
    private String leadpagepictureurl;
    private String leadpageurl;
    private String leadpagename;

    /**
     * Explicit no-arg constructor, which Gson calls before filling the fields.
     */
    public GameEntity() {
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getIdentification() {
        return identification;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public String getPicture1() {
        return picture1;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public String getPicture2() {
        return picture2;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }

    public String getPicture3() {
        return picture3;
    }

    public void setPicture4(String picture4) {
        this.picture4 = picture4;
    }

    public String getPicture4() {
        return picture4;
    }

    public void setPicture5(String picture5) {
        this.picture5 = picture5;
    }

    public String getPicture5() {
        return picture5;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadUrl = downloadurl;
    }

    public String getDownloadurl() {
        return this.downloadUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getSize() {
        return size;
    }

    public void setIshomepage(int ishomepage) {
        this.ishomepage = ishomepage;
    }

    public int getIshomepage() {
        return ishomepage;
    }

    public void setHomepagepictureurl(String homepagepictureurl) {
        this.homepagepictureurl = homepagepictureurl;
    }

    public String getHomepagepictureurl() {
        return homepagepictureurl;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getClicks() {
        return clicks;
    }

    public void setDownloadnum(String downloadnum) {
        this.downloadNum = downloadnum;
    }

    public String getDownloadnum() {
        return downloadNum;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public int getPraises() {
        return praises;
    }

    public void setCenterapptype(int centerapptype) {
        this.centerapptype = centerapptype;
    }

    public int getCenterapptype() {
        return centerapptype;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getPictures.
     */
    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setCategoryname(String categoryname) {
        this.categoryName = categoryname;
    }

    public String getCategoryname() {
        return categoryName;
    }

    public void setEnglish(int english) {
        this.english = english;
    }

    public int getEnglish() {
        return english;
    }

    public void setThai(int thai) {
        this.thai = thai;
    }

    public int getThai() {
        return thai;
    }

    public void setLeadpageid(String leadpageid) {
        this.leadpageid = leadpageid;
    }

    public String getLeadpageid() {
        return leadpageid;
    }

    public void setLeadpagepictureurl(String leadpagepictureurl) {
        this.leadpagepictureurl = leadpagepictureurl;
    }

    public String getLeadpagepictureurl() {
        return leadpagepictureurl;
    }

    public void setLeadpageurl(String leadpageurl) {
        this.leadpageurl = leadpageurl;
    }

    public String getLeadpageurl() {
        return leadpageurl;
    }

    public void setLeadpagename(String leadpagename) {
        this.leadpagename = leadpagename;
    }

    public String getLeadpagename() {
        return leadpagename;
    }
}
