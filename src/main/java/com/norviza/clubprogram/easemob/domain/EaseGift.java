/*
 * Holds a gift's image URL, name and diamond value, plus an optional animation URL and count, all
 * as strings. Three constructors differ only in how many of these trailing fields they fill, and
 * any field left out stays null until its setter runs.
 */
package com.norviza.clubprogram.easemob.domain;

public class EaseGift {
    private String gift_url;
    private String gift_name;
    private String gift_diamond;
    private String cartoonUrl;
    private String count;

    /**
     * cartoonUrl and count stay null with this constructor, so callers of getCartoonUrl or
     * getCount must handle null.
     */
    public EaseGift(String gift_url, String gift_name, String gift_diamond) {
        this.gift_url = gift_url;
        this.gift_name = gift_name;
        this.gift_diamond = gift_diamond;
    }

    public String getCartoonUrl() {
        return cartoonUrl;
    }

    public String getCount() {
        return count;
    }

    public String getGift_diamond() {
        return gift_diamond;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_url() {
        return gift_url;
    }

    public void setCartoonUrl(String cartoonUrl) {
        this.cartoonUrl = cartoonUrl;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGift_diamond(String gift_diamond) {
        this.gift_diamond = gift_diamond;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_url(String gift_url) {
        this.gift_url = gift_url;
    }

    /**
     * Leaves count null; it is otherwise the same as the three-argument constructor plus
     * cartoonUrl.
     */
    public EaseGift(String gift_url, String gift_name, String gift_diamond, String cartoonUrl) {
        this.gift_url = gift_url;
        this.gift_name = gift_name;
        this.gift_diamond = gift_diamond;
        this.cartoonUrl = cartoonUrl;
    }

    /**
     * Fills every field. count is a string, so callers parse it if they need a number.
     */
    public EaseGift(String gift_url, String gift_name, String gift_diamond, String cartoonUrl, String count) {
        this.gift_url = gift_url;
        this.gift_name = gift_name;
        this.gift_diamond = gift_diamond;
        this.cartoonUrl = cartoonUrl;
        this.count = count;
    }
}
