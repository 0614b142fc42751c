/*
 * Declares the client's HTTP endpoints as a Retrofit interface. Each abstract method binds one
 * verb and one relative path to a request, and Retrofit generates the implementation at run time
 * from these annotations. Every method returns an RxJava Observable of a BaseData envelope. No
 * request is made until a caller subscribes, and the result or error arrives through that
 * subscription. Most arguments travel as URL query parameters, even on POST, PUT and DELETE. Only
 * the four methods that take a Body argument send a serialized object as the request body.
 */
package app.api2;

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
import com.norviza.clubprogram.entiy.club.AgoraData;
import com.norviza.clubprogram.entiy.club.GiftSceneTemplateData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GrabData;
import com.norviza.clubprogram.entiy.club.PublishDynamicData;
import com.norviza.clubprogram.entiy.club.SongOrderGrabData;
import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.entiy.community.InteractData;
import com.norviza.clubprogram.entiy.community.SongOrderCommentData;
import com.norviza.clubprogram.entiy.community.VoiceData;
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
import com.norviza.clubprogram.entiy.my.WithdrawData;
import com.norviza.clubprogram.entiy.recharge.RechargeData;
import com.norviza.clubprogram.entiy.recharge.RechargeSummaryBean;
import com.norviza.clubprogram.entiy.summon.CardBean;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;
import com.norviza.clubprogram.entiy.summon.VideoOrderBean;
import com.norviza.clubprogram.entiy.summon.VideoOrderData;
import com.norviza.clubprogram.entiy.summon.VoiceOrderData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves each one against the base URL the instance is
 * built with and keeps that URL's trailing path segment; adding a leading slash here would drop
 * that segment. Where BaseData has no type argument, the payload is untyped and callers can rely
 * only on what BaseData itself exposes. Some methods pass userId and token explicitly and others
 * pass neither, so neither style can be assumed when adding a call.
 */
public interface ApiService {

    /**
     * Mobile number, code and device details all go in the query string of a POST that has no
     * body. It yields the same UserData payload type as registerUser.
     */
    @POST("verfications")
    Observable<BaseData<UserData>> loginWithVerCode(
            @Query("mobile") String mobile,
            @Query("vercode") String vercode,
            @Query("deviceSystemInfo") String info,
            @Query("deviceId") String deviceId
    );

    /**
     * Deletion uses PUT, not DELETE, and needs a vercode the caller already holds.
     * getVerificationCode is the only method here that requests a code.
     */
    @PUT("users/deleteWithVercode")
    Observable<BaseData> deleteAccountWithVerCode(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("vercode") String vercode
    );

    /**
     * The verfications path also serves loginWithVerCode; only the HTTP verb (GET here, POST
     * there) tells the two apart. type is a primitive int, so it is always present in the query.
     */
    @GET("verfications")
    Observable<BaseData<String>> getVerificationCode(
            @Query("mobile") String mobile,
            @Query("type") int type
    );

    /**
     * Returns an untyped BaseData, so success or failure must be read from the envelope alone. No
     * mobile, userId or token is sent, only type and the code.
     */
    @POST("verfications/verifyCode")
    Observable<BaseData> verifyVerCode(
            @Query("type") int type,
            @Query("vercode") String code
    );

    @POST("users/register/v3")
    Observable<BaseData<UserData>> registerUser(
            @Query("mobile") String mobile,
            @Query("vercode") String code,
            @Query("nickname") String nickname,
            @Query("avatar") String avatar,
            @Query("sex") String sex,
            @Query("beautyVideo") String beautyVideo,
            @Query("deviceSystemInfo") String deviceSystemInfo,
            @Query("sourceFor") String sourceFor,
            @Query("deviceId") String deviceId,
            @Query("inviteCode") String inviteCode,
            @Query("imei") String imei,
            @Query("oaid") String oaid,
            @Query("ua") String ua
    );

    /**
     * withVerifyStatus is a primitive int and is therefore always in the query. The String
     * parameters are left out whenever they are null.
     */
    @GET("users/v6")
    Observable<BaseData<UserData>> getUserProfile(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("targetUserId") String targetId,
            @Query("withVerifyStatus") int withVerifyStatus
    );

    /**
     * Every field is a String, so a caller can pass null for any value it is not changing and
     * Retrofit leaves that key out of the URL. Passing an empty string instead sends the key with
     * an empty value, which is a different request. Flags such as isHidePush are Strings as well,
     * so the caller decides how they are written.
     */
    @PUT("users")
    Observable<BaseData> updateUserProfile(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("avatar") String avatar,
            @Query("sign") String sign,
            @Query("age") String age,
            @Query("nickname") String nickname,
            @Query("clubTagIds") String clubTagIds,
            @Query("musicTagIds") String musicTagIds,
            @Query("height") String height,
            @Query("weight") String weight,
            @Query("measurement") String measurement,
            @Query("isHidePush") String isHidePush,
            @Query("isHidePosition") String isHidePosition,
            @Query("isHideOnline") String isHideOnline,
            @Query("isHideIdentity") String isHideIdentity,
            @Query("profession") String profession,
            @Query("isHideBeauty") String isHideBeauty,
            @Query("isOrder") String isOrder,
            @Query("isAvi") String isAvi,
            @Query("cityCode") String cityCode,
            @Query("voicePrice") String voicePrice,
            @Query("voiceIntroduce") String voiceIntroduce,
            @Query("selfTagIds") String selfTagIds,
            @Query("interestTagIds") String interestTagIds,
            @Query("isAvmi") String isAvmi,
            @Query("profileCover") String profileCover
    );

