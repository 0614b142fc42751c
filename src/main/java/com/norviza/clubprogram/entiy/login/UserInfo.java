/*
 * Holds one user's profile, account, privacy, pricing and club data as a mutable, serializable
 * bean in which nearly every field has a plain getter and setter with no checks. Only three
 * getters add behavior: getNickname asks the ChatHelper singleton for a remark keyed by userId and
 * falls back to the stored nickname, while the two tag list getters swap a null list for a fresh
 * empty one. userId is the state shared between this object and the chat helper, so it must be set
 * before getNickname can find anything tied to this user.
 */
package com.norviza.clubprogram.entiy.login;

import android.text.TextUtils;

import com.norviza.clubprogram.entiy.club.ClubData;
import com.norviza.clubprogram.entiy.my.LabelData;
import com.norviza.clubprogram.entiy.my.PhotoData;

import app.chat.helper.ChatHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape, and adding, removing or retyping a field stops previously serialized instances from
 * reading back. Writing an instance also needs the ClubData object, the lists and their LabelData
 * and PhotoData elements to be serializable whenever those fields are non-null, or a
 * NotSerializableException is thrown.
 */
public class UserInfo implements Serializable {

    /**
     * Numeric fields default to 0 and object fields to null until a setter runs, so a freshly
     * built instance reports 0 for every level, count and flag.
     */
    private int accountHealthLevel;
    private int age;
    /**
     * Stored as plain strings with no format check; whatever the setter receives is returned
     * unchanged.
     */
    private String alipayAccount;
    private String alipayRealname;
    private int applyId;
    /**
     * Amounts such as this one, diamond, totalDiamond and totalPayMoney are kept as String rather
     * than a number type, so callers must parse them and handle null or non-numeric text
     * themselves.
     */
    private String assetDiamond;
    private String avatar;
    private String avatarFrame;
    private String beautyCover;
    private String beautyVideo;
    /**
     * This field and the is* fields are int rather than boolean, and the class never interprets
     * their values, so the meaning of each number rests entirely with the code that reads or
     * writes it.
     */
    private int canInviteJoinClub;
    private int charmLevel;
    private int charmValue;
    private String cityCode;
    private String cityName;
    private int clubApplyId;
    private String clubLife;
    private String clubTag;
    private int count;
    private String diamond;
    private String faceUrl;
    private int freeTalkCardCount;
    private int friendInviteId;
    private String gmtCreate;
    /**
     * height, weight and measurement are strings, so no unit or range is enforced here.
     */
    private String height;
    private int inRefundMode;
    private String inputCityName;
    private String interestTagIds;
    /**
     * May hold null; getInterestTagList hides that from callers, but any code reading the field
     * directly must still check it.
     */
    private List<LabelData> interestTagList;
    /**
     * The only double field; as binary floating point it can carry rounding error, for example 0.1
     * + 0.2 stored here reads back as 0.30000000000000004.
     */
    private double intimacy;
    private String inviteCode;
    private String ipLocationName;
    private int isAcceptGameChat;
    private int isAcceptGameMatch;
    private int isAcceptVideoChat;
    private int isAcceptVideoOrder;
    private int isApply;
    private int isApplyClub;
    private int isAvi;
    private int isAvmi;
    private int isBeautyCertification;
    private int isCommunityCertification;
    private int isFaceCertification;
    private int isFriend;
    private int isGuardOpen;
    private int isHideBeauty;
    private int isHideIdentity;
    private int isHideOnline;
    private int isHideOrder;
    private int isHidePosition;
    private int isHidePush;
    private int isIdCardCertification;
    private int isInMyBlacklist;
    private int isInvite;
    private int isInviteClub;
    private int isJoinClub;
    private int isOrder;
    private int isPreventAccost;
    private int isTalkRelation;
    private int isVideoOpen;
    private int isVoiceChampion;
    private int isVoiceMatchOpen;
    private int isVoiceOpen;
    /**
     * Unlike the tag lists, a null club is handed back as null by getJoinOpenClub, so callers must
     * check it.
     */
    private ClubData joinOpenClub;
    /**
     * Coordinates are kept as text, so any numeric use first has to parse them; Double.parseDouble
     * throws on null and on blank input.
     */
    private String lat;
    private String lng;
    private int locationBarId;
    private String locationBarName;
    /**
     * The class sets no unit for this value; a long is needed if it holds epoch milliseconds,
     * which already exceed the int range.
     */
    private long loginTimestamp;
    private String measurement;
    private String mobile;
    private String musicTag;
    private String newCharmValue;
    private int nextVipNeedDiamond;
    private int nextVipNeedMoney;
    /**
     * The name exactly as set; getNickname may hide it behind a chat remark, while getRealNickName
     * always returns it.
     */
    private String nickname;
    /**
     * Unlike the tag lists, getPhotoList returns this field unchanged, so a null here reaches
     * callers as null.
     */
    private List<PhotoData> photoList;
    private int photoUnlockStatus;
    private String profession;
    private String profileCover;
    /**
     * Separate from the remark that getNickname reads from ChatHelper; setting this field does not
     * change what getNickname returns.
     */
    private String remark;
    private String selfTagIds;
    private List<LabelData> selfTagList;
    private int sendFlowerRemainTime;
    private int sendtoRelationCount;
    private int sex;
    private String sign;
    private String talkCount;
    private String teenModePassword;
    private int todayVoiceOrderMinutes;
    private String token;
    private String totalConsumeDiamond;
    private String totalDiamond;
    private String totalPayMoney;
    private int type;
    /**
     * Key passed to ChatHelper by getNickname; it stays null until a setter or the one-argument
     * constructor fills it.
     */
    private String userId;
    /**
     * Kept as a long next to the String userId; the class never relates the two.
     */
    private long uniqueCode;
    private String userSig;
    private String videoAvatar;
    private String videoIncomePerMinute;
    private String videoPrice;
    private int vip;
    private String voiceIncomePerMinute;
    private String voiceIncomeSharing;
    private String voiceIntroduce;
    private String voiceMsgSkin;
    private String voicePrice;
    private String weight;


