/*
 * Groups a list of AccostsUserData entries with three long timestamps, storing whatever the
 * setters receive and returning it unchanged.
 */
package com.norviza.clubprogram.entiy;

import java.util.List;

/**
 * 主动打招呼列表
 */
public class AccostsListData {

    private long lastFetchClientTimestamp; //上一次拉取消息时本地时间
    private long lastFetchServerTimestamp; //上一次拉取消息时服务端时间
    /**
     * Like the other two timestamps this is a primitive long, so it reads 0 until set rather than
     * null.
     */
    private long resultExpireClientTimestamp; //结果过期时间
    private List<AccostsUserData> list;

    public long getLastFetchClientTimestamp() {
        return lastFetchClientTimestamp;
    }

    public long getLastFetchServerTimestamp() {
        return lastFetchServerTimestamp;
    }

    /**
     * Returns the stored list reference itself, so a caller that adds or removes entries changes
     * this object's list; it is null until setList runs.
     */
    public List<AccostsUserData> getList() {
        return list;
    }

    public long getResultExpireClientTimestamp() {
        return resultExpireClientTimestamp;
    }

    public void setLastFetchClientTimestamp(long lastFetchClientTimestamp) {
        this.lastFetchClientTimestamp = lastFetchClientTimestamp;
    }

    public void setLastFetchServerTimestamp(long lastFetchServerTimestamp) {
        this.lastFetchServerTimestamp = lastFetchServerTimestamp;
    }

    public void setList(List<AccostsUserData> list) {
        this.list = list;
    }

    public void setResultExpireClientTimestamp(long resultExpireClientTimestamp) {
        this.resultExpireClientTimestamp = resultExpireClientTimestamp;
    }
}