    /**
     * Sends only the new nickname, with no userId or token argument. The String payload is
     * whatever the server places in the envelope.
     */
    @POST("users/modifyNickname")
    Observable<BaseData<String>> modifyNickname(
            @Query("nickname") String nickname
    );

    @POST("users/modifyAvatar")
    Observable<BaseData<String>> modifyAvatar(
            @Query("avatar") String avatar
    );

    /**
     * The payload is a boxed Integer. If the envelope carries no value, it is null, and
     * auto-unboxing it to int throws NullPointerException.
     */
    @POST("users/submitAvatarVerify")
    Observable<BaseData<Integer>> submitAvatarVerify(
            @Query("avatar") String avatar
    );

    @POST("users/submitVoiceVerify")
    Observable<BaseData> submitVoiceVerify(
            @Query("voice") String voice
    );

    /**
     * Shares the certifications path and POST verb with submitIdCardCertification. The two calls
     * differ only in which query keys are sent and in the payload type read back.
     */
    @POST("certifications")
    Observable<BaseData> submitAlipayCertification(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("alipayAccount") String alipayAccount
    );

    /**
     * Card number and real name travel as URL query values on this POST, not in a body.
     */
    @POST("certifications")
    Observable<BaseData<IdCardBean>> submitIdCardCertification(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("cardNo") String cardNo,
            @Query("realName") String realName
    );

    /**
     * cardId is a String, so passing null omits it from the query. type is an int and is always
     * sent.
     */
    @POST("chatOrders")
    Observable<BaseData<ChatOrderBean>> createChatOrder(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("chatTypeId") String chatTypeId,
            @Query("chatTopicId") String chatTopicId,
            @Query("chatTopicName") String chatTopicName,
            @Query("cardId") String cardId,
            @Query("type") int type
    );

    /**
     * Returns a single ChatOrderBean filtered by type. getChatOrders returns a list and takes no
     * type.
     */
    @GET("chatOrders/ongoing")
    Observable<BaseData<ChatOrderBean>> getOngoingChatOrder(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("type") int type
    );

    @GET("chatOrders")
    Observable<BaseData<List<ChatOrderBean>>> getChatOrders(
            @Query("userId") String userId,
            @Query("token") String token
    );

    /**
     * Accepting is keyed only by chatOrderId; unlike ignoreChatOrder, it passes no userId or
     * token.
     */
    @POST("chatOrders/accept")
    Observable<BaseData> acceptChatOrder(
            @Query("chatOrderId") String chatOrderId
    );

    /**
     * Unlike acceptChatOrder, this call returns a ChatOrderBean payload.
     */
    @POST("chatOrders/ignore")
    Observable<BaseData<ChatOrderBean>> ignoreChatOrder(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("chatOrderId") String chatOrderId
    );

    /**
     * content, photo and easemobContent are all query values, so Retrofit URL-encodes them into
     * the request line instead of a body. contentType is an int and is always sent.
     */
    @POST("chatReplys")
    Observable<BaseData> sendChatReply(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("chatOrderId") String chatOrderId,
            @Query("content") String content,
            @Query("contentType") int contentType,
            @Query("photo") String photo,
            @Query("easemobContent") String easemobContent
    );

    /**
     * The target is chosen by the pair targetId and type, and the payload is a GrabData rather
     * than the comment itself. A null photo is omitted from the query.
     */
    @POST("comments/v2")
    Observable<BaseData<GrabData>> publishComment(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("targetId") String targetId,
            @Query("type") int type,
            @Query("content") String content,
            @Query("photo") String photo,
            @Query("contentType") int contentType,
            @Query("easemobContent") String easemobContent
    );

    /**
     * Paged by an int page that is always sent. The dynamic is named by dynamicId, while
     * publishComment names its target with targetId.
     */
    @GET("comments")
    Observable<BaseData<List<CommentData>>> getComments(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("dynamicId") String dynamicId,
            @Query("page") int page
    );

    /**
     * A DELETE whose only inputs are query parameters; Retrofit sends no body.
     */
    @DELETE("comments")
    Observable<BaseData> deleteComment(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("commentId") String commentId
    );

    /**
     * A PUT that carries only the dynamic's id beside the credentials. Any change it makes is not
     * expressed in these arguments.
     */
    @PUT("dynamics")
    Observable<BaseData> updateDynamic(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("dynamicId") String dynamicId
    );

    /** Likes a dynamic once; the answer is the dynamic as the liker now sees it. */
    @POST("dynamics/likes")
    Observable<BaseData<DynamicData>> likeDynamic(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("dynamicId") String dynamicId
    );

    /**
     * Same argument shape as updateDynamic but with the DELETE verb on the same dynamics path; the
     * verb alone selects the action.
     */
    @DELETE("dynamics")
    Observable<BaseData> deleteDynamic(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("dynamicId") String dynamicId
    );

    /**
     * Posts to dynamics/v2 like publishDynamic.
     */
    @POST("dynamics/v2")
    Observable<BaseData> publishRedpacketDynamic(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("redpacketAssignId") String redpacketAssignId,
            @Query("dynamicType") String dynamicType
    );

    /**
     * The video is passed as a URL string in the query, not uploaded here.
     */
    @POST("skillChecks")
    Observable<BaseData> submitSkillCheck(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("videoUrl") String videoUrl
    );

