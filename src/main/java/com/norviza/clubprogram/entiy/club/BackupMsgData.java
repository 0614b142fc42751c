/*
 * Immutable pair of a message id and a receiver id, set once in the constructor and only read
 * after that.
 */
package com.norviza.clubprogram.entiy.club;

/**
 * 备份表 backup_msg 的一行：消息 id 和接收方 id。
 */
public class BackupMsgData {
    private String msgId;
    private String toId;

    public BackupMsgData(String msgId, String toId) {
        this.msgId = msgId;
        this.toId = toId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getToId() {
        return toId;
    }
}
