/*
 * Lets the user build a custom gift from a name, a description and up to three uploaded pictures,
 * then passes it to GiftSubmitPresenter. initPresenter wires every listener: the text watchers
 * refresh the counters and call updateSubmitState, the add button asks for permissions and opens
 * the picker, and the picker result in onActivityResult is uploaded before addPicture records the
 * returned URL. picPaths and formValid are shared state that updateSubmitState keeps current. The
 * submit tap reads them, and the presenter reports back through onSubmitSuccess or onSubmitError.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.picker.ImagePickerHelper;
import app.presenter2.GiftSubmitPresenter;
import app.presenter2.GiftSubmitView;
import app.util.ClubUtils;
import app.util.GlideImageEngine;
import util.ImageLoader;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.TextLengthUtils;

import com.google.android.flexbox.FlexboxLayout;
import com.lcw.library.imagepicker.data.MediaFile;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.CustomGiftSubmitBean;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

/** 自定义礼物提交页 */
public class SubmitGiftCustomActivity extends BaseMvpActivity<GiftSubmitPresenter>
        implements GiftSubmitView {
    @BindView(R.id.tv_left)
    TextView backTv;
    @BindView(R.id.ed_custom_gift_name)
    EditText giftNameEd;
    @BindView(R.id.tv_custom_gift_name_word_count)
    TextView giftNameWordCount;
    @BindView(R.id.ed_custom_gift_des)
    EditText giftDesEd;
    @BindView(R.id.tv_custom_gift_des_word_count)
    TextView giftDesWordCount;
    @BindView(R.id.img_add_gift_custom_pic)
    ImageView addGiftCustomImg;
    @BindView(R.id.tv_submit)
    TextView submitTv;
    @BindView(R.id.layout_gift_custom_pic_container)
    FlexboxLayout customPicContainer;

    /**
     * Cached result of the last updateSubmitState run. The submit listener reads it instead of
     * validating again, so it stays correct only because every text change and every picture add
     * or removal calls updateSubmitState.
     */
    private boolean formValid = false;

    /**
     * Limits passed to MaxLengthFilter. The counters show half of each limit, so the description
     * counter reads out of 500 and the name counter out of 6.
     */
    private int giftDesMaxLength = 1000;
    private int giftNameMaxLength = 12;

    // 选择到的图片
    private List<String> picPaths = new ArrayList<>();

    /** 添加图片 */
    private void addPicture(final String path) {
        // Hard cap of three pictures. updateSubmitState also hides the add button at three, but
        // this check still rejects an upload that finishes after the limit is reached.
        if (picPaths.size() >= 3) {
            return;
        }
        picPaths.add(path);
        // 添加一个视图
        final View itemView = LayoutInflater.from(this)
                .inflate(R.layout.item_gift_custom_pic, customPicContainer, false);
        ImageView picView = itemView.findViewById(R.id.img_content);
        ImageView deleteView = itemView.findViewById(R.id.img_close);
        // The listener captures path and itemView, so each delete button removes exactly its own
        // tile and the first list entry equal to its path. updateSubmitState runs only when a
        // matching entry was found.
        deleteView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 删除视图
                        customPicContainer.removeView(itemView);
                        // 删除路径
                        for (int i = 0; i < picPaths.size(); i++) {
                            if (path.equals(picPaths.get(i))) {
                                picPaths.remove(i);
                                updateSubmitState();
                                break;
                            }
                        }
                    }
                });
        // 加载图片
        ImageLoader.loadThumbnailWithPlaceholder(
                picView, path, R.mipmap.club_bg_picture_preload_06);
        // Inserting at childCount - 1 places the new tile before the container's current last
        // child, so whatever sits last stays at the end.
        customPicContainer.addView(itemView, customPicContainer.getChildCount() - 1);
        updateSubmitState();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_submit_gift_custom;
    }

    @Override
    protected void initViews() {}

    @Override
    protected void initData() {}

    /**
     * All view setup happens here, while initViews and initData stay empty. It needs the bound
     * view fields to be set before it runs.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();

        this.backTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText("领取奖励");

        // 设置输入限制
        InputFilter[] giftDesFilters =
                new InputFilter[] {new TextLengthUtils.MaxLengthFilter(this.giftDesMaxLength)};
        // setFilters replaces any filters the layout declared, so this length filter is the only
        // one on the field.
        this.giftDesEd.setFilters(giftDesFilters);
        this.giftDesEd.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    // The counter shows (display length + 1) / 2, capped at giftDesMaxLength / 2,
                    // over that half limit. A display length of 7 gives 4 and reads "4/500". Every
                    // edit then re-evaluates the submit state.
                    @Override
                    public void afterTextChanged(Editable s) {
                        // 刷新字数统计
                        giftDesWordCount.setText(
                                String.format(
                                        "%d/%d",
                                        Math.min(
                                                (TextLengthUtils.getDisplayLength(
                                                                        giftDesEd.getText()
                                                                                .toString())
                                                                + 1)
                                                        / 2,
                                                giftDesMaxLength / 2),
                                        giftDesMaxLength / 2));
                        // 刷新状态
                        updateSubmitState();
                    }
                });
        InputFilter[] giftNameFilters =
                new InputFilter[] {new TextLengthUtils.MaxLengthFilter(this.giftNameMaxLength)};
        this.giftNameEd.setFilters(giftNameFilters);
        this.giftNameEd.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    // Same counter logic with the name limit. A display length of 12 gives (12 +
                    // 1) / 2 = 6 and reads "6/6"; a length of 3 rounds up to 2.
                    @Override
                    public void afterTextChanged(Editable s) {
                        // 刷新字数统计
                        giftNameWordCount.setText(
                                String.format(
                                        "%d/%d",
                                        Math.min(
                                                (TextLengthUtils.getDisplayLength(
                                                                        giftNameEd.getText()
                                                                                .toString())
                                                                + 1)
                                                        / 2,
                                                giftNameMaxLength / 2),
                                        giftNameMaxLength / 2));
                        // 刷新状态
                        updateSubmitState();
                    }
                });

        // 提交按钮
        this.submitTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while the name or the description is empty. Pictures
                        // are optional for submission.
                        if (!formValid) {
                            return;
                        }
                        CustomGiftSubmitBean submitBean = new CustomGiftSubmitBean();
                        submitBean.setCustomGiftName(giftNameEd.getText().toString());
                        submitBean.setCustomGiftDesc(giftDesEd.getText().toString());
                        submitBean.setCustomGiftImgs(picPaths);
                        // The result arrives later through onSubmitSuccess or onSubmitError.
                        presenter.submitGift(submitBean);
                    }
                });
        // 添加图片
        this.addGiftCustomImg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Permissions come first. Only onGranted opens the picker, and a denial
                        // does nothing.
                        ClubUtils.requestPermissionsForActivity(
                                SubmitGiftCustomActivity.this,
                                "获取手机图片，需要您手机的相机权限和存储权限",
                                PermissionList.getImagePermissions(),
                                new ClubUtils.PermissionCallback() {
                                    // The picker is limited to one item and started with request
                                    // code 100084, which onActivityResult matches to handle the
                                    // selection.
                                    @Override
                                    public void onGranted() {
                                        // 启动图片选择器
                                        ImagePickerHelper.getInstance()
                                                .setSavePath("返回")
                                                .setShowVideo(true)
                                                .setPreviewEnabled(true)
                                                .setFilterGif(false)
                                                .setCameraEnabled(true)
                                                .setMaxCount(1)
                                                .setCropEnabled(true)
                                                .setImageLoader(new GlideImageEngine())
                                                .startPicker(
                                                        SubmitGiftCustomActivity.this,
                                                        100084);
                                    }

                                    @Override
                                    public void onDenied() {}
                                });
                    }
                });
    }

    @Override
    protected GiftSubmitPresenter createPresenter() {
        return new GiftSubmitPresenter();
    }

    /**
     * Returns the first error message for the form, name before description, or null when both
     * fields hold text. Pictures are not checked.
     */
    private String validateInput() {
        if (TextLengthUtils.isEmptyOrNull(this.giftNameEd.getText().toString())) {
            return "请输入礼物名称";
        }
        if (TextLengthUtils.isEmptyOrNull(this.giftDesEd.getText().toString())) {
            return "请输入礼物描述";
        }
        return null;
    }

    /** 更新提交按钮状态 */
    private void updateSubmitState() {
        // validateInput yields null when the form is valid, and isEmptyOrNull turns that into
        // true. The button styling then follows formValid.
        this.formValid = TextLengthUtils.isEmptyOrNull(validateInput());
        if (this.formValid) {
            this.submitTv.setTextColor(getResources().getColor(R.color.white));
            this.submitTv.setBackgroundResource(R.drawable.pink_gradient_shape_bg);
        } else {
            this.submitTv.setTextColor(getResources().getColor(R.color.white_transparency_thirty_color));
            this.submitTv.setBackgroundResource(R.drawable.pink_sure_gradient_alaph_30_shape_bg);
        }
        // Hides the add button once three pictures are held and shows it again after a deletion
        // drops the count below three.
        if (picPaths.size() >= 3) {
            this.addGiftCustomImg.setVisibility(View.GONE);
        } else {
            this.addGiftCustomImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSubmitSuccess() {
        // RESULT_OK tells the activity that started this screen that a gift was submitted before
        // this one closes.
        setResult(RESULT_OK);
        showToast("提交成功");
        finish();
    }

    @Override
    public void onSubmitError(String info) {
        showToast(info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker results are ignored, and only request code 100084 is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100084:
                    // 图片选择成功
                    ArrayList<MediaFile> selectMedias =
                            data.getParcelableArrayListExtra("selectMedias");
                    // An empty selection leaves the form unchanged and shows no progress.
                    if (selectMedias == null || selectMedias.size() <= 0) {
                        break;
                    }
                    showProgress("上传中");
                    // 上传图片
                    MediaFile mediaFile = selectMedias.get(0);
                    // Only the first selected item is uploaded, matching the picker's limit of
                    // one. The URL from onSuccess, not the local path, is what addPicture stores
                    // and what later goes into the bean.
                    MediaUploader.getInstance()
                            .uploadMediaWithFlag(
                                    "gift/pic",
                                    mediaFile.getPath(),
                                    2,
                                    true,
                                    new MediaUploader.UploadListener() {
                                        @Override
                                        public boolean isCancelled() {
                                            // Returning false means the upload is never cancelled
                                            // from this screen, even if the activity finishes.
                                            return false;
                                        }

                                        @Override
                                        public void onProgress(
                                                int fileType, long currentSize, long totalSize) {}

                                        @Override
                                        public void setUploading(boolean uploading) {}

                                        @Override
                                        public void onSuccess(
                                                final String url,
                                                int fileType,
                                                int width,
                                                int height,
                                                int duration) {
                                            // Upload callbacks are moved to the UI thread because
                                            // they touch views. dismissProgress pairs with the
                                            // showProgress call made before the upload.
                                            runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissProgress();
                                                            // 添加图片
                                                            addPicture(url);
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onFailure(
                                                int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                                            // On failure the progress is closed and a toast is
                                            // shown. picPaths and the form stay unchanged.
                                            runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissProgress();
                                                            showToast("上传失败");
                                                        }
                                                    });
                                        }
                                    });
                    break;
            }
        }
    }
}