    /**
     * The Java parameter is named videoUrl, but the query key on the wire is "video". Renaming the
     * Java parameter changes nothing; editing the annotation string changes the request.
     */
    @POST("videochecks/submit")
    Observable<BaseData> submitVideoCheck(
            @Query("video") String videoUrl
    );

    @GET("dynamics/top")
    Observable<BaseData<List<DynamicData>>> getTopDynamics(
            @Query("userId") String userId,
            @Query("token") String token
    );

    /**
     * topTimestamp is a String, so null drops it from the query. isVideo is an int and is always
     * sent.
     */
    @GET("dynamics/byTime")
    Observable<BaseData<List<DynamicData>>> getDynamicsByTime(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("targetUserId") String targetId,
            @Query("topTimestamp") String topTimestamp,
            @Query("isVideo") int isVideo
    );

    /**
     * allowRecommend is a primitive int and always goes out. topicId, cardId and photo are Strings
     * that vanish from the URL when null. publishRedpacketDynamic also posts to dynamics/v2 but
     * sends a different set of keys.
     */
    @POST("dynamics/v2")
    Observable<BaseData<PublishDynamicData>> publishDynamic(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("content") String content,
            @Query("photo") String photo,
            @Query("topicId") String topicId,
            @Query("contentType") String contentType,
            @Query("cardId") String cardId,
            @Query("allowRecommend") int allowRecommend
    );

    /**
     * dynamicId is a String and is omitted when null. getFriendDynamics has the same shape on a
     * different path.
     */
    @GET("dynamics/recommends")
    Observable<BaseData<List<DynamicData>>> getRecommendDynamics(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("dynamicId") String dynamicId
    );

    @GET("dynamics/friends")
    Observable<BaseData<List<DynamicData>>> getFriendDynamics(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("dynamicId") String dynamicId
    );

    /**
     * Resubscribing to the returned Observable runs a new HTTP call, so wrapping this POST in a
     * retry operator sends the gift request again. giftTemplateId, count, targetType and
     * sourceType are ints and always present.
     */
    @POST("giftTemplates/v6")
    Observable<BaseData<GiftSendData>> sendGift(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("targetId") String targetId,
            @Query("giftTemplateId") int giftTemplateId,
            @Query("count") int count,
            @Query("targetType") int targetType,
            @Query("easemobContent") String easemobContent,
            @Query("sourceType") int sourceType
    );

    /**
     * Takes no arguments at all, so the request carries no query parameters.
     */
    @GET("payTemplates/summary")
    Observable<BaseData<RechargeSummaryBean>> getRechargeSummary();

    /**
     * Both payTemplateId and payType are Strings, and either is left out of the URL when null. The
     * payload is a RechargeData.
     */
    @POST("orders/v2")
    Observable<BaseData<RechargeData>> createRechargeOrder(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("payTemplateId") String payTemplateId,
            @Query("payType") String payType
    );

    /**
     * Both page and rows are ints and always sent, so the page size comes from the caller and is
     * not fixed here.
     */
    @GET("diamondDetails")
    Observable<BaseData<List<DiamondDetailListData>>> getDiamondDetails(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("page") int page,
            @Query("rows") int rows
    );

    /**
     * Reads another user's gifts via targetUserId while also sending the caller's own userId and
     * token.
     */
    @GET("giftDetails/map")
    Observable<BaseData<GiftListBean>> getGiftMap(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("targetUserId") String targetUserId
    );

    /**
     * Keyed only by targetUserId, with no credentials. getGiftCollectionRewards has the same shape
     * on a sibling path.
     */
    @GET("giftDetails/collection")
    Observable<BaseData<List<GiftCollectionData>>> getGiftCollection(
            @Query("targetUserId") String targetUserId
    );

    @GET("giftDetails/collectionRewards")
    Observable<BaseData<List<CollectionRewardsData>>> getGiftCollectionRewards(
            @Query("targetUserId") String targetUserId
    );

    /**
     * Returns the template list wrapped in an AccostTemplateResultBean rather than as a bare list.
     */
    @GET("accosttemplates/list")
    Observable<BaseData<AccostTemplateResultBean>> getAccostTemplates();

    /**
     * contentType is an int and content a String, so the same call adds templates of different
     * content kinds.
     */
    @POST("accosttemplates/add")
    Observable<BaseData> addAccostTemplate(
            @Query("contentType") int contentType,
            @Query("content") String content
    );

    /**
     * The Java name is id, but the query key is accostTemplateId; only the annotation string
     * reaches the server.
     */
    @POST("accosttemplates/delete")
    Observable<BaseData> deleteAccostTemplate(
            @Query("accostTemplateId") int id
    );

    /**
     * timestamp is a primitive long and always sent, so a caller with no timestamp must still pass
     * some number.
     */
    @GET("accosts/listByType")
    Observable<BaseData<AccostsListData>> getAccostsByType(
            @Query("timestamp") long timestamp,
            @Query("type") int type
    );

    @GET("accosts/recommendPhotos")
    Observable<BaseData<List<String>>> getRecommendPhotos();

    @GET("accosts/quickAccostInfo")
    Observable<BaseData<QuickAccostInfoBean>> getQuickAccostInfo();

