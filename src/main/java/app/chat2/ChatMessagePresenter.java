/*
 * Sends a reply to a chat order through the backend and, once the server accepts it, rebuilds the
 * local conversation with the peer through the chat SDK. sendChatMessage builds a topic label and
 * a conversation id, and three nested callbacks then run in order. ChatMessageSendCallback handles
 * the server response and saves the reply locally. SendResultCallback then sends an image if one
 * was given and the topic label, and ConversationDeleteCallback deletes the conversation once the
 * label is sent. Each callback holds the one before it, so later steps can read the values
 * captured at the start.
 */
package app.chat2;

import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easeui.EaseConstant;
import com.daltelix.wrapper.AdapterValueCallback;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;
import com.norviza.clubprogram.entiy.summon.VoiceMessageBean;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;
import app.chat.message.ChatMessages;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import app.view.BaseView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChatMessagePresenter extends BasePresenter<ChatMessageView> {

    public void sendChatMessage(ChatOrderBean chatOrderBean, final String textMessage, final int type, String imageMessage, final VoiceMessageBean voiceMessageBean) {
        // A null order returns with no request and no view callback.
        if (chatOrderBean == null){
            return;
        }
        final String chatTopicName;
        // The label has the form #category#topic. Type 1 uses a fixed category text, and every
        // other type uses the order's chat type name; for example, type name A and topic B give
        // #A#B.
        if (chatOrderBean.getType() == 1){
            chatTopicName = String.format("#%s#%s", "小酒馆", chatOrderBean.getChatTopicName());
        }else if (chatOrderBean.getType() == 2){
            chatTopicName = String.format("#%s#%s", chatOrderBean.getChatTypeName(), chatOrderBean.getChatTopicName());
        } else {
            chatTopicName = String.format("#%s#%s", chatOrderBean.getChatTypeName(), chatOrderBean.getChatTopicName());
        }
        // The id is the prefix co.user. plus the order's user id, so user id 42 gives co.user.42.
        String conversationId = "co.user." + chatOrderBean.getUserId();

        // The signed-in user's id and token come from the application singleton, so user info must
        // already be set. The callback is given every value the later steps need.
        addDisposable(apiService.sendChatReply(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), chatOrderBean.getChatOrderId(), textMessage, type, imageMessage, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ChatMessageSendCallback(this, this.view, type, conversationId, textMessage, voiceMessageBean, imageMessage, chatTopicName)));
    }

    /**
     * Holds the presenter rather than only the view, so it reads presenter.view when the response
     * arrives and can tell whether the view has since been detached.
     */
    static class ChatMessageSendCallback extends LoadingSubscriber<BaseData> {

        private final ChatMessagePresenter presenter;
        private final int type;
        private final String conversationId;
        private final String textMessage;
        private final VoiceMessageBean voiceMessageBean;
        private final String imageMessage;
        private final String chatTopicName;

        public ChatMessageSendCallback(ChatMessagePresenter presenter, BaseView baseView,
                                       int type, String conversationId, String textMessage,
                                       VoiceMessageBean voiceMessageBean, String imageMessage,
                                       String chatTopicName) {
            super(baseView);
            this.presenter = presenter;
            this.type = type;
            this.conversationId = conversationId;
            this.textMessage = textMessage;
            this.voiceMessageBean = voiceMessageBean;
            this.imageMessage = imageMessage;
            this.chatTopicName = chatTopicName;
        }

        @Override
        public void onNext(BaseData data) {
            super.onNext(data);
            // Stops if the view was detached while the request was in flight.
            if (presenter.view == null) {
                return;
            }
            if (data.getCode() == 1) {
                presenter.view.showToast("回复成功，针对性的回复更容易获得青睐哦～");
                presenter.view.onMessageSent(type);
                // Any existing local conversation with this id is deleted, with true as the second
                // argument, before the reply is saved under the same id.
                boolean conversation = ChatHelper.getInstance().hasConversation(conversationId);
                if (conversation) {
                    AdapterClient.getInstance().chatManager().deleteConversation(conversationId, true, null);
                }
                AdapterMessage textMsg = null;
                // 1: text reply, 2: voice reply
                if (type == 1) {
                    textMsg = ChatMessages.createTextMessage(conversationId, textMessage, EaseConstant.MESSAGE_SEND_FAILED_SUCCESS, null);
                } else if (type == 2) {
                    // Builds the voice message from voiceMessageBean's remote and local paths, so
                    // that bean must be non-null for type 2.
                    textMsg = ChatMessages.createVoiceMessage(conversationId, voiceMessageBean.getRemotePath(), voiceMessageBean.getLocalPath(), 2, null);
                    // If the voice message cannot be built, a reply the server already accepted is
                    // reported to the view as failed, and nothing is saved locally.
                    if (textMsg == null) {
                        presenter.view.showToast("发送失败");
                        presenter.view.showMessageError("发送失败");
                        return;
                    }
                }

                // Saves under the signed-in user's id. The chain only goes on to
                // SendResultCallback if the save succeeds.
                ChatMessages.saveMessage(textMsg, conversationId, MyApplication.getInstance().getUserInfo().getUserId(), new SendResultCallback(this));
            } else {
                // A non-1 code shows the server message both as a toast and through
                // showMessageError.
                presenter.view.showToast(data.getMsg());
                presenter.view.showMessageError(data.getMsg());
            }
        }

        /**
         * A static nested class with an explicit reference, so the image, conversation id and
         * topic label are read through sendCallback.
         */
        static class SendResultCallback implements AdapterValueCallback<AdapterMessage> {
            private final ChatMessageSendCallback sendCallback;

            public SendResultCallback(ChatMessageSendCallback sendCallback) {
                this.sendCallback = sendCallback;
            }

            @Override
            public void onSuccess(AdapterMessage textMessage) {
                // The image step runs only for a non-empty imageMessage. It appends width and
                // height of 140, so a path X becomes X?width=140&height=140.
                if (!TextUtils.isEmpty(sendCallback.imageMessage)) {
                    String imgUrl = sendCallback.imageMessage + "?width=140&height=140";
                    ChatMessages.sendMedia(true,
                            sendCallback.conversationId, imgUrl,
                            "0", 0, null, null);
                }
                // The topic label is sent as a text message after the optional image, and the
                // conversation is only deleted once this send succeeds.
                ChatMessages.sendTextDefault(sendCallback.conversationId, sendCallback.chatTopicName, new ConversationDeleteCallback(this), null);
            }

            /**
             * A failed save is ignored, so neither the image nor the topic label is sent.
             */
            @Override
            public void onError(int i, String sendMessageError) {
            }

            static class ConversationDeleteCallback implements AdapterValueCallback<AdapterMessage> {

                private final SendResultCallback sendResultCallback;

                public ConversationDeleteCallback(SendResultCallback sendResultCallback) {
                    this.sendResultCallback = sendResultCallback;
                }

                @Override
                public void onSuccess(AdapterMessage textMessage) {
                    // This second delete passes false as the second argument, where the first
                    // delete passed true.
                    AdapterClient.getInstance()
                            .chatManager()
                            .deleteConversation(sendResultCallback.sendCallback.conversationId, false, null);
                }

                @Override
                public void onError(int i, String s) {
                }
            }
        }
    }
}
