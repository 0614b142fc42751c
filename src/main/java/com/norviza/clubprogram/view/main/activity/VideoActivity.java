/*
 * Full-screen viewer for a video or an image, with two modes chosen by whether an "assignId" extra
 * is present. In assignment mode the operation bar is shown and videoUrl plays at once. Its share
 * action goes through SharePresenter, which reports back via onShareSuccess. Otherwise a local
 * drawable, a video or a remote image is shown, depending on localPic, the URL text and urlType.
 * An owner gets a title-bar download action that asks for storage permission, copies the file on a
 * background thread into the app's DCIM folder and has the media scanner index it. The lifecycle
 * overrides pause or release the player only when a video may be playing.
 */
package com.norviza.clubprogram.view.main.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ClubUtils;
import app.util.DialogUtils;
import util.ImageLoader;
import app.util.PermissionList;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.club.ClubData;
import com.norviza.clubprogram.entiy.club.VideoData;
import com.norviza.clubprogram.view.club.activity.ChatActivity;
import com.norviza.clubprogram.widget.DetailControlVideo;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import goodnight.not.club.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import app.contract.SharePresenter;
import app.contract.ShareView;

public class VideoActivity extends BaseMvpActivity<SharePresenter> implements ShareView {
    @BindView(R.id.video_player)
    DetailControlVideo videoPlayer;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.layout_like)
    FrameLayout layoutLike;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.layout_hot)
    FrameLayout layoutHot;
    @BindView(R.id.layout_chat)
    FrameLayout layoutChat;
    @BindView(R.id.layout_share)
    FrameLayout layoutShare;
    @BindView(R.id.tv_unlock)
    TextView tvUnlock;
    @BindView(R.id.layout_unlock)
    FrameLayout layoutUnlock;
    @BindView(R.id.layout_video_operation)
    LinearLayout layoutVideoOperation;


    /**
     * Bound to the Looper of the thread that constructs the activity. Message 0 toggles between
     * pause and resume without restarting. Message 1 toggles between pause and startPlayLogic.
     * Message 2 only pauses, and any other message is ignored.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (videoPlayer.getGSYVideoManager().isPlaying()) {
                        videoPlayer.onVideoPause();
                    } else {
                        videoPlayer.onVideoResume(false);
                    }
                    break;
                case 1:
                    if (videoPlayer.getGSYVideoManager().isPlaying()) {
                        videoPlayer.onVideoPause();
                    } else {
                        videoPlayer.startPlayLogic();
                    }
                    break;
                case 2:
                    if (videoPlayer.getGSYVideoManager().isPlaying()) {
                        videoPlayer.onVideoPause();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set in initViews. Whether it contains "mp4" decides in several methods whether the content
     * is treated as a video.
     */
    private String videoUrl;
    private boolean pendingPlay = false;
    /**
     * Created in initPresenter and used by initViews to add the owner's download action.
     */
    private TitleBarHelper titleBar;
    private boolean isOwner;
    /**
     * Path of the last downloaded file. It is written on the download thread before runOnUiThread
     * posts the scanner call that reads it.
     */
    private String localPath;
    /**
     * 0 means no local picture; any other value is a drawable resource id shown in imageView.
     */
    private int localPic = 0;
    /**
     * Defaults to 2 when the extra is absent; 1 forces the video player even when the URL lacks
     * "mp4".
     */
    private int urlType;
    /**
     * A value of 1 makes share and unlock clicks do nothing.
     */
    private int videoType;
    private VideoData videoData;

    private String assignId;
    private ClubData clubData;
    private int isFree;
    /**
     * 1 means already shared, and a share click then only shows a toast. No starter here passes
     * "isShare", so it reads as 0.
     */
    private int isShare;

    /**
     * pic is a drawable resource id; with a nonzero value initViews shows it as an image instead
     * of loading any URL.
     */
    public static void startWithLocalPic(Context context, int pic, int type) {
        context.startActivity(new Intent(context, VideoActivity.class)
                .putExtra("localPic", pic)
                .putExtra("urlType", type));
    }

    /**
     * A null URL returns without starting anything; urlType then defaults to 2, so only a URL
     * containing "mp4" opens the video player.
     */
    public static void startWithVideoUrl(Context context, String videoUrl) {
        if (videoUrl == null) {
            return;
        }
        context.startActivity(new Intent(context, VideoActivity.class)
                .putExtra("videoUrl", videoUrl));
    }

    /**
     * Passing type 1 forces the video player whatever the URL's extension.
     */
    public static void startWithVideoUrlAndType(Context context, String videoUrl, int type) {
        if (videoUrl == null) {
            return;
        }
        context.startActivity(new Intent(context, VideoActivity.class)
                .putExtra("videoUrl", videoUrl)
                .putExtra("urlType", type));
    }

    /**
     * Starts assignment mode, since assignId is set; clubData and isShare are not passed, so they
     * read as null and 0.
     */
    public static void startWithAssignment(Context context, String videoUrl,
                                           int type, String assignId,
                                           int videoType, int isFree) {
        if (videoUrl == null) {
            return;
        }
        context.startActivity(new Intent(context, VideoActivity.class)
                .putExtra("videoUrl", videoUrl)
                .putExtra("urlType", type)
                .putExtra("assignId", assignId)
                .putExtra("videoType", videoType)
                .putExtra("isFree", isFree));
    }



    //判断内存卡是否挂载
    public static boolean isExternalStorageMounted() {
        // True only for MEDIA_MOUNTED (read-write); a read-only mount or no card returns false.
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }


    // 判断是否需要申请权限
    private void checkStoragePermissionAndDownload(View view) {
        // Does nothing, with no message, when storage is not mounted or the URL is the literal
        // text "null".
        if (isExternalStorageMounted()&&!videoUrl.equals("null")) {
            ClubUtils.requestPermissionsForActivity(this,
                    "下载视频需要手机的存储权限",
                    PermissionList.getStoragePermissions(), new ClubUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The part after the last '/' is taken, e.g. ".../v/clip.mp4" gives
                            // "clip.mp4"; with no '/', lastIndexOf is -1 and the whole URL is
                            // used.
                            int i = videoUrl.lastIndexOf("/");
                            String str = videoUrl.substring(i+1);
                            downloadVideo(videoUrl,str);
                        }

                        @Override
                        public void onDenied() {
                            DialogUtils.createConfirmDialog(VideoActivity.this,
                                    "去申请权限",
                                    "写入权限被你禁止了，无法下载视频，是否要去重新设置？",
                                    this::openSettings).show();
                        }

                        private void openSettings(DialogInterface dialog, int which) {
                            ClubUtils.openAppSettings(VideoActivity.this);
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Shows a progress dialog, then does the network and file work on a new thread, because it
     * blocks. Connect and read each time out after 5000 ms, and any exception, including a non-200
     * response, lands in the catch. Every outcome hides the progress dialog on the UI thread.
     * Inside run the saved name is rebuilt from the current time in milliseconds plus ".mp4".
     */
    public void downloadVideo(String url,String videoName) {
        showProgress("正在下载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    URL clearUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) clearUrl.openConnection();
                    conn.setReadTimeout(5 * 1000);
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        FileOutputStream fos = null;
                        if (inputStream != null) {
                            // Uses the first entry of the app-specific DCIM directories; mkdir
                            // creates only that last folder level.
                            File rootDir = ContextCompat.getExternalFilesDirs(MyApplication.getInstance().getApplicationContext(), Environment.DIRECTORY_DCIM)[0].getAbsoluteFile();
                            if (!rootDir.exists()) {
                                rootDir.mkdir();
                            }
                            String videoName = System.currentTimeMillis()+".mp4";
                            File vedioDir = new File(rootDir, videoName);
                            localPath = vedioDir.getAbsolutePath();
                            fos = new FileOutputStream(vedioDir);
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                        }
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } else {
                        // A non-200 status is turned into an exception so it takes the same
                        // failure path as I/O errors.
                        throw new Exception("HTTP " + conn.getResponseCode());
                    }
                    // Dialogs, toasts and the scanner call run on the main thread; localPath is
                    // already set at this point.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            // 刷新相册，使下载的视频可以在相册中看到
                            MediaScannerConnection.scanFile(VideoActivity.this,
                                    new String[]{localPath}, null, null);
                            showToast("下载完成");
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            showToast("下载失败");
                        }
                    });
                }
            }
        }
        ).start();
    }

    @Override
    protected SharePresenter createPresenter() {
        return new SharePresenter();
    }

    @Override
    public void onShareSuccess() {
       showToast("分享成功");
    }

    @Override
    public void onBackPressed() {
        // Unlike onPause and onDestroy, this checks only for "mp4" in the URL, not whether the
        // player is visible.
        if (videoUrl != null && videoUrl.contains("mp4")) {

            videoPlayer.setVideoAllCallBack(null);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Also covers videos opened through urlType 1 without "mp4" in the URL, because the player
        // is visible then.
        if ((videoUrl != null && videoUrl.contains("mp4")) || videoPlayer.getVisibility() == View.VISIBLE) {

            GSYVideoManager.releaseAllVideos();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if ((videoUrl != null && videoUrl.contains("mp4")) || videoPlayer.getVisibility() == View.VISIBLE) {
            videoPlayer.onVideoPause();
        }
        super.onPause();
    }


    /**
     * The binding class routes clicks on these five layouts here; the switch picks the action by
     * view id.
     */
    @OnClick({R.id.layout_like, R.id.layout_hot, R.id.layout_chat, R.id.layout_share, R.id.layout_unlock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_like:
                //点赞

                break;
            case R.id.layout_hot:
                break;
            case R.id.layout_chat:
                //聊天
                if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
                    return;
                }
                ChatActivity.startChat(this, "co.user." + videoData.getUserId());
                break;
            case R.id.layout_share:
                //分享
                if (videoType == 1) {
                    return;
                }
                // isShare is read once in initViews and is not updated after a successful share.
                if (isShare == 1) {
                    showToast("您已分享过该视频");
                } else {
                    presenter.share(assignId);
                }
                break;
            case R.id.layout_unlock:
                //解锁
                if (videoType == 1) {
                    return;
                }
                videoData.getIsBuy();
                break;
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initViews() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        assignId = getIntent().getStringExtra("assignId");
        // Read in both modes, but only the non-assignment branch uses it.
        localPic = getIntent().getIntExtra("localPic", 0);
        // When assignId is present, urlType and isOwner are never read.
        if (assignId != null) {
            // In assignment mode the player is always used and starts at once, whatever the URL's
            // extension.
            layoutVideoOperation.setVisibility(View.VISIBLE);
            videoUrl = getIntent().getStringExtra("videoUrl");
            videoType = getIntent().getIntExtra("videoType", 0);
            isFree = getIntent().getIntExtra("isFree", 0);
            clubData = (ClubData) getIntent().getSerializableExtra("clubData");
            isShare = getIntent().getIntExtra("isShare", 0);
            imageView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            // Chat and unlock act on the video's owner data (videoData), which no starter passes,
            // so they are not offered.
            layoutChat.setVisibility(View.GONE);
            layoutUnlock.setVisibility(View.GONE);
            videoPlayer.setUp(videoUrl, true, "");
            videoPlayer.startPlayLogic();
        }else {


            layoutVideoOperation.setVisibility(View.GONE);
            // Defaults to 2, so only a URL containing "mp4" leads to the video branch.
            urlType = getIntent().getIntExtra("urlType", 2);
            videoUrl = getIntent().getStringExtra("videoUrl");
            isOwner = getIntent().getBooleanExtra("isOwner", false);

            //titleBar设置

            if (isOwner) {
                titleBar.showRightText().setText("下载视频");
                titleBar.setRightLayoutClickListener(view -> checkStoragePermissionAndDownload(view));
            }

            // Precedence: a nonzero localPic wins; next, a URL containing "mp4" or urlType 1 plays
            // as video; anything else loads as an image. For example, "a.jpg" with urlType 2 shows
            // an image, and with urlType 1 it plays as video.
            if (localPic != 0) {
                //图片是本地的
                imageView.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                ImageLoader.loadResourceImage(imageView, localPic);
            } else if (videoUrl.contains("mp4") || urlType == 1) {
                //显示视频
                imageView.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.setUp(videoUrl, true, "");
                // The cover shown before playback is a preview image loaded from the video URL
                // itself.
                ImageLoader.loadPreviewImage(videoPlayer.getmCoverImage(), videoUrl);
                videoPlayer.setIsTouchWiget(true);
                videoPlayer.startPlayLogic();
            } else {
                imageView.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                ImageLoader.loadImageDefault(imageView, videoUrl);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ClubUtils.setStatusBarStyle(this, true);
        titleBar = new TitleBarHelper(this);
        // "#00000000" has alpha 0, so the title bar is fully transparent over the content.
        titleBar.setTitleBackgroundColor(Color.parseColor("#00000000"));
        // This is a static setting shared by all players; it resets the value that
        // NewVideoActivity sets to 4.
        GSYVideoType.setShowType(0);
    }
}