    /**
     * The Java parameter templateId is sent under the key accostTemplateId. photo is left out when
     * null.
     */
    @POST("pms/accostWithTemplate")
    Observable<BaseData<QuickAccostResultBean>> accostWithTemplate(
            @Query("targetUserId") String targetUserId,
            @Query("accostTemplateId") int templateId,
            @Query("photo") String photo
    );

    /**
     * Names no target user, and returns a list of results where accostWithTemplate returns one.
     */
    @POST("pms/accostQuicklyWithTemplate")
    Observable<BaseData<List<QuickAccostResultBean>>> accostQuicklyWithTemplate(
            @Query("accostTemplateId") int templateId,
            @Query("photo") String photo
    );

    /**
     * cardId and easemobContent are Strings that drop out of the query when null. sourceType is an
     * int and is always sent.
     */
    @POST("pms/pmAndEasemob")
    Observable<BaseData<MessageResultBean>> sendPrivateMessage(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("targetUserId") String targetUserId,
            @Query("content") String content,
            @Query("cardId") String cardId,
            @Query("easemobContent") String easemobContent,
            @Query("sourceType") int sourceType
    );

    /**
     * targetUserId and chatOrderId are primitive longs and always present. sendSkillTemplate takes
     * its ids as Strings instead.
     */
    @POST("skillTemplates/pub")
    Observable<BaseData<PubSkillResultBean>> publishSkill(
            @Query("skillTemplateId") int skillTemplateId,
            @Query("targetUserId") long targetUserId,
            @Query("easemobContent") String easemobContent,
            @Query("chatOrderId") long chatOrderId
    );

    /**
     * skillTemplateId is a String here but an int in publishSkill, so the two calls are not
     * interchangeable at the call site.
     */
    @POST("skillTemplates/v4")
    Observable<BaseData<MessageResultBean>> sendSkillTemplate(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("targetUserId") String targetUserId,
            @Query("skillTemplateId") String skillTemplateId,
            @Query("easemobContent") String easemobContent,
            @Query("sourceType") int sourceType
    );

    @GET("version")
    Observable<BaseData<VersionData>> getVersion();

    @GET("chatTypes/homeLayout")
    Observable<BaseData<List<HomeLayoutBean>>> getHomeLayout();

    @GET("redpoints/all")
    Observable<BaseData<List<RedPointBean>>> getRedPoints();

    /**
     * type is a String query value. The returned RedPointBean comes from the server after the
     * reset.
     */
    @POST("redpoints/reset")
    Observable<BaseData<RedPointBean>> resetRedPoint(
            @Query("type") String type
    );

    /**
     * targetUserId is a long; songName is a String that is omitted when null. The payload is a
     * MoneyValueBean, the same type acceptSongOrder and rejectSongOrder return.
     */
    @POST("songorders/pub")
    Observable<BaseData<MoneyValueBean>> publishSongOrder(
            @Query("targetUserId") long targetUserId,
            @Query("songName") String songName
    );

    /**
     * status and page are both ints and always sent. getReceivedSongOrders uses the same pair for
     * the other direction of orders.
     */
    @GET("songorders/pubedOrders")
    Observable<BaseData<List<SongOrderOutBean>>> getPublishedSongOrders(
            @Query("status") int status,
            @Query("page") int page
    );

    @GET("songorders/receivedOrders")
    Observable<BaseData<List<SongOrderInBean>>> getReceivedSongOrders(
            @Query("status") int status,
            @Query("page") int page
    );

    @GET("songorders/plaza")
    Observable<BaseData<List<SongDynamicBean>>> getSongOrderPlaza(
            @Query("songOrderId") long songOrderId
    );

    @GET("songorders/detail")
    Observable<BaseData<SongOrderDynamicData>> getSongOrderDetail(
            @Query("songOrderId") long songOrderId
    );

    /**
     * Paged by page; both arguments are primitives and always present.
     */
    @GET("songordercomments/list")
    Observable<BaseData<List<SongOrderCommentData>>> getSongOrderComments(
            @Query("songOrderId") long songOrderId,
            @Query("page") int page
    );

    /**
     * targetCommentId is a long and is always sent, so a top-level comment still needs some value
     * for it. photo is omitted when null.
     */
    @POST("songordercomments/pubComment")
    Observable<BaseData<SongOrderGrabData>> publishSongOrderComment(
            @Query("songOrderId") long songOrderId,
            @Query("targetCommentId") long targetCommentId,
            @Query("contentType") int contentType,
            @Query("content") String content,
            @Query("photo") String photo
    );

    /**
     * Deletes by a long commentId, whereas deleteComment takes a String id plus credentials.
     */
    @POST("songordercomments/delete")
    Observable<BaseData> deleteSongOrderComment(
            @Query("commentId") long commentId
    );

    /**
     * 接单
     */
    @POST("songorders/accept")
    Observable<BaseData<MoneyValueBean>> acceptSongOrder(
            @Query("songOrderId") long songOrderId,
            @Query("songRecording") String songRecording
    );

    /**
     * songList is a single String query value, so any list structure must be encoded into that
     * string by the caller.
     */
    @POST("singers/apply")
    Observable<BaseData> applySinger(
            @Query("songName") String songName,
            @Query("songRecording") String songRecording,
            @Query("songList") String songList
    );

    /**
     * The price is an int and is sent as its decimal text.
     */
    @POST("singers/updateSongOrderPrice")
    Observable<BaseData> updateSongOrderPrice(
            @Query("songOrderPrice") int songOrderPrice
    );

