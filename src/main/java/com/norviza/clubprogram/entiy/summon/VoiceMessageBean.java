/*
 * Plain bean for one voice clip: its path on disk, its path after upload, and its length. Nothing
 * ties the two paths together, and length stays 0 until set.
 */
package com.norviza.clubprogram.entiy.summon;

/**
 * 录好的语音：本地文件、上传后的地址和秒数。
 */
public class VoiceMessageBean {
    private String localPath;
    private String remotePath;
    private int length;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
