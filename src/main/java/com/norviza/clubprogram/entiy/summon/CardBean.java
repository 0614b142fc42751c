/*
 * Carries one card record: string ids and creation text, int source and type codes, and two long
 * time values, all set and read through plain accessors that enforce no link between fields.
 */
package com.norviza.clubprogram.entiy.summon;

public class CardBean {

    private String cardId;
    /**
     * A long whose unit is not fixed here; nothing compares it with timestamp, so a value earlier
     * than timestamp is stored as is.
     */
    private long expireTimestamp;
    /**
     * Creation time held as a string next to the long timestamp; nothing parses it or checks that
     * the two agree.
     */
    private String gmtCreate;
    private int source;
    private long timestamp;
    private int type;
    private String userId;

    public String getCardId() {
        return cardId;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public int getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setExpireTimestamp(long expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
