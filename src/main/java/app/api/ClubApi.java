package app.api;

import app.util.ClubUtils;
import app.util.DeviceIdUtils;
import app.util.DeviceUtils;

import app.api2.ApiService;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.easemob.order.IncomeBean;
import com.norviza.clubprogram.entiy.AccostsListData;
import com.norviza.clubprogram.entiy.ActivityBean;
import com.norviza.clubprogram.entiy.ApplyVideoGirlResultBean;
import com.norviza.clubprogram.entiy.AvatarFrameBean;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.BaseGiftInfoData;
import com.norviza.clubprogram.entiy.BlackListUserInfoBean;
import com.norviza.clubprogram.entiy.BlinkBoxResultBean;
import com.norviza.clubprogram.entiy.CollectionRewardsData;
import com.norviza.clubprogram.entiy.CustomGiftSubmitBean;
import com.norviza.clubprogram.entiy.FaceUrlBean;
import com.norviza.clubprogram.entiy.FriendListData;
import com.norviza.clubprogram.entiy.GameDetailData;
import com.norviza.clubprogram.entiy.GameInfoData;
import com.norviza.clubprogram.entiy.GameRankInfoData;
import com.norviza.clubprogram.entiy.GiftCollectionData;
import com.norviza.clubprogram.entiy.GuardInfoData;
import com.norviza.clubprogram.entiy.HomeLayoutBean;
import com.norviza.clubprogram.entiy.IncomeConfigBean;
import com.norviza.clubprogram.entiy.MessageResultBean;
import com.norviza.clubprogram.entiy.MoneyValueBean;
import com.norviza.clubprogram.entiy.MySingerInfoBean;
import com.norviza.clubprogram.entiy.ProfileModifyConfigBean;
import com.norviza.clubprogram.entiy.PubGiftResultBean;
import com.norviza.clubprogram.entiy.PubSkillResultBean;
import com.norviza.clubprogram.entiy.PubUserInfoBean;
import com.norviza.clubprogram.entiy.QuickAccostInfoBean;
import com.norviza.clubprogram.entiy.QuickAccostResultBean;
import com.norviza.clubprogram.entiy.RankResultBean;
import com.norviza.clubprogram.entiy.RedPointBean;
import com.norviza.clubprogram.entiy.RefundResultBean;
import com.norviza.clubprogram.entiy.RefundSubmitBean;
import com.norviza.clubprogram.entiy.SimpleUserData;
import com.norviza.clubprogram.entiy.SingerInfoBean;
import com.norviza.clubprogram.entiy.SongDynamicBean;
import com.norviza.clubprogram.entiy.SongOrderDynamicData;
import com.norviza.clubprogram.entiy.SongOrderInBean;
import com.norviza.clubprogram.entiy.SongOrderOutBean;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.entiy.VideoUserData;
import com.norviza.clubprogram.entiy.VoiceSearchUserBean;
import com.norviza.clubprogram.entiy.VoiceUserData;
import com.norviza.clubprogram.entiy.WeeklyRankResultBean;
import com.norviza.clubprogram.entiy.WishData;
import com.norviza.clubprogram.entiy.club.AccostTemplateResultBean;
import com.norviza.clubprogram.entiy.club.GiftSceneTemplateData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GrabData;
import com.norviza.clubprogram.entiy.club.PublishDynamicData;
import com.norviza.clubprogram.entiy.club.SongOrderGrabData;
import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.entiy.community.InteractData;
import com.norviza.clubprogram.entiy.community.SongOrderCommentData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.entiy.login.CheckData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserExtInfo;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.CashOutData;
import com.norviza.clubprogram.entiy.my.DiamondDetailListData;
import com.norviza.clubprogram.entiy.my.GiftListBean;
import com.norviza.clubprogram.entiy.my.IdCardBean;
import com.norviza.clubprogram.entiy.my.InviteSummaryData;
import com.norviza.clubprogram.entiy.my.InviteSummaryItemBean;
import com.norviza.clubprogram.entiy.my.LabelData;
import com.norviza.clubprogram.entiy.my.MyIncomeBean;
import com.norviza.clubprogram.entiy.my.ReportTemlateData;
import com.norviza.clubprogram.entiy.my.UpdateUserInfoReqBean;
import com.norviza.clubprogram.entiy.my.WithdrawData;
import com.norviza.clubprogram.entiy.recharge.RechargeData;
import com.norviza.clubprogram.entiy.recharge.RechargeSummaryBean;
import com.norviza.clubprogram.entiy.summon.CardBean;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;
import com.norviza.clubprogram.entiy.summon.VideoOrderData;
import com.norviza.clubprogram.entiy.summon.VoiceOrderData;

