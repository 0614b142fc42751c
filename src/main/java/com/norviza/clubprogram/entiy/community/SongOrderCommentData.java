/*
 * Holds one comment on a song order, with replies nested as a list of the same type. Every member
 * only stores or returns its field. Unlike CommentData, targetNickname is returned without any
 * remark lookup, and receiveDiamond is returned raw, possibly null. Fields start at null or zero
 * and are set through the setters.
 */
package com.norviza.clubprogram.entiy.community;

import com.norviza.clubprogram.entiy.login.UserInfo;

import java.util.List;

public class SongOrderCommentData {
    /**
     * A long here, while CommentData keeps its comment id as a String; converting between them is
     * up to the caller.
     */
    private long commentId;

    private int commentType;

    private UserInfo userBox;

    private String content;

    private int contentType;

    private String targetNickname;

    private long isSendGift;

    private String photo;

    private String targetUserId;

    private long songOrderId;

    /**
     * Same type as the parent, so replies can nest; null until set, and the getter returns the
     * same list reference.
     */
    private List<SongOrderCommentData> secondLevelComments;

    private String receiveDiamond;

    private String userId;


    public long getCommentId() {
        return commentId;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public long getIsSendGift() {
        return isSendGift;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * May return null or any raw text, unlike CommentData.getReceiveDiamond, which substitutes "0"
     * for null.
     */
    public String getReceiveDiamond() {
        return receiveDiamond;
    }

    public List<SongOrderCommentData> getSecondLevelComments() {
        return secondLevelComments;
    }

    public long getSongOrderId() {
        return songOrderId;
    }

    /**
     * Returns the stored name only; no ChatHelper remark is consulted here.
     */
    public String getTargetNickname() {
        return targetNickname;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public UserInfo getUserBox() {
        return userBox;
    }

    public String getUserId() {
        return userId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setIsSendGift(long isSendGift) {
        this.isSendGift = isSendGift;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setReceiveDiamond(String receiveDiamond) {
        this.receiveDiamond = receiveDiamond;
    }

    public void setSecondLevelComments(List<SongOrderCommentData> secondLevelComments) {
        this.secondLevelComments = secondLevelComments;
    }

    public void setSongOrderId(long songOrderId) {
        this.songOrderId = songOrderId;
    }

    public void setTargetNickname(String targetNickname) {
        this.targetNickname = targetNickname;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setUserBox(UserInfo userBox) {
        this.userBox = userBox;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
