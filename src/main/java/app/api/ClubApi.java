/*
 * Wraps one ApiService, given to the constructor, in named methods that each return an RxJava
 * Observable of BaseData built by a single service call. Arguments are built in one of three ways.
 * Some are passed straight through. Some are prefixed with the logged-in user's id and token, read
 * from MyApplication. Some get device data computed at call time, as in registerAccount and
 * submitRegistration. A few methods also append a fixed literal argument. Method names here and
 * the service calls they forward to often differ, so the service call, not the method name,
 * decides which request is sent.
 */
package app.api;

import app.util.ClubUtils;
import app.util.DeviceIdUtils;
import app.util.DeviceInfoUtils;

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

import io.reactivex.Observable;

import java.util.List;

/**
 * Thin facade over ApiService. Every method forwards to exactly one ApiService call and returns
 * that Observable unchanged, adding at most session credentials, device data or a fixed argument. Nothing
 * here validates input, catches errors, retries or caches, so every failure surfaces through the
 * returned Observable or as an exception thrown by the call itself.
 */
public class ClubApi {

    /**
     * The only collaborator, and every method dereferences it. A null passed to the constructor is
     * not caught there and surfaces as NullPointerException when a method reaches its service
     * call.
     */
    private ApiService api;

    /**
     * Stores the service as given, without copying or checking it. Instances hold no other state,
     * so two ClubApi objects over the same service behave the same.
     */
    public ClubApi(ApiService api) {
        this.api = api;
    }

    /**
     * Session pattern used by many methods below. The current user is read from MyApplication on
     * each call and not kept in this class, so a login or logout between calls takes effect.
     * getUserInfo() must return a user here; with none, getUserId() throws NullPointerException
     * before any Observable exists. The id and token strings are read once, when this method runs, so the
     * request keeps those values even if the session changes afterwards.
     */
    public Observable<BaseData> addDynamicLike(String orderId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Sends the session id, the session token and orderId to api.deleteComment, in that order.
        return api.deleteComment(userInfo.getUserId(), userInfo.getToken(), orderId);
    }

    /**
     * Sends the bean unchanged to submitRefundStep1. submitRefund sends the same bean type to
     * submitRefundStep2, so the two methods differ only in the service call.
     */
    public Observable<BaseData> cancelRefundRequest(RefundSubmitBean refundSubmitBean) {
        return api.submitRefundStep1(refundSubmitBean);
    }

    /**
     * Session call forwarded to api.deleteDynamic, with orderId as the third argument.
     */
    public Observable<BaseData> removeBlacklist(String orderId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.deleteDynamic(userInfo.getUserId(), userInfo.getToken(), orderId);
    }

    /**
     * Reads no session, so it can run before login. type is passed on with no range check.
     */
    public Observable<BaseData<String>> getSmsToken(String phone, int type) {
        return api.getVerificationCode(phone, type);
    }

    /**
     * The caller's userId goes third, after the session's own id and token. The two ids are
     * separate values, and nothing stops them being equal.
     */
    public Observable<BaseData> sendFriendRequest(String userId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.finishVoiceOrder(userInfo.getUserId(), userInfo.getToken(), userId);
    }

