/*
 * Groups a summon's detail, its list of comment entries and a free count into one Serializable
 * object. The constructor sets those three, and isFirst stays 0 until setIsFirst is called.
 * SummonDetail and SummonListData are both Serializable, so serialization also needs the supplied
 * list implementation to be Serializable.
 */
package com.norviza.clubprogram.entiy.community;

import java.io.Serializable;
import java.util.List;

public class SummonData implements Serializable {


    private SummonDetail summon;
    private List<SummonListData> commentList;
    private int freeCount;
    private int isFirst;

    public SummonData(SummonDetail summon, List<SummonListData> commentList, int freeCount) {
        this.summon = summon;
        this.commentList = commentList;
        this.freeCount = freeCount;
    }

    public List<SummonListData> getCommentList() {
        return commentList;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public SummonDetail getSummon() {
        return summon;
    }

    public void setCommentList(List<SummonListData> commentList) {
        this.commentList = commentList;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public void setSummon(SummonDetail summon) {
        this.summon = summon;
    }
}
