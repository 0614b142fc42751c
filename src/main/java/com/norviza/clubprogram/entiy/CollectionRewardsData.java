/*
 * Holds a reward's status, way, description and a list of CollectionRewardsRulesData rules, each
 * stored and returned unchanged.
 */
package com.norviza.clubprogram.entiy;

import java.util.List;

/**
 * 收礼奖励   给礼统计数据
 */
public class CollectionRewardsData {
    /**
     * 领取奖励状态 0：未领取,1：可领取,2：已领取
     */
    private Long receiveStatus;
    /**
     * 领取奖励方式 0：积分兑换，1：礼物到账 , 2：官方送出
     */
    private Long  receiveWay;
    /**
     * 奖励描述
     */
    private String rewardDesc;
    /**
     * 奖励规则
     */
    private List<CollectionRewardsRulesData> rules;

    /**
     * receiveStatus and receiveWay are boxed Long, so they return null when never set, and
     * unboxing that null, as in status == 0, throws NullPointerException; a check such as
     * Long.valueOf(2).equals(status) handles null.
     */
    public Long getReceiveStatus() {
        return receiveStatus;
    }

    public Long getReceiveWay() {
        return receiveWay;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public List<CollectionRewardsRulesData> getRules() {
        return rules;
    }

    public void setReceiveStatus(Long receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setReceiveWay(Long receiveWay) {
        this.receiveWay = receiveWay;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public void setRules(List<CollectionRewardsRulesData> rules) {
        this.rules = rules;
    }
}
