/*
 * Runs a screen for reporting a user or a piece of content. initViews reads the target's details
 * from the launch intent and asks the presenter for report templates. The templates come back
 * through showReportTemplates as a row of selectable reasons. Images and videos chosen through the
 * picker go to the presenter for processing, and each processed item is shown as a square
 * thumbnail. Thumbnails are inserted before an add button that always stays the last child of the
 * picture container, so the child count minus one is the number of attached media. Submitting
 * sends the target, the chosen template id, the remark and the report type to the presenter.
 */
package com.norviza.clubprogram.view.club.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import app.picker.ImagePickerHelper;

import app.util.ClubUtils;
import app.util.GlideImageEngine;
import util.ImageLoader;
import app.util.PermissionList;
import app.util.ClubUtils;
import app.util.TextLengthUtils;
import app.util.TitleBarHelper;

import com.lcw.library.imagepicker.data.MediaFile;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;
import com.norviza.clubprogram.entiy.my.ReportTemlateData;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import app.club.mvp.ReportPresenter;
import app.club.mvp.ReportView;

public class ReportActivity extends BaseMvpActivity<ReportPresenter> implements ReportView, View.OnClickListener {

    @BindView(R.id.iv_user_avatar)
    ImageView userAvatar;
    @BindView(R.id.tv_user_name)
    TextView userName;
    @BindView(R.id.layout_report_type_container)
    ViewGroup layoutReportTypeContainer;
    @BindView(R.id.layout_report_pic_container)
    ViewGroup layoutReportPicContainer;
    @BindView(R.id.image_add_pic)
    View imageAddPic;
    @BindView(R.id.et_report_remark)
    EditText etReportRemark;

    /**
     * Side length in pixels of each thumbnail and of the add button. initPresenter replaces this
     * default with one third of the picture container's usable width.
     */
    private int picSize = 100;
    private String targetId;
    private int targetSex = 1;
    /**
     * Stays -1 until a reason row is tapped, so a submit with no reason chosen sends -1 as the
     * template id.
     */
    private int reportTemplateId = -1;
    private String avatarUrl;
    private String targetUserId;
    private int reportType;