    /**
     * isSongOrder is an int flag and always present.
     */
    @POST("singers/updateIsSongOrder")
    Observable<BaseData> updateIsSongOrder(
            @Query("isSongOrder") int isSongOrder
    );

    @GET("singers/singerList")
    Observable<BaseData<List<SingerInfoBean>>> getSingerList(
            @Query("page") int page
    );

    /**
     * Takes no arguments. The submitReport parameter reportTemplateId takes its int id.
     */
    @GET("reportTemplates")
    Observable<BaseData<List<ReportTemlateData>>> getReportTemplates();

    /**
     * The Java name templateId is sent as reportTemplateId. photo, remark and targetId are Strings
     * omitted when null, while type is always sent.
     */
    @POST("reports")
    Observable<BaseData> submitReport(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("targetUserId") String targetUserId,
            @Query("reportTemplateId") int templateId,
            @Query("photo") String photo,
            @Query("remark") String remark,
            @Query("targetId") String targetId,
            @Query("type") int type
    );

    /**
     * The four flags are boxed Integer, so any can be null and Retrofit then leaves that key out.
     * For example, updateDynamicStatus(id, 0, null, null, null) sends only dynamicId and
     * isVisible=0.
     */
    @POST("dynamics/dynamicStatus")
    Observable<BaseData<DynamicData>> updateDynamicStatus(
            @Query("dynamicId") String dynamicId,
            @Query("isVisible") Integer isVisible,
            @Query("isOnlyVisibleToFriend") Integer isOnlyVisibleToFriend,
            @Query("isVisibleToCheckAccount") Integer isVisibleToCheckAccount,
            @Query("isRecommend") Integer isRecommend
    );

    @GET("tagTemplates/self")
    Observable<BaseData<List<LabelData>>> getSelfTagTemplates();

    @GET("tagTemplates/interest")
    Observable<BaseData<List<LabelData>>> getInterestTagTemplates();

    @GET("decorations/avatarFrameStore")
    Observable<BaseData<List<AvatarFrameBean>>> getAvatarFrameStore();

    @GET("decorations/myAvatarFrame")
    Observable<BaseData<List<AvatarFrameBean>>> getMyAvatarFrames();

    /**
     * buyAvatarFrame, useAvatarFrame and sendAvatarFrame all key the frame by the same int
     * avatarFrameId. Only sendAvatarFrame adds a targetUserId.
     */
    @POST("decorations/buyAvatarFrame")
    Observable<BaseData> buyAvatarFrame(
            @Query("avatarFrameId") int avatarFrameId
    );

    @POST("decorations/useAvatarFrame")
    Observable<BaseData> useAvatarFrame(
            @Query("avatarFrameId") int avatarFrameId
    );

    @POST("decorations/sendAvatarFrame")
    Observable<BaseData> sendAvatarFrame(
            @Query("avatarFrameId") int avatarFrameId,
            @Query("targetUserId") String targetUserId
    );

    /**
     * gameId is a long and always sent. The payload is a list of UserInfo.
     */
    @GET("games/gameMatchGirls")
    Observable<BaseData<List<UserInfo>>> getGameMatchGirls(
            @Query("gameId") long gameId
    );

    /**
     * Same arguments as getBasicUserInfo, and both read back a UserInfo. Only the path decides
     * which data is returned.
     */
    @GET("users/asset")
    Observable<BaseData<UserInfo>> getUserAsset(
            @Query("userId") String userId,
            @Query("token") String token
    );

    @GET("users/basicInfo")
    Observable<BaseData<UserInfo>> getBasicUserInfo(
            @Query("userId") String userId,
            @Query("token") String token
    );

    @GET("users/todayIncome")
    Observable<BaseData<IncomeBean>> getTodayIncome(
            @Query("userId") String userId,
            @Query("token") String token
    );

    /**
     * Only type is passed; no credentials appear in the signature.
     */
    @GET("users/incomeSummary")
    Observable<BaseData<MyIncomeBean>> getIncomeSummary(
            @Query("type") int type
    );

    @GET("voices/voiceGirls")
    Observable<BaseData<List<VoiceUserData>>> getVoiceGirls(
            @Query("page") int page
    );

    /**
     * targetUserId is a String, omitted when null. type is always sent.
     */
    @POST("voices/uploadCallNoAnswer")
    Observable<BaseData> uploadCallNoAnswer(
            @Query("targetUserId") String targetUserId,
            @Query("type") int type
    );

    /**
     * A PUT on the voices path. chatOrderId and gameId are primitive longs, so both are always in
     * the query even when a call has neither order nor game. finishVoiceOrder later refers to the
     * order by the same orderNum.
     */
    @PUT("voices")
    Observable<BaseData<VoiceData>> createVoiceOrder(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("targetUserId") String targetUserId,
            @Query("orderNum") String orderNum,
            @Query("type") int type,
            @Query("channelName") String channelName,
            @Query("sourceType") int sourceType,
            @Query("chatOrderId") long chatOrderId,
            @Query("gameId") long gameId
    );

    /**
     * Identifies the order only by orderNum beside the credentials.
     */
    @PUT("voices/over")
    Observable<BaseData> finishVoiceOrder(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("orderNum") String orderNum
    );

    @GET("voices/inProcess")
    Observable<BaseData<VoiceOrderData>> getOngoingVoiceOrder(
            @Query("userId") String userId,
            @Query("token") String token
    );

