/*
 * Posted on the UI thread after a CALL_CONFIRM_CALLEE signal whose result equals
 * CALL_ANSWER_REFUSE has been sent successfully. It ends audio output and reports a Refuse end
 * reason with zero call duration.
 */
package com.norviza.clubprogram.view.club.activity;

import com.daltelix.easecallkit.base.EaseCallEndReason;

class RefuseEndTask implements Runnable {

    final SignalSendCallback signalCallback;

    RefuseEndTask(SignalSendCallback callback) {

        this.signalCallback = callback;

    }

    @Override

    public void run() {

        if (this.signalCallback.activity.callController != null) {

            this.signalCallback.activity.callController.end();

        }

        // Skipped when the call kit has no listener. Audio is still ended above in that case.
        if (this.signalCallback.activity.callListener != null)

            this.signalCallback.activity.callListener.onEndCallWithReason(this.signalCallback.activity.callType, this.signalCallback.activity.channelName, EaseCallEndReason.EaseCallEndReasonRefuse, 0, this.signalCallback.activity.isComingCall, this.signalCallback.activity.chatType, this.signalCallback.activity.chatType == 3 ? this.signalCallback.activity.fakeUsername : this.signalCallback.userName, System.currentTimeMillis() - this.signalCallback.activity.startTimeMillis);

    }

}
