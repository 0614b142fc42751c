/*
 * Models one feed post: author profile, text or media, topic and club links, reward, like and
 * comment data, and review flags. Most of it is read and written through plain getters and
 * setters. Three getters add logic: getNickname prefers a chat remark for the author's userId,
 * getReceiveDiamond converts the reward amount and substitutes "0" for null, and getUserBox never
 * returns null. Counts and their matching lists are independent fields, so code that adds a like,
 * reward or comment must update both.
 */
package com.norviza.clubprogram.entiy.dynamic;

import android.text.TextUtils;

import app.util.ClubUtils;

import com.norviza.clubprogram.entiy.DynamicCheckData;
import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.LabelData;

import app.chat.helper.ChatHelper;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance walks every non-null field. Each CommentData, UserInfo, LabelData and
 * DynamicCheckData reachable from the lists and object fields must itself be Serializable, or
 * writing fails with NotSerializableException.
 */
public class DynamicData implements Serializable {
    private int age; //	是	int	年龄
    private String avatar; //	否	String	创建者头像
    private String background; // 否 String 背景图片
    private int barId; //	否	int	关联的聊吧id
    private String barName; //	否	String	关联的聊吧名称
    private int charmLevel; // 否 int 魅力值等级
    private int charmValue; //是 int 魅力值
    private String cityCode; //	是	String	城市编码
    private String cityName; //	否	String	城市名称
    private int clubId; //	是	int	关联的会组ID
    private String clubName; //	否	String	所属会组
    /**
     * Nothing here derives commentCount from commentList or the reverse, so the count may differ
     * from commentList.size() and must be updated on its own.
     */
    private int commentCount; // 评论总数
    private List<CommentData> commentList; // 最新评论
    private String content; //	否	String	新鲜事内容
    private int contentType; //	是	int	新鲜事类型 1文字 2照片 3视频
    /**
     * diamond is returned exactly as stored, unlike receiveDiamond, whose getter converts the
     * value.
     */
    private String diamond; //	是	String	打赏钻石
    private String dynamicId; // 是 动态Id
    private String gmtCreate; //	是	String	创建时间
    private List<CommentData> hotCommentList; // 热门评论
    private String inputCityName; // 常驻城市名称
    private List<LabelData> interestTagList; // 兴趣标签
    private String ipLocationName; //	是	string	发布者IP地址
    private int isCheck; // 是 是否在审核中，1 是 0否
    private int isHideIdentity; //	是	int	是否隐藏身份：0-正常，1-隐藏
    private int isLike;   // 是 是否点赞，1 - 点赞 0 - 取消点赞
    private int isRecommend; //	是	int	是否推荐：1-推荐,0-否
    private int isReward; //	否	int	是否给动态打赏了：0-没有打赏，1-打赏。
    private int isSendGift; //	否	int	是否给发布人赠送了礼物, 0-否 1-是
    private int isTop; //	是	int	是否置顶：0-否，1-是
    /**
     * likeCount and likeList, like rewardCount and rewardList, are separate fields. Changing one
     * does not touch the other, so a local like or reward must change both.
     */
    private int likeCount;
    private List<UserInfo> likeList;
    private String loginTimestamp; // 否 String 上次登录时间
    private String nickname; //	否	String	创建者昵称
    private int onlyVisibleToFriend; // 是 int 是否仅好友可见
    /**
     * This class never splits photo. Callers that need single images must split the stored string
     * on semicolons themselves and handle null when it was never set.
     */
    private String photo; //	否	String	新鲜事图片（多个分号分开）
    private String profession; //	是	String	职业
    private String receiveDiamond; //	是	String	收到的打赏钻石数
    private int redpacketCount; //	否	int	是否添加红包 1-是，0-否
    private String redpacketId; //	否	String	红包id，如果添加红包，需要加入绑定的红包id
    private int rewardCount; //	是	int	动态被打赏数
    private List<UserInfo> rewardList; //	是	List<UserInfo>	打赏人列表
    private List<LabelData> selfTagList; //  个性标签
    private int sex;  //	是	int	用户性别：0男 1女
    /**
     * Only setShowCheck changes showCheck; it is not derived from isCheck or dynamicStatus.
     */
    private boolean showCheck;
    private String summonType;  // 召唤类型
    private String topTimestamp; //	否	String	置顶时间
    private String topicContent;
    private String topicId; //	否	String	对应的话题id
    private String topicTitle; //	否	String	对应的话题名(json数组，多个话题名)
    /**
     * type is a permission level and is separate from contentType. Both ints default to 0, which
     * for type is the no-permission value listed.
     */
    private int type; //	是	int	0 无权限 1普通用户 2 管理员 3 属主 4 群主
    /**
     * userBox may stay null inside the object; read it through getUserBox, which substitutes an
     * empty object.
     */
    private UserInfo userBox;
    private String userId; //	否	String	创建者id
    private String videoCover; //	是	String	视频封面url
    /**
     * Like the other int flags, vip reads 0 when it was never set, so an unset value counts as not
     * VIP.
     */
    private int vip; // 是否是vip 1是
    private DynamicCheckData dynamicStatus;

