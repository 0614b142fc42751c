/*
 * Sends chat messages through the club API and turns each reply into local message flags and
 * EventBus events that chat screens react to. sendChatMessage runs the request on an IO thread and
 * handles the reply on the main thread. On a failure it sets the message's "send_fail" attribute
 * and saves it through the chat manager, and it posts the list refresh and state events from that
 * save's callback. For users whose sex is 1 it attaches a valid card before sending and removes
 * that card once a code-1 reply has no "error" in its data. A synchronized map keeps the latest
 * value noted under each key.
 */
package app.presenter;

import app.api.ApiClient;
import app.api.ClubApi;

import club.ellazo.ClubApiFacade;

import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easeui.EaseConstant;
import com.daltelix.wrapper.AdapterValueCallback;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.MessageResultBean;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.CardBean;

import event.CallTokenEvent;
import event.ChatStateEvent;
import event.IntimacyEvent;
import event.MessageErrorEvent;
import event.RefreshListEvent;

import app.net.ToastSubscriber;

import app.util.ClubUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no view, so results reach the UI only through EventBus posts and the saved message; any
 * screen that should react must be registered for these event types.
 */
public class ChatPresenter {

    /**
     * Facade built in the constructor over the shared ApiClient service; every request in this
     * class goes through it.
     */
    protected ClubApiFacade api;

    public ChatPresenter(){
        if(api==null){
            api = new ClubApiFacade(new ClubApi(ApiClient.getService()));
        }
    }

