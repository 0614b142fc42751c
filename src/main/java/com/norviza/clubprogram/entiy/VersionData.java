/*
 * Holds one flat set of app settings pulled together in one object: Android update data, the
 * bucket and access-key values, feature switches, daily reward texts, card counts, game and
 * promotion settings, and nested share, withdraw and intimacy beans. Most accessors return their
 * field unchanged. The bucket and access-key getters instead pass the stored text through
 * ClubUtils.decryptDes on every call, so their setters take the encoded form. The
 * LibraryUpdateEntity methods answer the update library from the Android fields, parse the latest
 * version into an int, and return fixed text for size and checksum. No setter validates input, so
 * any field never set keeps its Java default: 0, 0L or null.
 */
package com.norviza.clubprogram.entiy;

import app.util.ClubUtils;

import com.cretin.www.cretinautoupdatelibrary.model.LibraryUpdateEntity;

/**
 * App configuration payload that also serves as the updater's LibraryUpdateEntity. The interface methods
 * near the end read only Android fields. The iOS and feature fields are not used by them.
 */
public class VersionData implements LibraryUpdateEntity {
    // 是否强制升级
    private int androidIsForce;

    // 安卓的强制升级版本
    private String androidForceVersion;

    // 安卓渠道版本
    private String androidCheckVersion;

    // 在该版本上,是否需要进行渠道检测
    private String androidCheckChannel;

    // 安卓下载链接
    private String androidDownloadUrl;

    // 安卓升级的内容
    private String androidUpdateContent;

    // 安卓的全部检测版本
    private String androidAllCheckVersion;

    // ios打包版本
    private String iosCheckVersion;

    // 安卓渠道最新的版本
    private String androidLatestVersion;

    // IOS渠道最新的版本
    private String iosLatestVersion;

    /**
     * Holds the value exactly as passed to setBucketName. getBucketName decodes it on each read
     * and keeps no cached result, so the field stays in its encoded form and every read repeats
     * the decoding.
     */
    private String bucketName;

    /**
     * Same split as bucketName: setAccessKeyId stores the encoded text and getAccessKeyId decodes
     * it on each call.
     */
    private String accessKeyId;

    /**
     * Same split again; because no accessor returns this field raw, code that needs the stored
     * form has no getter for it.
     */
    private String accessKeySecret;

    // 是否隐藏微信
    private String isHideWechat;

    /**
     * Unlike isHideWechat, which is held as a String, this flag is an int and reads as 0 until
     * setIsHideParty is called.
     */
    private int isHideParty;


    /**
     * The same field backs getAppVersionName below, so a value set here is also what the updater
     * receives as the version name.
     */
    public String getAndroidCheckVersion() {
        return androidCheckVersion;
    }

    public void setAndroidCheckVersion(String androidCheckVersion) {
        this.androidCheckVersion = androidCheckVersion;
    }

    public String getAndroidCheckChannel() {
        return androidCheckChannel;
    }

    public void setAndroidCheckChannel(String androidCheckChannel) {
        this.androidCheckChannel = androidCheckChannel;
    }

    /**
     * forceAppUpdateFlag returns this same int unchanged, so it is 0 for the updater whenever it
     * was never set.
     */
    public int getAndroidIsForce() {
        return androidIsForce;
    }

    public void setAndroidIsForce(int androidIsForce) {
        this.androidIsForce = androidIsForce;
    }

    /**
     * getAppHasAffectCodes hands this same text to the updater without parsing it.
     */
    public String getAndroidForceVersion() {
        return androidForceVersion;
    }

    public void setAndroidForceVersion(String androidForceVersion) {
        this.androidForceVersion = androidForceVersion;
    }

