/*
 * Wraps a ClubApi instance and exposes one public method per backend call, each returning that
 * service's Observable of BaseData with no operator applied. Control always takes the same path: a
 * caller invokes a facade method, the facade forwards every argument in its original order to
 * exactly one ClubApi method, and the resulting Observable is handed straight back. The only state
 * is the service reference given at construction, which all methods share. Nothing here
 * subscribes, so when and on which thread a request runs is left to the caller and to ClubApi.
 * Facade method names often differ from the ClubApi method they reach, so each target is traced
 * below.
 */
package club.ellazo;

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

import app.api.ClubApi;

/**
 * Holds no logic beyond choosing which ClubApi method each public method forwards to; results and
 * errors flow through the returned Observable untouched.
 */
public class ClubApiFacade {
    /**
     * The single collaborator every method dereferences; it is assigned once in the constructor
     * and never reassigned in this class, so all calls share the same ClubApi instance.
     */
    private ClubApi service;

    /**
     * Stores the given ClubApi as is, with no check; a null service makes each later facade call
     * throw NullPointerException at the moment it is invoked.
     */
    public ClubApiFacade(ClubApi service) {
        this.service = service;
    }

    // ===== club apis =====

    public Observable<BaseData> updateAccount(String userId, String status) {
        // Forwards both strings to updateAccountField in the same order; the raw BaseData type
        // carries no payload type, so anything read from it is unchecked.
        return service.updateAccountField(userId, status)
;
    }

    public Observable<BaseData<SongOrderDynamicData>> getSongOrderDynamic(long orderId) {
        // Passes the long order id straight to getSongOrderDynamic; no range or sign check happens
        // here, so zero or negative ids reach the service as given.
        return service.getSongOrderDynamic(orderId)
;
    }

    public Observable<BaseData> submitRefund(RefundSubmitBean param) {
        // Sends the whole RefundSubmitBean to submitRefund; cancelRefund at the end of the class
        // takes the same bean type but reaches cancelRefundRequest, so the chosen facade method
        // decides the endpoint.
        return service.submitRefund(param)
;
    }

    public Observable<BaseData<PublishDynamicData>> publishDynamic(String userId, String tagId, String title, String content, String img, int liveFlag) {
        // Forwards all six arguments in declaration order to publishDynamic; liveFlag is a plain
        // int whose allowed values are not checked here.
        return service.publishDynamic(userId, tagId, title, content, img, liveFlag)
;
    }

    public Observable<BaseData<List<SongOrderInBean>>> getSongOrderInList(int pageSize, int pageNum) {
        // Keeps the pageSize, pageNum order of the service call; for example
        // getSongOrderInList(20, 1) forwards (20, 1) unchanged, so swapping the two ints at a call
        // site silently asks for a different page.
        return service.getSongOrderInList(pageSize, pageNum)
;
    }

    public Observable<BaseData> deleteRecord(String userId) {
        // Routes to the service's cancelOrder, passing userId as its only argument.
        return service.cancelOrder(userId)
;
    }

    public Observable<BaseData<AccostTemplateResultBean>> getAccostTemplate() {
        // Takes no input; the payload is one AccostTemplateResultBean rather than a list.
        return service.getAccostTemplates()
;
    }

    public Observable<BaseData<List<SongOrderOutBean>>> getSongOrderOutList(int status, int pageNum) {
        // Unlike getSongOrderInList, the first argument here is a status, not a page size; only
        // the page number is shared between the two list calls.
        return service.getSongOrderOutList(status, pageNum)
;
    }

    public Observable<BaseData> cancelOrder(String notLabelCodes) {
        // Routes to the service's deleteComment with the single string argument.
        return service.deleteComment(notLabelCodes)
;
    }

    public Observable<BaseData<AccostsListData>> getAccostsList(long type, int status) {
        return service.getAccostsList(type, status)
;
    }

    public Observable<BaseData<List<SongDynamicBean>>> getSongDynamics(long skillId) {
        // Forwards the long skillId to getSongDynamicList.
        return service.getSongDynamicList(skillId)
;
    }