import io.reactivex.l_2;

import java.util.List;

/**
 * Thin facade over ApiService. Every method forwards to exactly one ApiService call and returns
 * that l_2 unchanged, adding at most session credentials, device data or a fixed argument. Nothing
 * here validates input, catches errors, retries or caches, so every failure surfaces through the
 * returned l_2 or as an exception thrown by the call itself.
 */
public class ClubApi {

    /**
     * Assigned only in the constructor and never checked for null. A ClubApi built with null
     * throws NullPointerException from every method.
     */
    private ApiService api;

    /**
     * The service is used as given; this class neither creates nor configures it.
     */
    public ClubApi(ApiService api) {
        this.api = api;
    }

    /**
     * Session pattern used by many methods below. The current user is read from MyApplication on
     * each call and not kept in this class, so a login or logout between calls takes effect.
     * getUserInfo2() must return a user here; with none, getUserId() throws NullPointerException
     * before any l_2 exists. The id and token strings are read once, when this method runs, so the
     * request keeps those values even if the session changes afterwards.
     */
    public l_2<BaseData> addDynamicLike(String orderId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.deleteComment(userInfo.getUserId(), userInfo.getToken(), orderId);
    }

    /**
     * Sends the refund bean to the first-step endpoint. submitRefund sends the same bean type to
     * the second step, so one RefundSubmitBean shape must satisfy both.
     */
    public l_2<BaseData> cancelRefundRequest(RefundSubmitBean refundSubmitBean) {
        return api.submitRefundStep1(refundSubmitBean);
    }

    public l_2<BaseData> removeBlacklist(String orderId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.deleteDynamic(userInfo.getUserId(), userInfo.getToken(), orderId);
    }

    /**
     * Reads no session, so it can run before any user is logged in. The same holds for the other
     * login and registration calls here.
     */
    public l_2<BaseData<String>> getSmsToken(String phone, int type) {
        return api.getVerificationCode(phone, type);
    }

    public l_2<BaseData> sendFriendRequest(String userId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.finishVoiceOrder(userInfo.getUserId(), userInfo.getToken(), userId);
    }

