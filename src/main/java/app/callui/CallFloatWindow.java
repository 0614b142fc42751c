/*
 * Shows a draggable overlay for an ongoing call through the application's WindowManager, switching
 * between voice, video and game layouts by call type. Callers use the shared instance from
 * getInstance, set the call type (and, for video, the RTC engine), then call show(). After that,
 * bindUser, updateCallStatus and setCoverHiddenAndRefresh work on views found in the inflated
 * overlay. Dragging moves the window, and releasing it snaps the window to the nearer side;
 * tapping reopens the call activity. hide() removes the view, stops the timers and drops the
 * engine, so the engine must be set again before another video binding.
 */
package app.callui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.ImageLoader;

import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.easecallkit.utils.EaseCallKitUtils;
import com.daltelix.easecallkit.widget.MyChronometer;
import com.daltelix.util.AdapterLog;
import com.norviza.clubprogram.application.MyApplication;

import goodnight.not.club.R;

import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;

public class CallFloatWindow {
    /**
     * Shared instance built on the application context, so it is not tied to any single activity.
     */
    private static CallFloatWindow instance;
    private Context context;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private View floatView;

    private TextView callStatusText;
    private TextView gameStatusText;
    private MyChronometer voiceTimer;
    private MyChronometer videoTimer;
    private String coverUrl;
    /**
     * Starts true, so the small cover stays hidden until it is turned on through setCoverHidden or
     * setCoverHiddenAndRefresh.
     */
    private boolean coverHidden = true;
    /**
     * Read from the default display in init; floatWidth is measured only after the view is laid
     * out in show, and stays 0 before then.
     */
    private int screenWidth;
    private int floatWidth;
    /**
     * Remote user set by bindUser; it selects the remote video stream and is passed back to the
     * call activity on tap.
     */
    private int uid;
    private EaseCallType callType;
    private RtcEngine rtcEngine;

    public CallFloatWindow(Context context) {
        init(context);
    }