    /**
     * Leaves every field at its default so values can be filled through the setters afterwards;
     * userId is null here, unlike with UserInfo(String).
     */
    public UserInfo() {
    }

    /**
     * Getters return fields exactly as stored, with no copy and no null substitution, apart from
     * getNickname and the two tag list getters.
     */
    public int getAccountHealthLevel() {
        return accountHealthLevel;
    }

    public int getAge() {
        return age;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayRealname() {
        return alipayRealname;
    }

    public int getApplyId() {
        return applyId;
    }

    public String getAssetDiamond() {
        return assetDiamond;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public String getBeautyCover() {
        return beautyCover;
    }

    public String getBeautyVideo() {
        return beautyVideo;
    }

    public int getCanInviteJoinClub() {
        return canInviteJoinClub;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getClubApplyId() {
        return clubApplyId;
    }

    public String getClubLife() {
        return clubLife;
    }

    public String getClubTag() {
        return clubTag;
    }

    public int getCount() {
        return count;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getFreeTalkCardCount() {
        return freeTalkCardCount;
    }

    public int getFriendInviteId() {
        return friendInviteId;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getHeight() {
        return height;
    }

    public int getInRefundMode() {
        return inRefundMode;
    }

    public String getInputCityName() {
        return inputCityName;
    }

    public String getInterestTagIds() {
        return interestTagIds;
    }

    /**
     * When the field is null, a new ArrayList is built on every call and never stored, so items a
     * caller adds to it are lost, and two calls return two distinct lists. When the field is set,
     * the stored list itself is returned, so caller edits change this object.
     */
    public List<LabelData> getInterestTagList() {
        return interestTagList == null ? new ArrayList<>() : interestTagList;
    }

    public double getIntimacy() {
        return intimacy;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getIpLocationName() {
        return ipLocationName;
    }

    public int getIsAcceptGameChat() {
        return isAcceptGameChat;
    }

    public int getIsAcceptGameMatch() {
        return isAcceptGameMatch;
    }

    public int getIsAcceptVideoChat() {
        return isAcceptVideoChat;
    }

    public int getIsAcceptVideoOrder() {
        return isAcceptVideoOrder;
    }

    public int getIsApply() {
        return isApply;
    }

    public int getIsApplyClub() {
        return isApplyClub;
    }

    public int getIsAvi() {
        return isAvi;
    }

    public int getIsAvmi() {
        return isAvmi;
    }

    public int getIsBeautyCertification() {
        return isBeautyCertification;
    }

    public int getIsCommunityCertification() {
        return isCommunityCertification;
    }

    public int getIsFaceCertification() {
        return isFaceCertification;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public int getIsGuardOpen() {
        return isGuardOpen;
    }

    public int getIsHideBeauty() {
        return isHideBeauty;
    }

    public int getIsHideIdentity() {
        return isHideIdentity;
    }

    public int getIsHideOnline() {
        return isHideOnline;
    }

    public int getIsHideOrder() {
        return isHideOrder;
    }

    public int getIsHidePosition() {
        return isHidePosition;
    }

    public int getIsHidePush() {
        return isHidePush;
    }

    public int getIsIdCardCertification() {
        return isIdCardCertification;
    }

    public int getIsInMyBlacklist() {
        return isInMyBlacklist;
    }

    public int getIsInvite() {
        return isInvite;
    }

    public int getIsInviteClub() {
        return isInviteClub;
    }

    public int getIsJoinClub() {
        return isJoinClub;
    }

    public int getIsOrder() {
        return isOrder;
    }

    public int getIsPreventAccost() {
        return isPreventAccost;
    }

    public int getIsTalkRelation() {
        return isTalkRelation;
    }

    public int getIsVideoOpen() {
        return isVideoOpen;
    }

    public int getIsVoiceChampion() {
        return isVoiceChampion;
    }

    public int getIsVoiceMatchOpen() {
        return isVoiceMatchOpen;
    }

    public int getIsVoiceOpen() {
        return isVoiceOpen;
    }

    public ClubData getJoinOpenClub() {
        return joinOpenClub;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getLocationBarId() {
        return locationBarId;
    }

    public String getLocationBarName() {
        return locationBarName;
    }

    public long getLoginTimestamp() {
        return loginTimestamp;
    }

    public String getMeasurement() {
        return measurement;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMusicTag() {
        return musicTag;
    }

    public String getNewCharmValue() {
        return newCharmValue;
    }

    public int getNextVipNeedDiamond() {
        return nextVipNeedDiamond;
    }

    public int getNextVipNeedMoney() {
        return nextVipNeedMoney;
    }

    // Prefers the locally stored remark for this user, falls back to the nickname
    public String getNickname() {
        // Queried on every call with no caching, so a remark changed in the chat helper shows up
        // on the next call without touching this object.
        String remark = ChatHelper.getInstance().getRemark(userId);
        // TextUtils.isEmpty treats null and the empty string alike, so a remark of "" falls
        // through to the nickname, while a remark of a single space has length 1 and is returned
        // as the name.
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        // Can itself be null when no nickname was ever set, so the result may be null even though
        // a remark is preferred.
        return nickname;
    }

    /**
     * Returns the stored reference, which may be null and which callers can modify in place.
     */
    public List<PhotoData> getPhotoList() {
        return photoList;
    }

    public int getPhotoUnlockStatus() {
        return photoUnlockStatus;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfileCover() {
        return profileCover;
    }

    /**
     * Skips the chat helper lookup and shows the name as set even when a remark exists: with
     * nickname N and chat remark R, getNickname gives R and this method gives N.
     */
    public String getRealNickName(){
        return nickname;
    }

    /**
     * Returns the field set through setRemark, not the chat helper's remark used by getNickname,
     * so the two values can differ.
     */
    public String getRemark() {
        return remark;
    }

    public String getSelfTagIds() {
        return selfTagIds;
    }

    /**
     * Same null handling as getInterestTagList: a fresh, unsaved empty list when the field is
     * null, and the live stored list otherwise.
     */
    public List<LabelData> getSelfTagList() {
        return selfTagList == null ? new ArrayList<>() : selfTagList;
    }

    public int getSendFlowerRemainTime() {
        return sendFlowerRemainTime;
    }

    public int getSendtoRelationCount() {
        return sendtoRelationCount;
    }

    public int getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getTalkCount() {
        return talkCount;
    }

    public String getTeenModePassword() {
        return teenModePassword;
    }

    public int getTodayVoiceOrderMinutes() {
        return todayVoiceOrderMinutes;
    }

    public String getToken() {
        return token;
    }

    public String getTotalConsumeDiamond() {
        return totalConsumeDiamond;
    }

    public String getTotalDiamond() {
        return totalDiamond;
    }

    public String getTotalPayMoney() {
        return totalPayMoney;
    }

    public int getType() {
        return type;
    }

    public long getUniqueCode() {
        return uniqueCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getVideoAvatar() {
        return videoAvatar;
    }

    public String getVideoIncomePerMinute() {
        return videoIncomePerMinute;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public int getVip() {
        return vip;
    }

    public String getVoiceIncomePerMinute() {
        return voiceIncomePerMinute;
    }

    public String getVoiceIncomeSharing() {
        return voiceIncomeSharing;
    }

    public String getVoiceIntroduce() {
        return voiceIntroduce;
    }

    public String getVoiceMsgSkin() {
        return voiceMsgSkin;
    }

    public String getVoicePrice() {
        return voicePrice;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Setters store their argument as given, with no validation or copying, so null, negative or
     * out-of-range values are all accepted.
     */
    public void setAccountHealthLevel(int accountHealthLevel) {
        this.accountHealthLevel = accountHealthLevel;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setAlipayRealname(String alipayRealname) {
        this.alipayRealname = alipayRealname;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public void setAssetDiamond(String assetDiamond) {
        this.assetDiamond = assetDiamond;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public void setBeautyCover(String beautyCover) {
        this.beautyCover = beautyCover;
    }

    public void setBeautyVideo(String beautyVideo) {
        this.beautyVideo = beautyVideo;
    }

    public void setCanInviteJoinClub(int canInviteJoinClub) {
        this.canInviteJoinClub = canInviteJoinClub;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setClubApplyId(int clubApplyId) {
        this.clubApplyId = clubApplyId;
    }

    public void setClubLife(String clubLife) {
        this.clubLife = clubLife;
    }

    public void setClubTag(String clubTag) {
        this.clubTag = clubTag;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setFreeTalkCardCount(int freeTalkCardCount) {
        this.freeTalkCardCount = freeTalkCardCount;
    }

    public void setFriendInviteId(int friendInviteId) {
        this.friendInviteId = friendInviteId;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setInRefundMode(int inRefundMode) {
        this.inRefundMode = inRefundMode;
    }

    public void setInputCityName(String inputCityName) {
        this.inputCityName = inputCityName;
    }

    public void setInterestTagIds(String interestTagIds) {
        this.interestTagIds = interestTagIds;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getInterestTagList; passing null makes the getter fall back to a fresh empty list.
     */
    public void setInterestTagList(List<LabelData> interestTagList) {
        this.interestTagList = interestTagList;
    }

    public void setIntimacy(double intimacy) {
        this.intimacy = intimacy;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIpLocationName(String ipLocationName) {
        this.ipLocationName = ipLocationName;
    }

    public void setIsAcceptGameChat(int isAcceptGameChat) {
        this.isAcceptGameChat = isAcceptGameChat;
    }

    public void setIsAcceptGameMatch(int isAcceptGameMatch) {
        this.isAcceptGameMatch = isAcceptGameMatch;
    }

    public void setIsAcceptVideoChat(int isAcceptVideoChat) {
        this.isAcceptVideoChat = isAcceptVideoChat;
    }

    public void setIsAcceptVideoOrder(int isAcceptVideoOrder) {
        this.isAcceptVideoOrder = isAcceptVideoOrder;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public void setIsApplyClub(int isApplyClub) {
        this.isApplyClub = isApplyClub;
    }

    public void setIsAvi(int isAvi) {
        this.isAvi = isAvi;
    }

    public void setIsAvmi(int isAvmi) {
        this.isAvmi = isAvmi;
    }

    public void setIsBeautyCertification(int isBeautyCertification) {
        this.isBeautyCertification = isBeautyCertification;
    }

    public void setIsCommunityCertification(int isCommunityCertification) {
        this.isCommunityCertification = isCommunityCertification;
    }

    public void setIsFaceCertification(int isFaceCertification) {
        this.isFaceCertification = isFaceCertification;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsGuardOpen(int isGuardOpen) {
        this.isGuardOpen = isGuardOpen;
    }

    public void setIsHideBeauty(int isHideBeauty) {
        this.isHideBeauty = isHideBeauty;
    }

    public void setIsHideIdentity(int isHideIdentity) {
        this.isHideIdentity = isHideIdentity;
    }

    public void setIsHideOnline(int isHideOnline) {
        this.isHideOnline = isHideOnline;
    }

    public void setIsHideOrder(int isHideOrder) {
        this.isHideOrder = isHideOrder;
    }

    public void setIsHidePosition(int isHidePosition) {
        this.isHidePosition = isHidePosition;
    }

    public void setIsHidePush(int isHidePush) {
        this.isHidePush = isHidePush;
    }

    public void setIsIdCardCertification(int isIdCardCertification) {
        this.isIdCardCertification = isIdCardCertification;
    }

    public void setIsInMyBlacklist(int isInMyBlacklist) {
        this.isInMyBlacklist = isInMyBlacklist;
    }

    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }

    public void setIsInviteClub(int isInviteClub) {
        this.isInviteClub = isInviteClub;
    }

    public void setIsJoinClub(int isJoinClub) {
        this.isJoinClub = isJoinClub;
    }

    public void setIsOrder(int isOrder) {
        this.isOrder = isOrder;
    }

    public void setIsPreventAccost(int isPreventAccost) {
        this.isPreventAccost = isPreventAccost;
    }

    public void setIsTalkRelation(int isTalkRelation) {
        this.isTalkRelation = isTalkRelation;
    }

    public void setIsVideoOpen(int isVideoOpen) {
        this.isVideoOpen = isVideoOpen;
    }

    public void setIsVoiceChampion(int isVoiceChampion) {
        this.isVoiceChampion = isVoiceChampion;
    }

    public void setIsVoiceMatchOpen(int isVoiceMatchOpen) {
        this.isVoiceMatchOpen = isVoiceMatchOpen;
    }

    public void setIsVoiceOpen(int isVoiceOpen) {
        this.isVoiceOpen = isVoiceOpen;
    }

    /**
     * Passing null clears the club, and getJoinOpenClub then returns null rather than a
     * placeholder.
     */
    public void setJoinOpenClub(ClubData joinOpenClub) {
        this.joinOpenClub = joinOpenClub;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLocationBarId(int locationBarId) {
        this.locationBarId = locationBarId;
    }

    public void setLocationBarName(String locationBarName) {
        this.locationBarName = locationBarName;
    }

    public void setLoginTimestamp(long loginTimestamp) {
        this.loginTimestamp = loginTimestamp;
    }

    public void setMeasurement(String measurement) {
        this.measurement = measurement;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMusicTag(String musicTag) {
        this.musicTag = musicTag;
    }

    public void setNewCharmValue(String newCharmValue) {
        this.newCharmValue = newCharmValue;
    }

    public void setNextVipNeedDiamond(int nextVipNeedDiamond) {
        this.nextVipNeedDiamond = nextVipNeedDiamond;
    }

    public void setNextVipNeedMoney(int nextVipNeedMoney) {
        this.nextVipNeedMoney = nextVipNeedMoney;
    }

    /**
     * Changes what getRealNickName returns at once, but getNickname shows the new value only while
     * the chat helper has no non-empty remark for userId.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Keeps the caller's list object, so the caller and this instance share it afterwards.
     */
    public void setPhotoList(List<PhotoData> photoList) {
        this.photoList = photoList;
    }

    public void setPhotoUnlockStatus(int photoUnlockStatus) {
        this.photoUnlockStatus = photoUnlockStatus;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfileCover(String profileCover) {
        this.profileCover = profileCover;
    }

    /**
     * Affects only getRemark; getNickname keeps reading its remark from ChatHelper.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelfTagIds(String selfTagIds) {
        this.selfTagIds = selfTagIds;
    }

    /**
     * Like setInterestTagList, this stores the reference; null is allowed and surfaces from the
     * getter as an empty list.
     */
    public void setSelfTagList(List<LabelData> selfTagList) {
        this.selfTagList = selfTagList;
    }

    public void setSendFlowerRemainTime(int sendFlowerRemainTime) {
        this.sendFlowerRemainTime = sendFlowerRemainTime;
    }

    public void setSendtoRelationCount(int sendtoRelationCount) {
        this.sendtoRelationCount = sendtoRelationCount;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTalkCount(String talkCount) {
        this.talkCount = talkCount;
    }

    public void setTeenModePassword(String teenModePassword) {
        this.teenModePassword = teenModePassword;
    }

    public void setTodayVoiceOrderMinutes(int todayVoiceOrderMinutes) {
        this.todayVoiceOrderMinutes = todayVoiceOrderMinutes;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalConsumeDiamond(String totalConsumeDiamond) {
        this.totalConsumeDiamond = totalConsumeDiamond;
    }

    public void setTotalDiamond(String totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public void setTotalPayMoney(String totalPayMoney) {
        this.totalPayMoney = totalPayMoney;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUniqueCode(long uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    /**
     * Changes which remark getNickname looks up, so calling it after a name was shown can make the
     * next getNickname return a different string.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setVideoAvatar(String videoAvatar) {
        this.videoAvatar = videoAvatar;
    }

    public void setVideoIncomePerMinute(String videoIncomePerMinute) {
        this.videoIncomePerMinute = videoIncomePerMinute;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVoiceIncomePerMinute(String voiceIncomePerMinute) {
        this.voiceIncomePerMinute = voiceIncomePerMinute;
    }

    public void setVoiceIncomeSharing(String voiceIncomeSharing) {
        this.voiceIncomeSharing = voiceIncomeSharing;
    }

    public void setVoiceIntroduce(String voiceIntroduce) {
        this.voiceIntroduce = voiceIntroduce;
    }

    public void setVoiceMsgSkin(String voiceMsgSkin) {
        this.voiceMsgSkin = voiceMsgSkin;
    }

    public void setVoicePrice(String voicePrice) {
        this.voicePrice = voicePrice;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }


    /**
     * Sets only userId, which is enough for getNickname to look up a remark; every other field
     * keeps its default, so getNickname returns null when no remark exists because nickname is
     * still null.
     */
    public UserInfo(String userId) {
        this.userId = userId;
    }
}