    /**
     * Calls resetPassword with the target user id and token. Beyond ToastSubscriber's own
     * handling, nothing is done with the reply.
     */
    public void sendRequest(String toUserId, String token){
        api.resetPassword(toUserId, token).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new ToastSubscriber<BaseData>(){
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                    }
                });
    }

    /**
     * chatMessage is the local message for this send and is flagged and re-saved on every failure
     * path. gift_id and gift_count pass straight to the API. userId is stamped on every event
     * posted here, so listeners can tell which conversation it concerns.
     */
    public void sendChatMessage(final String userId, String message, final AdapterMessage chatMessage,
                                final String gift_id, final int gift_count){
        // Read once before the request and captured by the callback, where it decides whether a
        // card is consumed; the intimacy check below reads the user info again instead.
        final UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        CardBean card = null;
        String minVipCardId = null;
        // Only users with sex 1 attach a card. findValidCard(1) picks one and its id goes to the
        // server as minVipCardId; in every other case null is sent.
        if(userInfo.getSex()==1){
            card = ClubUtils.findValidCard(1);
            if(card!=null){
                minVipCardId = card.getCardId();
            }
        }
        // Effectively final copy, so the anonymous subscriber can capture it and later remove the
        // same card that was sent.
        final CardBean finalCard = card;
        api.sendMessage(userId, message, minVipCardId, gift_id, gift_count).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new ToastSubscriber<BaseData<MessageResultBean>>(){

                    @Override
                    public void onNext(BaseData<MessageResultBean> messageResultBean) {
                        super.onNext(messageResultBean);
                        // Only a code-1 reply has its data read. Even then, the data's string form
                        // is searched for "error" before the send is treated as done; any other
                        // code goes to the branch that uses getMsg().
                        if(messageResultBean.getCode()==1){
                            if(messageResultBean.getData().toString().contains("error")){
                                // Flag 2 marks a plain send failure. Both updateMessage callbacks
                                // post the list refresh and then state 8 with "发送失败", so the UI
                                // updates whether or not the save succeeds.
                                chatMessage.setExtAttribute("send_fail", 2);
                                AdapterClient.getInstance().chatManager().updateMessage(chatMessage,
                                       new AdapterValueCallback<AdapterMessage>(){

                                           @Override
                                           public void onSuccess(AdapterMessage stringMessageEntity) {
                                               RefreshListEvent refreshListEvent = new RefreshListEvent();
                                               refreshListEvent.setUserId(userId);
                                               EventBus.getDefault().post(refreshListEvent);

                                               ChatStateEvent e = new ChatStateEvent(8);
                                               e.setUserId(userId);
                                               e.setMessage("发送失败");
                                               EventBus.getDefault().post(e);
                                           }

                                           @Override
                                           public void onError(int i, String s) {
                                               RefreshListEvent refreshListEvent = new RefreshListEvent();
                                               refreshListEvent.setUserId(userId);
                                               EventBus.getDefault().post(refreshListEvent);

                                               ChatStateEvent e = new ChatStateEvent(8);
                                               e.setUserId(userId);
                                               e.setMessage("发送失败");
                                               EventBus.getDefault().post(e);
                                           }
                                        });
                            }else{
                                // Posts the reply's intimacy after passing it through
                                // ClubUtils.floorToInt, for sex-1 users only.
                                if(MyApplication.getInstance().getUserInfo().getSex()==1){
                                    IntimacyEvent chatEvent = new IntimacyEvent();
                                    chatEvent.setIntimacy(ClubUtils.floorToInt(messageResultBean.getData().getIntimacy()));
                                    chatEvent.setUserId(userId);
                                    EventBus.getDefault().post(chatEvent);
                                }
                                // The card attached before sending is dropped from the local list
                                // only on this success path. If countValidCards(1) then reports
                                // zero, state 9 is posted.
                                if(userInfo.getSex()==1&&finalCard!=null){
                                    ClubUtils.removeCard(finalCard);
                                    if(ClubUtils.countValidCards(1)==0){
                                        ChatStateEvent e = new ChatStateEvent(9);
                                        e.setUserId(userId);
                                        EventBus.getDefault().post(e);
                                    }
                                }
                                // A useAccost of 1 takes one from today's remaining count in the
                                // cached user data. The change is written back with updateUserData
                                // before CallTokenEvent(1, userId) is posted.
                                if(messageResultBean.getData().getUseAccost()==1){
                                    UserData userData = MyApplication.getInstance().getUserData();
                                    userData.setTodayRemainAccostCount(userData.getTodayRemainAccostCount()-1);
                                    MyApplication.getInstance().updateUserData(userData);
                                    EventBus.getDefault().post(new CallTokenEvent(1, userId));
                                }
                            }
                        }else{
                            // The server's msg is posted as a MessageErrorEvent first. The local
                            // message is then flagged according to the text of that msg.
                            MessageErrorEvent e = new MessageErrorEvent();
                            e.setMessage(messageResultBean.getMsg());
                            e.setUserId(userId);
                            EventBus.getDefault().post(e);
                            // A msg containing "涉嫌违规" gets the rule-violation flag, and each save
                            // callback posts state 5 and then a list refresh. Any other msg goes
                            // on to flag 2 below.
                            if(messageResultBean.getMsg().contains("涉嫌违规")){
                                chatMessage.setExtAttribute("send_fail", EaseConstant.MESSAGE_SEND_FAILED_WRONG_RULE);
                                AdapterClient.getInstance().chatManager().updateMessage(chatMessage,
                                       new AdapterValueCallback<AdapterMessage>(){

                                           @Override
                                           public void onSuccess(AdapterMessage stringMessageEntity) {
                                               ChatStateEvent e = new ChatStateEvent(5);
                                               e.setUserId(userId);
                                               EventBus.getDefault().post(e);

                                               RefreshListEvent event = new RefreshListEvent();
                                               event.setUserId(userId);
                                               EventBus.getDefault().post(event);
                                           }

                                           @Override
                                           public void onError(int i, String s) {
                                               ChatStateEvent ee = new ChatStateEvent(5);
                                               ee.setUserId(userId);
                                               EventBus.getDefault().post(ee);

                                               RefreshListEvent event = new RefreshListEvent();
                                               event.setUserId(userId);
                                               EventBus.getDefault().post(event);
                                           }
                                        });
                            }else{
                                // The save callbacks check the msg again. "余额不足" posts state 3
                                // with no text; anything else posts state 8 that carries the
                                // server's msg. A list refresh follows in both cases.
                                chatMessage.setExtAttribute("send_fail", 2);
                                AdapterClient.getInstance().chatManager().updateMessage(chatMessage,
                                       new AdapterValueCallback<AdapterMessage>(){

                                           @Override
                                           public void onSuccess(AdapterMessage stringMessageEntity) {
                                               if(messageResultBean.getMsg().contains("余额不足")){
                                                   ChatStateEvent event = new ChatStateEvent(3);
                                                   event.setUserId(userId);
                                                   EventBus.getDefault().post(event);
                                               }else{
                                                   ChatStateEvent event = new ChatStateEvent(8);
                                                   event.setMessage(messageResultBean.getMsg());
                                                   event.setUserId(userId);
                                                   EventBus.getDefault().post(event);
                                               }
                                               RefreshListEvent refreshListEvent = new RefreshListEvent();
                                               refreshListEvent.setUserId(userId);
                                               EventBus.getDefault().post(refreshListEvent);
                                           }

                                           @Override
                                           public void onError(int i, String s) {
                                               if(messageResultBean.getMsg().contains("余额不足")){
                                                   ChatStateEvent event = new ChatStateEvent(3);
                                                   event.setUserId(userId);
                                                   EventBus.getDefault().post(event);
                                               }else{
                                                   ChatStateEvent event = new ChatStateEvent(8);
                                                   event.setMessage(messageResultBean.getMsg());
                                                   event.setUserId(userId);
                                                   EventBus.getDefault().post(event);
                                               }
                                               RefreshListEvent refreshListEvent = new RefreshListEvent();
                                               refreshListEvent.setUserId(userId);
                                               EventBus.getDefault().post(refreshListEvent);
                                           }
                                        });
                            }

                        }
                    }

                    // Handles failures where no reply was parsed. The throwable's message, which
                    // Throwable allows to be null, becomes the MessageErrorEvent text, and the
                    // message gets the network-failure flag.
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        MessageErrorEvent e = new MessageErrorEvent();
                        e.setMessage(throwable.getMessage());
                        e.setUserId(userId);
                        EventBus.getDefault().post(e);
                        chatMessage.setExtAttribute("send_fail", EaseConstant.MESSAGE_SEND_FAILED_WRONG_NET);
                        // Unlike the other failure paths, only a list refresh follows this save;
                        // no ChatStateEvent is posted.
                        AdapterClient.getInstance().chatManager().updateMessage(chatMessage,
                               new AdapterValueCallback<AdapterMessage>(){

                                   @Override
                                   public void onSuccess(AdapterMessage stringMessageEntity) {
                                       RefreshListEvent refreshListEvent = new RefreshListEvent();
                                       refreshListEvent.setUserId(userId);
                                       EventBus.getDefault().post(refreshListEvent);
                                   }

                                   @Override
                                   public void onError(int i, String s) {
                                       RefreshListEvent refreshListEvent = new RefreshListEvent();
                                       refreshListEvent.setUserId(userId);
                                       EventBus.getDefault().post(refreshListEvent);
                                   }
                                });
                    }
                });
    }

    /** The last value noted under each key by the call screens (RTC state and errors, end reason). */
    private final Map<String, String> records = new HashMap<>();

    /**
     * Notes value under key; a later value replaces the earlier one. The call screens note their
     * call events here (called from the RTC engine's thread and the main thread).
     */
    public synchronized void put(String key, String value) {
        // HashMap is not thread-safe by itself. Making put synchronized keeps notes arriving from
        // two threads from corrupting the map.
        records.put(key, value);
    }
}
