// Stand-in for Agora RTC 4.x io.agora.rtc2.IRtcEngineEventHandler: the callbacks the call screens
// override. The stand-in RtcEngine calls them on the main thread.
package io.agora.rtc2;

/**
 * The SDK class has many more callbacks, such as onLeaveChannel; only these exist here.
 */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /**
     * reason 0: the remote user left the channel.
     */
    public void onUserOffline(int uid, int reason) {
    }

    @Deprecated
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    /**
     * state 0 stopped, 1 starting, 2 decoding.
     */
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    /**
     * state 1 disconnected, 2 connecting, 3 connected.
     */
    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onError(int err) {
    }
}
