/*
 * Aggregates a club's state into one serializable bean. It holds identity fields, flags kept as
 * ints, a nested ClubUserBean record, an optional ApplyData application, game and punishment
 * statuses, diamond counters, timestamps, and lists of members, videos and users. It does no work
 * itself: every accessor reads or writes one field, and lists are stored and returned as the same
 * references passed in. Through its nested ApplyData and GameStatus objects it reaches ChatHelper,
 * since their getNickname methods consult it on each read.
 */
package com.norviza.clubprogram.entiy.club;

import com.norviza.clubprogram.entiy.login.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a ClubData writes every non-transient field, so it succeeds only when each
 * non-null object it holds is serializable too. ApplyData, GameStatus and the nested ClubUserBean
 * declare Serializable here.
 */
public class ClubData implements Serializable {

    private int clubId;
    private String name;
    private String avatar;
    /**
     * Flags such as isHide, isHideIdentity, isJoin and isApply are ints rather than booleans, so
     * callers compare them to numbers, and an unset flag reads as 0.
     */
    private int isHide;
    private int isHideIdentity;
    private String cityCode;
    private int isJoin;
    private int isApply;
    /**
     * Both apply and applyId exist, but nothing here keeps applyId equal to apply.getApplyId(), so
     * each holds only what was last set.
     */
    private ApplyData apply;
    /**
     * banTalkEndTimestamp is a String, while lastSendDayRedPacketTimestamp and loginTimestamp are
     * longs, so comparing them needs parsing first.
     */
    private String banTalkEndTimestamp;
    private int clubUserType;
    private ClubUserBean clubUser;
    /**
     * isInvite and clubInviteId are set independently, like isApply and applyId, so an invite id
     * can be nonzero while isInvite reads 0.
     */
    private int isInvite;
    private int clubInviteId;
    /**
     * dayTaskInProgress and punishmentInProgress each hold a single GameStatus, while
     * myPunishmentListInProgress holds a list of them. Each is null until set.
     */
    private GameStatus dayTaskInProgress;
    private GameStatus punishmentInProgress;
    private List<GameStatus> myPunishmentListInProgress;
    private OpenData open;
    private int isFirstJoinClub;
    private String todayTask;
    /**
     * dayDiamond and totalDiamond are ints but incomeDiamond is a String, so summing them needs
     * conversion. No total is computed from the parts here.
     */
    private int dayDiamond;
    private int totalDiamond;
    private long lastSendDayRedPacketTimestamp;
    private long loginTimestamp;
    private String easemobGroupId;
    /**
     * memberList and memberCount are independent: replacing the list does not update the count.
     * For example, a three-member list may sit beside any memberCount value.
     */
    private List<MemberData> memberList;
    /**
     * randVideoList and randHotVideoList are two separate lists of the same VideoData type, and
     * nothing here removes entries that appear in both.
     */
    private List<VideoData> randVideoList;
    private List<VideoData> randHotVideoList;
    private List<UserInfo> randGirlList;
    private String incomeDiamond;
    private int memberCount;
    private TopData nowTop;
    private int applyId;
    private String introduce;
    private int isRealphoto;
    /**
     * This userId is a String while ClubUserBean.userId is an int, so matching the two needs a
     * conversion such as String.valueOf.
     */
    private String userId;
    /**
     * diamondSendHour is a plain int with no range check, so any value, including a negative one,
     * is stored as given.
     */
    private int diamondSendHour;
    private int vip;

    public TopData getNowTop() {
        return nowTop;
    }

    public void setNowTop(TopData nowTop) {
        this.nowTop = nowTop;
    }

    public String getIncomeDiamond() {
        return incomeDiamond;
    }

