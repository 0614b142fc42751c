/*
 * Drives gift actions for a chat room screen: it fetches the current user's diamond balance and
 * the scene-grouped gift catalogue, and sends private or public-area gifts through apiService.
 * Every request runs on the io scheduler, delivers its result on the Android main thread and hands
 * its disposable to addDisposable. A private send carries a JSON payload from buildGiftMessage. On
 * a success code it saves the new balance into MyApplication's user data, may send chat messages
 * for the gift and any lucky-pool prizes, posts a LuckPondEvent and refreshes the recipient's
 * member record. The easeUser field, set through setEaseUser, is read only when a reply arrives
 * and goes to every chat message call.
 */
package app.club.mvp;

import app.chat.helper.ChatHelper;
import app.chat.message.ChatMessages;
import app.event.LuckPondEvent;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import app.util.ClubUtils;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.easemob.domain.EaseUser;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.PubGiftResultBean;
import com.norviza.clubprogram.entiy.club.GiftSceneTemplateData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class GiftPresenter extends BasePresenter<GiftView> {
    /**
     * Null until setEaseUser runs; because it is read inside the reply callback, a value set after
     * sendGift starts but before its reply arrives is the one the chat messages receive.
     */
    private EaseUser easeUser = null;

    /**
     * Produces the payload for sendGift and sendPubGift: top-level im_type, a message_id taken
     * from the current time in milliseconds, message_type, and a nested message_content object
     * whose count and diamond are stored as strings (count 3 gives "count":"3"). If a
     * JSONException is thrown the method returns null, and that null is still passed to the API.
     */
    private String buildGiftMessage(GiftTemplateData scenario, int count) {
        String message = null;
        JSONObject extend = new JSONObject();
        try {
            extend.put("im_type",  "tim");
            extend.put("message_id", String.valueOf(System.currentTimeMillis()));
            extend.put("message_type", "gift");
            JSONObject gift = new JSONObject();
            gift.put("count", String.valueOf(count));
            gift.put("gift_diamond", String.valueOf(scenario.getDiamond()));
            gift.put("gift_url", scenario.getLogo());
            gift.put("gift_name", scenario.getName());
            gift.put("cartoonUrl", scenario.getCartoonUrl());
            extend.put("message_content", gift);
            message = extend.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Requests the current user's assets with the stored user id and token. On code 1 it hands the
     * assetDiamond balance to view.showGiftError; other codes are ignored, and a view detached
     * before the reply makes the callback return early.
     */
    public void loadUserDiamond() {
        addDisposable(apiService.getUserAsset(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserInfo>>(view) {
                    @Override
                    public void onNext(BaseData<UserInfo> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showGiftError(data.getData().getAssetDiamond());
                        }
                    }
                }));
    }

    public void loadGiftTemplates() {
        addDisposable(apiService.getGiftTemplatesByScene()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<GiftSceneTemplateData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<GiftSceneTemplateData>> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        // Runs before the code check, so progress is dismissed for every reply
                        // that reaches onNext, successful or not.
                        view.dismissProgress();
                        if (data.getCode() == 1) {
                            view.showGiftScenes(data.getData());
                        }
                    }
                }));
    }

    /**
     * Sends a gift to the room given by roomId. messageId is never sent to the server; it only
     * forms the chat target "co.user." + messageId. isLuck chooses how prizes are announced, while
     * template.getIsLuck() decides whether prizes are looked at at all.
     */
    public void sendGift(
            String messageId,
            String roomId,
            GiftTemplateData template,
            int count,
            int messageType,
            boolean isLuck,
            int scenarioId) {
        // Called before the request with no null check, so the view must be attached when sendGift
        // is called.
        view.showProgress("");
        addDisposable(apiService.sendGift(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), roomId, template.getGiftTemplateId(), count, messageType, buildGiftMessage(template, count),scenarioId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<GiftSendData>>(view) {
                    @Override
                    public void onNext(BaseData<GiftSendData> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            UserData userData = MyApplication.getInstance().getUserData();
                            // sex ends as 0 only when target user info exists and its sex differs
                            // from the current user's; a missing or same-sex target gives 1. Chat
                            // messages and the member refresh run only for 0, which also
                            // guarantees the target info read at the end is non-null.
                            int sex = 0;
                            if (data.getData().getTargetUserInfo() == null) {
                                sex = 1;
                            } else {
                                if (userData.getUserInfo().getSex() != data.getData().getTargetUserInfo().getSex()) {
                                    sex = 0;
                                } else {
                                    sex = 1;
                                }
                            }

                            // With isLuck set, the gift message is followed by one announcement
                            // for the summed prize; without it, one announcement goes out per
                            // prize entry. Both branches save the balance and post the same
                            // LuckPondEvent.
                            if (isLuck) {
                                if (sex == 0) {
                                    ChatMessages.sendGift(template, count, "co.user." + messageId,null,easeUser);
                                }
                                // Saving the balance and all prize handling sit inside this check,
                                // so a reply without assetDiamond skips lucky-pool processing.
                                if (data.getData().getAssetDiamond() != null) {
                                    userData.getUserInfo().setAssetDiamond(data.getData().getAssetDiamond());
                                    MyApplication.getInstance().updateUserData(userData);

                                    if (template.getIsLuck() == 1) {
                                        List<String> prizeList = data.getData().getLuckGiftPondAwardList();
                                        if (prizeList != null && prizeList.size() > 0) {
                                            //一次性汇总
                                            int totalPrize = 0;
                                            for (int i = 0; i < prizeList.size(); i++) {
                                                // Entries must be numeric strings; a non-numeric one
                                                // makes parseInt throw and ends the callback before
                                                // the event is posted. Entries "10" and "15" give
                                                // totalPrize 25.
                                                totalPrize = totalPrize + Integer.parseInt(prizeList.get(i));
                                            }
                                            BigDecimal value = new BigDecimal(totalPrize);
                                            // divide(divisor, 0) keeps totalPrize's scale of 0 and
                                            // uses rounding mode 0, BigDecimal.ROUND_UP, so any
                                            // remainder rounds up: 25 / 12 gives 3, 24 / 12 gives
                                            // 2, 0 stays 0.
                                            int charmAddition = value.divide(new BigDecimal("12"),0).intValue();
                                            EventBus.getDefault().post(new LuckPondEvent(charmAddition, totalPrize));
                                            //中奖通知
                                            if (sex == 0) {
                                                String shareText = "中奖啦！对方获得"+ totalPrize +"钻石，恭喜TA吧~";
                                                ChatMessages.sendLuckBoxResult(true, "co.user." + messageId, shareText, String.valueOf(totalPrize),easeUser);
                                            }
                                        } else {
                                            //未中奖通知
                                            if (sex == 0) {
                                                ChatMessages.sendLuckBoxResult(false, "co.user." + messageId, "未中奖，快去安慰一下吧~", "0",easeUser);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (sex == 0) {
                                    ChatMessages.sendGift(template, count, "co.user." + messageId,null,easeUser);
                                }
                                if (data.getData().getAssetDiamond() != null) {
                                    userData.getUserInfo().setAssetDiamond(data.getData().getAssetDiamond());
                                    MyApplication.getInstance().updateUserData(userData);
                                    if (template.getIsLuck() == 1) {
                                        List<String> prizeList = data.getData().getLuckGiftPondAwardList();
                                        if (prizeList != null && prizeList.size() > 0) {
                                            //一次性汇总
                                            int totalPrize = 0;
                                            for (int i = 0; i < prizeList.size(); i++) {
                                                // Each entry is announced in its own message as it
                                                // is added, so entries "10" and "15" send two
                                                // winning messages, then one LuckPondEvent for 25.
                                                totalPrize = totalPrize + Integer.parseInt(prizeList.get(i));
                                                //中奖通知
                                                if (sex == 0) {
                                                    ChatMessages.sendLuckBoxResult(true, "co.user." + messageId, "中奖啦！获得" + prizeList.get(i) + "钻石", prizeList.get(i),easeUser);
                                                }
                                            }
                                            BigDecimal value = new BigDecimal(totalPrize);
                                            int charmAddition = value.divide(new BigDecimal("12"),0).intValue();
                                            EventBus.getDefault().post(new LuckPondEvent(charmAddition, totalPrize));
                                        } else {
                                            //未中奖通知
                                            if (sex == 0) {
                                                ChatMessages.sendLuckBoxResult(false, "co.user." + messageId, "未中奖，祝您好运", "0",easeUser);
                                            }
                                        }
                                    }
                                }
                            }

                            // Rebuilds the recipient's member record from the reply's target info
                            // and intimacy (passed through ClubUtils.floorToInt) and gives it to
                            // ChatHelper with the avatar frame.
                            if (sex == 0) {
                                UserInfo userInfo = data.getData().getTargetUserInfo();
                                MemberData mb = new MemberData(userInfo.getUserId(), userInfo.getNickname(),
                                        userInfo.getAvatar(), userInfo.getSex(), userInfo.getCharmValue(),
                                        userInfo.getVip(), ClubUtils.floorToInt(data.getData().getIntimacy()));
                                ChatHelper.getInstance().updateMemberAvatarFrame(mb, userInfo.getAvatarFrame());
                            }

                            view.showGiftSent(template, data.getData());
                        } else {
                            view.showToast(data.getMsg());
                            // On a failure code the server message is shown; if it contains the
                            // insufficient-balance text 余额不足, the view's no-argument onGiftSent is
                            // also called.
                            if (data.getMsg().contains("余额不足")) {
                                view.onGiftSent();
                            }
                        }
                    }
                }));
    }

    /**
     * 发送公聊区礼物
     */
    public void sendPubGift(long userId, GiftTemplateData template, int count, long roomId) {
        view.showProgress("");
        // Posts a gift to the public chat area with the same payload format. The callback only
        // delegates to LoadingSubscriber, so nothing from PubGiftResultBean reaches the view here.
        addDisposable(apiService.publishGift(userId, template.getGiftTemplateId(), count, buildGiftMessage(template, count),roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<PubGiftResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<PubGiftResultBean> data) {
                        super.onNext(data);
                    }
                }));

    }

    public void setEaseUser(EaseUser easeUser) {
        this.easeUser = easeUser;
    }
}
