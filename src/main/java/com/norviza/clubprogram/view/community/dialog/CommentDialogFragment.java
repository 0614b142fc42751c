/*
 * A reply dialog where the user writes a comment, may attach one uploaded picture, and sends both
 * through a GrabPresenter. The two factory methods fill a Bundle, and onViewCreated reads every
 * key back; isSong then decides which presenter request the send button makes. Picking a picture
 * runs from the permission request to the picker, then onActivityResult, then MediaUploader, then
 * onSuccess, which stores the uploaded URL in photoPath so the next send includes it. A successful
 * send returns through onGrabSuccess or onSongOrderGrabSuccess, which pass the result to the
 * GrabListener and close the dialog, so setGrabListener is expected to be called before sending.
 */
package com.norviza.clubprogram.view.community.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import com.lcw.library.imagepicker.data.MediaFile;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.club.GrabData;
import com.norviza.clubprogram.entiy.club.SongOrderGrabData;
import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

import java.util.List;
import java.util.Objects;

import app.contract.GrabView;
import app.contract.GrabPresenter;
import app.util.ClickThrottle;

/**
 * Implements GrabView to receive the presenter's send results and MediaUploader.UploadListener to
 * receive the result of the picture upload.
 */
public class CommentDialogFragment extends BaseMvpDialogFragment<GrabPresenter> implements GrabView, MediaUploader.UploadListener {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_photo)
    RoundRectImageView ivPhoto;
    @BindView(R.id.layout_input)
    LinearLayout layoutInput;
    @BindView(R.id.layout_photo)
    FrameLayout layoutPhoto;
    @BindView(R.id.tv_input_info)
    TextView tvInputInfo;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.iv_choose_photo)
    ImageView ivChoosePhoto;

    private GrabListener grabListener;
    /**
     * Holds the URL returned by the upload, not the local file path; null means no picture, and it
     * is passed as-is to either presenter call.
     */
    private String photoPath;
    private String targetId;
    private int type;
    private String targetName;
    private String userId;
    private int sex;
    /**
     * The raw limit given to the input filter; the counter shows half of it, so 100 becomes a
     * limit of 50.
     */
    private int maxLength = 100;
    /**
     * Chooses between presenter.grabSongOrder and presenter.grab when sending.
     */
    private boolean isSong = false;
    private long songOrderId;
    private long commentId;

    /**
     * Builds a dialog for replying to a target; the "song" key is never set, so onViewCreated
     * reads false and sending uses presenter.grab.
     */
    public static CommentDialogFragment newTargetCommentInstance(String targetId, int type, int isOrder, String dynamicDetailId, String targetName, String userId, int sex) {
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        args.putInt("type", type);
        args.putInt("isOrder", isOrder);
        args.putString("dynamicDetailId", dynamicDetailId);
        args.putString("targetName", targetName);
        args.putString("userId", userId);
        args.putInt("sex", sex);

        CommentDialogFragment fragment = new CommentDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a dialog for a song-order comment; targetId and userId stay unset and type and sex
     * fall back to 0, since only the song request is made.
     */
    public static CommentDialogFragment newSongCommentInstance(boolean isSong, long songOrderId, long commentId, String targetName) {
        Bundle args = new Bundle();
        args.putString("targetName", targetName);
        args.putBoolean("song", isSong);
        args.putLong("songOrderId", songOrderId);
        args.putLong("commentId", commentId);

        CommentDialogFragment fragment = new CommentDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected GrabPresenter createPresenter() {
        return new GrabPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not applied; the window size is
        // set in onStart instead.
        View view = inflater.inflate(R.layout.dialog_fragment_comment, null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Window settings go here because the dialog's window exists by this point: full screen width,
     * a transparent background so only the layout's own background shows, and resize mode so the
     * input moves above the keyboard instead of being covered.
     */
    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params;
        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);
        Window dialogWindow = dialog.getWindow();
        int animStyle = R.style.CenterDialog;

        dialogWindow.setWindowAnimations(animStyle);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        params = dialogWindow.getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;

        dialogWindow.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The length filter is installed before the argument check, so it applies even to a dialog
        // that is about to dismiss.
        InputFilter[] filters = new InputFilter[]{new TextLengthUtils.MaxLengthFilter(maxLength)};
        etContent.setFilters(filters);

        // With no arguments there is no reply target, so the dialog closes at once.
        if(getArguments() == null) {
            dismiss();
            return;
        }

        targetId = getArguments().getString("targetId");
        // Keys the chosen factory did not set fall back to 0, false or null.
        type = getArguments().getInt("type", 0);
        targetName = getArguments().getString("targetName");
        userId = getArguments().getString("userId");
        sex = getArguments().getInt("sex", 0);
        isSong = getArguments().getBoolean("song", false);
        songOrderId = getArguments().getLong("songOrderId", 0);
        commentId = getArguments().getLong("commentId", 0);

        ClubUtils.showKeyboard(etContent, getActivity());
        etContent.setHint("回复@" + targetName);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only fully empty text hides the send button; text of only spaces still shows it,
                // and the send handler rejects it after trimming.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    tvSend.setVisibility(View.GONE);
                } else {
                    tvSend.setVisibility(View.VISIBLE);
                }
                // The display length is rounded up by half and capped, e.g. a display length of 7
                // gives (7 + 1) / 2 = 4 and shows "4/50"; 120 would give 60, capped to 50.
                int currentCount = Math.min((TextLengthUtils.getDisplayLength(etContent.getText().toString()) + 1) / 2, maxLength / 2);
                tvInputInfo.setText(String.format("%d/%d", currentCount, maxLength / 2));
            }
        });

    }

    @OnClick({R.id.iv_choose_photo, R.id.tv_send, R.id.delete_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_choose_photo:
                // The picker opens only after the permissions are granted; a denial does nothing.
                ClubUtils.requestPermissionsForFragment(this, "获取手机图片，需要您手机的相机权限和存储权限", PermissionList.getPermissions()
                        , new ClubUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Request code 1 must match the check in onActivityResult, or the
                                // picked picture is never uploaded.
                                ImagePickerHelper.getInstance().setSavePath("返回")
                                        .setShowVideo(true)
                                        .setPreviewEnabled(true)
                                        .setFilterGif(false)
                                        .setCameraEnabled(true)
                                        .setCropEnabled(true)
                                        .setImageLoader(new GlideImageEngine())
                                        .startPickerFromFragment(CommentDialogFragment.this, 1);
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
                break;
            case R.id.tv_send:
                // Nothing happens while ClickThrottle.isFastClick() returns true.
                if (!ClickThrottle.isFastClick()) {
                    // Users still needing certification get a toast and no request, even with
                    // valid content.
                    if(MyApplication.getInstance().needsCertification()) {
                        showToast("人脸认证和实名认证审核通过后，解锁全部功能");
                        return;
                    }

                    // Emptiness is checked on trimmed text, but the untrimmed text is what gets
                    // sent.
                    if (etContent.getText().toString().trim().length() == 0) {
                        showToast("请输入评论内容");
                        return;
                    }
                    String content = etContent.getText().toString();

                    // The progress indicator is shown before the request; the result arrives later
                    // in onGrabSuccess or onSongOrderGrabSuccess.
                    showProgress("发送中");
                    if (isSong) {
                        presenter.grabSongOrder(songOrderId, commentId, 1, content, photoPath);
                    } else {
                        presenter.grab(1, targetId, type, content, photoPath, userId, 1, sex);
                    }
                }
                break;
            case R.id.delete_photo:
                // Clearing photoPath means the next send carries no picture; the placeholder and
                // picker icon are restored and the preview hidden.
                photoPath = null;
                ivPhoto.setImageResource(R.mipmap.club_bg_picture_preload_06);
                ivChoosePhoto.setImageResource(R.mipmap.rc_icon_community_details_picture_s);
                layoutPhoto.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Upload progress is not shown, and isCancelled always returns false, so an upload is never
     * cancelled from this dialog.
     */
    @Override
    public void setUploading(boolean uploading) {

    }

    @Override
    public void onProgress(int fileType, long currentSize, long totalSize) {

    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onSuccess(final String url, int fileType, int width, int height, int duration) {
        // photoPath is set before the UI update is posted; the view changes are posted through
        // runOnUiThread because this callback may not arrive on the main thread.
        this.photoPath = url;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                ivChoosePhoto.setImageResource(R.mipmap.rc_icon_community_details_picture_no);
                layoutPhoto.setVisibility(View.VISIBLE);
                ImageLoader.loadThumbnailWithPlaceholder(ivPhoto, url, R.mipmap.club_bg_picture_preload_06);
            }
        });
    }

    @Override
    public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
        // A failed upload leaves photoPath unchanged, so any earlier picture stays attached.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                showToast("上传失败，请重试");
            }
        });
    }

    @Override
    public void onGrabSuccess(GrabData data) {
        // When the fragment has no activity, the listener is not called and the dialog stays open.
        if (activity == null) {
            return;
        }
        grabListener.onGrab(data);
        dismiss();
    }

    @Override
    public void onSongOrderGrabSuccess(SongOrderGrabData data) {
        if (activity == null) {
            return;
        }
        grabListener.onSongOrderGrab(data);
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled; anything else is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // 图片选择结果回调
                List<MediaFile> selectList = data.getParcelableArrayListExtra("selectMedias");
                // Only the first selected item is used.
                if (selectList != null && selectList.size() > 0) {
                    MediaFile mediaFile = selectList.get(0);

                    // Videos are skipped, with no progress and no upload.
                    if (!mediaFile.isVideo()) {
                        showProgress("处理中");
                        // Uploads the local file with the "dynamic" and 2 arguments, with this
                        // dialog as listener; the outcome arrives in onSuccess or onFailure.
                        MediaUploader.getInstance().uploadMedia("dynamic", mediaFile.getPath(), 2, this);
                    }
                }

            }
        }
    }

    public void setGrabListener(GrabListener grabListener) {
        this.grabListener = grabListener;
    }

    /**
     * One callback for each send path: onGrab for target replies and onSongOrderGrab for
     * song-order comments.
     */
    public interface GrabListener {
        void onGrab(GrabData data);

        void onSongOrderGrab(SongOrderGrabData data);
    }
}