    /**
     * A GET whose query carries channel name, target and easemobContent. The AgoraData payload
     * type is shared with getVideoToken.
     */
    @GET("voices/buildTokenWithUserAccount")
    Observable<BaseData<AgoraData>> getVoiceToken(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("channelName") String channelName,
            @Query("targetUserId") String targetUserId,
            @Query("easemobContent") String easemobContent,
            @Query("type") int type,
            @Query("gameId") long gameId
    );

    @GET("games/list")
    Observable<BaseData<List<GameInfoData>>> getGameList();

    @GET("games/detail")
    Observable<BaseData<GameDetailData>> getGameDetail(
            @Query("gameId") long gameId
    );

    /**
     * Paged by an int page that is always sent.
     */
    @GET("withdraws")
    Observable<BaseData<List<WithdrawData>>> getWithdrawals(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("page") int page
    );

    /**
     * withdrawDiamond is an int here but a String in submitWithdraw, and the two calls post to
     * different paths.
     */
    @POST("withdraws")
    Observable<BaseData<CashOutData>> createWithdraw(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("withdrawDiamond") int withdrawDiamond
    );

    /**
     * withdrawDiamond is a String, so a null amount drops the key from the URL entirely.
     */
    @POST("withdraws/v2")
    Observable<BaseData> submitWithdraw(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("withdrawDiamond") String withdrawDiamond
    );

    /**
     * Both flags are ints and always sent together; this signature cannot send one without the
     * other.
     */
    @POST("games/updateAcceptGameStatus")
    Observable<BaseData> updateAcceptGameStatus(
            @Query("isAcceptGameChat") int isAcceptGameChat,
            @Query("isAcceptGameMatch") int isAcceptGameMatch
    );

    /**
     * Paged by page. addToBlacklist and removeFromBlacklist key users by a String targetUserId.
     */
    @GET("talkblacklist/list")
    Observable<BaseData<List<BlackListUserInfoBean>>> getBlacklist(
            @Query("page") int page
    );

    @POST("talkblacklist/add")
    Observable<BaseData> addToBlacklist(
            @Query("targetUserId") String targetUserId
    );

    @POST("talkblacklist/remove")
    Observable<BaseData> removeFromBlacklist(
            @Query("targetUserId") String targetUserId
    );

    /**
     * type is always sent. getWeeklyRankByType has the same argument but reads a
     * WeeklyRankResultBean.
     */
    @GET("ranks/rankByType")
    Observable<BaseData<RankResultBean>> getRankByType(
            @Query("type") int type
    );

    @GET("ranks/weeklyRankByType")
    Observable<BaseData<WeeklyRankResultBean>> getWeeklyRankByType(
            @Query("type") int type
    );

    @GET("giftTemplates/listByScene")
    Observable<BaseData<List<GiftSceneTemplateData>>> getGiftTemplatesByScene();

    /**
     * targetUserId is a long here, while updateRemark takes it as a String with explicit
     * credentials.
     */
    @POST("remarks/pub")
    Observable<BaseData> publishRemark(
            @Query("targetUserId") long targetUserId,
            @Query("name") String name
    );

    @POST("remarks")
    Observable<BaseData> updateRemark(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("targetUserId") String targetUserId,
            @Query("name") String name
    );

    /**
     * url is one query value. Retrofit URL-encodes it by default, so callers pass the plain URL
     * and must not encode it themselves.
     */
    @GET("censors/ishumei")
    Observable<BaseData<String>> checkContentCensor(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("url") String url,
            @Query("type") int type
    );

    /**
     * Returns an untyped BaseData, so any card data must be read from the envelope itself.
     */
    @GET("cards/vip")
    Observable<BaseData> getVipCard(
            @Query("userId") String userId,
            @Query("token") String token
    );

    @GET("cards/vaild")
    Observable<BaseData<List<CardBean>>> getValidCards(
            @Query("userId") String userId,
            @Query("token") String token
    );

    /**
     * Only an int type is sent, and no paging argument exists.
     */
    @GET("videoorders/videoGirls")
    Observable<BaseData<List<VideoUserData>>> getVideoGirls(
            @Query("type") int type
    );

    @GET("videoorders/inProcess")
    Observable<BaseData<VideoOrderData>> getOngoingVideoOrder();

    /**
     * Builds a token by channelName and target. Unlike getVoiceToken, it passes no credentials and
     * no gameId.
     */
    @GET("videoorders/buildToken")
    Observable<BaseData<AgoraData>> getVideoToken(
            @Query("channelName") String channelName,
            @Query("targetUserId") String targetUserId,
            @Query("easemobContent") String easemobContent,
            @Query("type") int type
    );

    /**
     * A PUT whose sourceType and type are always sent. channelName and orderNum are omitted when
     * null.
     */
    @PUT("videoorders/update")
    Observable<BaseData<VideoOrderBean>> updateVideoOrder(
            @Query("targetUserId") String targetUserId,
            @Query("orderNum") String orderNum,
            @Query("type") int type,
            @Query("channelName") String channelName,
            @Query("sourceType") int sourceType
    );

    /**
     * Ends a video order by orderNum alone, matching the value used in updateVideoOrder.
     */
    @PUT("videoorders/over")
    Observable<BaseData> finishVideoOrder(
            @Query("orderNum") String orderNum
    );

    /**
     * type and page are both primitives and always present.
     */
    @GET("invites/summary")
    Observable<BaseData<InviteSummaryData>> getInviteSummary(
            @Query("type") int type,
            @Query("page") int page
    );

