/*
 * Plain holder of detail values for one record: comment and dynamic content, a content type, a
 * deleted marker, gift name, logo and count, a diamond amount and a remark. Every member is a
 * getter or setter with no checks, so fields stay null until set.
 */
package com.norviza.clubprogram.entiy.community;

public class RemarkData {


    private String commentContent;
    private String contentType;
    /**
     * A String, not a boolean, so any test for a deleted record has to compare the text.
     */
    private String deleted;
    /**
     * Numeric-looking values such as diamond and giftCount are Strings here, so parsing and null
     * handling fall to the caller.
     */
    private String diamond;
    private String dynamicContent;
    private String dynamicPhoto;
    private String giftCount;
    private String giftLogo;
    private String giftName;
    /**
     * Returned exactly as stored; unlike the nickname getters in this package, it makes no
     * ChatHelper lookup.
     */
    private String remark;

    public String getCommentContent() {
        return commentContent;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public String getDynamicPhoto() {
        return dynamicPhoto;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getGiftLogo() {
        return giftLogo;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getRemark() {
        return remark;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public void setDynamicPhoto(String dynamicPhoto) {
        this.dynamicPhoto = dynamicPhoto;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftLogo(String giftLogo) {
        this.giftLogo = giftLogo;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
