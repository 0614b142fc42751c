/*
 * Two network flows feed a VoiceSearchView: loading users for voice search, and sending a private
 * chat message. Both run the request on an IO thread and deliver on the main thread through a
 * LoadingSubscriber. Sending also reads the logged-in user from MyApplication and may attach a
 * card id. When a send fails, it marks the local chat message through the chat manager.
 */
package app.presenter2;

import app.net.LoadingSubscriber;
import app.util.ClubUtils;

import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easeui.EaseConstant;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.MessageResultBean;
import com.norviza.clubprogram.entiy.VoiceSearchUserBean;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.CardBean;

import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChatPresenter extends BasePresenter<VoiceSearchView> {
    public void loadVoiceSearchUsers() {
        addDisposable(apiService.getHeartVoiceSearchUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<VoiceSearchUserBean>>>(view) {
                    @Override
                    public void onNext(BaseData<List<VoiceSearchUserBean>> baseData) {
                        super.onNext(baseData);
                        // Failures, whether a non-1 code or a thrown error, are reported as a null
                        // list, so showVoiceSearchUsers must accept null.
                        if (baseData.getCode() == 1) {
                            view.showVoiceSearchUsers(baseData.getData());
                        } else {
                            view.showVoiceSearchUsers(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showVoiceSearchUsers(null);
                    }
                }));
    }

    /**
     * onlineStatue, id, content and messageType go straight to sendPrivateMessage. chatMessage is
     * the local message updated on failure, and chatMessagePosition is echoed to showMessageSent
     * on success.
     */
    public void sendMessage(String onlineStatue, String id, final AdapterMessage chatMessage, String content, int messageType, final int chatMessagePosition) {
        final UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String chatCardId = null;
        final CardBean chatCard;
        // A card is looked up only when getSex() returns 1. chatCardId stays null otherwise, or
        // when findValidCard(1) returns null, and the request then goes out with a null card id.
        if (userInfo.getSex() == 1) {
            chatCard = ClubUtils.findValidCard(1);
            if (chatCard != null) {
                chatCardId = chatCard.getCardId();
            }
        } else {
            chatCard = null;
        }
        addDisposable(apiService.sendPrivateMessage(userInfo.getUserId(), userInfo.getToken(), onlineStatue, id, chatCardId,
                content, messageType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<MessageResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<MessageResultBean> baseData) {
                        super.onNext(baseData);
                        if (view == null) {
                            return;
                        }
                        if (baseData.getCode() == 1) {
                            // A code of 1 can still carry a failure: the data's toString() is
                            // searched for the text error. A match marks the message with
                            // send_fail 2 instead of counting it as sent.
                            boolean error = baseData.getData().toString().contains("error");
                            if (error) {
                                chatMessage.setExtAttribute("send_fail", 2);
                                AdapterClient.getInstance().chatManager().updateMessage(chatMessage, null);
                            } else {
                                // The card is removed only after a confirmed send, so a send that
                                // fails by code or by the error text leaves it in place.
                                if (userInfo.getSex() == 1 && chatCard != null) {
                                    ClubUtils.removeCard(chatCard);
                                }
                                view.showMessageSent(chatMessagePosition);
                            }
                        } else {
                            view.showSendError(baseData.getMsg());

                            chatMessage.setExtAttribute("send_fail", 2);
                            AdapterClient.getInstance().chatManager().updateMessage(chatMessage, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showSendError(t.getMessage());

                        // Thrown errors store EaseConstant.MESSAGE_SEND_FAILED_WRONG_NET under
                        // send_fail rather than 2, which keeps them distinct from server-side
                        // rejections.
                        chatMessage.setExtAttribute("send_fail", EaseConstant.MESSAGE_SEND_FAILED_WRONG_NET);
                        AdapterClient.getInstance().chatManager().updateMessage(chatMessage, null);
                    }
                }));
    }
}