    public Observable<BaseData> removeFollow(String status) {
        // Routes to the service's reportUser; the facade's own reportUser further down reaches
        // logoutDevice instead, so the two same-named methods hit different endpoints.
        return service.reportUser(status)
;
    }

    public Observable<BaseData<List<ActivityBean>>> getActivities() {
        return service.getActivityList()
;
    }

    public Observable<BaseData<UserInfo>> getUserInfo() {
        // Calls getCurrentUserInfo; getMyProfile below also yields BaseData of UserInfo but
        // through getAccountInfo, so the two are separate requests.
        return service.getCurrentUserInfo()
;
    }

    public Observable<BaseData> removeComment(String userId) {
        // Routes userId to the service's followUser.
        return service.followUser(userId)
;
    }

    public Observable<BaseData<List<AvatarFrameBean>>> getAvatarFrames() {
        return service.getAvatarFrameList()
;
    }

    public Observable<BaseData<UserData>> loginWithCode(String packageName, String isSampling, String code) {
        // Forwards packageName, isSampling and code to the service's loginByPassword; the facade's
        // own loginByPassword reaches submitFaceVerification instead.
        return service.loginByPassword(packageName, isSampling, code)
;
    }

    public Observable<BaseData> updateSetting(int type, int liveValue) {
        // Routes both ints to getNotificationPage in the order type, liveValue.
        return service.getNotificationPage(type, liveValue)
;
    }

    public Observable<BaseData<List<BlackListUserInfoBean>>> getBlackList(int status) {
        // Forwards the status filter to getBlacklist.
        return service.getBlacklist(status)
;
    }

    public Observable<BaseData<UserData>> registerUser(String notLabelCodes, String userId, String pageNum, int pageSize) {
        // Routes to the service's loginWithCode; pageNum is a String and pageSize an int, and both
        // pass through without conversion.
        return service.loginWithCode(notLabelCodes, userId, pageNum, pageSize)
;
    }

    public Observable<BaseData<DynamicData>> queryDynamicList(String keyword, Integer shareType, Integer isLive, Integer payStatus, Integer type) {
        // All five filters are boxed Integer or String, so null values can be passed and reach
        // getDynamicPage unchanged; no defaults are substituted here.
        return service.getDynamicPage(keyword, shareType, isLive, payStatus, type)
;
    }

    public Observable<BaseData<List<CardBean>>> getCards() {
        return service.getCardList()
;
    }

    public Observable<BaseData<UserExtInfo>> getUserExtInfo() {
        return service.getUserExtInfo()
;
    }

    public Observable<BaseData> setStatus(String isSampling, int shareType) {
        // Forwards isSampling then shareType to setUserStatus.
        return service.setUserStatus(isSampling, shareType)
;
    }

    public Observable<BaseData> logoutUser() {
        // Takes no arguments and routes to deactivateAccount.
        return service.deactivateAccount()
;
    }

    public Observable<BaseData<SimpleUserData>> getSimpleUser(String userId) {
        return service.getSimpleUser(userId)
;
    }

    public Observable<BaseData> unblockUser(int likes) {
        // Routes the int likes to removeFavorite.
        return service.removeFavorite(likes)
;
    }

    public Observable<BaseData<ChatOrderBean>> getChatOrder(int categoryCodes) {
        // Routes the int to getChatOrder; getChatOrderDetail below returns the same type from
        // getChatOrderByUser with a String key.
        return service.getChatOrder(categoryCodes)
;
    }

    public Observable<BaseData<VersionData>> getVersionInfo() {
        return service.getAppVersion()
;
    }

    public Observable<BaseData> rejectOrder(int shareId) {
        // Routes shareId to cancelSummonOrder.
        return service.cancelSummonOrder(shareId)
;
    }

    public Observable<BaseData<CheckData>> checkAccount(String colorTones, String pageSize) {
        // Both arguments are Strings and keep their order when passed to checkAccount, so a swap
        // at the call site would still compile.
        return service.checkAccount(colorTones, pageSize)
;
    }

    public Observable<BaseData<ApplyVideoGirlResultBean>> getVideoGirlApplyResult() {
        return service.getVideoGirlApplyResult()
;
    }