    /**
     * getAppApkUrls returns this same value, so setting it here also sets the updater's download
     * source.
     */
    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl) {
        this.androidDownloadUrl = androidDownloadUrl;
    }

    /**
     * Shared with getAppUpdateLog, which returns it unchanged.
     */
    public String getAndroidUpdateContent() {
        return androidUpdateContent;
    }

    public void setAndroidUpdateContent(String androidUpdateContent) {
        this.androidUpdateContent = androidUpdateContent;
    }

    public String getAndroidAllCheckVersion() {
        return androidAllCheckVersion;
    }

    public void setAndroidAllCheckVersion(String androidAllCheckVersion) {
        this.androidAllCheckVersion = androidAllCheckVersion;
    }

    public String getIosCheckVersion() {
        return iosCheckVersion;
    }

    public void setIosCheckVersion(String iosCheckVersion) {
        this.iosCheckVersion = iosCheckVersion;
    }

    /**
     * Calls ClubUtils.decryptDes on the stored value each time. How a null or malformed value is
     * handled is decided by that helper, not here.
     */
    public String getBucketName() {
        return ClubUtils.decryptDes(bucketName);
    }

    /**
     * Stores the argument as given, so callers pass the encoded form that getBucketName will
     * decode.
     */
    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /**
     * Decodes the stored value through ClubUtils.decryptDes on every call, like getBucketName.
     */
    public String getAccessKeyId() {
        return ClubUtils.decryptDes(accessKeyId);
    }

    /**
     * Stores the encoded form unchanged; decoding happens only in the getter.
     */
    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    /**
     * Decodes on every call, like the other two encoded fields.
     */
    public String getAccessKeySecret() {
        return ClubUtils.decryptDes(accessKeySecret);
    }

    /**
     * Stores the argument unchanged; this class never decodes it at write time.
     */
    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getIsHideWechat() {
        return isHideWechat;
    }

    public void setIsHideWechat(String isHideWechat) {
        this.isHideWechat = isHideWechat;
    }

    public int getIsHideParty() {
        return isHideParty;
    }

    public void setIsHideParty(int isHideParty) {
        this.isHideParty = isHideParty;
    }

    /**
     * Returned as text here, but getAppVersionCode parses the same field with Integer.parseInt.
     * For that call to succeed, the field must hold only an optional sign and decimal digits
     * within int range.
     */
    public String getAndroidLatestVersion() {
        return androidLatestVersion;
    }

    /**
     * Nothing checks the text on the way in. A value such as "1.2" is accepted here and only fails
     * later, when getAppVersionCode throws NumberFormatException.
     */
    public void setAndroidLatestVersion(String androidLatestVersion) {
        this.androidLatestVersion = androidLatestVersion;
    }

    public String getIosLatestVersion() {
        return iosLatestVersion;
    }

    public void setIosLatestVersion(String iosLatestVersion) {
        this.iosLatestVersion = iosLatestVersion;
    }

    /**
     * Nested beans stay null until their setters run. Their getters return the held reference
     * itself, so changes made through a returned bean show in this object.
     */
    private ShareRuleBean shareRule;
    // 邀请分享页面的链接，分享时带上 ?code=邀请码
    private String shareUrl;
    /**
     * withdrawConfig and intimacyConfig follow the same rule: null by default and returned by
     * reference.
     */
    private WithdrawConfigBean withdrawConfig;
    private IntimacyConfig intimacyConfig;
    // 是否开启排行榜功能
    private int isRankOpen;
    /**
     * Only the bare number is kept; this class neither states nor converts its unit.
     */
    private int voiceMatchTime;
    private String voiceIntroduce;

    /**
     * Plain display strings, null until set and returned unchanged.
     */
    private String indexTitleButton;
    private String payBackground;


    /**
     * An int with no range check; it reads as 0 when never set.
     */
    private int checkLevel;

    private int girlVoiceMatchWaitTime;

    private String systemNotificationBarContent;

    /**
     * Held as a whole int. The setter accepts any value, including zero or negative ones, without
     * checks.
     */
    private int deleteRelationBlockHours;

    /**
     * 注册赠送的闲聊卡次数
     */
    private String registerGivingChatOrderCardCount;

    /**
     * 注册赠送的语聊次数
     */
    private String registerGivingVoiceChatOrderCardCount;

    /**
     * 注册赠送的视频通话次数
     */
    private String registerGivingTalkCardCount;

    /**
     * 会员每日赠送的聊天次数
     */
    private String vipEverydayGivingChatOrderCardCount;

    /**
     * 会员每日赠送的动态卡次数
     */
    private String vipEverydayGivingDynamicCardCount;

    // 是否显示订单广场入口
    private int showPubOrderEntrance;


    // 微信支付方式
    private int wxPayMethod;

    // 是否显示新人搭讪列表
    private int showNewerAccostList;

    /**
     * An int with no bounds check; it reads as 0 when never set.
     */
    private int videoChatMinVip;

    /*** 每日奖励描述
     */
    private String dayAwardDes;

    /**
     * Each daily reward is stored as a pair of Strings, the award value and its description. The
     * matching on/off int for each pair is among the isDay...Open fields below.
     */
    private String dayGiftAward;
    private String dayGiftAwardDes;

    private String dayTalkAward;
    private String dayTalkAwardDes;

    private String dayVoiceAward;
    private String dayVoiceAwardDes;

    /**
     * Three independent int switches, one per reward pair above. Nothing links a switch to whether
     * its texts are set, so a switch can be 1 while its texts are null.
     */
    private int isDayGiftRewardOpen;
    private int isDayTalkRewardOpen;
    private int isDayVoiceRewardOpen;

    /**
     * Plain strings returned exactly as stored.
     */
    private String wechat;

    private String wxpayPartnerId;

    /**
     * 促销配置
     */
    private PromotionConfig promotionConfig;

    // 每次聊天赠送 钻石
    private String chatAwardDiamond;

    /**
     * Returns the held reference, which is null until setPromotionConfig runs.
     */
    public PromotionConfig getPromotionConfig() {
        return promotionConfig;
    }

    public void setPromotionConfig(PromotionConfig promotionConfig) {
        this.promotionConfig = promotionConfig;
    }

    public int getVideoChatMinVip() {
        return videoChatMinVip;
    }

    public void setVideoChatMinVip(int videoChatMinVip) {
        this.videoChatMinVip = videoChatMinVip;
    }

    public int getShowNewerAccostList() {
        return showNewerAccostList;
    }

    public void setShowNewerAccostList(int showNewerAccostList) {
        this.showNewerAccostList = showNewerAccostList;
    }


    /**
     * An int whose allowed values are not checked or defined in this class.
     */
    public int getWxPayMethod() {
        return wxPayMethod;
    }

    public void setWxPayMethod(int wxPayMethod) {
        this.wxPayMethod = wxPayMethod;
    }

    public int getShowPubOrderEntrance() {
        return showPubOrderEntrance;
    }

    public void setShowPubOrderEntrance(int showPubOrderEntrance) {
        this.showPubOrderEntrance = showPubOrderEntrance;
    }

    /**
     * The count is held as text. A caller that needs a number must parse it and must handle null
     * when the value was never set.
     */
    public String getVipEverydayGivingChatOrderCardCount() {
        return vipEverydayGivingChatOrderCardCount;
    }

    public void setVipEverydayGivingChatOrderCardCount(String vipEverydayGivingChatOrderCardCount) {
        this.vipEverydayGivingChatOrderCardCount = vipEverydayGivingChatOrderCardCount;
    }

    public String getVipEverydayGivingDynamicCardCount() {
        return vipEverydayGivingDynamicCardCount;
    }

    public void setVipEverydayGivingDynamicCardCount(String vipEverydayGivingDynamicCardCount) {
        this.vipEverydayGivingDynamicCardCount = vipEverydayGivingDynamicCardCount;
    }

    /**
     * Held as a String like the other register and VIP counts, so a value such as "3" must be
     * parsed before any arithmetic.
     */
    public String getRegisterGivingChatOrderCardCount() {
        return registerGivingChatOrderCardCount;
    }

    public void setRegisterGivingChatOrderCardCount(String registerGivingChatOrderCardCount) {
        this.registerGivingChatOrderCardCount = registerGivingChatOrderCardCount;
    }

    public String getRegisterGivingVoiceChatOrderCardCount() {
        return registerGivingVoiceChatOrderCardCount;
    }

    public void setRegisterGivingVoiceChatOrderCardCount(String registerGivingVoiceChatOrderCardCount) {
        this.registerGivingVoiceChatOrderCardCount = registerGivingVoiceChatOrderCardCount;
    }

    public String getRegisterGivingTalkCardCount() {
        return registerGivingTalkCardCount;
    }

    public void setRegisterGivingTalkCardCount(String registerGivingTalkCardCount) {
        this.registerGivingTalkCardCount = registerGivingTalkCardCount;
    }

    /**
     * Returned as stored; no conversion to other time units happens here.
     */
    public int getDeleteRelationBlockHours() {
        return deleteRelationBlockHours;
    }

    public void setDeleteRelationBlockHours(int deleteRelationBlockHours) {
        this.deleteRelationBlockHours = deleteRelationBlockHours;
    }

    public String getSystemNotificationBarContent() {
        return systemNotificationBarContent;
    }

    public void setSystemNotificationBarContent(String systemNotificationBarContent) {
        this.systemNotificationBarContent = systemNotificationBarContent;
    }

    public int getGirlVoiceMatchWaitTime() {
        return girlVoiceMatchWaitTime;
    }

    public void setGirlVoiceMatchWaitTime(int girlVoiceMatchWaitTime) {
        this.girlVoiceMatchWaitTime = girlVoiceMatchWaitTime;
    }

    public int getIsRankOpen() {
        return isRankOpen;
    }

    public void setIsRankOpen(int isRankOpen) {
        this.isRankOpen = isRankOpen;
    }

    public int getCheckLevel() {
        return checkLevel;
    }

    public void setCheckLevel(int checkLevel) {
        this.checkLevel = checkLevel;
    }

    public int getVoiceMatchTime() {
        return voiceMatchTime;
    }

    public void setVoiceMatchTime(int voiceMatchTime) {
        this.voiceMatchTime = voiceMatchTime;
    }

    public String getVoiceIntroduce() {
        return voiceIntroduce;
    }

    public void setVoiceIntroduce(String voiceIntroduce) {
        this.voiceIntroduce = voiceIntroduce;
    }

    /**
     * 游戏开始时间
     */
    private long gameStartTime;
    /**
     * 游戏结束时间
     */
    private long gameEndTime;
    /**
     * 游戏的背景图
     */
    private String gameBackgroudUrl;
    /**
     * 游戏的标题
     */
    private String gameTitle;

    /**
     * 游戏的是否开启
     */
    private int isGameOpen;
    /**
     * 游戏描述
     */
    private String gameDes;

    /**
     * 获得奖励的用户数
     */
    private int gameAwardUserCount;

    /**
     * 介绍视频的封面
     */
    private String introductionVideoCover;

    /**
     * 介绍视频的地址
     */
    private String introductionVideoUrl;

    /**
     * Declared after the game fields with no comment of its own. Its setter and getter follow the
     * same plain pattern as the rest of the class.
     */
    private int voiceChampionMinutes;

    public void setVoiceChampionMinutes(int voiceChampionMinutes) {
        this.voiceChampionMinutes = voiceChampionMinutes;
    }

    public int getVoiceChampionMinutes() {
        return voiceChampionMinutes;
    }

    public int getGameAwardUserCount() {
        return gameAwardUserCount;
    }

    public void setGameAwardUserCount(int gameAwardUserCount) {
        this.gameAwardUserCount = gameAwardUserCount;
    }

    public IntimacyConfig getIntimacyConfig() {
        return intimacyConfig;
    }

    public void setIntimacyConfig(IntimacyConfig intimacyConfig) {
        this.intimacyConfig = intimacyConfig;
    }

    /**
     * Held as a long, so a value above int range, such as 4000000000, fits without overflow. This
     * class never compares it with gameEndTime, so a start later than the end is accepted.
     */
    public long getGameStartTime() {
        return gameStartTime;
    }

    public void setGameStartTime(long gameStartTime) {
        this.gameStartTime = gameStartTime;
    }

    public long getGameEndTime() {
        return gameEndTime;
    }

    public void setGameEndTime(long gameEndTime) {
        this.gameEndTime = gameEndTime;
    }

    public String getGameBackgroudUrl() {
        return gameBackgroudUrl;
    }

    public void setGameBackgroudUrl(String gameBackgroudUrl) {
        this.gameBackgroudUrl = gameBackgroudUrl;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    public String getGameDes() {
        return gameDes;
    }

    public String getIntroductionVideoCover() {
        return introductionVideoCover;
    }

    public void setIntroductionVideoCover(String introductionVideoCover) {
        this.introductionVideoCover = introductionVideoCover;
    }

    public String getIntroductionVideoUrl() {
        return introductionVideoUrl;
    }

    public void setIntroductionVideoUrl(String introductionVideoUrl) {
        this.introductionVideoUrl = introductionVideoUrl;
    }

    public void setGameDes(String gameDes) {
        this.gameDes = gameDes;
    }

    public int getIsGameOpen() {
        return isGameOpen;
    }

    public void setIsGameOpen(int isGameOpen) {
        this.isGameOpen = isGameOpen;
    }

    /**
     * 是否强制升级
     */
    @Override
    public int forceAppUpdateFlag() {
        // Passes androidIsForce straight through. What the updater does with each value is decided
        // by the library.
        return androidIsForce;
    }

    @Override
    public String getAppVersionName() {
        // Answers with androidCheckVersion, not androidLatestVersion. The version name and the
        // version code therefore come from two separate fields, and nothing here keeps them in
        // step.
        return androidCheckVersion;
    }

    @Override
    public int getAppVersionCode() {
        // Parses androidLatestVersion on every call: "125" gives 125, while null, "", "1.2.5" or
        // anything above 2147483647 makes Integer.parseInt throw NumberFormatException out of this
        // method.
        return Integer.parseInt(androidLatestVersion);
    }

    @Override
    public String getAppApkUrls() {
        // Returns androidDownloadUrl unchanged, including null when it was never set.
        return androidDownloadUrl;
    }

    @Override
    public String getAppHasAffectCodes() {
        // Returns the raw androidForceVersion text; any splitting or matching of that text is left
        // to the library.
        return androidForceVersion;
    }

    @Override
    public String getAppUpdateLog() {
        // Returns androidUpdateContent unchanged.
        return androidUpdateContent;
    }

    @Override
    public String getAppApkSize() {
        // Returns the same fixed text on every call, so no field or download affects it.
        return "33030144";
    }

    @Override
    public String getFileMd5Check() {
        // Also a constant, independent of the download URL and of every field.
        return "1";
    }

    public String getPayBackground() {
        return payBackground;
    }

    public void setPayBackground(String payBackground) {
        this.payBackground = payBackground;
    }

    public ShareRuleBean getShareRule() {
        return shareRule;
    }

    /**
     * Returns the field as stored. Its field comment describes adding ?code= with the invite code
     * at share time, and this getter does not append it.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareRule(ShareRuleBean shareRule) {
        this.shareRule = shareRule;
    }

    /**
     * Returns the held reference, which is null until setWithdrawConfig is called.
     */
    public WithdrawConfigBean getWithdrawConfig() {
        return withdrawConfig;
    }

    public void setWithdrawConfig(WithdrawConfigBean withdrawConfig) {
        this.withdrawConfig = withdrawConfig;
    }


    public String getIndexTitleButton() {
        return indexTitleButton;
    }

    public void setIndexTitleButton(String indexTitleButton) {
        this.indexTitleButton = indexTitleButton;
    }


    public String getDayAwardDes() {
        return dayAwardDes;
    }
    public void setDayAwardDes(String dayAwardDes) {
        this.dayAwardDes = dayAwardDes;
    }

    public String getDayGiftAward() {
        return dayGiftAward;
    }

    public void setDayGiftAward(String dayGiftAward) {
        this.dayGiftAward = dayGiftAward;
    }

    public String getDayGiftAwardDes() {
        return dayGiftAwardDes;
    }

    public void setDayGiftAwardDes(String dayGiftAwardDes) {
        this.dayGiftAwardDes = dayGiftAwardDes;
    }

    public String getDayTalkAward() {
        return dayTalkAward;
    }

    public void setDayTalkAward(String dayTalkAward) {
        this.dayTalkAward = dayTalkAward;
    }

    public String getDayTalkAwardDes() {
        return dayTalkAwardDes;
    }

    public void setDayTalkAwardDes(String dayTalkAwardDes) {
        this.dayTalkAwardDes = dayTalkAwardDes;
    }

    public String getDayVoiceAward() {
        return dayVoiceAward;
    }

    public void setDayVoiceAward(String dayVoiceAward) {
        this.dayVoiceAward = dayVoiceAward;
    }

    public String getDayVoiceAwardDes() {
        return dayVoiceAwardDes;
    }

    public void setDayVoiceAwardDes(String dayVoiceAwardDes) {
        this.dayVoiceAwardDes = dayVoiceAwardDes;
    }

    /**
     * Each of the three reward switches reads as 0 until its own setter runs.
     */
    public int getIsDayGiftRewardOpen() {
        return isDayGiftRewardOpen;
    }

    public void setIsDayGiftRewardOpen(int isDayGiftRewardOpen) {
        this.isDayGiftRewardOpen = isDayGiftRewardOpen;
    }

    public int getIsDayTalkRewardOpen() {
        return isDayTalkRewardOpen;
    }

    public void setIsDayTalkRewardOpen(int isDayTalkRewardOpen) {
        this.isDayTalkRewardOpen = isDayTalkRewardOpen;
    }

    public int getIsDayVoiceRewardOpen() {
        return isDayVoiceRewardOpen;
    }

    public void setIsDayVoiceRewardOpen(int isDayVoiceRewardOpen) {
        this.isDayVoiceRewardOpen = isDayVoiceRewardOpen;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    /**
     * Returned as stored text, with no decoding, unlike the bucket and key fields.
     */
    public String getWxpayPartnerId() {
        return wxpayPartnerId;
    }

    public void setWxpayPartnerId(String wxpayPartnerId) {
        this.wxpayPartnerId = wxpayPartnerId;
    }


    /**
     * Held as a String, so a numeric amount must be parsed by whoever uses it.
     */
    public String getChatAwardDiamond() {
        return chatAwardDiamond;
    }

    /*** 设置聊天赠送钻石
     */
    public void setChatAwardDiamond(String chatAwardDiamond) {
        // Stores the text as given; nothing here checks that it is numeric.
        this.chatAwardDiamond = chatAwardDiamond;
    }


}
