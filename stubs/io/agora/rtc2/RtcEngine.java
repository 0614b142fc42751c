// Stand-in for Agora RTC 4.x io.agora.rtc2.RtcEngine (a native media engine with a cloud service):
// no camera, microphone or network is used and no media flows. Channels live in this JVM: joining one
// reports onJoinChannelSuccess, users already in it and users joining later are reported to each
// other (onUserJoined, then their first audio frame and, with video on both sides, their first
// decoded video frame), and leaving reports onUserOffline to those left. Events reach the handlers on
// the main thread, in the order they happen.
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import io.agora.rtc2.video.IVideoFrameObserver;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RtcEngine {
    // Agora's return and state codes used here.
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_INITIALIZED = -7;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int CONNECTION_STATE_DISCONNECTED = 1;
    private static final int CONNECTION_STATE_CONNECTING = 2;
    private static final int CONNECTION_STATE_CONNECTED = 3;
    private static final int CONNECTION_CHANGED_CONNECTING = 0;
    private static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    private static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;
    private static final int USER_OFFLINE_QUIT = 0;
    private static final int REMOTE_VIDEO_STATE_STOPPED = 0;
    private static final int REMOTE_VIDEO_STATE_STARTING = 1;
    private static final int REMOTE_VIDEO_STATE_DECODING = 2;
    private static final int REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED = 5;
    private static final int REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED = 6;

    /**
     * Engines that are not destroyed, oldest first. Several can live at once, one per simulated
     * user in this JVM.
     */
    private static final List<RtcEngine> engines = new ArrayList<>();
    /**
     * Channel name -> engines in it, in joining order.
     */
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    /**
     * Uids for joins with uid 0 come from this counter, which all engines share and which is never
     * reset, so they run 10000, 10001 and on; the SDK assigns a random uid instead, and a uid
     * passed in is not checked against those already in the channel.
     */
    private static int nextUid = 10000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private final String appId;
    private boolean destroyed;

    private String channel;
    private int uid;
    private long joinTime;
    private boolean audioMuted;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean frontCamera = true;
    private int channelProfile;
    private int clientRole;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private VideoEncoderConfiguration encoderConfiguration;
    private IVideoFrameObserver videoFrameObserver;
    private final Map<String, Boolean> extensions = new HashMap<>();
    private boolean previewing;
    /**
     * Remote uids whose first audio frame / first decoded video frame were already reported here.
     */
    private final Set<Integer> audioReported = new HashSet<>();
    private final Set<Integer> videoReported = new HashSet<>();

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    /**
     * @throws Exception when appId is empty, as the SDK does for an invalid app id
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (TextUtils.isEmpty(appId)) {
            throw new Exception("RtcEngine.create: invalid app id");
        }
        RtcEngine engine = new RtcEngine(appId, handler);
        engines.add(engine);
        return engine;
    }

    /**
     * Destroys one engine: the newest that is not in a channel (callers leave before destroying),
     * or else the newest. It leaves its channel first, and ignores every call afterwards.
     */
    public static synchronized void destroy() {
        RtcEngine target = null;
        for (int i = engines.size() - 1; i >= 0; i--) {
            if (engines.get(i).channel == null) {
                target = engines.get(i);
                break;
            }
        }
        if (target == null && !engines.isEmpty()) {
            target = engines.get(engines.size() - 1);
        }
        if (target != null) {
            target.leaveChannel();
            target.destroyed = true;
            engines.remove(target);
        }
    }

    /**
     * Joins channelName as uid (0 lets the engine pick one). The token is not checked.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        synchronized (RtcEngine.class) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            if (TextUtils.isEmpty(channelName)) {
                return ERR_INVALID_ARGUMENT;
            }
            if (channel != null) {
                return ERR_JOIN_CHANNEL_REJECTED;
            }
            this.uid = uid != 0 ? uid : nextUid++;
            this.channel = channelName;
            this.joinTime = SystemClock.elapsedRealtime();
            audioReported.clear();
            videoReported.clear();
            List<RtcEngine> members = channels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                channels.put(channelName, members);
            }
            final int myUid = this.uid;
            // These three events are posted back to back with no delay, so the handler sees
            // connecting, connected and joined at once with elapsed near 0; the SDK reports them
            // only after the server answers.
            post(() -> handler.onConnectionStateChanged(CONNECTION_STATE_CONNECTING, CONNECTION_CHANGED_CONNECTING));
            post(() -> handler.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS));
            post(() -> handler.onJoinChannelSuccess(channelName, myUid, elapsed()));
            for (RtcEngine other : members) {
                reportJoined(this, other);
                reportJoined(other, this);
            }
            members.add(this);
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            if (destroyed || channel == null) {
                return destroyed ? ERR_NOT_INITIALIZED : 0;
            }
            List<RtcEngine> members = channels.get(channel);
            if (members != null) {
                members.remove(this);
                for (RtcEngine other : members) {
                    final int leftUid = uid;
                    other.remoteCanvases.remove(leftUid);
                    other.audioReported.remove(leftUid);
                    other.videoReported.remove(leftUid);
                    other.post(() -> other.handler.onUserOffline(leftUid, USER_OFFLINE_QUIT));
                }
                if (members.isEmpty()) {
                    channels.remove(channel);
                }
            }
            channel = null;
            remoteCanvases.clear();
            post(() -> handler.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGED_LEAVE_CHANNEL));
            return 0;
        }
    }

    public int enableVideo() {
        return setVideo(true);
    }

    public int disableVideo() {
        return setVideo(false);
    }

    /**
     * Turns local capture on or off; the others in the channel see the video stop or start.
     */
    public int enableLocalVideo(boolean enabled) {
        synchronized (RtcEngine.class) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            boolean wasSending = sendsVideo();
            localVideoEnabled = enabled;
            videoSendingChanged(wasSending);
            return 0;
        }
    }

    /**
     * Muting stops the local audio stream; unmuting lets the others receive its first frame.
     */
    public int muteLocalAudioStream(boolean muted) {
        synchronized (RtcEngine.class) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            // Muting only stops later first-frame reports; the others get no callback here, while
            // the SDK tells them through its remote audio state callback.
            audioMuted = muted;
            if (!muted) {
                for (RtcEngine other : others()) {
                    reportMedia(other, this);
                }
            }
            return 0;
        }
    }

    public int switchCamera() {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        // Only flips this flag; there is no camera, and nothing reads it.
        frontCamera = !frontCamera;
        return 0;
    }

    public int setChannelProfile(int profile) {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        channelProfile = profile;
        return 0;
    }

    /**
     * Stored but never read: every member sends audio and video here, whereas in the SDK an
     * audience member in live broadcasting publishes nothing.
     */
    public int setClientRole(int role) {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        clientRole = role;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        if (canvas == null) {
            return ERR_INVALID_ARGUMENT;
        }
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        encoderConfiguration = config;
        return 0;
    }

    /**
     * Kept, but no frame is ever captured here, so the observer is not called.
     */
    public int registerVideoFrameObserver(IVideoFrameObserver observer) {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        videoFrameObserver = observer;
        return 0;
    }

    public int enableExtension(String provider, String extension, boolean enable) {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        // Only recorded under "provider/extension"; no extension is loaded and no frame passes
        // through one.
        extensions.put(provider + "/" + extension, enable);
        return 0;
    }

    public int startPreview() {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        // Only sets a flag; unlike the SDK, no camera preview is drawn into the local canvas.
        previewing = true;
        return 0;
    }

    private int setVideo(boolean enabled) {
        synchronized (RtcEngine.class) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            boolean wasSending = sendsVideo();
            videoEnabled = enabled;
            videoSendingChanged(wasSending);
            if (enabled) {
                // This side can now receive the others' video.
                for (RtcEngine other : others()) {
                    reportMedia(this, other);
                }
            }
            return 0;
        }
    }

    private boolean sendsVideo() {
        return videoEnabled && localVideoEnabled;
    }

    private void videoSendingChanged(boolean wasSending) {
        boolean sending = sendsVideo();
        if (sending == wasSending) {
            return;
        }
        final int myUid = uid;
        for (RtcEngine other : others()) {
            if (!other.videoEnabled) {
                continue;
            }
            if (sending) {
                reportMedia(other, this);
            } else {
                other.videoReported.remove(myUid);
                other.post(() -> other.handler.onRemoteVideoStateChanged(myUid, REMOTE_VIDEO_STATE_STOPPED,
                        REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED, other.elapsed()));
            }
        }
    }

    /**
     * The other engines in this engine's channel.
     */
    private List<RtcEngine> others() {
        List<RtcEngine> result = new ArrayList<>();
        if (channel == null) {
            return result;
        }
        List<RtcEngine> members = channels.get(channel);
        if (members != null) {
            for (RtcEngine member : members) {
                if (member != this) {
                    result.add(member);
                }
            }
        }
        return result;
    }

    /**
     * Tells receiver that remote is in the channel, then what it receives of remote's media.
     */
    private static void reportJoined(RtcEngine receiver, RtcEngine remote) {
        final int remoteUid = remote.uid;
        receiver.post(() -> receiver.handler.onUserJoined(remoteUid, receiver.elapsed()));
        reportMedia(receiver, remote);
    }

    /**
     * Reports remote's first audio frame and first decoded video frame to receiver, each once, when
     * remote sends it and receiver can take it.
     */
    private static void reportMedia(RtcEngine receiver, RtcEngine remote) {
        final int remoteUid = remote.uid;
        if (!remote.audioMuted && receiver.audioReported.add(remoteUid)) {
            receiver.post(() -> receiver.handler.onFirstRemoteAudioFrame(remoteUid, receiver.elapsed()));
        }
        if (remote.sendsVideo() && receiver.videoEnabled && receiver.videoReported.add(remoteUid)) {
            VideoEncoderConfiguration config = remote.encoderConfiguration;
            // The decoded size reported is the sender's configured size, or 640x360 when it set
            // none, not a measured frame; with VD_1280x720 the receiver is told 1280 x 720
            // whatever the orientation mode.
            final int width = config != null ? config.dimensions.width : 640;
            final int height = config != null ? config.dimensions.height : 360;
            receiver.post(() -> {
                receiver.handler.onRemoteVideoStateChanged(remoteUid, REMOTE_VIDEO_STATE_STARTING,
                        REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED, receiver.elapsed());
                receiver.handler.onFirstRemoteVideoDecoded(remoteUid, width, height, receiver.elapsed());
                receiver.handler.onRemoteVideoStateChanged(remoteUid, REMOTE_VIDEO_STATE_DECODING,
                        REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED, receiver.elapsed());
            });
        }
    }

    /**
     * Milliseconds since this engine joined its channel.
     */
    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinTime);
    }

    private void post(Runnable event) {
        if (handler == null) {
            return;
        }
        mainHandler.post(() -> {
            if (!destroyed) {
                event.run();
            }
        });
    }
}
