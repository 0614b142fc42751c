/*
 * Groups contacts into four separate ContactMemberData lists: close, normal, pub and temp. Nothing
 * here stops the same contact appearing in more than one list, and each getter returns the stored
 * list itself or null when never set, so callers must null-check before iterating or sorting.
 */
package com.norviza.clubprogram.entiy;

import java.util.List;

public class FriendListData {


    private List<ContactMemberData> closeFriends;
    private List<ContactMemberData> normalFriends;
    private List<ContactMemberData> pubFriends;
    private List<ContactMemberData> tempFriends;

    public List<ContactMemberData> getCloseFriends() {
        return closeFriends;
    }

    public List<ContactMemberData> getNormalFriends() {
        return normalFriends;
    }

    public List<ContactMemberData> getPubFriends() {
        return pubFriends;
    }

    public List<ContactMemberData> getTempFriends() {
        return tempFriends;
    }

    public void setCloseFriends(List<ContactMemberData> closeFriends) {
        this.closeFriends = closeFriends;
    }

    public void setNormalFriends(List<ContactMemberData> normalFriends) {
        this.normalFriends = normalFriends;
    }

    public void setPubFriends(List<ContactMemberData> pubFriends) {
        this.pubFriends = pubFriends;
    }

    public void setTempFriends(List<ContactMemberData> tempFriends) {
        this.tempFriends = tempFriends;
    }
}
