/*
 * Describes one entry inside a home layout block: a background string, an int entry type, an int
 * chat type id and a list of ChatTopicListBean.
 */
package com.norviza.clubprogram.entiy;

import com.norviza.clubprogram.entiy.summon.ChatTopicListBean;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class is Serializable, every element in chatTopicList must also be serializable
 * when an instance is serialized. Otherwise Java throws NotSerializableException.
 */
public class HomeLayoutSubBean implements Serializable {
    private String background;
    private List<ChatTopicListBean> chatTopicList;
    private int chatTypeId;
    private int entryType;

    public String getBackground() {
        return background;
    }

    public List<ChatTopicListBean> getChatTopicList() {
        return chatTopicList;
    }

    public int getChatTypeId() {
        return chatTypeId;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setChatTopicList(List<ChatTopicListBean> chatTopicList) {
        this.chatTopicList = chatTopicList;
    }

    public void setChatTypeId(int chatTypeId) {
        this.chatTypeId = chatTypeId;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }
}