    public void setIncomeDiamond(String incomeDiamond) {
        this.incomeDiamond = incomeDiamond;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getClubId() {
        return clubId;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public int getIsHideIdentity() {
        return isHideIdentity;
    }

    public void setIsHideIdentity(int isHideIdentity) {
        this.isHideIdentity = isHideIdentity;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public ApplyData getApply() {
        return apply;
    }

    public void setApply(ApplyData apply) {
        this.apply = apply;
    }

    public String getBanTalkEndTimestamp() {
        return banTalkEndTimestamp;
    }

    public void setBanTalkEndTimestamp(String banTalkEndTimestamp) {
        this.banTalkEndTimestamp = banTalkEndTimestamp;
    }

    public int getClubUserType() {
        return clubUserType;
    }

    public void setClubUserType(int clubUserType) {
        this.clubUserType = clubUserType;
    }

    public ClubUserBean getClubUser() {
        return clubUser;
    }

    public void setClubUser(ClubUserBean clubUser) {
        this.clubUser = clubUser;
    }

    public int getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }

    public int getClubInviteId() {
        return clubInviteId;
    }

    public void setClubInviteId(int clubInviteId) {
        this.clubInviteId = clubInviteId;
    }

    public GameStatus getDayTaskInProgress() {
        return dayTaskInProgress;
    }

    public void setDayTaskInProgress(GameStatus dayTaskInProgress) {
        this.dayTaskInProgress = dayTaskInProgress;
    }

    public GameStatus getPunishmentInProgress() {
        return punishmentInProgress;
    }

    public void setPunishmentInProgress(GameStatus punishmentInProgress) {
        this.punishmentInProgress = punishmentInProgress;
    }

    public List<GameStatus> getMyPunishmentListInProgress() {
        return myPunishmentListInProgress;
    }

    public void setMyPunishmentListInProgress(List<GameStatus> myPunishmentListInProgress) {
        this.myPunishmentListInProgress = myPunishmentListInProgress;
    }

    public OpenData getOpen() {
        return open;
    }

    public void setOpen(OpenData open) {
        this.open = open;
    }

    public int getIsFirstJoinClub() {
        return isFirstJoinClub;
    }

    public void setIsFirstJoinClub(int isFirstJoinClub) {
        this.isFirstJoinClub = isFirstJoinClub;
    }

    public String getTodayTask() {
        return todayTask;
    }

    public void setTodayTask(String todayTask) {
        this.todayTask = todayTask;
    }

    public int getDayDiamond() {
        return dayDiamond;
    }

    public void setDayDiamond(int dayDiamond) {
        this.dayDiamond = dayDiamond;
    }

    public int getTotalDiamond() {
        return totalDiamond;
    }

    public void setTotalDiamond(int totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public long getLastSendDayRedPacketTimestamp() {
        return lastSendDayRedPacketTimestamp;
    }

    public void setLastSendDayRedPacketTimestamp(long lastSendDayRedPacketTimestamp) {
        this.lastSendDayRedPacketTimestamp = lastSendDayRedPacketTimestamp;
    }

    public long getLoginTimestamp() {
        return loginTimestamp;
    }

    public void setLoginTimestamp(long loginTimestamp) {
        this.loginTimestamp = loginTimestamp;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public List<MemberData> getMemberList() {
        // Returns the stored reference, so changes a caller makes to the list also show up in this
        // object.
        return memberList;
    }

    public void setMemberList(List<MemberData> memberList) {
        this.memberList = memberList;
    }

    public List<VideoData> getRandVideoList() {
        return randVideoList;
    }

    public void setRandVideoList(List<VideoData> randVideoList) {
        this.randVideoList = randVideoList;
    }

    public List<VideoData> getRandHotVideoList() {
        return randHotVideoList;
    }

    public void setRandHotVideoList(List<VideoData> randHotVideoList) {
        this.randHotVideoList = randHotVideoList;
    }

    public List<UserInfo> getRandGirlList() {
        return randGirlList;
    }

    public void setRandGirlList(List<UserInfo> randGirlList) {
        this.randGirlList = randGirlList;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getIsRealphoto() {
        return isRealphoto;
    }

    public void setIsRealphoto(int isRealphoto) {
        this.isRealphoto = isRealphoto;
    }

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDiamondSendHour() {
        return diamondSendHour;
    }

    public void setDiamondSendHour(int diamondSendHour) {
        this.diamondSendHour = diamondSendHour;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Because it is a static nested class, it needs no enclosing ClubData and can be built and
     * serialized on its own. It must stay Serializable because ClubData holds it in the clubUser
     * field.
     */
    public static class ClubUserBean implements Serializable {

        private int clubUserId;
        private int userId;
        private int clubId;
        /**
         * type and isWhite are unvalidated ints, and an unset value reads as 0.
         */
        private int type;
        private int isWhite;
        /**
         * gmtCreate is kept as the String it was set to; no date parsing happens here.
         */
        private String gmtCreate;

        public int getClubUserId() {
            return clubUserId;
        }

        public void setClubUserId(int clubUserId) {
            this.clubUserId = clubUserId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getClubId() {
            return clubId;
        }

        public void setClubId(int clubId) {
            this.clubId = clubId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIsWhite() {
            return isWhite;
        }

        public void setIsWhite(int isWhite) {
            this.isWhite = isWhite;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }
    }
}
