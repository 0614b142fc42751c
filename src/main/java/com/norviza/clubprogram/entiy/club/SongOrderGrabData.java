/*
 * Wraps one SongOrderCommentData in the field comment, reached through getCommentData and
 * setCommentData rather than accessors matching the field name.
 */
package com.norviza.clubprogram.entiy.club;

import com.norviza.clubprogram.entiy.community.SongOrderCommentData;

public class SongOrderGrabData {
    private SongOrderCommentData comment;

    public SongOrderCommentData getCommentData() {
        return comment;
    }

    public void setCommentData(SongOrderCommentData comment) {
        this.comment = comment;
    }
}