    /**
     * search is URL-encoded as one query value, so spaces and symbols are safe to pass raw.
     */
    @GET("invites/search")
    Observable<BaseData<List<InviteSummaryItemBean>>> searchInvites(
            @Query("search") String search
    );

    @GET("invites/byInviteCode")
    Observable<BaseData<SimpleUserData>> getInviteUserByCode(
            @Query("inviteCode") String inviteCode
    );

    /**
     * Sends mobile and inviteCode together; null for either leaves that key out.
     */
    @GET("users/verifyInviteCode")
    Observable<BaseData<CheckData>> verifyInviteCode(
            @Query("mobile") String mobile,
            @Query("inviteCode") String inviteCode
    );

    @GET("users/getExtInfo")
    Observable<BaseData<UserExtInfo>> getUserExtInfo();

    @GET("videochecks/status")
    Observable<BaseData<ApplyVideoGirlResultBean>> getVideoCheckStatus();

    /**
     * The Java name videoUrl is sent under the key videoAvatar.
     */
    @POST("videochecks/submitVideoAvatar")
    Observable<BaseData> submitVideoAvatar(
            @Query("videoAvatar") String videoUrl
    );

    /**
     * The price is an int and always present.
     */
    @POST("videochecks/updateVideoPrice")
    Observable<BaseData> updateVideoPrice(
            @Query("videoPrice") int price
    );

    /**
     * isAcceptVideoChat and isAcceptVideoOrder are always sent as a pair; changing one means
     * supplying both.
     */
    @POST("videochecks/updateVideoOpenStatus")
    Observable<BaseData> updateVideoOpenStatus(
            @Query("isAcceptVideoChat") int videoChat,
            @Query("isAcceptVideoOrder") int videoOrder
    );

    @POST("singers/updateSongList")
    Observable<BaseData> updateSongList(
            @Query("songList") String songList
    );

    /**
     * Sends name and recording together. applySinger additionally takes a songList.
     */
    @POST("singers/updateSongRecording")
    Observable<BaseData> updateSongRecording(
            @Query("songName") String songName,
            @Query("songRecording") String songRecording
    );

    @GET("singers/info")
    Observable<BaseData<MySingerInfoBean>> getSingerInfo();

    @GET("voices/voiceChampions")
    Observable<BaseData<List<VoiceUserData>>> getVoiceChampions(
            @Query("page") int page
    );

    /**
     * hideSongOrder and rejectSongOrder both take a long songOrderId; only reject returns a
     * MoneyValueBean.
     */
    @POST("songorders/hide")
    Observable<BaseData> hideSongOrder(
            @Query("songOrderId") long songOrderId
    );

    @POST("songorders/reject")
    Observable<BaseData<MoneyValueBean>> rejectSongOrder(
            @Query("songOrderId") long songOrderId
    );

    @GET("wishlists/getList")
    Observable<BaseData<List<WishData>>> getWishList(
            @Query("targetUserId") String targetUserId
    );

    @GET("wishlists/thanksWays")
    Observable<BaseData<List<String>>> getWishThanksWays();

    /**
     * giftTemplateId and giftCount are longs and always sent. waysToThank is a String that is
     * omitted when null; getWishThanksWays returns String choices.
     */
    @POST("wishlists/add")
    Observable<BaseData> addWish(
            @Query("giftTemplateId") long giftTemplateId,
            @Query("giftCount") long giftCount,
            @Query("waysToThank") String waysToThank
    );

    /**
     * Deletes by a long wishlistId, the only argument.
     */
    @POST("wishlists/deleteWishlist")
    Observable<BaseData> deleteWish(
            @Query("wishlistId") long wishlistId
    );

    @GET("ranks/gameRankList")
    Observable<BaseData<List<GameRankInfoData>>> getGameRankList();

    @GET("activities")
    Observable<BaseData<List<ActivityBean>>> getActivities();

    @GET("ranks/giftCollectionRank")
    Observable<BaseData<RankResultBean>> getGiftCollectionRank();

    /**
     * A POST with neither query parameters nor a body.
     */
    @POST("users/useLevelUpCard")
    Observable<BaseData> useLevelUpCard();

    /**
     * The flag is an int and always sent.
     */
    @POST("users/updatePreventAccostStatus")
    Observable<BaseData> updatePreventAccostStatus(
            @Query("isPreventAccost") int isPreventAccost
    );

    @GET("dynamics/videos")
    Observable<BaseData<List<DynamicData>>> getDynamicVideos(
            @Query("dynamicId") String dynamicId
    );

    /**
     * One of the four body-carrying calls. Retrofit hands FaceUrlBean to its configured converter,
     * which serializes it into the request body.
     */
    @POST("faces/add")
    Observable<BaseData<UserData>> addFace(
            @Body FaceUrlBean faceUrlBean
    );

    @POST("pubs/sendOpenInvite")
    Observable<BaseData> sendOpenInvite(
            @Query("targetUserId") long targetUserId
    );

    /**
     * targetUserId and type are primitives and always sent. sendOpenInvite posts only the target.
     */
    @POST("pubs/handleOpenInvite")
    Observable<BaseData> handleOpenInvite(
            @Query("targetUserId") long targetUserId,
            @Query("type") int type
    );

    /**
     * Takes no arguments and returns one FriendListData rather than a list.
     */
    @GET("talks/friendList")
    Observable<BaseData<FriendListData>> getFriendList();