    public Observable<BaseData> submitFeedback(String notLabelCodes) {
        // Routes the single string to updateUserField.
        return service.updateUserField(notLabelCodes)
;
    }

    public Observable<BaseData<String>> fetchToken(String dynamicId) {
        // Routes dynamicId to the service's getUploadToken; the facade's own getUploadToken below
        // reaches generateShareLink, so this method is the one that calls the service's
        // getUploadToken.
        return service.getUploadToken(dynamicId)
;
    }

    public Observable<BaseData<List<VideoUserData>>> getVideoUsers() {
        return service.getVideoUserList()
;
    }

    public Observable<BaseData> bindPhone(String labelId, String pageNum) {
        return service.updatePhone(labelId, pageNum)
;
    }

    public Observable<BaseData<String>> getShareLink(String phone, int status) {
        // Routes phone and status to getSmsToken; the String payload is whatever that endpoint
        // returns.
        return service.getSmsToken(phone, status)
;
    }

    public Observable<BaseData<List<VoiceUserData>>> getVoiceUsers(int total) {
        // Forwards total to getVoiceUserList; getRecommendVoiceUsers returns the same list type
        // from getVoiceUserPage.
        return service.getVoiceUserList(total)
;
    }

    public Observable<BaseData> markRead(String userId) {
        // Routes userId to the service's unfollowUser; the facade's unfollowUser further down
        // reaches deleteRecord with a long instead.
        return service.unfollowUser(userId)
;
    }

    public Observable<BaseData<List<CollectionRewardsData>>> getCollectionRewards(String userId) {
        return service.getCollectionRewards(userId)
;
    }

    public Observable<BaseData<List<VoiceUserData>>> getRecommendVoiceUsers(int type) {
        return service.getVoiceUserPage(type)
;
    }

    public Observable<BaseData> setOnlineStatus(int userStatus) {
        // Routes userStatus to the service's cancelRefund.
        return service.cancelRefund(userStatus)
;
    }

    public Observable<BaseData<List<CommentData>>> getComments(String colorTones, int privacy) {
        return service.getCommentList(colorTones, privacy)
;
    }

    public Observable<BaseData<VoiceOrderData>> getVoiceOrder() {
        return service.getVoiceOrder()
;
    }

    public Observable<BaseData> setPriceRange(int shareType, int isFavorite) {
        // Routes both ints to queryRecords in the order shareType, isFavorite.
        return service.queryRecords(shareType, isFavorite)
;
    }

    public Observable<BaseData<DynamicData>> getDynamic(String shareType) {
        // Routes to getDynamicDetail; unlike the list-returning dynamic calls, the payload is a
        // single DynamicData.
        return service.getDynamicDetail(shareType)
;
    }

    public Observable<BaseData<List<WishData>>> getWishes(String userId) {
        return service.getWishList(userId)
;
    }

    public Observable<BaseData> removeWish(int isLive) {
        // Routes isLive to cancelSkillOrder.
        return service.cancelSkillOrder(isLive)
;
    }

    public Observable<BaseData<List<DynamicData>>> getDynamicList(String type) {
        // Routes to getUserDynamics; getDynamics and getFollowDynamics below return the same list
        // type via getDynamicList and getDynamicFeed.
        return service.getUserDynamics(type)
;
    }

    public Observable<BaseData<List<String>>> getTagList() {
        return service.getTagList()
;
    }

    public Observable<BaseData> deleteDynamic(String colorTones) {
        return service.deleteDynamic(colorTones)
;
    }

    public Observable<BaseData<List<DynamicData>>> getDynamics(String key) {
        return service.getDynamicList(key)
;
    }

    public Observable<BaseData<List<WithdrawData>>> getWithdrawRecords(int number) {
        // Forwards number to getWithdrawList.
        return service.getWithdrawList(number)
;
    }

    public Observable<BaseData> submitRealName(String userId, String type, String phone, String channel, String orderId, String cancelAccountUrl) {
        // Forwards all six strings in order to updateGiftInfo; because every parameter is a
        // String, two arguments swapped at a call site would still compile.
        return service.updateGiftInfo(userId, type, phone, channel, orderId, cancelAccountUrl)
;
    }

