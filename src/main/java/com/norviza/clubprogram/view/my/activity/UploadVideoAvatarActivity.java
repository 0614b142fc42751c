/*
 * Lets a user pick one clip, upload it and submit it as a video avatar, or view and replace an
 * avatar they already have. initPresenter reads the nojump extra and asks the presenter for the
 * current application. onApplyResult then either fills avatarUrl or hands off to
 * UploadVideoAvatarStatusActivity. Two fields drive every screen state: avatarUrl, from the apply
 * result, and videoPath, a clip uploaded here. refreshVideoCover, updateConfirmButton and
 * onViewClicked all branch on that pair, with avatarUrl taking priority.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.picker.ImagePickerHelper;

import app.util.ClubUtils;
import app.util.GlideImageEngine;
import util.ImageLoader;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.TextLengthUtils;
import app.util.TitleBarHelper;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.ApplyVideoGirlResultBean;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

import java.util.List;

import mvp.UploadVideoAvatarPresenter;
import app.presenter2.VideoAvatarUploadView;

public class UploadVideoAvatarActivity extends BaseMvpActivity<UploadVideoAvatarPresenter> implements VideoAvatarUploadView {


    @BindView(R.id.tv_confirm)
    TextView confirmTv;
    @BindView(R.id.layout_add_video)
    FrameLayout addVideoLayout;
    @BindView(R.id.delete_video)
    ImageView deleteImageView;
    @BindView(R.id.iv_video)
    RoundRectImageView videoCover;
    @BindView(R.id.img_play)
    ImageView playImg;
    /**
     * URL of the clip uploaded on this screen, with a duration query appended; empty means nothing
     * is waiting to be submitted.
     */
    private String videoPath;
    /**
     * Taken from the apply result when videoAvatarStatus is 2; while it is set it overrides
     * videoPath in every branch.
     */
    private String avatarUrl;

    /**
     * Request code for the picker; onActivityResult matches the literal 101, so the two must stay
     * equal.
     */
    private final int requestCode = 101;

    /**
     * Set from the nojump extra, which the status screen's resubmit button passes as true, so that
     * onApplyResult does not send the user straight back there for statuses 1 and 3.
     */
    private boolean noJump = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upload_video_avatar;
    }

    @Override
    protected void initViews() {
        TitleBarHelper titleBar = new TitleBarHelper(this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        TitleBarHelper titleBar = new TitleBarHelper(this);
        titleBar.setTitle("上传视频形象");

        noJump = getIntent().getBooleanExtra("nojump", false);
        presenter.loadApplyResult();
    }

    @Override
    protected void initData() {
    }

    /**
     * Gives three states: with avatarUrl the button reads as change and looks active; with only
     * videoPath it reads submit and looks active; with neither it reads submit in faded colours,
     * and onViewClicked then ignores the tap.
     */
    private void updateConfirmButton() {
        if (!TextLengthUtils.isEmptyOrNull(avatarUrl)) {
            confirmTv.setText("更改视频形象");
            confirmTv.setTextColor(getResources().getColor(R.color.white));
            confirmTv.setBackgroundResource(R.drawable.pink_gradient_shape_bg);
        } else {
            confirmTv.setText("提交");
            if (!TextLengthUtils.isEmptyOrNull(videoPath)) {
                confirmTv.setTextColor(getResources().getColor(R.color.white));
                confirmTv.setBackgroundResource(R.drawable.pink_gradient_shape_bg);
            } else {
                confirmTv.setTextColor(getResources().getColor(R.color.white_transparency_thirty_color));
                confirmTv.setBackgroundResource(R.drawable.pink_sure_gradient_shape_disable_bg);
            }
        }
    }

    /**
     * Shows the avatar preview with play and no delete, or else the add placeholder with both
     * icons hidden, or else the new clip with play and delete; delete is only offered for an
     * unsubmitted clip.
     */
    private void refreshVideoCover() {
        if (!TextLengthUtils.isEmptyOrNull(avatarUrl)) {
            ImageLoader.loadPreviewImage(videoCover, avatarUrl);
            deleteImageView.setVisibility(View.GONE);
            playImg.setVisibility(View.VISIBLE);
        } else {
            if (TextLengthUtils.isEmptyOrNull(videoPath)) {
                ImageLoader.loadResourceImage(videoCover, R.mipmap.bg_add_video_avatar);
                deleteImageView.setVisibility(View.GONE);
                playImg.setVisibility(View.GONE);
            } else {
                ImageLoader.loadPreviewImage(videoCover, videoPath);
                playImg.setVisibility(View.VISIBLE);
                deleteImageView.setVisibility(View.VISIBLE);
            }
        }
        updateConfirmButton();
    }

    /**
     * The picker is configured for a single item and started only once storage permission is
     * granted; a denial leaves the screen unchanged.
     */
    public void openVideoPicker() {
        ClubUtils.requestPermissionsForActivity(
                this,
                "获取手机图片和视频，需要您手机的存储权限",
                PermissionList.getStoragePermissions(),
                new ClubUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        //选择视频
                        ImagePickerHelper.getInstance().setSavePath("返回")
                                .setShowVideo(false)
                                .setPreviewEnabled(false)
                                .setCameraEnabled(false)
                                .setPreviewEnabled(false)
                                .setFilterGif(true)
                                .setMaxSize(0L)
                                .setMinSize(120000L)
                                .setMaxCount(1)
                                .setCropEnabled(true)
                                .setImageLoader(new GlideImageEngine());
                        Intent intent = new Intent(UploadVideoAvatarActivity.this, ImagePickerActivity.class);
                        startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onDenied() {
                    }
                }
        );
    }

    @Override
    public void showApplyError(String error) {
        showToast(error);
    }

    /**
     * Moves the user to the status screen and finishes this one, so Back does not lead to the form
     * they just submitted.
     */
    @Override
    public void onApplyDone() {
        startActivity(new Intent(this, UploadVideoAvatarStatusActivity.class));
        showToast("提交成功");
        finish();
    }

    /**
     * Handles only an OK picker result: the first entry of selectMedias is uploaded under
     * videogirl/video if it is a video, with a progress dialog. Non-video items, an empty list and
     * other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    List<MediaFile> list = data.getParcelableArrayListExtra("selectMedias");
                    if (list != null && list.size() > 0) {
                        MediaFile media = list.get(0);
                        if (media.isVideo()) {
                            showProgress("处理中");
                            MediaUploader.getInstance().uploadMediaInternal("videogirl/video", media.getPath(), 3, true, -1,
                                    180 * 1000, new MediaUploader.UploadListener() {
                                        @Override
                                        public void onSuccess(String url, int fileType, int width, int height, final int duration) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // For example, url clip.mp4 with duration 15 gives
                                                    // clip.mp4?duration=15. Clearing avatarUrl lets the
                                                    // new clip take over the cover and turns the button
                                                    // into submit.
                                                    videoPath = url + "?duration=" + duration;
                                                    avatarUrl = null;
                                                    refreshVideoCover();
                                                    dismissProgress();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showProgress("上传失败");
                                                    refreshVideoCover();
                                                    dismissProgress();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onProgress(int fileType, long currentSize, long totalSize) {
                                        }

                                        @Override
                                        public boolean isCancelled() {
                                            // Reports the upload as never cancelled; this screen
                                            // gives no way to stop it.
                                            return false;
                                        }

                                        @Override
                                        public void setUploading(boolean uploading) {

                                        }
                                    });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws each time the screen returns, for example after the picker or player closes;
        // before the apply result arrives both fields are empty, so the placeholder shows.
        refreshVideoCover();
    }

    /**
     * With an avatar, confirm starts a replacement pick; otherwise it submits videoPath, or does
     * nothing if that is empty. Tapping the cover plays the avatar, then the new clip, and opens
     * the picker only when neither exists.
     */
    @OnClick({R.id.tv_confirm, R.id.layout_add_video, R.id.delete_video})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_confirm) {
            if (!TextLengthUtils.isEmptyOrNull(avatarUrl)) {
                refreshVideoCover();
                openVideoPicker();
            } else if (!TextLengthUtils.isEmptyOrNull(videoPath)) {
                presenter.submitVideoAvatar(videoPath);
            }
        } else if (view.getId() == R.id.delete_video) {
            videoPath = null;
            refreshVideoCover();
        } else if (view.getId() == R.id.layout_add_video) {
            if (!TextLengthUtils.isEmptyOrNull(avatarUrl)) {
                VideoActivity.startWithVideoUrlAndType(this, avatarUrl, 1);
            } else if (TextLengthUtils.isEmptyOrNull(videoPath)) {
                openVideoPicker();
            } else {
                VideoActivity.startWithVideoUrlAndType(this, videoPath, 1);
            }
        }
    }

    @Override
    protected UploadVideoAvatarPresenter createPresenter() {
        return new UploadVideoAvatarPresenter();
    }

    /**
     * Acts only when getStatus() is 2. Then videoAvatarStatus 2 loads the avatar and redraws. A
     * status of 1 or 3 hands over to the status screen unless noJump is set, and with noJump it
     * returns without redrawing. Any other value just redraws.
     */
    @Override
    public void onApplyResult(ApplyVideoGirlResultBean result, String error) {
        if (result.getStatus() == 2) {
            if (result.getVideoAvatarStatus() == 2) {
                avatarUrl = result.getVideoAvatar();
            } else if (result.getVideoAvatarStatus() == 1 || result.getVideoAvatarStatus() == 3) {
                if (noJump) {
                    return;
                }
                startActivity(new Intent(this, UploadVideoAvatarStatusActivity.class));
                finish();
                return;
            }
            refreshVideoCover();
        }
    }
}