    /**
     * Needs a current user, as at addDynamicLike. The trailing argument is always 0; callers
     * cannot choose it.
     */
    public l_2<BaseData<String>> getUploadToken(String fileName) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.checkContentCensor(userInfo.getUserId(), userInfo.getToken(), fileName, 0);
    }

    /**
     * Device info and device id are computed fresh on every call rather than stored. getDeviceId2
     * takes the application context from MyApplication.getInstance(), so that instance must exist.
     * No session is read, so this works before login.
     */
    public l_2<BaseData<UserData>> registerAccount(String phone, String smsCode) {
        String deviceInfo = DeviceUtils.getDeviceInfo();
        String deviceId = DeviceIdUtils.getDeviceId2(MyApplication.getInstance().getApplicationContext());
        return api.loginWithVerCode(phone, smsCode, deviceInfo, deviceId);
    }

    public l_2<BaseData> submitFeedback(String contact, String content, String photo) {
        return api.applySinger(contact, content, photo);
    }

    /**
     * Builds a new FaceUrlBean on every call: the phone goes into the mobile field and the image
     * string into the face URL. Neither value is checked, so null or empty strings are sent as
     * they are.
     */
    public l_2<BaseData<UserData>> submitFaceVerification(String phone, String faceImage) {
        FaceUrlBean faceUrlBean = new FaceUrlBean();
        faceUrlBean.setMobile(phone);
        faceUrlBean.setFaceUrl(faceImage);
        return api.addFace(faceUrlBean);
    }

    public l_2<BaseData> cancelOrder(String orderId) {
        return api.submitVideoAvatar(orderId);
    }

    public l_2<BaseData> setUserStatus(String remark, int hide) {
        return api.updateGuardAnonymous(remark, hide);
    }

    public l_2<BaseData<List<ReportTemlateData>>> getReportTemplates() {
        return api.getReportTemplates();
    }

    public l_2<BaseData> requestPasswordReset(String phone) {
        return api.finishVideoOrder(phone);
    }

    public l_2<BaseData<String>> generateShareLink(String code) {
        return api.modifyAvatar(code);
    }

    public l_2<BaseData<List<WithdrawData>>> getWithdrawList(int page) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getWithdrawals(userInfo.getUserId(), userInfo.getToken(), page);
    }

    public l_2<BaseData> unblockUser(int userId) {
        return api.updatePreventAccostStatus(userId);
    }

    public l_2<BaseData> commentOnDynamic(long dynamicId, long commentId, String content) {
        return api.addWish(dynamicId, commentId, content);
    }

    /**
     * infoReqBean must not be null, because its fields are read directly and a null bean throws
     * NullPointerException before any request is made. Avatar and nickname are sent twice: once as
     * the separate parameters and once from the bean. This method does not reconcile the two
     * pairs.
     */
    public l_2<BaseData> updateUserProfile(String avatar, String nickname, UpdateUserInfoReqBean infoReqBean) {
        return api.updateUserProfile(avatar, nickname, infoReqBean.avatar, infoReqBean.sign, infoReqBean.age, infoReqBean.nickname, infoReqBean.clubTagIds, infoReqBean.musicTagIds, infoReqBean.height, infoReqBean.weight,
                infoReqBean.measurement, infoReqBean.isHidePush, infoReqBean.isHidePosition, infoReqBean.isHideOnline, infoReqBean.isHideIdentity, infoReqBean.profession, infoReqBean.isHideBeauty, infoReqBean.isOrder
                , infoReqBean.isAvi, infoReqBean.inputCityCode, infoReqBean.voicePrice, infoReqBean.voiceIntroduce, infoReqBean.selfTagIds, infoReqBean.interestTagIds, infoReqBean.isAvmi, infoReqBean.profileCover);
    }

    public l_2<BaseData<RefundResultBean>> getRefundList() {
        return api.getRefundResult();
    }

    public l_2<BaseData> updatePhone(String phone, String code) {
        return api.updateSongRecording(phone, code);
    }

    public l_2<BaseData<BlinkBoxResultBean>> getBlinkBox() {
        return api.openHeartBlinkBox();
    }

    /**
     * The parameters are boxed Integers passed through without unboxing, so null is accepted here
     * and reaches ApiService as null.
     */
    public l_2<BaseData<DynamicData>> getDynamicPage(String orderId, Integer type, Integer isBuy, Integer pageUp, Integer size) {
        return api.updateDynamicStatus(orderId, type, isBuy, pageUp, size);
    }

    public l_2<BaseData<List<RedPointBean>>> getRedPointList() {
        return api.getRedPoints();
    }

    public l_2<BaseData<List<VoiceUserData>>> getVoiceUserList(int limit) {
        return api.getVoiceChampions(limit);
    }

    public l_2<BaseData<List<CardBean>>> getCardList() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getValidCards(userInfo.getUserId(), userInfo.getToken());
    }

    public l_2<BaseData> cancelRefund(int id) {
        return api.updateSongOrderPrice(id);
    }

    public l_2<BaseData> cancelReservation(String label) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.deletePhoto(userInfo.getUserId(), userInfo.getToken(), label);
    }

    public l_2<BaseData> deleteDynamic(String dynamicId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.submitAlipayCertification(userInfo.getUserId(), userInfo.getToken(), dynamicId);
    }

    /**
     * Shares its ApiService method with loginWithCode, but always sends 0 as the fourth argument.
     * loginWithCode lets the caller supply that value. No session is read.
     */
    public l_2<BaseData<UserData>> loginByPassword(String phone, String userName, String password) {
        return api.getUserProfile(phone, userName, password, 0);
    }

    /**
     * Always sends 1; no paging or filter parameter is exposed to callers.
     */
    public l_2<BaseData<List<VideoUserData>>> getVideoUserList() {
        return api.getVideoGirls(1);
    }

    public l_2<BaseData> cancelSkillOrder(int orderType) {
        return api.updateVideoPrice(orderType);
    }

    public l_2<BaseData> clearCache() {
        return api.useLevelUpCard();
    }

    public l_2<BaseData<List<ActivityBean>>> getActivityList() {
        return api.getActivities();
    }

    public l_2<BaseData<RechargeSummaryBean>> getRechargeSummary() {
        return api.getRechargeSummary();
    }

    public l_2<BaseData<SongOrderDynamicData>> getSongOrderDynamic(long dynamicId) {
        return api.getSongOrderDetail(dynamicId);
    }

    /**
     * Extends registerAccount with channel name and user agent. Device info, channel name and
     * device id are read fresh on each call, before the request is created. None of the caller's
     * strings are checked, so null or empty values are passed on unchanged.
     */
    public l_2<BaseData<UserData>> submitRegistration(String phone, String smsCode, String password, String nickname, String age, String source, String recruiter, String fingerprint,
                                                             String gender) {
        String deviceInfo = DeviceUtils.getDeviceInfo();
        String channelName = ClubUtils.getChannelName();
        String deviceId = DeviceIdUtils.getDeviceId2(MyApplication.getInstance().getApplicationContext());

        return api.registerUser(phone, smsCode, password, nickname, age, source, deviceInfo, channelName, deviceId, recruiter, fingerprint, gender, DeviceIdUtils.getUserAgent());
    }

    /**
     * Second step of the refund flow; cancelRefundRequest covers the first step with the same bean
     * type.
     */
    public l_2<BaseData> submitRefund(RefundSubmitBean refundSubmitBean) {
        return api.submitRefundStep2(refundSubmitBean);
    }

    public l_2<BaseData> checkoutOrder(long time) {
        return api.sendOpenInvite(time);
    }

    public l_2<BaseData> updateGiftInfo(String result, String label, String sceneId, String uniqueKey, String description, String resultType) {
        return api.reportActiveEvent(result, label, sceneId, uniqueKey, description, resultType);
    }

    /**
     * Reads no session; the sender side is whatever ApiService attaches. The gift count and cost
     * are not range-checked, so zero or negative values reach the server unchanged.
     */
    public l_2<BaseData<PubGiftResultBean>> sendPubGift(long userId, int giftId, int num, String userNick, long cost) {
        return api.publishGift(userId, giftId, num, userNick, cost);
    }

    public l_2<BaseData<QuickAccostInfoBean>> getQuickAccostInfo() {
        return api.getQuickAccostInfo();
    }

    public l_2<BaseData<List<String>>> getTagList() {
        return api.getWishThanksWays();
    }

    public l_2<BaseData<RankResultBean>> getRankList() {
        return api.getGiftCollectionRank();
    }

    public l_2<BaseData> unfollowUser(String userId) {
        return api.updateSongList(userId);
    }

    public l_2<BaseData<List<AvatarFrameBean>>> getAvatarFrames() {
        return api.getMyAvatarFrames();
    }

    public l_2<BaseData<List<VoiceUserData>>> getVoiceUserPage(int page) {
        return api.getVoiceGirls(page);
    }

    /**
     * The single long argument is passed on as is, with no list of ids built here.
     */
    public l_2<BaseData<List<UserInfo>>> getUsersByIds(long videoStatus) {
        return api.getGameMatchGirls(videoStatus);
    }

    public l_2<BaseData<GuardInfoData>> getGuardInfo(String remark) {
        return api.getGuardInfo(remark);
    }

    public l_2<BaseData<GiftListBean>> getGiftRecords(String phone) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getGiftMap(userInfo.getUserId(), userInfo.getToken(), phone);
    }

    public l_2<BaseData> deactivateAccount() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getVipCard(userInfo.getUserId(), userInfo.getToken());
    }

    public l_2<BaseData<MySingerInfoBean>> getMySinger() {
        return api.getSingerInfo();
    }

    public l_2<BaseData<UserInfo>> getCurrentUserInfo() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getBasicUserInfo(userInfo.getUserId(), userInfo.getToken());
    }

    public l_2<BaseData<List<IncomeConfigBean>>> getIncomeConfigs() {
        return api.getIncomePercentList();
    }

    /**
     * Needs a current user. userToken is sent in addition to the session token, not instead of it,
     * so the two must not be swapped.
     */
    public l_2<BaseData<MessageResultBean>> sendMessage(String userToken, String orderId, String pContent, String pData, int pCategory) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.sendVoiceMessage(userInfo.getUserId(), userInfo.getToken(), userToken, orderId, pContent, pData, pCategory);
    }

    /**
     * Both page and limit come from the caller; no default page size applies.
     */
    public l_2<BaseData<InviteSummaryData>> getInviteSummaryPage(int page, int limit) {
        return api.getInviteSummary(page, limit);
    }

    public l_2<BaseData<List<LabelData>>> getMyLabels() {
        return api.getSelfTagTemplates();
    }

    /**
     * userId is taken from the caller as an int and the session is not read. The identity fields
     * are forwarded without trimming or format checks.
     */
    public l_2<BaseData> submitIdentity(String realName, String idCardNo, String idCardBackUrl, int idCardId, String idCardFrontUrl, String imgs, String expire, int userId) {
        return api.submitReport(realName, idCardNo, idCardBackUrl, idCardId, idCardFrontUrl, imgs, expire, userId);
    }

    public l_2<BaseData<List<String>>> getSearchHistory() {
        return api.getRecommendPhotos();
    }

    public l_2<BaseData> followUser(String userId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.submitSkillCheck(userInfo.getUserId(), userInfo.getToken(), userId);
    }

    public l_2<BaseData<ProfileModifyConfigBean>> getProfileConfig() {
        return api.getProfileModifyConfig();
    }

    public l_2<BaseData<VoiceOrderData>> getVoiceOrder() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getOngoingVoiceOrder(userInfo.getUserId(), userInfo.getToken());
    }

    public l_2<BaseData> logoutDevice(String cardPk) {
        return api.acceptChatOrder(cardPk);
    }

    public l_2<BaseData<RankResultBean>> getRankByType(int type) {
        return api.getRankByType(type);
    }

    public l_2<BaseData<SimpleUserData>> getSimpleUser(String userId) {
        return api.getInviteUserByCode(userId);
    }

    public l_2<BaseData> updateRemark(int userId, String content) {
        return api.sendAvatarFrame(userId, content);
    }

    public l_2<BaseData> updateSettings(String phone) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.deleteTalk(userInfo.getUserId(), userInfo.getToken(), phone);
    }

    public l_2<BaseData<String>> getVerificationCode(String phone) {
        return api.modifyNickname(phone);
    }

    /**
     * Both ids are longs supplied by the caller. pCategory is a String here, unlike the int
     * category used by sendMessage.
     */
    public l_2<BaseData<SongOrderGrabData>> grabSongOrder(long integer, long userId, int type, String pData, String pCategory) {
        return api.publishSongOrderComment(integer, userId, type, pData, pCategory);
    }

    public l_2<BaseData<List<HomeLayoutBean>>> getHomeLayouts() {
        return api.getHomeLayout();
    }

    public l_2<BaseData> getNotifications(int moduleId) {
        return api.buyAvatarFrame(moduleId);
    }

    public l_2<BaseData<QuickAccostResultBean>> getQuickAccostResult(String userId, int orderId, String voiceToken) {
        return api.accostWithTemplate(userId, orderId, voiceToken);
    }

    public l_2<BaseData<VideoOrderData>> getVideoOrder() {
        return api.getOngoingVideoOrder();
    }

    public l_2<BaseData<BaseGiftInfoData>> getGiftInfo(String giftId) {
        return api.getGiftBoard(giftId);
    }

    /**
     * Needs a current user. isAuto is forwarded as a raw int, and no value set is enforced here.
     */
    public l_2<BaseData<GrabData>> grabOrder(String cardId, int cardType, String userId, String orderId, int isAuto, String phone) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.publishComment(userInfo.getUserId(), userInfo.getToken(), cardId, cardType, userId, orderId, isAuto, phone);
    }

    /**
     * The amount stays a String and is neither parsed, rounded nor checked for sign. Formatting it
     * is the caller's job.
     */
    public l_2<BaseData<CashOutData>> getCashOutData(String amount, String account, int emcity) {
        return api.createWithdraw(amount, account, emcity);
    }

    public l_2<BaseData<List<GameInfoData>>> getGameList() {
        return api.getGameList();
    }

    public l_2<BaseData<Integer>> getUnreadCount(String userId) {
        return api.submitAvatarVerify(userId);
    }

    public l_2<BaseData<MoneyValueBean>> getMoneyRecord(long id) {
        return api.rejectSongOrder(id);
    }

    /**
     * Uses the caller's userId and token instead of the session, so it needs no logged-in user and
     * may carry other credentials. The page size is always 20. For example, page 3 covers records
     * 41–60 if pages start at 1, or 61–80 if they start at 0.
     */
    public l_2<BaseData<List<DiamondDetailListData>>> getDiamondDetails(String userId, String token, int page) {
        return api.getDiamondDetails(userId, token, page, 20);
    }

    public l_2<BaseData> deleteComment(String id) {
        return api.submitVideoCheck(id);
    }

    public l_2<BaseData<List<GiftCollectionData>>> getGiftCollections(String remark) {
        return api.getGiftCollection(remark);
    }

    public l_2<BaseData> removeFavorite(int giftId) {
        return api.updateGuardOpenSetting(giftId);
    }

    public l_2<BaseData<List<QuickAccostResultBean>>> getQuickAccostList(int guardType, String phone) {
        return api.accostQuicklyWithTemplate(guardType, phone);
    }

    public l_2<BaseData<IncomeBean>> getIncome() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getTodayIncome(userInfo.getUserId(), userInfo.getToken());
    }

    public l_2<BaseData<List<WishData>>> getWishList(String orderId) {
        return api.getWishList(orderId);
    }

    public l_2<BaseData<MoneyValueBean>> getMoneyValue(long emcity, String userId) {
        return api.acceptSongOrder(emcity, userId);
    }

    public l_2<BaseData<UserInfo>> getAccountInfo() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getUserAsset(userInfo.getUserId(), userInfo.getToken());
    }

    public l_2<BaseData<AccostsListData>> getAccostsList(long emcity, int voicePrice) {
        return api.getAccostsByType(emcity, voicePrice);
    }

    public l_2<BaseData<List<CollectionRewardsData>>> getCollectionRewards(String giftId) {
        return api.getGiftCollectionRewards(giftId);
    }

    public l_2<BaseData<List<VoiceSearchUserBean>>> getVoiceSearchUsers() {
        return api.getHeartVoiceSearchUsers();
    }

    public l_2<BaseData<AccostTemplateResultBean>> getAccostTemplates() {
        return api.getAccostTemplates();
    }

    /**
     * Same ApiService method as loginByPassword, but here the caller supplies the int fourth
     * argument. No session is read.
     */
    public l_2<BaseData<UserData>> loginWithCode(String userName, String phone, String source, int password) {
        return api.getUserProfile(userName, phone, source, password);
    }

    public l_2<BaseData<List<CommentData>>> getCommentList(String phone, int category) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getComments(userInfo.getUserId(), userInfo.getToken(), phone, category);
    }

    public l_2<BaseData> getLiveStatus(long cardType) {
        return api.deleteSongOrderComment(cardType);
    }

    public l_2<BaseData> setOrderRemark(long id, String remark) {
        return api.publishRemark(id, remark);
    }

    public l_2<BaseData<PubUserInfoBean>> getPubUserInfo(long id, long cardId) {
        return api.getPubInfo(id, cardId);
    }

    public l_2<BaseData> getTaskDetail(long videoStatus) {
        return api.quitPub(videoStatus);
    }

    public l_2<BaseData> setGiftVisible(int giftId) {
        return api.useAvatarFrame(giftId);
    }

    /**
     * Reads no session, so it can verify an invite code before registration or login. The link
     * argument is forwarded untouched.
     */
    public l_2<BaseData<CheckData>> checkAccount(String inviteCode, String clickLink) {
        return api.verifyInviteCode(inviteCode, clickLink);
    }

    public l_2<BaseData<List<GiftSceneTemplateData>>> getGiftSceneTemplates() {
        return api.getGiftTemplatesByScene();
    }

    public l_2<BaseData<GameDetailData>> getGameDetail(long time) {
        return api.getGameDetail(time);
    }

    public l_2<BaseData<List<GuardInfoData>>> getGuardInfoList(int pageUp) {
        return api.getMyGuardUserList(pageUp);
    }

    public l_2<BaseData<RedPointBean>> getRedPoints(String status) {
        return api.resetRedPoint(status);
    }

    public l_2<BaseData<List<GuardInfoData>>> getGuardList(int status) {
        return api.getGuardMeUserList(status);
    }

    public l_2<BaseData<WeeklyRankResultBean>> getWeeklyRank(int type) {
        return api.getWeeklyRankByType(type);
    }

    public l_2<BaseData> submitComplaint(int id, String uri) {
        return api.submitComplaint(id, uri);
    }

    public l_2<BaseData> updateAccountField(String remark, String sign) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.publishRedpacketDynamic(userInfo.getUserId(), userInfo.getToken(), remark, sign);
    }

    public l_2<BaseData<ChatOrderBean>> getChatOrderByUser(String userId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.ignoreChatOrder(userInfo.getUserId(), userInfo.getToken(), userId);
    }

    public l_2<BaseData<FriendListData>> getFriendList() {
        return api.getFriendList();
    }

    public l_2<BaseData<List<DynamicData>>> getUserDynamics(String phone) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getFriendDynamics(userInfo.getUserId(), userInfo.getToken(), phone);
    }

    public l_2<BaseData<List<LabelData>>> getLabelList() {
        return api.getInterestTagTemplates();
    }

    public l_2<BaseData> reportVoice(int uid) {
        return api.deleteAccostTemplate(uid);
    }

    public l_2<BaseData> updateDescription(String userId, String description) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.updateRemark(userInfo.getUserId(), userInfo.getToken(), userId, description);
    }

    public l_2<BaseData> removeFriend(String remark) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.submitWithdraw(userInfo.getUserId(), userInfo.getToken(), remark);
    }

    public l_2<BaseData> markRead(long id, int status) {
        return api.handleOpenInvite(id, status);
    }

    public l_2<BaseData> cancelSummonOrder(int status) {
        return api.updateIsSongOrder(status);
    }

    public l_2<BaseData<DynamicData>> getDynamicDetail(String uniqueId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getDynamic(userInfo.getUserId(), userInfo.getToken(), uniqueId);
    }

    /**
     * Page and page size both come from the caller. This differs from getDiamondDetails, which
     * fixes its page size.
     */
    public l_2<BaseData<List<SongOrderInBean>>> getSongOrderInList(int page, int pageSize) {
        return api.getReceivedSongOrders(page, pageSize);
    }

    public l_2<BaseData<List<DynamicData>>> getFollowedDynamics() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getTopDynamics(userInfo.getUserId(), userInfo.getToken());
    }

    /**
     * Five caller values are passed in order with no defaults. Swapping two of the String
     * arguments would still compile, so argument order has to be kept by hand.
     */
    public l_2<BaseData<List<DynamicData>>> getDynamicByUser(String remark, String phone, String voiceToken, String GiftType, int CurrentPage) {
        return api.getDynamicsByTime(remark, phone, voiceToken, GiftType, CurrentPage);
    }

    public l_2<BaseData<ApplyVideoGirlResultBean>> getVideoGirlApplyResult() {
        return api.getVideoCheckStatus();
    }

    public l_2<BaseData> submitCustomGift(CustomGiftSubmitBean customGitSubmitBean) {
        return api.submitCustomGift(customGitSubmitBean);
    }

    public l_2<BaseData<List<ChatOrderBean>>> getChatOrders() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getChatOrders(userInfo.getUserId(), userInfo.getToken());
    }

    public l_2<BaseData> queryRecords(int address, int phone) {
        return api.updateVideoOpenStatus(address, phone);
    }

    /**
     * Needs a current user. isUrgent is forwarded as a raw int; no flag values are enforced here.
     */
    public l_2<BaseData<ChatOrderBean>> createChatOrder(String remark, String type, String content, String resources, int isUrgent) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.createChatOrder(userInfo.getUserId(), userInfo.getToken(), remark, type, content, resources, isUrgent);
    }

    public l_2<BaseData<List<InteractData>>> getInteractions(int phone) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getDynamicDetails(userInfo.getUserId(), userInfo.getToken(), phone);
    }

    public l_2<BaseData<VersionData>> getAppVersion() {
        return api.getVersion();
    }

    public l_2<BaseData<ChatOrderBean>> getChatOrder(int orderType) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getOngoingChatOrder(userInfo.getUserId(), userInfo.getToken(), orderType);
    }

    /**
     * The month is passed as a bare int; no range or encoding is checked here.
     */
    public l_2<BaseData<MyIncomeBean>> getMyIncome(int month) {
        return api.getIncomeSummary(month);
    }

    public l_2<BaseData<List<AvatarFrameBean>>> getAvatarFrameList() {
        return api.getAvatarFrameStore();
    }

    public l_2<BaseData> cancelSongOrder(long orderId) {
        return api.deleteWish(orderId);
    }

    public l_2<BaseData<List<SongDynamicBean>>> getSongDynamicList(long pageSize) {
        return api.getSongOrderPlaza(pageSize);
    }

    /**
     * Mirrors getSongOrderInList: page and page size both come from the caller.
     */
    public l_2<BaseData<List<SongOrderOutBean>>> getSongOrderOutList(int page, int pageSize) {
        return api.getPublishedSongOrders(page, pageSize);
    }

    public l_2<BaseData> submitSkillOrder(String memo, String type, int phone, String response, String category) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.sendChatReply(userInfo.getUserId(), userInfo.getToken(), memo, type, phone, response, category);
    }

    public l_2<BaseData<List<BlackListUserInfoBean>>> getBlacklist(int PageStatus) {
        return api.getBlacklist(PageStatus);
    }

    public l_2<BaseData> getNotificationPage(int isNotice, int time) {
        return api.updateAcceptGameStatus(isNotice, time);
    }

    public l_2<BaseData> reportDynamic(String id, String dynamicSign) {
        return api.reportClientEvent(id, dynamicSign);
    }

    public l_2<BaseData> reportUser(String dynamicSign) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.updateDynamic(userInfo.getUserId(), userInfo.getToken(), dynamicSign);
    }

    public l_2<BaseData> markMessageRead(String userId) {
        return api.addToBlacklist(userId);
    }

    /**
     * Two of the arguments are longs and are easy to swap. Nothing here checks which is which.
     */
    public l_2<BaseData<PubSkillResultBean>> sendSkillOrder(int videoSkillCallType, long serialVersionUID, String remark, long cardType) {
        return api.publishSkill(videoSkillCallType, serialVersionUID, remark, cardType);
    }

    public l_2<BaseData<UserExtInfo>> getUserExtInfo() {
        return api.getUserExtInfo();
    }

    public l_2<BaseData> refuseRequest(String id) {
        return api.removeFromBlacklist(id);
    }

    public l_2<BaseData> acceptRequest(String userId) {
        return api.acceptRequest(userId);
    }

    public l_2<BaseData<List<DynamicData>>> getDynamicFeed(String emcity) {
        return api.getDynamicVideos(emcity);
    }

    /**
     * Reads no session and sends all four strings unchanged. An empty or null package id is not
     * rejected here.
     */
    public l_2<BaseData<RechargeData>> recharge(String remark, String phone, String remark2, String packageId) {
        return api.createRechargeOrder(remark, phone, remark2, packageId);
    }

    public l_2<BaseData<List<SongOrderCommentData>>> getSongOrderComments(long id, int page) {
        return api.getSongOrderComments(id, page);
    }

    public l_2<BaseData> getFollowers(int type, String remark) {
        return api.addAccostTemplate(type, remark);
    }

    /**
     * Needs a current user. Media arguments are single Strings; any joining of several images into
     * one value must happen before this call.
     */
    public l_2<BaseData<PublishDynamicData>> publishDynamic(String content, String images, String video, String location, String topic, int type) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.publishDynamic(userInfo.getUserId(), userInfo.getToken(), content, images, video, location, topic, type);
    }

    public l_2<BaseData<List<DynamicData>>> getDynamicList(String page) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.getDynamics(userInfo.getUserId(), userInfo.getToken(), page);
    }

    public l_2<BaseData> updateUserField(String value) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.updateUserField(userInfo.getUserId(), userInfo.getToken(), value);
    }

    public l_2<BaseData> deleteRecord(long id) {
        return api.deleteRecord(id);
    }

    public l_2<BaseData<List<GameRankInfoData>>> getGameRankList() {
        return api.getGameRankList();
    }

    public l_2<BaseData<MoneyValueBean>> queryMoneyValue(long id, String type) {
        return api.queryMoneyValue(id, type);
    }

    public l_2<BaseData<List<InviteSummaryItemBean>>> getInviteSummaryItems(String date) {
        return api.getInviteSummaryItems(date);
    }

    /**
     * Needs a current user. The name and id number are sent as given, with no local format check.
     */
    public l_2<BaseData<IdCardBean>> verifyIdCard(String realName, String idCardNo) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.verifyIdCard(userInfo.getUserId(), userInfo.getToken(), realName, idCardNo);
    }

    /**
     * Needs a current user. num is not checked, so zero or negative counts go to the server
     * unchanged. The scene and source ints are forwarded as raw values.
     */
    public l_2<BaseData<GiftSendData>> sendGift(String targetId, int giftId, int num, int scene, String sceneId, int source) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.sendGift(userInfo.getUserId(), userInfo.getToken(), targetId, giftId, num, scene, sceneId, source);
    }

    /**
     * Same as sendMessage but without pData. userToken travels in addition to the session token.
     */
    public l_2<BaseData<MessageResultBean>> sendTextMessage(String userToken, String orderId, String pContent, int pCategory) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo2();
        return api.sendTextMessage(userInfo.getUserId(), userInfo.getToken(), userToken, orderId, pContent, pCategory);
    }

    public l_2<BaseData<List<SingerInfoBean>>> getSingerList(int page) {
        return api.getSingerList(page);
    }
}
