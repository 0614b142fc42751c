/*
 * Holds a message's content, type, user info and online status, all as Strings passed through
 * unchanged.
 */
package com.norviza.clubprogram.entiy;

public class MessageBean {
    /**
     * Underscored field names produce accessors such as getMessage_content, so renaming a field
     * also means renaming its accessor pair.
     */
    private String message_content;
    /**
     * message_type and online are Strings, not enums or booleans, and nothing here checks their
     * allowed values.
     */
    private String message_type;
    private String message_userinfo;
    private String online;

    public String getMessage_content() {
        return message_content;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getMessage_userinfo() {
        return message_userinfo;
    }

    public String getOnline() {
        return online;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setMessage_userinfo(String message_userinfo) {
        this.message_userinfo = message_userinfo;
    }

    public void setOnline(String online) {
        this.online = online;
    }
}
