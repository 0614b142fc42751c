/*
 * Describes one user photo and its review state: an id, the owner id, a URL, a creation time
 * string, an integer checkStatus and a failReason text. The class is Serializable and has only
 * plain accessors. photoId and userId are Strings here, unlike the int or long ids used by other
 * classes in this package.
 */
package com.norviza.clubprogram.entiy.my;

import java.io.Serializable;

public class PhotoData implements Serializable {
    private String photoId;
    private String gmtCreate;
    /**
     * Defaults to 0 when never set, and its codes are not interpreted anywhere in this class.
     */
    private int checkStatus;
    private String failReason;
    private String photoUrl;
    private String userId;

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
