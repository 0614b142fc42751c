/*
 * Plain bean of a type string and an integer count; count is 0 until set, and nothing checks its
 * range.
 */
package com.norviza.clubprogram.entiy;

/**
 * 红点：type 区分入口，count 为未读数。
 */
public class RedPointBean {
    private String type;
    private int count;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
