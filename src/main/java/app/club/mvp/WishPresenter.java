/*
 * Manages a user's wishes and gifts sent against them: it adds, deletes and lists wishes, loads
 * the thanks-way tags and sends a gift tied to a wish id. Each call runs on the io scheduler and
 * reports through WishView on the main thread. The wish and tag calls map each failure to the
 * view's matching error callback. Gift sending follows the success path of GiftPresenter.sendGift:
 * balance update, conditional chat messages, lucky-pool prizes, LuckPondEvent and member refresh.
 * Here the chat messages get a null user object and are addressed with the userId argument.
 */
package app.club.mvp;

import app.chat.helper.ChatHelper;
import app.chat.message.ChatMessages;
import app.event.LuckPondEvent;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import app.util.ClubUtils;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.easemob.domain.EaseGift;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.WishData;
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

public class WishPresenter extends BasePresenter<WishView> {

    /**
     * A leaner payload than GiftPresenter's, with only message_type and message_content and no
     * im_type or message_id. message_content is the EaseGift serialised by Gson, so it appears as
     * an escaped JSON string rather than a nested object. A JSONException yields null, which is
     * passed to the API unchanged.
     */
    private String buildGiftMessage(GiftTemplateData scenario, int count) {
        String message = null;
        JSONObject extend = new JSONObject();
        try {
            extend.put("message_type", "gift");
            EaseGift gift = new EaseGift(scenario.getLogo(), scenario.getName(),
                    String.valueOf(scenario.getDiamond()), scenario.getCartoonUrl(), String.valueOf(count));
            extend.put("message_content", new com.google.gson.Gson().toJson(gift));
            message = extend.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    public void addWish(long userId, long targetUserId, String wishContent) {
        addDisposable(apiService.addWish(userId, targetUserId, wishContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        // Code 1 means the wish was stored. Any other code passes the server
                        // message to onAddError, the same callback used for transport errors.
                        if (data.getCode() == 1) {
                            view.onWishAdded();
                        } else {
                            view.onAddError(data.getMsg());
                        }
                    }

                    // Does not call super, so LoadingSubscriber's own error handling is skipped
                    // and the view receives only the fixed add-failed text.
                    @Override
                    public void onError(Throwable t) {
                        view.onAddError("添加失败");
                    }
                }));
    }