    @GET("guards/guardInfo")
    Observable<BaseData<GuardInfoData>> getGuardInfo(
            @Query("targetUserId") String targetUserId
    );

    /**
     * isAnonymous is an int and always sent alongside the target.
     */
    @POST("guards/updateGuardIsAnonymous")
    Observable<BaseData> updateGuardAnonymous(
            @Query("targetUserId") String targetUserId,
            @Query("isAnonymous") int isAnonymous
    );

    /**
     * getGuardMeUserList and getMyGuardUserList share the GuardInfoData payload and page argument;
     * only the path differs.
     */
    @GET("guards/getGuardMeUserList")
    Observable<BaseData<List<GuardInfoData>>> getGuardMeUserList(
            @Query("page") int page
    );

    @GET("guards/getMyGuardUserList")
    Observable<BaseData<List<GuardInfoData>>> getMyGuardUserList(
            @Query("page") int page
    );

    @POST("guards/deleteGuard")
    Observable<BaseData> deleteGuard(
            @Query("targetUserId") String targetUserId
    );

    @POST("guards/updateGuardOpenSetting")
    Observable<BaseData> updateGuardOpenSetting(
            @Query("isGuardOpen") int isGuardOpen
    );

    /**
     * Paged by page beside the credentials; returns InteractData items.
     */
    @GET("dynamicDetails")
    Observable<BaseData<List<InteractData>>> getDynamicDetails(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("page") int page
    );

    /**
     * Reads one dynamic by dynamicId on the v6 path, returning the same DynamicData type as the
     * list calls.
     */
    @GET("dynamics/v6")
    Observable<BaseData<DynamicData>> getDynamic(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("dynamicId") String dynamicId
    );

    /**
     * A DELETE on photos driven entirely by query keys.
     */
    @DELETE("photos")
    Observable<BaseData> deletePhoto(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("photoId") String photoId
    );

    /**
     * The Java name targetId is sent as targetUserId.
     */
    @DELETE("talks")
    Observable<BaseData> deleteTalk(
            @Query("userId") String userId,
            @Query("token") String token,
            @Query("targetUserId") String targetId
    );

    @GET("users/heartVoiceSearch")
    Observable<BaseData<List<VoiceSearchUserBean>>> getHeartVoiceSearchUsers();

    @GET("users/profileModifyConfig")
    Observable<BaseData<ProfileModifyConfigBean>> getProfileModifyConfig();

    /**
     * A POST with no arguments whose result is a BlinkBoxResultBean.
     */
    @POST("users/openHeartBlinkBox")
    Observable<BaseData<BlinkBoxResultBean>> openHeartBlinkBox();

    @GET("incomePercents/list")
    Observable<BaseData<List<IncomeConfigBean>>> getIncomePercentList();

    @GET("giftDetails/board")
    Observable<BaseData<BaseGiftInfoData>> getGiftBoard(
            @Query("targetUserId") String targetUserId
    );

    /**
     * Uses the fully qualified retrofit2.http.Body, which is the same annotation imported as Body
     * above. The CustomGiftSubmitBean goes through the converter into the request body.
     */
    @POST("giftDetails/submitGiftCustom")
    Observable<BaseData> submitCustomGift(
            @retrofit2.http.Body CustomGiftSubmitBean submitBean
    );

    @GET("underagerefunds/result")
    Observable<BaseData<RefundResultBean>> getRefundResult();

    /**
     * submitRefundStep1 and submitRefundStep2 post the same RefundSubmitBean type, so which fields
     * each step needs is not enforced by this signature. getRefundResult reads the outcome.
     */
    @POST("underagerefunds/submitStep1")
    Observable<BaseData> submitRefundStep1(
            @retrofit2.http.Body RefundSubmitBean submitBean
    );

    @POST("underagerefunds/submitStep2")
    Observable<BaseData> submitRefundStep2(
            @Body RefundSubmitBean submitBean
    );

    /**
     * The Java parameter targetUserId is sent under the key targetId. chatOrderId is a primitive
     * long and always present, as in publishSkill.
     */
    @POST("giftTemplates/pub")
    Observable<BaseData<PubGiftResultBean>> publishGift(
            @Query("targetId") long targetUserId,
            @Query("giftTemplateId") int giftTemplateId,
            @Query("count") int count,
            @Query("easemobContent") String easemobContent,
            @Query("chatOrderId") long chatOrderId
    );

    /**
     * Both ids are longs and always sent.
     */
    @GET("pubs/info")
    Observable<BaseData<PubUserInfoBean>> getPubInfo(
            @Query("targetUserId") long targetUserId,
            @Query("chatOrderId") long chatOrderId
    );

    @POST("pubs/quit")
    Observable<BaseData> quitPub(
            @Query("targetUserId") long targetUserId
    );

    /**
     * Device identifiers are Strings, each dropped from the query when null.
     */
    @POST("event/active")
    Observable<BaseData> reportActiveEvent(
            @Query("imei") String imei,
            @Query("oaid") String oaid,
            @Query("deviceId") String deviceId,
            @Query("model") String model,
            @Query("sourceFor") String sourceFor,
            @Query("ua") String ua
    );

    /**
     * eventParam is one String query value. Any structured data must be encoded into it by the
     * caller, and Retrofit then URL-encodes it.
     */
    @POST("event/clientEvent")
    Observable<BaseData> reportClientEvent(
            @Query("eventType") String eventType,
            @Query("eventParam") String eventParam
    );

}
