/*
 * Posted on the UI thread by SignalSendCallback when a cancel signal is sent with its cancel flag
 * false. The ring-timeout path in CallTimerHandler sends such a signal. It ends audio output and
 * reports RemoteNoResponse.
 */
package com.norviza.clubprogram.view.club.activity;

import com.daltelix.easecallkit.base.EaseCallEndReason;

class NoResponseEndTask implements Runnable {

    final SignalSendCallback signalCallback;

    NoResponseEndTask(SignalSendCallback callback) {

        this.signalCallback = callback;

    }


    @Override

    public void run() {

        if (this.signalCallback.activity.callController != null) {

            this.signalCallback.activity.callController.end();

        }

        // Duration 0 because the call never connected. The peer name uses fakeUsername for
        // chatType 3. The final value is the wall-clock time since startTimeMillis.
        if (this.signalCallback.activity.callListener != null)

            this.signalCallback.activity.callListener.onEndCallWithReason(this.signalCallback.activity.callType, this.signalCallback.activity.channelName, EaseCallEndReason.EaseCallEndReasonRemoteNoResponse, 0, this.signalCallback.activity.isComingCall, this.signalCallback.activity.chatType, this.signalCallback.activity.chatType == 3 ? this.signalCallback.activity.fakeUsername : this.signalCallback.userName, System.currentTimeMillis() - this.signalCallback.activity.startTimeMillis);

    }

}