    public void deleteWish(long wishId) {
        addDisposable(apiService.deleteWish(wishId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        // Codes map to onWishDeleted or onDeleteError, and a network error gives
                        // onDeleteError the fixed delete-failed text without calling super.
                        if (data.getCode() == 1) {
                            view.onWishDeleted();
                        } else {
                            view.onDeleteError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onDeleteError("删除失败");
                    }
                }));
    }

    /**
     * Loads the wish list for the given user id. A code-1 list is handed over as is; other codes
     * and network errors both end in onWishListError.
     */
    public void loadWishList(String userId) {
        addDisposable(apiService.getWishList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<WishData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<WishData>> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onWishList(data.getData());
                        } else {
                            view.onWishListError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onWishListError("获取失败");
                    }
                }));
    }

    /**
     * Loads the thanks-way strings offered as tags and reports them through onTagList, or through
     * onTagListError for a failure code or network error.
     */
    public void loadTagList() {
        addDisposable(apiService.getWishThanksWays()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<String>>>(view) {
                    @Override
                    public void onNext(BaseData<List<String>> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onTagList(data.getData());
                        } else {
                            view.onTagListError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onTagListError("获取失败");
                    }
                }));
    }

    /**
     * wishId goes to the API where GiftPresenter sends a room id, while userId only forms the chat
     * target "co.user." + userId. type is forwarded unchanged. isLuck and template.getIsLuck()
     * play the same roles as in GiftPresenter.sendGift.
     */
    public void sendGift(String userId, String wishId, GiftTemplateData template, int count, int type, boolean isLuck, int scenarioId) {
        // No null check on view here, so the view must be attached when sendGift is called.
        view.showProgress("");
        addDisposable(apiService.sendGift(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), wishId, template.getGiftTemplateId(), count, type, buildGiftMessage(template, count), scenarioId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<GiftSendData>>(view) {
                    @Override
                    public void onNext(BaseData<GiftSendData> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            UserData userData = MyApplication.getInstance().getUserData();
                            // sex is 0 only for a present target whose sex differs from the
                            // current user's; a missing or same-sex target gives 1. That keeps the
                            // target info read in the member refresh non-null, since the refresh
                            // and all chat messages need 0.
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

                            // isLuck set: one summed prize announcement. isLuck clear: one
                            // announcement per prize entry. Both paths save the balance and post
                            // the LuckPondEvent.
                            if (isLuck) {
                                if (sex == 0) {
                                    ChatMessages.sendGift(template, count, "co.user." + userId, null, null);
                                }
                                // All prize handling is nested here, so a reply without
                                // assetDiamond saves nothing and posts no event.
                                if (data.getData().getAssetDiamond() != null) {
                                    userData.getUserInfo().setAssetDiamond(data.getData().getAssetDiamond());
                                    MyApplication.getInstance().updateUserData(userData);

                                    if (template.getIsLuck() == 1) {
                                        List<String> prizeList = data.getData().getLuckGiftPondAwardList();
                                        if (prizeList != null && prizeList.size() > 0) {
                                            //一次性汇总
                                            int totalPrize = 0;
                                            for (int i = 0; i < prizeList.size(); i++) {
                                                // A non-numeric entry makes parseInt throw and ends
                                                // the callback early. Entries "5" and "20" give 25.
                                                totalPrize = totalPrize + Integer.parseInt(prizeList.get(i));
                                            }
                                            BigDecimal value = new BigDecimal(totalPrize);
                                            // Rounding mode 0 is BigDecimal.ROUND_UP at scale 0,
                                            // so a total of 25 gives charmAddition 3 (25 / 12
                                            // rounded up), 24 gives 2 and 0 gives 0.
                                            int charmAddition = value.divide(new BigDecimal("12"), 0).intValue();
                                            EventBus.getDefault().post(new LuckPondEvent(charmAddition, totalPrize));
                                            //中奖通知
                                            if (sex == 0) {
                                                String shareText = "中奖啦！对方获得" + totalPrize + "钻石，恭喜TA吧~";
                                                ChatMessages.sendLuckBoxResult(true, "co.user." + userId, shareText, String.valueOf(totalPrize), null);
                                            }
                                        } else {
                                            //未中奖通知
                                            if (sex == 0) {
                                                ChatMessages.sendLuckBoxResult(false, "co.user." + userId, "未中奖，快去安慰一下吧~", "0", null);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (sex == 0) {
                                    ChatMessages.sendGift(template, count, "co.user." + userId, null, null);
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
                                                // Each entry is announced in its own chat message
                                                // while being summed, so two entries produce two
                                                // messages and then one event for their total.
                                                totalPrize = totalPrize + Integer.parseInt(prizeList.get(i));
                                                //中奖通知
                                                if (sex == 0) {
                                                    ChatMessages.sendLuckBoxResult(true, "co.user." + userId, "中奖啦！获得" + prizeList.get(i) + "钻石", prizeList.get(i), null);
                                                }
                                            }
                                            BigDecimal value = new BigDecimal(totalPrize);
                                            int charmAddition = value.divide(new BigDecimal("12"), 0).intValue();
                                            EventBus.getDefault().post(new LuckPondEvent(charmAddition, totalPrize));
                                        } else {
                                            //未中奖通知
                                            if (sex == 0) {
                                                ChatMessages.sendLuckBoxResult(false, "co.user." + userId, "未中奖，祝您好运", "0", null);
                                            }
                                        }
                                    }
                                }
                            }

                            // Refreshes the recipient's member record from the reply's target
                            // info, intimacy and avatar frame via ChatHelper.
                            if (sex == 0) {
                                UserInfo userInfo = data.getData().getTargetUserInfo();
                                MemberData mb = new MemberData(userInfo.getUserId(), userInfo.getNickname(),
                                        userInfo.getAvatar(), userInfo.getSex(), userInfo.getCharmValue(),
                                        userInfo.getVip(), ClubUtils.floorToInt(data.getData().getIntimacy()));
                                ChatHelper.getInstance().updateMemberAvatarFrame(mb, userInfo.getAvatarFrame());
                            }
                            view.onGiftSent(template, data.getData());
                        } else {
                            view.showToast(data.getMsg());
                            // Only failure messages containing the insufficient-balance text 余额不足
                            // trigger onInsufficientBalance; the toast is shown for every failure
                            // code.
                            if (data.getMsg().contains("余额不足")) {
                                view.onInsufficientBalance();
                            }
                        }
                    }
                }));
    }
}