    public static CallFloatWindow getInstance() {
        if (instance == null) {
            synchronized (CallFloatWindow.class) {
                if (instance == null) {
                    instance = new CallFloatWindow(MyApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Runs again from setRtcEngine, so screenWidth reflects the display size at the time of the
     * latest call.
     */
    private void init(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
    }

    /**
     * Replaces whatever is in the video container with a fresh TextureView and asks the engine to
     * render uid's stream into it, cropped to fill (RENDER_MODE_HIDDEN). Does nothing when no
     * engine is set, as after hide().
     */
    private void setupRemoteVideo(int uid) {
        if (rtcEngine == null) {
            return;
        }
        RelativeLayout layout = floatView.findViewById(R.id.layout_call_video);
        TextureView textureView = new TextureView(EaseCallKit.getInstance().getAppContext());
        // Add to the remote container
        layout.removeAllViews();
        layout.addView(textureView);
        layout.setVisibility(View.VISIBLE);

        // Setup remote video to render
        rtcEngine.setupRemoteVideo(new VideoCanvas(textureView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    /**
     * With END gravity, layoutParams.x counts from the right edge, so x=0 is flush right and
     * screenWidth - floatWidth is flush left. With screenWidth 1080 and floatWidth 200, middle is
     * 440: a window at x=300 snaps to 0 (right side), and one at x=600 snaps to 880 (left side).
     * The 100 ms animation changes only x and keeps y at its start value.
     */
    private void animateToEdge() {
        AdapterLog.i("EaseCallFloatWindow", "screenWidth: " + screenWidth + ", floatViewWidth: " + floatWidth);
        int middle = (screenWidth / 2) - (floatWidth / 2);

        int startX = layoutParams.x;
        int startY = layoutParams.y;
        int endX = startX < middle ? 0 : screenWidth - floatWidth;
        ValueAnimator xAnimator = ValueAnimator.ofInt(startX - 0, endX - 0);
        xAnimator.setDuration(100).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The window can be hidden while the animation runs, and a removed view cannot be
                // relaid, so updates stop once floatView is null.
                if (floatView == null) {
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                AdapterLog.i("EaseCallFloatWindow", "onAnimationUpdate, value: " + value);
                layoutParams.x = value;
                layoutParams.y = startY;
                windowManager.updateViewLayout(floatView, layoutParams);
            }
        });
        xAnimator.start();
    }

    /**
     * Only the chronometer that matches the call type is started; other call types start nothing.
     */
    private void startTimer(long startTime) {
        if (callType == EaseCallType.SINGLE_VIDEO_CALL) {
            if (videoTimer != null) {
                videoTimer.setBase(startTime);
                videoTimer.start();
            }
        } else if (callType == EaseCallType.SINGLE_VOICE_CALL) {
            if (voiceTimer != null) {
                voiceTimer.setBase(startTime);
                voiceTimer.start();
            }
        }
    }

    private void stopTimers() {
        if (voiceTimer != null) {
            voiceTimer.stop();
        }

        if (videoTimer != null) {
            videoTimer.stop();
        }
    }

    /**
     * Needs show() first, since floatView is used directly; a visible cover is reloaded from
     * coverUrl on every refresh.
     */
    private void refreshCover() {
        ImageView smallCover = floatView.findViewById(R.id.img_small_cover);
        if (coverHidden) {
            smallCover.setVisibility(View.GONE);
        } else {
            smallCover.setVisibility(View.VISIBLE);
            ImageLoader.loadImageDefault(smallCover, coverUrl);
        }
    }

    /**
     * hide the floating window
     */
    public void hide() {
        // The guard lets hide() be called twice or before show(); the view and engine references
        // are cleared in every case.
        if (windowManager != null && floatView != null) {
            stopTimers();
            windowManager.removeView(floatView);
        }
        floatView = null;
        rtcEngine = null;
    }

    public int getUid() {
        return uid;
    }

    /**
     * check the floating window showing status
     */
    public boolean isShowing() {
        return floatView != null;
    }

    public void setCoverHidden(boolean hidden) {
        this.coverHidden = hidden;
    }

    public void setCallType(EaseCallType type) {
        this.callType = type;
    }

    /**
     * A startTime of 0 means the call has not connected. The timer is left alone and, for voice,
     * the status text is shown instead. A non-zero value starts the matching timer from that base
     * and shows it. Other call types only swap the game label between two fixed texts, which needs
     * show() first because gameStatusText is used without a null check.
     */
    public void updateCallStatus(long startTime) {
        if (callType == EaseCallType.SINGLE_VIDEO_CALL) {
            if (videoTimer != null && 0 != startTime) {
                startTimer(startTime);
                videoTimer.setVisibility(View.VISIBLE);
            }
        } else if (callType == EaseCallType.SINGLE_VOICE_CALL) {
            if (voiceTimer != null) {
                if (0 != startTime) {
                    startTimer(startTime);
                    voiceTimer.setVisibility(View.VISIBLE);
                    if (callStatusText != null) {
                        callStatusText.setVisibility(View.GONE);
                    }
                } else {
                    if (callStatusText != null) {
                        callStatusText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (callStatusText != null) {
                    callStatusText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (0 != startTime) {
                gameStatusText.setText("游戏中");
            } else {
                gameStatusText.setText("匹配中");
            }

        }
    }

    /**
     * Also reruns init to refresh the context and screen width. It must be called before bindUser
     * for a video call, because hide() clears the engine.
     */
    public void setRtcEngine(RtcEngine rtcEngine) {
        this.rtcEngine = rtcEngine;
        init(MyApplication.getInstance());
    }

    public void setCoverUrl(String url) {
        coverUrl = url;
    }

    /**
     * show the float view
     */
    public void show() {
        // Calling show() again is a no-op, so the existing view, listeners and position are kept.
        if (floatView != null) {
            return;
        }

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.type = EaseCallKitUtils.getSupportedWindowType();
        // Not focusable, so key and input-method events keep going to the app beneath the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        floatView = LayoutInflater.from(context).inflate(R.layout.activity_float_window, null);
        voiceTimer = floatView.findViewById(R.id.voice_chronometer);
        videoTimer = floatView.findViewById(R.id.video_chronometer);
        callStatusText = floatView.findViewById(R.id.tv_call);
        gameStatusText = floatView.findViewById(R.id.tv_game_status);
        windowManager.addView(floatView, layoutParams);
        // Width is 0 until the view has been laid out, so it is read on a later frame; a snap that
        // happens before then uses a width of 0.
        floatView.post(new Runnable() {
            @Override
            public void run() {
                if (floatView != null) {
                    floatWidth = floatView.getWidth();
                }
            }
        });


        // add a click event to back to call Activity
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Class currentClass = EaseCallKit.getInstance().getCurrentCallClass();
                if (currentClass != null) {
                    // The context is the application context, so NEW_TASK is needed to start an
                    // activity from it. Conference calls have no single peer, so uid is left out
                    // for them.
                    Intent intent = new Intent(context, currentClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (callType != EaseCallType.CONFERENCE_CALL) {
                        intent.putExtra("uId", uid);
                    }
                    intent.putExtra("isClickByFloat", true);
                    EaseCallKit.getInstance().getAppContext().startActivity(intent);
                } else {
                    AdapterLog.e("EaseCallFloatWindow", "Current call class is null, please not call EaseCallKit.getInstance().releaseCall() before the call is finished");
                }
            }
        });

        // add touch event
        floatView.setOnTouchListener(new View.OnTouchListener() {
            private float startRawX, startRawY;
            private int startLeft, startTop;

            private boolean isMove = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        //Update the position of float window in next drag actions.
                        //Get where fingers touch and float window's coordinate.
                        startRawX = motionEvent.getRawX();
                        startRawY = motionEvent.getRawY();
                        startLeft = layoutParams.x;
                        startTop = layoutParams.y;
                        AdapterLog.i("EaseCallFloatWindow", "startX: " + startRawX
                                + ", startY: " + startRawY + ", left: " + startLeft + ", top: " + startTop);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Movement beyond 20 px on either axis marks a drag. Smaller jitter still
                        // moves the window but still lets the tap through as a click.
                        if (Math.abs(motionEvent.getRawX() - startRawX) > 20 || Math.abs(motionEvent.getRawY() - startRawY) > 20) {
                            isMove = true;
                        }

                        // x is inverted because END gravity measures from the right: dragging 50
                        // px to the right lowers x by 50. y uses TOP gravity, so it follows the
                        // finger directly.
                        int x = (int) (startRawX - motionEvent.getRawX());
                        layoutParams.x = startLeft + x;
                        layoutParams.y = (int) (startTop + motionEvent.getRawY() - startRawY);
                        AdapterLog.i("EaseCallFloatWindow", "startX: " + (motionEvent.getRawX() - startRawX)
                                + ", startY: " + (motionEvent.getRawY() - startRawY) + ", left: " + startLeft + ", top: " + startTop);
                        if (floatView != null) {
                            windowManager.updateViewLayout(floatView, layoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        animateToEdge();
                        break;
                }
                // DOWN always returns false, so the view keeps tracking the gesture as a possible
                // click. Once a drag is flagged, returning true consumes the UP event and onClick
                // does not fire.
                return isMove;//interrupt click event if it's moved
            }
        });
    }

    public void setCoverHiddenAndRefresh(boolean hidden) {
        coverHidden = hidden;
        refreshCover();
    }

    /**
     * Must follow show() and setCallType. Video hides the other layouts, refreshes the cover and
     * attaches the remote stream. Both game types share the game layout, and every other type,
     * voice included, gets the voice layout.
     */
    public void bindUser(int uid) {
        this.uid = uid;
        if (callType == EaseCallType.SINGLE_VIDEO_CALL) {
            floatView.findViewById(R.id.layout_voice).setVisibility(View.GONE);
            floatView.findViewById(R.id.layout_video).setVisibility(View.VISIBLE);
            floatView.findViewById(R.id.layout_game).setVisibility(View.GONE);
            refreshCover();
            setupRemoteVideo(uid);
        } else if (callType == EaseCallType.GAME_CHAT_CALL) {
            floatView.findViewById(R.id.layout_voice).setVisibility(View.GONE);
            floatView.findViewById(R.id.layout_video).setVisibility(View.GONE);
            floatView.findViewById(R.id.layout_game).setVisibility(View.VISIBLE);
        } else if (callType == EaseCallType.GAME_MATCH_CALL) {
            floatView.findViewById(R.id.layout_voice).setVisibility(View.GONE);
            floatView.findViewById(R.id.layout_video).setVisibility(View.GONE);
            floatView.findViewById(R.id.layout_game).setVisibility(View.VISIBLE);
        } else {
            floatView.findViewById(R.id.layout_voice).setVisibility(View.VISIBLE);
            floatView.findViewById(R.id.layout_video).setVisibility(View.GONE);
            floatView.findViewById(R.id.layout_game).setVisibility(View.GONE);
        }
    }

}