    public Observable<BaseData<List<DynamicData>>> getFollowDynamics(String pageSize) {
        return service.getDynamicFeed(pageSize)
;
    }

    public Observable<BaseData<GiftListBean>> getGiftList(String userId) {
        // Routes userId to getGiftRecords; the payload is a single GiftListBean, not a list.
        return service.getGiftRecords(userId)
;
    }

    public Observable<BaseData> setPrivacy(int privacy) {
        // Routes privacy to setGiftVisible.
        return service.setGiftVisible(privacy)
;
    }

    public Observable<BaseData<FriendListData>> getFriendList() {
        return service.getFriendList()
;
    }

    public Observable<BaseData> addFriend(long ruleId, int type) {
        // Routes ruleId and type to the service's markRead.
        return service.markRead(ruleId, type)
;
    }

    public Observable<BaseData> clearNotifications() {
        // Routes to clearCache with no arguments.
        return service.clearCache()
;
    }

    public Observable<BaseData<GameDetailData>> getGameDetail(long shareType) {
        return service.getGameDetail(shareType)
;
    }

    public Observable<BaseData<BlinkBoxResultBean>> openBlinkBox() {
        // Routes to getBlinkBox with no arguments.
        return service.getBlinkBox()
;
    }

    public Observable<BaseData<UserInfo>> getMyProfile() {
        // Routes to getAccountInfo; see getUserInfo for the other UserInfo request.
        return service.getAccountInfo()
;
    }

    public Observable<BaseData<List<GameInfoData>>> getGameList() {
        return service.getGameList()
;
    }

    public Observable<BaseData<List<VoiceSearchUserBean>>> searchVoiceUsers() {
        return service.getVoiceSearchUsers()
;
    }

    public Observable<BaseData> changePassword(String shareType, String isFavorite) {
        // Routes both strings to updateDescription in order.
        return service.updateDescription(shareType, isFavorite)
;
    }

    public Observable<BaseData<List<UserInfo>>> getUserInfoList(long id) {
        // Passes one long id to getUsersByIds and gets back a list of UserInfo.
        return service.getUsersByIds(id)
;
    }

    public Observable<BaseData> unfollowUser(long contentType) {
        // Routes the long contentType to the service's deleteRecord.
        return service.deleteRecord(contentType)
;
    }

    public Observable<BaseData> updateStatus(int type, String notLabelCodes) {
        // Routes type and notLabelCodes to submitComplaint.
        return service.submitComplaint(type, notLabelCodes)
;
    }

    public Observable<BaseData<List<GameRankInfoData>>> getGameRanks() {
        return service.getGameRankList()
;
    }

    public Observable<BaseData<List<LabelData>>> getLabels() {
        // Routes to getLabelList; getLabelOptions below returns the same type through getMyLabels.
        return service.getLabelList()
;
    }

    public Observable<BaseData<VideoOrderData>> getVideoOrder() {
        return service.getVideoOrder()
;
    }

    public Observable<BaseData<BaseGiftInfoData>> getGiftInfo(String id) {
        return service.getGiftInfo(id)
;
    }

    public Observable<BaseData<String>> getUploadToken(String type) {
        // Routes type to generateShareLink.
        return service.generateShareLink(type)
;
    }

    public Observable<BaseData> cancelAccount(String contentType) {
        // Routes contentType to sendFriendRequest.
        return service.sendFriendRequest(contentType)
;
    }

    public Observable<BaseData<RankResultBean>> getRankResult() {
        return service.getRankList()
;
    }

    public Observable<BaseData<String>> getSignedUrl(String labelId) {
        // Routes labelId to getVerificationCode.
        return service.getVerificationCode(labelId)
;
    }

    public Observable<BaseData<WeeklyRankResultBean>> getWeeklyRank(int categoryCodes) {
        return service.getWeeklyRank(categoryCodes)
;
    }

    public Observable<BaseData> reportUser(String status) {
        // Routes status to logoutDevice.
        return service.logoutDevice(status)
;
    }

    public Observable<BaseData<List<GiftCollectionData>>> getGiftCollection(String bgurl) {
        return service.getGiftCollections(bgurl)
;
    }