    /**
     * Shared by every reason row. It marks only the tapped row as selected and records that row's
     * tag as the chosen template id.
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < layoutReportTypeContainer.getChildCount(); i++) {
                View childAt = layoutReportTypeContainer.getChildAt(i);
                childAt.setSelected(v == childAt);
            }
            // The tag is the template id that addTemplateViews attached to the row.
            Integer tag = (Integer) v.getTag();
            setReportTemplateId(tag);
        }
    };

    /**
     * Appends one row per template and never clears rows that already exist. Rows at even
     * positions take 55% of the screen width and rows at odd positions take 45%. For example, on a
     * 1080 px screen the widths are 594 and 486, so each adjacent pair spans the full 1080.
     */
    private void addTemplateViews(List<ReportTemlateData> reason) {
        for (int i = 0; i < reason.size(); i++) {
            String description = reason.get(i).getName();
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_report_reason, layoutReportTypeContainer, false);
            float width = ClubUtils.getScreenWidth(this);
            if (i % 2 == 0) {
                item.getLayoutParams().width = (int) (width * 0.55);
            }
            else {
                item.getLayoutParams().width = (int) (width * 0.45);
            }
            item.setText(description);
            item.setTag(reason.get(i).getReportTemplateId());
            item.setOnClickListener(typeClickListener);
            layoutReportTypeContainer.addView(item);
        }
    }

    private void updatePicAddVisibility() {
        // Nine media items plus the add button fill the container
        if (layoutReportPicContainer.getChildCount() >= 10) {
            imageAddPic.setVisibility(View.GONE);
        }
        else {
            imageAddPic.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Handles the result of the media edit screen. Every thumbnail except the add button is
     * removed, and views are rebuilt from the "remainFiles" list. The same list, which may be
     * null, replaces the presenter's media list so that view positions and list positions stay
     * aligned.
     */
    private void restoreRemainFiles(Intent data) {
        clearPicViews();

        ArrayList<DynamicMediaData> remainFiles = data.getParcelableArrayListExtra("remainFiles");
        if (remainFiles != null) {
            for (int i = 0; i < remainFiles.size(); i++) {
                addPicView(remainFiles.get(i));
            }
        }
        presenter.setMediaList(remainFiles);
        updatePicAddVisibility();
    }

    /**
     * Adds one thumbnail for an already processed media item. The video mark is shown only for
     * videos. The view is sized to the current picSize.
     */
    private void addPicView(DynamicMediaData mediaData) {
        String path = mediaData.getPath();
        View view = LayoutInflater.from(this).inflate(R.layout.item_report_pic, layoutReportPicContainer, false);
        ImageView imageView = view.findViewById(R.id.iv_report_pic);
        view.findViewById(R.id.iv_video_mark).setVisibility(mediaData.isVideo() ? View.VISIBLE : View.GONE);
        ImageLoader.loadThumbnail(imageView, path);
        view.getLayoutParams().width = picSize;
        view.getLayoutParams().height = picSize;
        // With only the add button present, the count is 1 and the thumbnail goes to index 0.
        int index = layoutReportPicContainer.getChildCount();
        // Insert before the trailing add button
        layoutReportPicContainer.addView(view, index - 1);
        // Thumbnail clicks go to this activity's onClick. There the item_container case previews
        // the item, so the thumbnail layout's root id must be item_container.
        view.setOnClickListener(this);
        updatePicAddVisibility();
    }

    private void clearPicViews() {
        // The views to remove are collected first, because removing a view while walking by index
        // would shift the later children and skip some of them.
        List<View> cs = new ArrayList<>();
        for (int i = 0; i < layoutReportPicContainer.getChildCount(); i++) {
            View childAt = layoutReportPicContainer.getChildAt(i);
            if (childAt.getId() == R.id.image_add_pic) {
                continue;
            }
            cs.add(childAt);
        }

        for (View c : cs) {
            layoutReportPicContainer.removeView(c);
        }
    }

    /**
     * Puts the target details into the intent under the same keys that initViews reads back.
     */
    public static void start(Context context, String targetId, int sex, String avatarUrl, String nickName,
                             String targetUserId, int reportType) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("reportTargetSex", sex);
        intent.putExtra("report_target_avatar_url", avatarUrl);
        intent.putExtra("reportTargetNickName", nickName);
        intent.putExtra("targetUserId", targetUserId);
        intent.putExtra("type", reportType);
        context.startActivity(intent);
    }

    /**
     * Uses the application context for callers that have no Activity. Android requires
     * FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context.
     */
    public static void startFromApplication(String targetId, int sex, String avatarUrl, String nickName,
                                            String targetUserId, int reportType) {
        Intent intent = new Intent(MyApplication.getInstance(), ReportActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("targetId", targetId);
        intent.putExtra("reportTargetSex", sex);
        intent.putExtra("report_target_avatar_url", avatarUrl);
        intent.putExtra("reportTargetNickName", nickName);
        intent.putExtra("targetUserId", targetUserId);
        intent.putExtra("type", reportType);
        MyApplication.getInstance().startActivity(intent);
    }

    @Override
    protected ReportPresenter createPresenter() {
        return new ReportPresenter();
    }

    @Override
    public void showReportError(String tip) {
        showToast(tip);
    }

    public void setReportTemplateId(int id) {
        reportTemplateId = id;
    }

    @Override
    public void showReportTemplates(List<ReportTemlateData> reason) {
        addTemplateViews(reason);
    }

    /**
     * Shows a confirmation toast, then leaves the screen through the normal back navigation.
     */
    @Override
    public void onReportSuccess() {
        showToast("举报成功");
        onBackPressed();
    }

    @Override
    public void onMediaProcessed(DynamicMediaData path) {
        addPicView(path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the code onClick passes to the picker. Each MediaFile picked is
        // copied into a DynamicMediaData that carries its path, video flag and dimensions, with
        // live set to false.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            List<MediaFile> selectMedias = data.getParcelableArrayListExtra("selectMedias");
            if (selectMedias != null) {
                List<DynamicMediaData> mediaPaths = new ArrayList<>();

                for (int i = 0; i < selectMedias.size(); i++) {
                    MediaFile mediaFile = selectMedias.get(i);
                    DynamicMediaData mediaData = new DynamicMediaData();
                    mediaData.setPath(mediaFile.getPath());
                    mediaData.setVideo(mediaFile.isVideo());
                    mediaData.setWidth(mediaFile.getWidth());
                    mediaData.setHeight(mediaFile.getHeight());
                    mediaData.setLive(false);

                    mediaPaths.add(mediaData);
                }

                // The whole batch goes to the presenter. Thumbnails are added later, one per item,
                // through onMediaProcessed.
                presenter.processMedia(this, mediaPaths);
            }
        }
        else if (PublishDynamicActivity.editMediaRequestCode == requestCode && resultCode == Activity.RESULT_OK) {
            restoreRemainFiles(data);
        }
    }

    @Override
    @OnClick({R.id.image_add_pic, R.id.tv_submit_report})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit_report: {
                String remark = etReportRemark.getText().toString();
                presenter.submitReport(targetUserId, reportTemplateId, remark, targetId, reportType);
                break;
            }
            case R.id.image_add_pic: {
                // The remaining capacity is 9 minus the current media count. For example, 4
                // children, meaning 3 thumbnails plus the add button, leave 6 slots, and this
                // becomes the picker's maximum selection.
                int surplusCount = 9 - (layoutReportPicContainer.getChildCount() - 1);
                ClubUtils.requestPermissionsForActivity(this, "获取手机图片和视频，需要您手机的相机权限和存储权限", PermissionList.getMediaPermissions(), new ClubUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ImagePickerHelper.getInstance().setSavePath("返回")
                                .setShowVideo(true)
                                .setPreviewEnabled(true)
                                .setCameraEnabled(true)
                                .setFilterGif(true)
                                .setMaxCount(surplusCount)
                                .setCropEnabled(true)
                                .setImageLoader(new GlideImageEngine())
                                .startPicker(ReportActivity.this, 100);
                    }

                    // If permission is refused, nothing happens and no picker opens.
                    @Override
                    public void onDenied() {

                    }
                });
                break;
            }
            case R.id.item_container: {
                // Because thumbnails come before the trailing add button, a thumbnail's child
                // index equals its position in the presenter's media list.
                int index = layoutReportPicContainer.indexOfChild(v);
                presenter.previewMedia(this, index);
                break;
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report;
    }

    /**
     * Reads the extras written by start or startFromApplication. The sex and the report type
     * default to 1 when the intent has no value for them. Loading the templates here fills the
     * reason rows once the presenter replies.
     */
    @Override
    protected void initViews() {
        targetUserId = getIntent().getStringExtra("targetUserId");
        targetSex = getIntent().getIntExtra("reportTargetSex", 1);
        avatarUrl = getIntent().getStringExtra("report_target_avatar_url");
        String targetNickName = getIntent().getStringExtra("reportTargetNickName");
        userName.setText(TextLengthUtils.isEmptyOrNull(targetNickName) ? "" : targetNickName);
        ImageLoader.loadThumbnail(userAvatar, avatarUrl);
        reportType = getIntent().getIntExtra("type", 1);
        targetId = getIntent().getStringExtra("targetId");
        presenter.loadReportTemplates();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        new TitleBarHelper(this).setTitle("举报");
        int width = ClubUtils.getScreenWidth(this);
        // Example: a 1080 px screen with 30 px left and right margins gives a usable width of 1020
        // px and a picSize of 340, which fits three thumbnails to a row. The add button is resized
        // to match, and thumbnails added later read the same picSize.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutReportPicContainer.getLayoutParams();
        int maxWidth = width - layoutParams.leftMargin - layoutParams.rightMargin;
        picSize = maxWidth / 3;
        imageAddPic.getLayoutParams().width = picSize;
        imageAddPic.getLayoutParams().height = picSize;
        imageAddPic.requestLayout();
    }

}
