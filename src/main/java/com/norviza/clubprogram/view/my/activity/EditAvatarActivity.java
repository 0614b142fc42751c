/*
 * Lets the user pick one image, crop it to a square and upload it as the new avatar, and runs the
 * face-check upload that binds a face photo to the account. A tap on the avatar asks for storage
 * permission and opens the picker (request 100). onActivityResult passes the chosen file to UCrop,
 * then keeps the cropped path and the avatarCropped flag that the change button needs before it
 * uploads through the presenter. The presenter reports back through the AvatarUploadView
 * callbacks, which either return the new URL as the "avatar" extra and finish, or show a dialog.
 * initPresenter sets up the screen from the stored user data and closes it early when that data or
 * a passed face check is missing.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.picker.ImagePickerHelper;

import app.util.PermissionList;
import app.util.ClubUtils;
import app.util.ImageFileUtils;
import app.util.MediaUploader;
import app.util.GlideImageEngine;
import util.ImageLoader;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.view.home.dialog.AuthenticationDialogFragment;
import com.norviza.clubprogram.view.main.activity.FaceLivenessExpActivity;
import com.norviza.clubprogram.widget.RoundedImageView;
import com.yalantis.ucrop.UCrop;

import goodnight.not.club.R;

import java.io.File;
import java.util.List;

import app.dialog2.NoChoiceWarningDialog;

import app.presenter2.AvatarUploadView;
import app.presenter2.AvatarUploadPresenter;

public class EditAvatarActivity extends BaseMvpActivity<AvatarUploadPresenter> implements AvatarUploadView, View.OnClickListener {


    /**
     * Request code given to the picker and matched again in onActivityResult to tell its result
     * apart from the UCrop and face-check results.
     */
    private static int pickImageRequestCode = 100;
    @BindView(R.id.tv_change_avatar)
    TextView tvChangeAvatar;
    @BindView(R.id.tv_title)
    TextView titleTv;
    /**
     * 现在的头像
     */

    @BindView(R.id.img_avatar)
    RoundedImageView avatarImg;
    @BindView(R.id.img_change_avatar)
    ImageView changeAvatarImg;
    /**
     * 人脸照片
     */

    @BindView(R.id.img_face)
    RoundedImageView faceImg;
    /**
     * 人脸照片提示
     */
    @BindView(R.id.tv_face_tip)
    TextView faceTipTv;


    /**
     * 头像提示
     */

    @BindView(R.id.tv_avatar_tip)
    TextView avatarTipTv;

    /**
     * Set only after UCrop returns RESULT_OK; until then the change button in onClick does
     * nothing.
     */
    private boolean avatarCropped = false;
    /**
     * File path of the latest UCrop output, read from the result Uri; each new crop replaces it.
     */
    private String croppedAvatarPath = null;
    /**
     * Called when the uploaded avatar is accepted: the caller gets RESULT_OK with the URL under
     * "avatar", the same contract as onAvatarUpdated.
     */
    @Override
    public void onAvatarVerified(String url) {
        // 把头像地址作为结果返回
        Intent intent = new Intent();
        intent.putExtra("avatar", url);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The confirm callback is empty, so the activity stays open and the user can pick and crop
     * another image.
     */
    @Override
    public void onAvatarVerifyPending() {
        // 匹配度过低，提示重新上传
        new NoChoiceWarningDialog(this, new NoChoiceWarningDialog.NoChoiceCallback() {
            @Override
            public void onConfirm() {}
        }, "上传头像与人脸认证图片匹配度过低，请重新上传。").show();
    }

    /**
     * Ends the progress shown during the face upload; the reason is not shown, which is why the
     * request-120 result with code 999 can call this with an empty string.
     */
    @Override
    public void onFailed(String reason) {
        dismissProgress();
        AuthenticationDialogFragment.newInstance(
                false,
                R.drawable.pink_gradient_shape_bg,
                "验证不通过！",
                "请保持面部在框内，并按提示\n做动作。",
                "重试一次"
        ).show(getSupportFragmentManager(), "AuthenticationDialogFragment");
    }

    /**
     * Also ends the face-upload progress; it is reached after presenter.bindAccount, not after an
     * avatar upload.
     */
    @Override
    public void onSucceeded() {
        dismissProgress();
        AuthenticationDialogFragment.newInstance(
                true,
                R.drawable.pink_gradient_shape_bg,
                "识别成功！",
                "",
                "请选择真人头像"
        ).show(getSupportFragmentManager(), "AuthenticationDialogFragment");
    }

    /**
     * Shows the new URL in the avatar view, then returns it to the caller the same way as
     * onAvatarVerified.
     */
    @Override
    public void onAvatarUpdated(String url) {
        ImageLoader.loadThumbnail(avatarImg, url);
        Intent intent = new Intent();
        intent.putExtra("avatar", url);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: the chosen paths are in the "selectItems" string list.
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {

            // 取出选中图片列表
            List<String> filePaths =
                    data.getStringArrayListExtra("selectItems");

            if (filePaths != null && !filePaths.isEmpty()) {
                // Only the first path is used; the picker is limited to one item, so at most one
                // is expected.
                Uri source = ImageFileUtils.getFileUriFromPath(this, filePaths.get(0));
                // The timestamp prefix gives each crop its own file in the cache directory, so an
                // earlier crop is not overwritten.
                Uri destination = Uri.fromFile(
                        new java.io.File(getCacheDir(), System.currentTimeMillis() + "tmp_avatar.jpeg")
                );
                UCrop.Options options = new UCrop.Options();
                options.setHideBottomControls(true); // 隐藏底部工具栏

                // Forces a 1:1 crop and caps the output at 800x800 pixels; the result comes back
                // under UCrop.REQUEST_CROP.
                UCrop.of(source, destination)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(800, 800)
                        .withOptions(options)
                        .start(this);
            }
        }else if (requestCode == UCrop.REQUEST_CROP) {  // UCrop 裁剪返回
            // A cancelled crop matches neither branch, so the previous crop and flag stay as they
            // were.
            if (resultCode == RESULT_OK) {
                avatarCropped = true;
                Uri resultUri = UCrop.getOutput(data);
                croppedAvatarPath = resultUri.getPath();

                // 显示裁剪后的头像
                ImageLoader.loadThumbnail(avatarImg, croppedAvatarPath);
                // Restyles the button from the dimmed look set in initPresenter to its active
                // look, showing that an upload is now possible.
                tvChangeAvatar.setTextColor(getResources().getColor(R.color.white));
                tvChangeAvatar.setBackgroundResource(R.drawable.pink_gradient_shape_bg);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                UCrop.getError(data).printStackTrace();
                showToast("编辑失败");
            }
        } else if (requestCode == 120 && resultCode == RESULT_OK) {
            // The face photo of the check is uploaded and bound to the account; onSucceeded or
            // onFailed shows the outcome.
            String path = ImageFileUtils.saveBitmap(this, ImageFileUtils.decodeBitmap(data.getStringExtra("faceUrl")), "best_image.jpg", 50);
            // The face picture from the "faceUrl" extra has been decoded and saved again as
            // "best_image.jpg" just above; the progress dialog stays open until onSucceeded or
            // onFailed.
            showProgress("正在上传...");
            // Upload callbacks touch views and the presenter only through runOnUiThread.
            MediaUploader.getInstance().uploadMedia("face-verification", path, 2, new MediaUploader.UploadListener() {
                @Override
                public void onSuccess(String url, int fileType, int width, int height, int duration) {
                    // Binds the uploaded face URL to the current user's mobile number; the
                    // presenter then calls onSucceeded or onFailed.
                    runOnUiThread(() -> presenter.bindAccount(MyApplication.getInstance().getUserInfo().getMobile(), url));
                }

                @Override
                public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                    runOnUiThread(() -> {
                        dismissProgress();
                        showToast("上传失败，请重新上传");
                    });
                }

                @Override
                public void onProgress(int fileType, long currentSize, long totalSize) {
                }

                @Override
                public void setUploading(boolean uploading) {
                }

                // Returning false means this upload is never cancelled from here.
                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
        } else if (requestCode == 120 && resultCode == 999) {
            onFailed("");
        }
    }

    /**
     * The ViewBinding class routes clicks on these three ids here, and the id decides the action.
     */
    @OnClick({R.id.image_back, R.id.img_avatar, R.id.tv_change_avatar})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_back) {
            onBackPressed();
        } else if (id == R.id.img_avatar) {
            openImagePicker();
        } else if (id == R.id.tv_change_avatar) {
            // Tapping the button before a successful crop does nothing.
            if (avatarCropped) {
                // 上传裁剪后的头像
                presenter.uploadAvatar(this, croppedAvatarPath);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_avatar;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Runs after super.initPresenter; with no user data or no user info the activity closes before
     * any view is set up.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        UserData userData = MyApplication.getInstance().getUserData();
        if (userData == null || userData.getUserInfo() == null) {
            finish();
            return;
        }

        // When getSex() returns 1, no face check is required: the tips and face image are hidden,
        // the current avatar is shown and the button starts dimmed.
        if (userData.getUserInfo().getSex() == 1) {
            avatarTipTv.setVisibility(View.GONE);
            faceTipTv.setVisibility(View.GONE);
            changeAvatarImg.setVisibility(View.VISIBLE);
            titleTv.setText("更换头像");
            faceImg.setVisibility(View.GONE);
            tvChangeAvatar.setTextColor(getResources().getColor(R.color.white_transparency_thirty_color));
            tvChangeAvatar.setBackgroundResource(R.drawable.pink_sure_gradient_alaph_30_shape_bg);

            ImageLoader.loadImageDefault(avatarImg, userData.getUserInfo().getAvatar());

        } else {
            // In the other branch a verify status must exist, otherwise the screen closes with a
            // toast.
            if (userData.getVerifyStatus() == null) {
                showToast("请先通过人脸认证");
                finish();
                return;
            }
            tvChangeAvatar.setTextColor(getResources().getColor(R.color.white_transparency_thirty_color));
            tvChangeAvatar.setBackgroundResource(R.drawable.pink_sure_gradient_alaph_30_shape_bg);

            avatarTipTv.setVisibility(View.VISIBLE);
            faceTipTv.setVisibility(View.VISIBLE);
            faceImg.setVisibility(View.VISIBLE);

            // When community certification is not 1, the screen opens only if the face status is
            // 2. It then shows a placeholder avatar beside the face photo under the title "头像认证".
            if (userData.getUserInfo().getIsCommunityCertification() != 1) {
                if (userData.getVerifyStatus().getFaceStatus() != 2) {
                    showToast("请先通过人脸认证");
                    finish();
                    return;
                }
                ImageLoader.loadResourceImage(avatarImg, R.mipmap.icon_change_avatar_default);
                ImageLoader.loadImageDefault(faceImg,userData.getUserInfo().getFaceUrl());
                titleTv.setText("头像认证");
                changeAvatarImg.setVisibility(View.GONE);
            } else {
                titleTv.setText("更换头像");
                ImageLoader.loadImageDefault(faceImg,userData.getUserInfo().getFaceUrl());
                ImageLoader.loadImageDefault(avatarImg, userData.getUserInfo().getAvatar());
                changeAvatarImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected AvatarUploadPresenter createPresenter() {
        return new AvatarUploadPresenter();
    }

    /**
     * Starts the liveness check with request code 120; its result is handled in the 120 branches
     * of onActivityResult.
     */
    public void startRealCertification() {
        Intent intent = new Intent(this, FaceLivenessExpActivity.class);
        startActivityForResult(intent, 120);
    }
    /**
     * The picker opens only after the storage permission is granted; if it is denied, nothing
     * happens.
     */
    public void openImagePicker() {
        ClubUtils.requestPermissionsForActivity(this, "获取手机图片，需要您手机的存储权限", PermissionList.getStoragePermissions(),
                new ClubUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ImagePickerHelper.getInstance()
                                .setSavePath("返回")
                                .setShowVideo(false)
                                .setPreviewEnabled(true)
                                // 拍照功能
                                .setCameraEnabled(true)
                                .setFilterGif(false)
                                .setMaxCount(1)
                                .setCropEnabled(true)
                                .setImageLoader(new GlideImageEngine())
                                .startPicker(EditAvatarActivity.this, pickImageRequestCode);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }
}