    public Observable<BaseData> confirmOrder(String type) {
        // Routes type to requestPasswordReset.
        return service.requestPasswordReset(type)
;
    }

    public Observable<BaseData<CashOutData>> requestCashOut(String phone, String notLabelCodes, int colorTones) {
        // Routes phone, notLabelCodes and the int colorTones to getCashOutData in that order.
        return service.getCashOutData(phone, notLabelCodes, colorTones)
;
    }

    public Observable<BaseData<MoneyValueBean>> getMoneyValue(long newsId, String studyDurationList) {
        // Routes to getMoneyValue; getTransferValue and getBalance below also return
        // MoneyValueBean, through queryMoneyValue and getMoneyRecord.
        return service.getMoneyValue(newsId, studyDurationList)
;
    }

    public Observable<BaseData<List<GiftSceneTemplateData>>> getGiftSceneTemplates() {
        return service.getGiftSceneTemplates()
;
    }

    public Observable<BaseData> updateUserInfo(String userId, String avatar, UpdateUserInfoReqBean param) {
        // Passes userId and avatar as separate arguments ahead of the request bean, in the same
        // order, to updateUserProfile.
        return service.updateUserProfile(userId, avatar, param)
;
    }

    public Observable<BaseData> bindWechat(String remark) {
        // Routes remark to removeFriend.
        return service.removeFriend(remark)
;
    }

    public Observable<BaseData<List<QuickAccostResultBean>>> getQuickAccostResults(int orderId, String content) {
        // Returns a list from getQuickAccostList; getQuickAccostResult below takes an extra
        // leading userId and returns a single QuickAccostResultBean.
        return service.getQuickAccostList(orderId, content)
;
    }

    public Observable<BaseData<List<ChatOrderBean>>> getChatOrders() {
        return service.getChatOrders()
;
    }

    public Observable<BaseData> setAvailable(int contentType) {
        // Routes contentType to the service's unblockUser.
        return service.unblockUser(contentType)
;
    }

    public Observable<BaseData<QuickAccostResultBean>> getQuickAccostResult(String userId, int orderId, String content) {
        return service.getQuickAccostResult(userId, orderId, content)
;
    }

    public Observable<BaseData<GuardInfoData>> getGuardInfo(String colorTones) {
        return service.getGuardInfo(colorTones)
;
    }

    public Observable<BaseData<MoneyValueBean>> getTransferValue(long ruleId, String studyDurationList) {
        return service.queryMoneyValue(ruleId, studyDurationList)
;
    }

    public Observable<BaseData> updateQuickAccost(int likes, String colorTones) {
        // Routes likes and colorTones to getFollowers; the raw BaseData type drops any payload
        // type.
        return service.getFollowers(likes, colorTones)
;
    }

    public Observable<BaseData<List<GuardInfoData>>> getGuardList(int type) {
        // Routes to getGuardList; getGuardsByType below takes the same int and returns the same
        // type through getGuardInfoList.
        return service.getGuardList(type)
;
    }

    public Observable<BaseData<SongOrderGrabData>> grabSongOrder(long shareType, long auditStatusType, int shareId, String bgurl, String videoDurationList) {
        // Forwards the two longs, then the int and two strings, to grabSongOrder in order; the two
        // long slots could be swapped at a call site without a compile error.
        return service.grabSongOrder(shareType, auditStatusType, shareId, bgurl, videoDurationList)
;
    }

    public Observable<BaseData> removeFile(String key) {
        // Routes key to markMessageRead.
        return service.markMessageRead(key)
;
    }

    public Observable<BaseData<List<HomeLayoutBean>>> getHomeLayout() {
        return service.getHomeLayouts()
;
    }

    public Observable<BaseData> acceptInvite(long backgroundId) {
        // Routes backgroundId to getTaskDetail.
        return service.getTaskDetail(backgroundId)
;
    }

    public Observable<BaseData<UserData>> loginByPassword(String code, String isSampling) {
        // Routes code and isSampling to submitFaceVerification and returns its UserData.
        return service.submitFaceVerification(code, isSampling)
;
    }