    /**
     * Adds the session pair and a fixed 0 as the last argument. For example,
     * getUploadToken("a.jpg") sends (sessionId, sessionToken, "a.jpg", 0) to
     * api.checkContentCensor.
     */
    public Observable<BaseData<String>> getUploadToken(String fileName) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.checkContentCensor(userInfo.getUserId(), userInfo.getToken(), fileName, 0);
    }

    /**
     * Device info and device id are computed fresh on every call rather than stored. getDeviceId
     * takes the application context from MyApplication.getInstance(), so that instance must exist.
     * No session is read, so this works before login.
     */
    public Observable<BaseData<UserData>> registerAccount(String phone, String smsCode) {
        String deviceInfo = DeviceInfoUtils.getDeviceInfoJson();
        String deviceId = DeviceIdUtils.getDeviceId(MyApplication.getInstance().getApplicationContext());
        // Device info comes before device id in the service call. registerAccount("p", "c") with
        // device id D sends ("p", "c", json, D).
        return api.loginWithVerCode(phone, smsCode, deviceInfo, deviceId);
    }

    /**
     * Forwards the three strings to api.applySinger in the same order. Null or empty values reach
     * the service as they are.
     */
    public Observable<BaseData> submitFeedback(String contact, String content, String photo) {
        return api.applySinger(contact, content, photo);
    }

    /**
     * A new FaceUrlBean is built on each call, so no bean is shared between requests. Only mobile
     * and face URL are set here; every other field keeps the value FaceUrlBean gives it by
     * default.
     */
    public Observable<BaseData<UserData>> submitFaceVerification(String phone, String faceImage) {
        FaceUrlBean faceUrlBean = new FaceUrlBean();
        faceUrlBean.setMobile(phone);
        faceUrlBean.setFaceUrl(faceImage);
        return api.addFace(faceUrlBean);
    }

    /**
     * Reads no session; orderId is the only argument to api.submitVideoAvatar.
     */
    public Observable<BaseData> cancelOrder(String orderId) {
        return api.submitVideoAvatar(orderId);
    }

    /**
     * hide is sent as a raw int with no mapping, so callers must pass values
     * api.updateGuardAnonymous accepts.
     */
    public Observable<BaseData> setUserStatus(String remark, int hide) {
        return api.updateGuardAnonymous(remark, hide);
    }

    public Observable<BaseData<List<ReportTemlateData>>> getReportTemplates() {
        return api.getReportTemplates();
    }

    /**
     * Reads no session; the phone string is the only argument to api.finishVideoOrder.
     */
    public Observable<BaseData> requestPasswordReset(String phone) {
        return api.finishVideoOrder(phone);
    }

    public Observable<BaseData<String>> generateShareLink(String code) {
        return api.modifyAvatar(code);
    }

    /**
     * Session pair plus page. The page value is not adjusted here, so caller and service must
     * agree on where paging starts.
     */
    public Observable<BaseData<List<WithdrawData>>> getWithdrawList(int page) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getWithdrawals(userInfo.getUserId(), userInfo.getToken(), page);
    }

    /**
     * userId is an int, unlike the String ids used by the session methods, and no session pair is
     * sent with it.
     */
    public Observable<BaseData> unblockUser(int userId) {
        return api.updatePreventAccostStatus(userId);
    }

    /**
     * Sends dynamicId, commentId and content to api.addWish in that order. The two ids are longs
     * and are not checked.
     */
    public Observable<BaseData> commentOnDynamic(long dynamicId, long commentId, String content) {
        return api.addWish(dynamicId, commentId, content);
    }

    /**
     * Sends twenty-six positional arguments. The explicit avatar and nickname go first and second,
     * then the bean's fields, with the bean's own avatar third and its nickname sixth, so both
     * pairs are sent. A null infoReqBean throws NullPointerException while the list is built,
     * before api is called. Adding or reordering a field means changing this list in step with
     * ApiService.
     */
    public Observable<BaseData> updateUserProfile(String avatar, String nickname, UpdateUserInfoReqBean infoReqBean) {
        return api.updateUserProfile(avatar, nickname, infoReqBean.avatar, infoReqBean.sign, infoReqBean.age, infoReqBean.nickname, infoReqBean.clubTagIds, infoReqBean.musicTagIds, infoReqBean.height, infoReqBean.weight,
                infoReqBean.measurement, infoReqBean.isHidePush, infoReqBean.isHidePosition, infoReqBean.isHideOnline, infoReqBean.isHideIdentity, infoReqBean.profession, infoReqBean.isHideBeauty, infoReqBean.isOrder
                , infoReqBean.isAvi, infoReqBean.inputCityCode, infoReqBean.voicePrice, infoReqBean.voiceIntroduce, infoReqBean.selfTagIds, infoReqBean.interestTagIds, infoReqBean.isAvmi, infoReqBean.profileCover);
    }

    public Observable<BaseData<RefundResultBean>> getRefundList() {
        return api.getRefundResult();
    }

    /**
     * Sends phone and code, in that order, to api.updateSongRecording; no session is read.
     */
    public Observable<BaseData> updatePhone(String phone, String code) {
        return api.updateSongRecording(phone, code);
    }

    public Observable<BaseData<BlinkBoxResultBean>> getBlinkBox() {
        return api.openHeartBlinkBox();
    }

    /**
     * The four Integer values are handed on as given, in the order type, isBuy, pageUp, size,
     * after orderId.
     */
    public Observable<BaseData<DynamicData>> getDynamicPage(String orderId, Integer type, Integer isBuy, Integer pageUp, Integer size) {
        return api.updateDynamicStatus(orderId, type, isBuy, pageUp, size);
    }

    public Observable<BaseData<List<RedPointBean>>> getRedPointList() {
        return api.getRedPoints();
    }

    /**
     * limit is passed on unchanged; compare getVoiceUserPage, which sends a page value to a
     * different service call.
     */
    public Observable<BaseData<List<VoiceUserData>>> getVoiceUserList(int limit) {
        return api.getVoiceChampions(limit);
    }

    /**
     * Sends only the session pair; there are no other inputs.
     */
    public Observable<BaseData<List<CardBean>>> getCardList() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getValidCards(userInfo.getUserId(), userInfo.getToken());
    }

    public Observable<BaseData> cancelRefund(int id) {
        return api.updateSongOrderPrice(id);
    }

    /**
     * Session pair plus the label string, sent to api.deletePhoto.
     */
    public Observable<BaseData> cancelReservation(String label) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.deletePhoto(userInfo.getUserId(), userInfo.getToken(), label);
    }

    /**
     * dynamicId goes third, after the session pair, to api.submitAlipayCertification.
     */
    public Observable<BaseData> deleteDynamic(String dynamicId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.submitAlipayCertification(userInfo.getUserId(), userInfo.getToken(), dynamicId);
    }

    /**
     * Uses the same api.getUserProfile as loginWithCode, with phone first, userName second and a
     * fixed 0 in the fourth, int, slot. loginByPassword("p", "u", "pw") sends ("p", "u", "pw", 0).
     * No device data or session is added.
     */
    public Observable<BaseData<UserData>> loginByPassword(String phone, String userName, String password) {
        return api.getUserProfile(phone, userName, password, 0);
    }

    /**
     * Takes no input and always sends 1 to api.getVideoGirls.
     */
    public Observable<BaseData<List<VideoUserData>>> getVideoUserList() {
        return api.getVideoGirls(1);
    }

    public Observable<BaseData> cancelSkillOrder(int orderType) {
        return api.updateVideoPrice(orderType);
    }

    /**
     * Sends one request through api.useLevelUpCard with no arguments. It changes no state in this
     * class.
     */
    public Observable<BaseData> clearCache() {
        return api.useLevelUpCard();
    }

    public Observable<BaseData<List<ActivityBean>>> getActivityList() {
        return api.getActivities();
    }

    public Observable<BaseData<RechargeSummaryBean>> getRechargeSummary() {
        return api.getRechargeSummary();
    }

    /**
     * dynamicId is a long passed straight to api.getSongOrderDetail.
     */
    public Observable<BaseData<SongOrderDynamicData>> getSongOrderDynamic(long dynamicId) {
        return api.getSongOrderDetail(dynamicId);
    }

    public Observable<BaseData<UserData>> submitRegistration(String phone, String smsCode, String password, String nickname, String age, String source, String recruiter, String fingerprint,
                                                             String gender) {
        String deviceInfo = DeviceInfoUtils.getDeviceInfoJson();
        // The channel name is read only on this path; registerAccount sends no channel.
        String channelName = ClubUtils.getChannelName();
        String deviceId = DeviceIdUtils.getDeviceId(MyApplication.getInstance().getApplicationContext());

        // The computed values go between source and recruiter, and the user agent, fetched inline,
        // goes last. registerUser receives, in order: phone, smsCode, password, nickname, age,
        // source, deviceInfo, channelName, deviceId, recruiter, fingerprint, gender, userAgent. No
        // session is read, so this works before login.
        return api.registerUser(phone, smsCode, password, nickname, age, source, deviceInfo, channelName, deviceId, recruiter, fingerprint, gender, DeviceIdUtils.getUserAgent());
    }

    /**
     * Second refund step; cancelRefundRequest sends the same bean type to step one.
     */
    public Observable<BaseData> submitRefund(RefundSubmitBean refundSubmitBean) {
        return api.submitRefundStep2(refundSubmitBean);
    }

    /**
     * The caller's long is passed on as is; no clock is read here.
     */
    public Observable<BaseData> checkoutOrder(long time) {
        return api.sendOpenInvite(time);
    }

    /**
     * Six strings forwarded in the same order to api.reportActiveEvent, none checked or trimmed.
     */
    public Observable<BaseData> updateGiftInfo(String result, String label, String sceneId, String uniqueKey, String description, String resultType) {
        return api.reportActiveEvent(result, label, sceneId, uniqueKey, description, resultType);
    }

    /**
     * Reads no session; userId and cost are longs and giftId and num are ints, all passed through
     * in order.
     */
    public Observable<BaseData<PubGiftResultBean>> sendPubGift(long userId, int giftId, int num, String userNick, long cost) {
        return api.publishGift(userId, giftId, num, userNick, cost);
    }

    public Observable<BaseData<QuickAccostInfoBean>> getQuickAccostInfo() {
        return api.getQuickAccostInfo();
    }

    public Observable<BaseData<List<String>>> getTagList() {
        return api.getWishThanksWays();
    }

    public Observable<BaseData<RankResultBean>> getRankList() {
        return api.getGiftCollectionRank();
    }

    /**
     * userId goes alone to api.updateSongList, with no session pair.
     */
    public Observable<BaseData> unfollowUser(String userId) {
        return api.updateSongList(userId);
    }

    public Observable<BaseData<List<AvatarFrameBean>>> getAvatarFrames() {
        return api.getMyAvatarFrames();
    }

    /**
     * page is sent as is; there is no paging state in this class.
     */
    public Observable<BaseData<List<VoiceUserData>>> getVoiceUserPage(int page) {
        return api.getVoiceGirls(page);
    }

    /**
     * The long is handed to api.getGameMatchGirls unchanged.
     */
    public Observable<BaseData<List<UserInfo>>> getUsersByIds(long videoStatus) {
        return api.getGameMatchGirls(videoStatus);
    }

    public Observable<BaseData<GuardInfoData>> getGuardInfo(String remark) {
        return api.getGuardInfo(remark);
    }

    /**
     * Session pair plus the caller's string, sent to api.getGiftMap.
     */
    public Observable<BaseData<GiftListBean>> getGiftRecords(String phone) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getGiftMap(userInfo.getUserId(), userInfo.getToken(), phone);
    }

    /**
     * Sends only the session pair to api.getVipCard. Nothing here clears the user held by
     * MyApplication.
     */
    public Observable<BaseData> deactivateAccount() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getVipCard(userInfo.getUserId(), userInfo.getToken());
    }

    public Observable<BaseData<MySingerInfoBean>> getMySinger() {
        return api.getSingerInfo();
    }

    /**
     * The session user is read only for its id and token. The UserInfo in the returned Observable
     * comes from the service, and nothing here stores it into MyApplication.
     */
    public Observable<BaseData<UserInfo>> getCurrentUserInfo() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getBasicUserInfo(userInfo.getUserId(), userInfo.getToken());
    }

    public Observable<BaseData<List<IncomeConfigBean>>> getIncomeConfigs() {
        return api.getIncomePercentList();
    }

    /**
     * Two tokens travel together: the session token second and the caller's userToken third.
     * orderId, content, data and category follow, seven arguments in all.
     */
    public Observable<BaseData<MessageResultBean>> sendMessage(String userToken, String orderId, String pContent, String pData, int pCategory) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.sendPrivateMessage(userInfo.getUserId(), userInfo.getToken(), userToken, orderId, pContent, pData, pCategory);
    }

    /**
     * page and limit pass in that order, with no defaults.
     */
    public Observable<BaseData<InviteSummaryData>> getInviteSummaryPage(int page, int limit) {
        return api.getInviteSummary(page, limit);
    }

    public Observable<BaseData<List<LabelData>>> getMyLabels() {
        return api.getSelfTagTemplates();
    }

    /**
     * Eight values are forwarded in the caller's order, ending with userId. No session pair is
     * added, so the id comes only from the caller.
     */
    public Observable<BaseData> submitIdentity(String realName, String idCardNo, String idCardBackUrl, int idCardId, String idCardFrontUrl, String imgs, String expire, int userId) {
        return api.submitReport(realName, idCardNo, idCardBackUrl, idCardId, idCardFrontUrl, imgs, expire, userId);
    }

    public Observable<BaseData<List<String>>> getSearchHistory() {
        return api.getRecommendPhotos();
    }

    /**
     * The target userId goes third, after the session pair, to api.submitSkillCheck.
     */
    public Observable<BaseData> followUser(String userId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.submitSkillCheck(userInfo.getUserId(), userInfo.getToken(), userId);
    }

    public Observable<BaseData<ProfileModifyConfigBean>> getProfileConfig() {
        return api.getProfileModifyConfig();
    }

    /**
     * Session pair only; the result type is VoiceOrderData.
     */
    public Observable<BaseData<VoiceOrderData>> getVoiceOrder() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getOngoingVoiceOrder(userInfo.getUserId(), userInfo.getToken());
    }

    /**
     * cardPk goes straight to api.acceptChatOrder with no session.
     */
    public Observable<BaseData> logoutDevice(String cardPk) {
        return api.acceptChatOrder(cardPk);
    }

    public Observable<BaseData<RankResultBean>> getRankByType(int type) {
        return api.getRankByType(type);
    }

    /**
     * The String userId is the only argument to api.getInviteUserByCode.
     */
    public Observable<BaseData<SimpleUserData>> getSimpleUser(String userId) {
        return api.getInviteUserByCode(userId);
    }

    /**
     * The int userId and the content string go, in that order, to api.sendAvatarFrame.
     */
    public Observable<BaseData> updateRemark(int userId, String content) {
        return api.sendAvatarFrame(userId, content);
    }

    /**
     * Session pair plus phone, sent to api.deleteTalk.
     */
    public Observable<BaseData> updateSettings(String phone) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.deleteTalk(userInfo.getUserId(), userInfo.getToken(), phone);
    }

    /**
     * Takes the phone alone, with no type value, unlike getSmsToken. Reads no session.
     */
    public Observable<BaseData<String>> getVerificationCode(String phone) {
        return api.modifyNickname(phone);
    }

    /**
     * The first parameter, named integer, is a long. All five values pass in order, with pCategory
     * as a String.
     */
    public Observable<BaseData<SongOrderGrabData>> grabSongOrder(long integer, long userId, int type, String pData, String pCategory) {
        return api.publishSongOrderComment(integer, userId, type, pData, pCategory);
    }

    public Observable<BaseData<List<HomeLayoutBean>>> getHomeLayouts() {
        return api.getHomeLayout();
    }

    public Observable<BaseData> getNotifications(int moduleId) {
        return api.buyAvatarFrame(moduleId);
    }

    /**
     * Three values in order; orderId is an int here, between two strings.
     */
    public Observable<BaseData<QuickAccostResultBean>> getQuickAccostResult(String userId, int orderId, String voiceToken) {
        return api.accostWithTemplate(userId, orderId, voiceToken);
    }

    public Observable<BaseData<VideoOrderData>> getVideoOrder() {
        return api.getOngoingVideoOrder();
    }

    public Observable<BaseData<BaseGiftInfoData>> getGiftInfo(String giftId) {
        return api.getGiftBoard(giftId);
    }

    /**
     * Session pair followed by six caller values, eight arguments in all. cardType and isAuto are
     * ints passed as given.
     */
    public Observable<BaseData<GrabData>> grabOrder(String cardId, int cardType, String userId, String orderId, int isAuto, String phone) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.publishComment(userInfo.getUserId(), userInfo.getToken(), cardId, cardType, userId, orderId, isAuto, phone);
    }

    /**
     * amount stays a String, so nothing parses or rounds it before api.createWithdraw.
     */
    public Observable<BaseData<CashOutData>> getCashOutData(String amount, String account, int emcity) {
        return api.createWithdraw(amount, account, emcity);
    }

    public Observable<BaseData<List<GameInfoData>>> getGameList() {
        return api.getGameList();
    }

    /**
     * The service result is a BaseData of Integer; userId is its only input.
     */
    public Observable<BaseData<Integer>> getUnreadCount(String userId) {
        return api.submitAvatarVerify(userId);
    }

    public Observable<BaseData<MoneyValueBean>> getMoneyRecord(long id) {
        return api.rejectSongOrder(id);
    }

    /**
     * Takes userId and token from the caller rather than MyApplication, so a missing logged-in
     * user cannot cause the NullPointerException of the session methods. A fixed 20 is appended:
     * getDiamondDetails("u", "t", 2) sends ("u", "t", 2, 20).
     */
    public Observable<BaseData<List<DiamondDetailListData>>> getDiamondDetails(String userId, String token, int page) {
        return api.getDiamondDetails(userId, token, page, 20);
    }

    public Observable<BaseData> deleteComment(String id) {
        return api.submitVideoCheck(id);
    }

    /**
     * remark is forwarded unchanged.
     */
    public Observable<BaseData<List<GiftCollectionData>>> getGiftCollections(String remark) {
        return api.getGiftCollection(remark);
    }

    public Observable<BaseData> removeFavorite(int giftId) {
        return api.updateGuardOpenSetting(giftId);
    }

    /**
     * guardType comes before phone, matching the service's order.
     */
    public Observable<BaseData<List<QuickAccostResultBean>>> getQuickAccostList(int guardType, String phone) {
        return api.accostQuicklyWithTemplate(guardType, phone);
    }

    /**
     * Session pair only; the result is typed as IncomeBean.
     */
    public Observable<BaseData<IncomeBean>> getIncome() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getTodayIncome(userInfo.getUserId(), userInfo.getToken());
    }

    public Observable<BaseData<List<WishData>>> getWishList(String orderId) {
        return api.getWishList(orderId);
    }

    /**
     * The long emcity comes first and userId second.
     */
    public Observable<BaseData<MoneyValueBean>> getMoneyValue(long emcity, String userId) {
        return api.acceptSongOrder(emcity, userId);
    }

    /**
     * Same return type as getCurrentUserInfo, but sent through api.getUserAsset instead.
     */
    public Observable<BaseData<UserInfo>> getAccountInfo() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getUserAsset(userInfo.getUserId(), userInfo.getToken());
    }

    /**
     * The long value comes first and the int voicePrice second.
     */
    public Observable<BaseData<AccostsListData>> getAccostsList(long emcity, int voicePrice) {
        return api.getAccostsByType(emcity, voicePrice);
    }

    public Observable<BaseData<List<CollectionRewardsData>>> getCollectionRewards(String giftId) {
        return api.getGiftCollectionRewards(giftId);
    }

    public Observable<BaseData<List<VoiceSearchUserBean>>> getVoiceSearchUsers() {
        return api.getHeartVoiceSearchUsers();
    }

    public Observable<BaseData<AccostTemplateResultBean>> getAccostTemplates() {
        return api.getAccostTemplates();
    }

    /**
     * Same service call as loginByPassword, but the caller supplies the fourth, int, argument,
     * named password here, and the first two are userName then phone. loginWithCode("u", "p", "s",
     * 1) sends ("u", "p", "s", 1). No device data is added.
     */
    public Observable<BaseData<UserData>> loginWithCode(String userName, String phone, String source, int password) {
        return api.getUserProfile(userName, phone, source, password);
    }

    /**
     * Session pair, then the phone string and the int category.
     */
    public Observable<BaseData<List<CommentData>>> getCommentList(String phone, int category) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getComments(userInfo.getUserId(), userInfo.getToken(), phone, category);
    }

    /**
     * The long argument is forwarded alone to api.deleteSongOrderComment.
     */
    public Observable<BaseData> getLiveStatus(long cardType) {
        return api.deleteSongOrderComment(cardType);
    }

    public Observable<BaseData> setOrderRemark(long id, String remark) {
        return api.publishRemark(id, remark);
    }

    /**
     * Two longs in the caller's order; no session.
     */
    public Observable<BaseData<PubUserInfoBean>> getPubUserInfo(long id, long cardId) {
        return api.getPubInfo(id, cardId);
    }

    public Observable<BaseData> getTaskDetail(long videoStatus) {
        return api.quitPub(videoStatus);
    }

    public Observable<BaseData> setGiftVisible(int giftId) {
        return api.useAvatarFrame(giftId);
    }

    /**
     * Needs no session; inviteCode and clickLink pass in order.
     */
    public Observable<BaseData<CheckData>> checkAccount(String inviteCode, String clickLink) {
        return api.verifyInviteCode(inviteCode, clickLink);
    }

    public Observable<BaseData<List<GiftSceneTemplateData>>> getGiftSceneTemplates() {
        return api.getGiftTemplatesByScene();
    }

    /**
     * The long time is sent unchanged to api.getGameDetail.
     */
    public Observable<BaseData<GameDetailData>> getGameDetail(long time) {
        return api.getGameDetail(time);
    }

    public Observable<BaseData<List<GuardInfoData>>> getGuardInfoList(int pageUp) {
        return api.getMyGuardUserList(pageUp);
    }

    /**
     * Takes a status string and yields a single RedPointBean, unlike getRedPointList, which takes
     * nothing and yields a list.
     */
    public Observable<BaseData<RedPointBean>> getRedPoints(String status) {
        return api.resetRedPoint(status);
    }

    public Observable<BaseData<List<GuardInfoData>>> getGuardList(int status) {
        return api.getGuardMeUserList(status);
    }

    public Observable<BaseData<WeeklyRankResultBean>> getWeeklyRank(int type) {
        return api.getWeeklyRankByType(type);
    }

    /**
     * An int id and a String, in that order, sent to api.verifyVerCode.
     */
    public Observable<BaseData> submitComplaint(int id, String uri) {
        return api.verifyVerCode(id, uri);
    }

    /**
     * Session pair, then remark and sign, four arguments.
     */
    public Observable<BaseData> updateAccountField(String remark, String sign) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.publishRedpacketDynamic(userInfo.getUserId(), userInfo.getToken(), remark, sign);
    }

    public Observable<BaseData<ChatOrderBean>> getChatOrderByUser(String userId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // The caller's userId goes third; the result is a single ChatOrderBean.
        return api.ignoreChatOrder(userInfo.getUserId(), userInfo.getToken(), userId);
    }

    public Observable<BaseData<FriendListData>> getFriendList() {
        return api.getFriendList();
    }

    public Observable<BaseData<List<DynamicData>>> getUserDynamics(String phone) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Session pair plus the phone string, sent to api.getFriendDynamics.
        return api.getFriendDynamics(userInfo.getUserId(), userInfo.getToken(), phone);
    }

    public Observable<BaseData<List<LabelData>>> getLabelList() {
        return api.getInterestTagTemplates();
    }

    public Observable<BaseData> reportVoice(int uid) {
        return api.deleteAccostTemplate(uid);
    }

    /**
     * Two user ids are sent: the session's own first and the caller's userId third, followed by
     * description.
     */
    public Observable<BaseData> updateDescription(String userId, String description) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.updateRemark(userInfo.getUserId(), userInfo.getToken(), userId, description);
    }

    /**
     * Session pair plus remark, sent to api.submitWithdraw.
     */
    public Observable<BaseData> removeFriend(String remark) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.submitWithdraw(userInfo.getUserId(), userInfo.getToken(), remark);
    }

    /**
     * The long id comes before the int status.
     */
    public Observable<BaseData> markRead(long id, int status) {
        return api.handleOpenInvite(id, status);
    }

    public Observable<BaseData> cancelSummonOrder(int status) {
        return api.updateIsSongOrder(status);
    }

    /**
     * Session pair plus uniqueId; the result is a single DynamicData.
     */
    public Observable<BaseData<DynamicData>> getDynamicDetail(String uniqueId) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getDynamic(userInfo.getUserId(), userInfo.getToken(), uniqueId);
    }

    /**
     * page and pageSize pass in order; getSongOrderOutList takes the same shape but calls a
     * different service method.
     */
    public Observable<BaseData<List<SongOrderInBean>>> getSongOrderInList(int page, int pageSize) {
        return api.getReceivedSongOrders(page, pageSize);
    }

    public Observable<BaseData<List<DynamicData>>> getFollowedDynamics() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getTopDynamics(userInfo.getUserId(), userInfo.getToken());
    }

    /**
     * Five values in the caller's order, with no session. CurrentPage is the only int.
     */
    public Observable<BaseData<List<DynamicData>>> getDynamicByUser(String remark, String phone, String voiceToken, String GiftType, int CurrentPage) {
        return api.getDynamicsByTime(remark, phone, voiceToken, GiftType, CurrentPage);
    }

    public Observable<BaseData<ApplyVideoGirlResultBean>> getVideoGirlApplyResult() {
        return api.getVideoCheckStatus();
    }

    public Observable<BaseData> submitCustomGift(CustomGiftSubmitBean customGitSubmitBean) {
        return api.submitCustomGift(customGitSubmitBean);
    }

    /**
     * Session pair only; this returns a list, whereas getChatOrder returns a single order for an
     * int argument.
     */
    public Observable<BaseData<List<ChatOrderBean>>> getChatOrders() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getChatOrders(userInfo.getUserId(), userInfo.getToken());
    }

    /**
     * Both ints are forwarded in order to api.updateVideoOpenStatus.
     */
    public Observable<BaseData> queryRecords(int address, int phone) {
        return api.updateVideoOpenStatus(address, phone);
    }

    /**
     * Session pair, then four strings and the int isUrgent, seven arguments.
     */
    public Observable<BaseData<ChatOrderBean>> createChatOrder(String remark, String type, String content, String resources, int isUrgent) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.createChatOrder(userInfo.getUserId(), userInfo.getToken(), remark, type, content, resources, isUrgent);
    }

    public Observable<BaseData<List<InteractData>>> getInteractions(int phone) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // The int parameter goes third, after the session pair.
        return api.getDynamicDetails(userInfo.getUserId(), userInfo.getToken(), phone);
    }

    public Observable<BaseData<VersionData>> getAppVersion() {
        return api.getVersion();
    }

    /**
     * Session pair plus the int orderType, sent to api.getOngoingChatOrder.
     */
    public Observable<BaseData<ChatOrderBean>> getChatOrder(int orderType) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getOngoingChatOrder(userInfo.getUserId(), userInfo.getToken(), orderType);
    }

    /**
     * month is an int passed with no range check.
     */
    public Observable<BaseData<MyIncomeBean>> getMyIncome(int month) {
        return api.getIncomeSummary(month);
    }

    public Observable<BaseData<List<AvatarFrameBean>>> getAvatarFrameList() {
        return api.getAvatarFrameStore();
    }

    public Observable<BaseData> cancelSongOrder(long orderId) {
        return api.deleteWish(orderId);
    }

    /**
     * The long argument is passed as is to api.getSongOrderPlaza.
     */
    public Observable<BaseData<List<SongDynamicBean>>> getSongDynamicList(long pageSize) {
        return api.getSongOrderPlaza(pageSize);
    }

    public Observable<BaseData<List<SongOrderOutBean>>> getSongOrderOutList(int page, int pageSize) {
        return api.getPublishedSongOrders(page, pageSize);
    }

    /**
     * Session pair followed by five caller values; the int goes in the fifth position overall.
     */
    public Observable<BaseData> submitSkillOrder(String memo, String type, int phone, String response, String category) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.sendChatReply(userInfo.getUserId(), userInfo.getToken(), memo, type, phone, response, category);
    }

    public Observable<BaseData<List<BlackListUserInfoBean>>> getBlacklist(int PageStatus) {
        return api.getBlacklist(PageStatus);
    }

    /**
     * Two ints forwarded in order to api.updateAcceptGameStatus.
     */
    public Observable<BaseData> getNotificationPage(int isNotice, int time) {
        return api.updateAcceptGameStatus(isNotice, time);
    }

    public Observable<BaseData> reportDynamic(String id, String dynamicSign) {
        return api.reportClientEvent(id, dynamicSign);
    }

    public Observable<BaseData> reportUser(String dynamicSign) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // The single string goes third, after the session pair.
        return api.updateDynamic(userInfo.getUserId(), userInfo.getToken(), dynamicSign);
    }

    public Observable<BaseData> markMessageRead(String userId) {
        return api.addToBlacklist(userId);
    }

    /**
     * serialVersionUID is only a long parameter, sent second; ClubApi is not Serializable, so the
     * name has no effect.
     */
    public Observable<BaseData<PubSkillResultBean>> sendSkillOrder(int videoSkillCallType, long serialVersionUID, String remark, long cardType) {
        return api.publishSkill(videoSkillCallType, serialVersionUID, remark, cardType);
    }

    public Observable<BaseData<UserExtInfo>> getUserExtInfo() {
        return api.getUserExtInfo();
    }

    public Observable<BaseData> refuseRequest(String id) {
        return api.removeFromBlacklist(id);
    }

    public Observable<BaseData> acceptRequest(String userId) {
        return api.deleteGuard(userId);
    }

    public Observable<BaseData<List<DynamicData>>> getDynamicFeed(String emcity) {
        return api.getDynamicVideos(emcity);
    }

    /**
     * Four strings forwarded in order. remark and remark2 are separate values, sent first and
     * third. No session pair or amount check is added.
     */
    public Observable<BaseData<RechargeData>> recharge(String remark, String phone, String remark2, String packageId) {
        return api.createRechargeOrder(remark, phone, remark2, packageId);
    }

    /**
     * The long id and int page pass in order.
     */
    public Observable<BaseData<List<SongOrderCommentData>>> getSongOrderComments(long id, int page) {
        return api.getSongOrderComments(id, page);
    }

    public Observable<BaseData> getFollowers(int type, String remark) {
        return api.addAccostTemplate(type, remark);
    }

    /**
     * Session pair plus six values, with the int type last, eight arguments in all.
     */
    public Observable<BaseData<PublishDynamicData>> publishDynamic(String content, String images, String video, String location, String topic, int type) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.publishDynamic(userInfo.getUserId(), userInfo.getToken(), content, images, video, location, topic, type);
    }

    /**
     * The page value is a String here, not an int, and follows the session pair.
     */
    public Observable<BaseData<List<DynamicData>>> getDynamicList(String page) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return api.getRecommendDynamics(userInfo.getUserId(), userInfo.getToken(), page);
    }

    public Observable<BaseData> updateUserField(String value) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Session pair plus value, sent to api.deleteAccountWithVerCode.
        return api.deleteAccountWithVerCode(userInfo.getUserId(), userInfo.getToken(), value);
    }

    public Observable<BaseData> deleteRecord(long id) {
        // The long id goes alone to api.hideSongOrder.
        return api.hideSongOrder(id);
    }

    public Observable<BaseData<List<GameRankInfoData>>> getGameRankList() {
        return api.getGameRankList();
    }

    public Observable<BaseData<MoneyValueBean>> queryMoneyValue(long id, String type) {
        // The long id and String type go to api.publishSongOrder in that order.
        return api.publishSongOrder(id, type);
    }

    /**
     * date is passed as a raw string; nothing here formats or checks it.
     */
    public Observable<BaseData<List<InviteSummaryItemBean>>> getInviteSummaryItems(String date) {
        return api.searchInvites(date);
    }

    public Observable<BaseData<IdCardBean>> verifyIdCard(String realName, String idCardNo) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Adds the session pair before realName and idCardNo. submitIdentity, by contrast, reads
        // no session.
        return api.submitIdCardCertification(userInfo.getUserId(), userInfo.getToken(), realName, idCardNo);
    }

    public Observable<BaseData<GiftSendData>> sendGift(String targetId, int giftId, int num, int scene, String sceneId, int source) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Session pair plus six values. sendPubGift, by contrast, reads no session and takes a
        // long user id.
        return api.sendGift(userInfo.getUserId(), userInfo.getToken(), targetId, giftId, num, scene, sceneId, source);
    }

    public Observable<BaseData<MessageResultBean>> sendTextMessage(String userToken, String orderId, String pContent, int pCategory) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Same shape as sendMessage but without pData, six arguments, sent to
        // api.sendSkillTemplate.
        return api.sendSkillTemplate(userInfo.getUserId(), userInfo.getToken(), userToken, orderId, pContent, pCategory);
    }

    public Observable<BaseData<List<SingerInfoBean>>> getSingerList(int page) {
        // page is the only input and no session is read.
        return api.getSingerList(page);
    }
}
