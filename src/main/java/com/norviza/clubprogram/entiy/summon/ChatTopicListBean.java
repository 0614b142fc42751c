/*
 * Pairs a chat topic id with a name; it is Serializable, and both String fields stay null until
 * set.
 */
package com.norviza.clubprogram.entiy.summon;

import java.io.Serializable;

public class ChatTopicListBean implements Serializable {

    private String chatTopicId;
    private String name;

    public String getChatTopicId() {
        return chatTopicId;
    }

    public String getName() {
        return name;
    }

    public void setChatTopicId(String chatTopicId) {
        this.chatTopicId = chatTopicId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