    public Observable<BaseData<List<DynamicData>>> getRecommendDynamics() {
        // Routes to getFollowedDynamics with no arguments.
        return service.getFollowedDynamics()
;
    }

    public Observable<BaseData<RankResultBean>> getRankByType(int contentType) {
        return service.getRankByType(contentType)
;
    }

    public Observable<BaseData> replyComment(long pageSize, long type, String isLive) {
        // Forwards the two longs and the string to commentOnDynamic in order.
        return service.commentOnDynamic(pageSize, type, isLive)
;
    }

    public Observable<BaseData<IncomeBean>> getIncome() {
        return service.getIncome()
;
    }

    public Observable<BaseData<RechargeData>> createRechargeOrder(String isFavorite, String phone, String colorTones, String orderNumbers) {
        // Sends the four strings to recharge unchanged and in order.
        return service.recharge(isFavorite, phone, colorTones, orderNumbers)
;
    }

    public Observable<BaseData> updatePhone(String phone, String userId, String notLabelCodes) {
        // Routes phone, userId and notLabelCodes to the service's submitFeedback.
        return service.submitFeedback(phone, userId, notLabelCodes)
;
    }

    public Observable<BaseData<List<IncomeConfigBean>>> getIncomeConfigs() {
        return service.getIncomeConfigs()
;
    }

    public Observable<BaseData<MoneyValueBean>> getBalance(long phone) {
        // Routes the long phone to getMoneyRecord.
        return service.getMoneyRecord(phone)
;
    }

    public Observable<BaseData> markAllRead(int categoryCodes) {
        // Routes categoryCodes to getNotifications.
        return service.getNotifications(categoryCodes)
;
    }

    public Observable<BaseData<List<InteractData>>> getInteractions(int number) {
        return service.getInteractions(number)
;
    }

    public Observable<BaseData> sendReply(long coverUrl, String title) {
        // Routes the long coverUrl and title to setOrderRemark.
        return service.setOrderRemark(coverUrl, title)
;
    }

    public Observable<BaseData<ChatOrderBean>> getChatOrderDetail(String shareType) {
        return service.getChatOrderByUser(shareType)
;
    }

    public Observable<BaseData<List<InviteSummaryItemBean>>> getInviteItems(String pageNum) {
        return service.getInviteSummaryItems(pageNum)
;
    }

    public Observable<BaseData> setOrderSwitch(int status) {
        // Routes status to reportVoice.
        return service.reportVoice(status)
;
    }

    public Observable<BaseData> submitOrder(String pageSize, String userId, int callType, String cityCode, String orderNumbers) {
        // Forwards three strings, an int and a string to submitSkillOrder in the same order.
        return service.submitSkillOrder(pageSize, userId, callType, cityCode, orderNumbers)
;
    }

    public Observable<BaseData<InviteSummaryData>> getInviteSummary(int auditStatus, int function) {
        return service.getInviteSummaryPage(auditStatus, function)
;
    }

    public Observable<BaseData> revokeInvite(String userId) {
        // Routes userId to refuseRequest.
        return service.refuseRequest(userId)
;
    }

    public Observable<BaseData<ChatOrderBean>> createChatOrder(String pageSize, String remark, String colorTones, String pageNum, int privacy) {
        return service.createChatOrder(pageSize, remark, colorTones, pageNum, privacy)
;
    }

    public Observable<BaseData<List<AvatarFrameBean>>> getOwnedAvatarFrames() {
        return service.getAvatarFrames()
;
    }

    public Observable<BaseData> updateProfile(String dynamicId, String notLabelCodes, String labelName, int gender, String phone, String colorTones, String url, int status) {
        // Forwards all eight arguments to submitIdentity in order; the two ints sit fourth and
        // eighth, but the six strings can be swapped among themselves without a compile error.
        return service.submitIdentity(dynamicId, notLabelCodes, labelName, gender, phone, colorTones, url, status)
;
    }

    public Observable<BaseData<IdCardBean>> getIdCardInfo(String phone, String notLabelCodes) {
        // Routes phone and notLabelCodes to verifyIdCard, returning an IdCardBean.
        return service.verifyIdCard(phone, notLabelCodes)
;
    }

