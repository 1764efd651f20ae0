/*
 * Plain holder for the content of a share request: text, title, description, link, image and
 * thumbnail strings, plus the two ints model and scene. It has no logic. Each field has a getter
 * and a setter that read and write it directly.
 */
package com.selvinex.sdk.model;

public class ShareExtraData {
    /**
     * Fields are package-private, so code in this package can set them without the setters.
     */
    String contentString;
    String contentType;
    String descString;
    String image;
    String imageDesc;
    String imageURLString;
    /**
     * model and scene start at 0, while every String field starts as null until it is set.
     */
    int model = 0;
    int scene = 0;
    /**
     * thubmImage and thumbImageURLString are separate fields with separate accessors, so setting
     * one leaves the other unchanged.
     */
    String thubmImage;
    String thumbImageURLString;
    String titleString;
    String urlString;
    String useType;

    public String getContentString() {
        return this.contentString;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getDescString() {
        return this.descString;
    }

    public String getImage() {
        return this.image;
    }

    public String getImageDesc() {
        return this.imageDesc;
    }

    public String getImageURLString() {
        return this.imageURLString;
    }

    /**
     * Returns 0 unless setModel has been called.
     */
    public int getModel() {
        return this.model;
    }

    public int getScene() {
        return this.scene;
    }

    public String getThubmImage() {
        return this.thubmImage;
    }

    public String getThumbImageURLString() {
        return this.thumbImageURLString;
    }

    public String getTitleString() {
        return this.titleString;
    }

    public String getUrlString() {
        return this.urlString;
    }

    public String getUseType() {
        return this.useType;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDescString(String descString) {
        this.descString = descString;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public void setImageURLString(String imageURLString) {
        this.imageURLString = imageURLString;
    }

    /**
     * Any int is stored, with no range check.
     */
    public void setModel(int model) {
        this.model = model;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setThubmImage(String thubmImage) {
        this.thubmImage = thubmImage;
    }

    public void setThumbImageURLString(String thumbImageURLString) {
        this.thumbImageURLString = thumbImageURLString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }
}
