/*
 * Describes one avatar frame with id, name, image and label URLs, activity text, a diamond value,
 * expiry values, type and usage ints, plus a selected flag. Getters return fields unchanged and
 * setters overwrite them with no checks.
 */
package com.norviza.clubprogram.entiy;

/*
头像相框
 */
public class AvatarFrameBean {


    private String activityDesc;
    private String activityUrl;
    private int avatarFrameId;
    private String descNote;
    private int diamond;
    private int expireDays;
    private String image;
    private String labelUrl;
    private String name;
    /**
     * The only field with an initializer and the only boolean, read through isSelected rather than
     * a get-prefixed getter; it stays false until setSelected(true) is called.
     */
    private boolean selected=false;
    /**
     * A long, while expireDays is an int; neither is derived from the other in this class, so
     * setting one does not update the other.
     */
    private long ownedExpiredTime;
    private int type;
    /**
     * An int rather than a boolean, so any value the setter receives is kept as given, and it
     * reads 0 when never set.
     */
    private int using;

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getAvatarFrameId() {
        return avatarFrameId;
    }

    public String getDescNote() {
        return descNote;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public String getImage() {
        return image;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public String getName() {
        return name;
    }

    public long getOwnedExpiredTime() {
        return ownedExpiredTime;
    }

    public int getType() {
        return type;
    }

    public int getUsing() {
        return using;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setAvatarFrameId(int avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setDescNote(String descNote) {
        this.descNote = descNote;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnedExpiredTime(long ownedExpiredTime) {
        this.ownedExpiredTime = ownedExpiredTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsing(int using) {
        this.using = using;
    }
}