    public Observable<BaseData<List<GuardInfoData>>> getGuardsByType(int type) {
        return service.getGuardInfoList(type)
;
    }

    public Observable<BaseData<RedPointBean>> getRedPoints(String type) {
        return service.getRedPoints(type)
;
    }

    public Observable<BaseData> resetPassword(String videoDurationList, String pageNum) {
        // Routes both strings to reportDynamic.
        return service.reportDynamic(videoDurationList, pageNum)
;
    }

    public Observable<BaseData<MyIncomeBean>> getMyIncome(int pageSize) {
        return service.getMyIncome(pageSize)
;
    }

    public Observable<BaseData<List<LabelData>>> getLabelOptions() {
        return service.getMyLabels()
;
    }

    public Observable<BaseData<GrabData>> grabOrder(String avatarUrl, int type, String colorTones, String callId, int btnAll, String isFavorite) {
        // Forwards six mixed arguments to grabOrder in order; the payload is GrabData, distinct
        // from the SongOrderGrabData of grabSongOrder.
        return service.grabOrder(avatarUrl, type, colorTones, callId, btnAll, isFavorite)
;
    }

    public Observable<BaseData<ProfileModifyConfigBean>> getProfileModifyConfig() {
        return service.getProfileConfig()
;
    }

    public Observable<BaseData> editProfileField(int labelId, String userId) {
        // Routes the int labelId and userId to updateRemark.
        return service.updateRemark(labelId, userId)
;
    }

    public Observable<BaseData<UserData>> loginByToken(String vipId, String dynamicId) {
        // Routes vipId and dynamicId to registerAccount and returns its UserData.
        return service.registerAccount(vipId, dynamicId)
;
    }

    public Observable<BaseData<PubUserInfoBean>> getPublicUserInfo(long backgroundId, long userId) {
        // Passes both longs to getPubUserInfo in the order backgroundId, userId.
        return service.getPubUserInfo(backgroundId, userId)
;
    }

    public Observable<BaseData<GiftSendData>> sendGift(String studyDurationList, int userId, int categoryCodes, int contentType, String colorTones, int auditStatusType) {
        // Forwards all six arguments to sendGift in order; userId is an int here, unlike the
        // String userId most other methods take.
        return service.sendGift(studyDurationList, userId, categoryCodes, contentType, colorTones, auditStatusType)
;
    }

    public Observable<BaseData> removeBlock(String dynamicId) {
        // Routes dynamicId to addDynamicLike.
        return service.addDynamicLike(dynamicId)
;
    }

    public Observable<BaseData<QuickAccostInfoBean>> getQuickAccostInfo() {
        return service.getQuickAccostInfo()
;
    }

    public Observable<BaseData<MessageResultBean>> sendMessage(String colorTones, String orderNumbers, String pageNum, String orderNo, int backgroundAuditStatus) {
        // Forwards five arguments to sendMessage; sendTextMessage below takes four, ending with an
        // int fileSize in place of orderNo and backgroundAuditStatus.
        return service.sendMessage(colorTones, orderNumbers, pageNum, orderNo, backgroundAuditStatus)
;
    }

    public Observable<BaseData> unbindPhone(String userId) {
        // Routes userId to removeBlacklist.
        return service.removeBlacklist(userId)
;
    }

    public Observable<BaseData<RechargeSummaryBean>> getRechargeSummary() {
        return service.getRechargeSummary()
;
    }

    public Observable<BaseData<PubGiftResultBean>> sendPublicGift(long backgroundId, int userId, int callType, String identity, long phone) {
        // Forwards to sendPubGift, keeping the mix of long and int ids in the same order.
        return service.sendPubGift(backgroundId, userId, callType, identity, phone)
;
    }

    public Observable<BaseData> removeTag(String userId) {
        // Routes userId to acceptRequest.
        return service.acceptRequest(userId)
;
    }

    public Observable<BaseData<List<String>>> getSearchHistory() {
        return service.getSearchHistory()
;
    }

