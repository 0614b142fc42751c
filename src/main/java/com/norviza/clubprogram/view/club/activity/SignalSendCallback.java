/*
 * Receives the outcome of each command message sent by VoiceCallActivity.sendCallSignal, holding
 * the event, peer name and message used for that send. On success or failure it removes the
 * command message through the chat manager. It then ends the call according to the event's action,
 * so the same send can finish the screen from either branch. The end tasks read its activity and
 * userName fields.
 */
package com.norviza.clubprogram.view.club.activity;

import android.text.TextUtils;

import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easecallkit.event.BaseEvent;
import com.daltelix.easecallkit.event.CallCancelEvent;
import com.daltelix.easecallkit.event.ConfirmCallEvent;
import com.daltelix.easecallkit.utils.EaseCallAction;
import com.daltelix.easecallkit.utils.EaseMsgUtils;
import com.daltelix.util.AdapterLog;
import com.daltelix.wrapper.AdapterValueCallback;

class SignalSendCallback implements AdapterValueCallback<AdapterMessage> {

    final VoiceCallActivity activity;

    final BaseEvent event;

    final String userName;

    final AdapterMessage message;

    SignalSendCallback(VoiceCallActivity activity, BaseEvent event, String userName, AdapterMessage message) {

        this.activity = activity;

        this.event = event;

        this.userName = userName;

        this.message = message;

    }

    @Override

    public void onSuccess(AdapterMessage value) {

        AdapterLog.d(VoiceCallActivity.TAG, "Invite call success");

        // The delivered command message is deleted, so only the call outcome, not the signal
        // itself, drives further behaviour.
        AdapterClient.getInstance().chatManager().deleteMsg(value, null);

        // A cancel first finishes the screen, then picks the reported reason from the cancel flag.
        // True means a user cancel; false means the ring timeout sent it.
        if (this.event.callAction == EaseCallAction.CALL_CANCEL) {

            this.activity.endCall(true, "7:自己取消通话");

            if (((CallCancelEvent) this.event).cancel) {

                this.activity.runOnUiThread(new CancelEndTask(this));

            } else {

                this.activity.runOnUiThread(new NoResponseEndTask(this));

            }

        } else if (this.event.callAction == EaseCallAction.CALL_CONFIRM_CALLEE) {

            // Any confirm result other than accept ends the call. Only an explicit refuse is also
            // reported to the listener; a busy confirm ends silently.
            if (!TextUtils.equals(((ConfirmCallEvent) this.event).result, EaseMsgUtils.CALL_ANSWER_ACCEPT)) {

                this.activity.endCall(true, "8:拒绝接听");

                if (TextUtils.equals(((ConfirmCallEvent) this.event).result, EaseMsgUtils.CALL_ANSWER_REFUSE)) {

                    this.activity.runOnUiThread(new RefuseEndTask(this));

                }

            }

        } else if (this.event.callAction == EaseCallAction.CALL_ANSWER) {

            // After an answer signal is delivered, the ring timer starts. If the timer was already
            // stopped it stays inert.
            this.activity.callTimer.startTimer();

        }

    }

    @Override

    public void onError(int error, String errorMsg) {

        AdapterLog.e(VoiceCallActivity.TAG, "Invite call error " + error + ", " + errorMsg);

        // On failure the original message is removed, because the callback argument carries no
        // message here.
        AdapterClient.getInstance().chatManager().deleteMsg(this.message, null);

        if (this.activity.callListener != null) {

            this.activity.callListener.onCallError(EaseCallKit.EaseCallError.IM_ERROR, error, errorMsg);

        }

        // The screen is still closed for cancel and non-accept confirms even though the signal was
        // never delivered. The listener is not told the end reason on this path, only the IM
        // error.
        if (this.event.callAction == EaseCallAction.CALL_CANCEL) {

            this.activity.endCall(true, "9:自己取消通话");

        } else {

            if (this.event.callAction == EaseCallAction.CALL_CONFIRM_CALLEE) {

                if (!TextUtils.equals(((ConfirmCallEvent) this.event).result, EaseMsgUtils.CALL_ANSWER_ACCEPT)) {

                    this.activity.endCall(true, "10:拒绝接听");

                }

            }

        }

    }

}
