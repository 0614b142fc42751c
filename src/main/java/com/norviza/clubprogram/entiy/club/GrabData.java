/*
 * Holds a result string, three diamond amounts kept as Strings, and a CommentData, each exposed
 * through plain accessors.
 */
package com.norviza.clubprogram.entiy.club;

import com.norviza.clubprogram.entiy.community.CommentData;

public class GrabData {

    private String result;
    /**
     * All three diamond values are Strings, so comparing finalGetDiamond with singleDiamond needs
     * numeric parsing first.
     */
    private String finalGetDiamond;
    private String singleDiamond;
    private String assetDiamond;
    private CommentData comment;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getFinalGetDiamond() {
        return finalGetDiamond;
    }

    public void setFinalGetDiamond(String finalGetDiamond) {
        this.finalGetDiamond = finalGetDiamond;
    }

    public String getSingleDiamond() {
        return singleDiamond;
    }

    public void setSingleDiamond(String singleDiamond) {
        this.singleDiamond = singleDiamond;
    }

    public String getAssetDiamond() {
        return assetDiamond;
    }

    public void setAssetDiamond(String assetDiamond) {
        this.assetDiamond = assetDiamond;
    }

    /**
     * The accessors are named getCommentData and setCommentData while the field is comment, so
     * bean tools that go by accessor names see a property called commentData.
     */
    public CommentData getCommentData() {
        return comment;
    }

    public void setCommentData(CommentData comment) {
        this.comment = comment;
    }

}