    public Observable<BaseData> dismissNotice(long videoDurationList) {
        // Routes the long to checkoutOrder.
        return service.checkoutOrder(videoDurationList)
;
    }

    public Observable<BaseData> joinRoom(String notLabelCodes) {
        // Routes notLabelCodes to cancelReservation.
        return service.cancelReservation(notLabelCodes)
;
    }

    public Observable<BaseData<List<RedPointBean>>> getRedPointList() {
        return service.getRedPointList()
;
    }

    public Observable<BaseData<PubSkillResultBean>> publishSkill(int likes, long cityCode, String isFavorite, long videoDurationList) {
        // Routes to sendSkillOrder; the facade's submitOrder above reaches submitSkillOrder
        // instead.
        return service.sendSkillOrder(likes, cityCode, isFavorite, videoDurationList)
;
    }

    public Observable<BaseData> blockFriend(long type) {
        // Routes the long type to getLiveStatus.
        return service.getLiveStatus(type)
;
    }

    public Observable<BaseData<RefundResultBean>> getRefundResult() {
        // Routes to getRefundList, whose payload here is a single RefundResultBean.
        return service.getRefundList()
;
    }

    public Observable<BaseData<MessageResultBean>> sendTextMessage(String colorTones, String orderNumbers, String pageNum, int fileSize) {
        return service.sendTextMessage(colorTones, orderNumbers, pageNum, fileSize)
;
    }

    public Observable<BaseData> cancelSubscribe(String notLabelCodes) {
        // Routes notLabelCodes to updateSettings.
        return service.updateSettings(notLabelCodes)
;
    }

    public Observable<BaseData<List<ReportTemlateData>>> getReportTemplates() {
        return service.getReportTemplates()
;
    }

    public Observable<BaseData<UserData>> updateUserFull(String userId, String gender, String url, String phone, String filename, String channel, String code, String source, String extra) {
        // Forwards all nine strings to submitRegistration in the same order; with no type
        // differences among them, argument order at the call site is the only guard.
        return service.submitRegistration(userId, gender, url, phone, filename, channel, code, source, extra)
;
    }

    public Observable<BaseData> confirmReceive(long payUrl) {
        // Routes the long to cancelSongOrder.
        return service.cancelSongOrder(payUrl)
;
    }

    public Observable<BaseData<MySingerInfoBean>> getSingerInfo() {
        return service.getMySinger()
;
    }

    public Observable<BaseData<Integer>> getCount(String colorTones) {
        // Routes colorTones to getUnreadCount; the payload is a boxed Integer.
        return service.getUnreadCount(colorTones)
;
    }

    public Observable<BaseData<List<DiamondDetailListData>>> getDiamondDetails(String vipId, String pageSize, int pageNum) {
        // Mixes a String pageSize with an int pageNum, both forwarded unchanged to
        // getDiamondDetails.
        return service.getDiamondDetails(vipId, pageSize, pageNum)
;
    }

    public Observable<BaseData<List<SingerInfoBean>>> getSingerList(int isLive) {
        return service.getSingerList(isLive)
;
    }

    public Observable<BaseData> submitCustomGift(CustomGiftSubmitBean param) {
        // Sends the CustomGiftSubmitBean as the sole argument to submitCustomGift.
        return service.submitCustomGift(param)
;
    }

    public Observable<BaseData<List<DynamicData>>> searchDynamics(String userId, String videoDurationList, String cancelAccountUrl, String orderId, int payStatus) {
        // Routes to getDynamicByUser with the four strings followed by the int payStatus, in
        // order.
        return service.getDynamicByUser(userId, videoDurationList, cancelAccountUrl, orderId, payStatus)
;
    }

    public Observable<BaseData<List<SongOrderCommentData>>> getSongOrderComments(long skillId, int pageSize) {
        // Here pageSize follows the skill id and no page number is passed.
        return service.getSongOrderComments(skillId, pageSize)
;
    }

    public Observable<BaseData> cancelRefund(RefundSubmitBean param) {
        // Routes the RefundSubmitBean to cancelRefundRequest, not to the service's cancelRefund,
        // which setOnlineStatus reaches with an int.
        return service.cancelRefundRequest(param)
;
    }
}