    /**
     * This is the only constructor, so Java provides no no-argument one and every instance starts
     * with a dynamicId, possibly null. All other fields keep their defaults (null, 0 or false)
     * until set.
     */
    public DynamicData(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackground() {
        return background;
    }

    public int getBarId() {
        return barId;
    }

    public String getBarName() {
        return barName;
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

    public int getClubId() {
        return clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<CommentData> getCommentList() {
        return commentList;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public DynamicCheckData getDynamicStatus() {
        return dynamicStatus;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public List<CommentData> getHotCommentList() {
        return hotCommentList;
    }

    public String getInputCityName() {
        return inputCityName;
    }

    public List<LabelData> getInterestTagList() {
        return interestTagList;
    }

    public String getIpLocationName() {
        return ipLocationName;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getIsHideIdentity() {
        return isHideIdentity;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsReward() {
        return isReward;
    }

    public int getIsSendGift() {
        return isSendGift;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public List<UserInfo> getLikeList() {
        return likeList;
    }

    public String getLoginTimestamp() {
        return loginTimestamp;
    }

    /**
     * Looks up a remark for the author's userId on every call and returns it when it is neither
     * null nor empty; otherwise it falls back to the stored nickname, which may itself be null.
     * Example: remark "Ann" with nickname "Bob" gives "Ann", while remark "" gives "Bob". So
     * setNickname only changes the result while no remark exists.
     */
    public String getNickname() {
        String remark = ChatHelper.getInstance().getRemark(userId);
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        return nickname;
    }

    public int getOnlyVisibleToFriend() {
        return onlyVisibleToFriend;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProfession() {
        return profession;
    }

    public String getReceiveDiamond() {
        // Null yields the literal "0" without calling ClubUtils. Any other stored text, including
        // an empty string, goes through ClubUtils.toIntString on each call. The field itself keeps
        // the raw value.
        if (receiveDiamond != null) {
            return ClubUtils.toIntString(receiveDiamond);
        }
        return "0";
    }

    public int getRedpacketCount() {
        return redpacketCount;
    }

    public String getRedpacketId() {
        return redpacketId;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public List<UserInfo> getRewardList() {
        return rewardList;
    }

    public List<LabelData> getSelfTagList() {
        return selfTagList;
    }

    public int getSex() {
        return sex;
    }

    public String getSummonType() {
        return summonType;
    }

    public String getTopTimestamp() {
        return topTimestamp;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public int getType() {
        return type;
    }

    public UserInfo getUserBox() {
        // When no userBox was set, this returns a new empty UserInfo without storing it. Each such
        // call yields a different object, and changes made to it are lost, so keeping data needs
        // setUserBox.
        if (userBox == null) {
            return  new UserInfo();
        }
        return userBox;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public int getVip() {
        return vip;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBarId(int barId) {
        this.barId = barId;
    }

    public void setBarName(String barName) {
        this.barName = barName;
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

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getCommentList.
     */
    public void setCommentList(List<CommentData> commentList) {
        this.commentList = commentList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    /**
     * Replaces the id given to the constructor, so dynamicId is not fixed after creation.
     */
    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setDynamicStatus(DynamicCheckData dynamicStatus) {
        this.dynamicStatus = dynamicStatus;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setHotCommentList(List<CommentData> hotCommentList) {
        this.hotCommentList = hotCommentList;
    }

    public void setInputCityName(String inputCityName) {
        this.inputCityName = inputCityName;
    }

    public void setInterestTagList(List<LabelData> interestTagList) {
        this.interestTagList = interestTagList;
    }

    public void setIpLocationName(String ipLocationName) {
        this.ipLocationName = ipLocationName;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public void setIsHideIdentity(int isHideIdentity) {
        this.isHideIdentity = isHideIdentity;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsReward(int isReward) {
        this.isReward = isReward;
    }

    public void setIsSendGift(int isSendGift) {
        this.isSendGift = isSendGift;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLikeList(List<UserInfo> likeList) {
        this.likeList = likeList;
    }

    public void setLoginTimestamp(String loginTimestamp) {
        this.loginTimestamp = loginTimestamp;
    }

    /**
     * Sets only the fallback name; getNickname still returns the chat remark when one exists for
     * userId.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlyVisibleToFriend(int onlyVisibleToFriend) {
        this.onlyVisibleToFriend = onlyVisibleToFriend;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * Stores the raw string; conversion happens only when getReceiveDiamond reads it.
     */
    public void setReceiveDiamond(String receiveDiamond) {
        this.receiveDiamond = receiveDiamond;
    }

    public void setRedpacketCount(int redpacketCount) {
        this.redpacketCount = redpacketCount;
    }

    public void setRedpacketId(String redpacketId) {
        this.redpacketId = redpacketId;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setRewardList(List<UserInfo> rewardList) {
        this.rewardList = rewardList;
    }

    public void setSelfTagList(List<LabelData> selfTagList) {
        this.selfTagList = selfTagList;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public void setSummonType(String summonType) {
        this.summonType = summonType;
    }

    public void setTopTimestamp(String topTimestamp) {
        this.topTimestamp = topTimestamp;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Passing null is allowed; getUserBox then returns a fresh empty UserInfo again.
     */
    public void setUserBox(UserInfo userBox) {
        this.userBox = userBox;
    }

    /**
     * Changing userId also changes which chat remark getNickname looks up.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
