/*
 * Lets the user record a video on a camera screen and submit it as an application. Tapping the
 * record area requests camera permission and then opens the camera for a result, and the returned
 * path is kept in videoPath. That path drives the status label and the confirm button's look
 * whenever a result arrives or the screen resumes. Confirm passes the path to the presenter, whose
 * success callback opens the status screen and closes this one; an error appears as a toast.
 */
package com.norviza.clubprogram.view.my.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.PermissionList;
import app.util.TextLengthUtils;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.view.club.activity.BeautyCameraActivity;

import goodnight.not.club.R;

import app.presenter2.ApplyStatusPresenter;
import app.presenter2.ApplyStatusView;

public class ApplyVideoGirlActivity extends BaseMvpActivity<ApplyStatusPresenter> implements ApplyStatusView {
    @BindView(R.id.tv_confirm)
    TextView confirmTv;
    @BindView(R.id.tv_record_status)
    TextView recordStatusTv;
    /**
     * Null until the camera returns an OK result; a later OK result replaces it, and a cancelled
     * one leaves it unchanged.
     */
    private String videoPath;
    /**
     * The same value launches the camera and recognises its result.
     */
    private final int requestCode = 100;

    /**
     * An empty path gets the faded text and disabled background, a recorded one the full colours.
     * The button stays clickable either way, so the check in onViewClicked is what actually blocks
     * submission.
     */
    private void updateConfirmButton() {
        if(TextLengthUtils.isEmptyOrNull(videoPath)){
            confirmTv.setTextColor(getResources().getColor(R.color.white_transparency_thirty_color));
            confirmTv.setBackgroundResource(R.drawable.pink_sure_gradient_shape_disable_bg);
        }else {
            confirmTv.setTextColor(getResources().getColor(R.color.white));
            confirmTv.setBackgroundResource(R.drawable.pink_gradient_shape_bg);
        }
    }

    /**
     * Sets the label to the record prompt or the recorded text, then restyles confirm, so both
     * always reflect the same videoPath.
     */
    private void updateRecordStatus() {
        if(TextLengthUtils.isEmptyOrNull(videoPath)){
            recordStatusTv.setText("去录制");
        }else {
            recordStatusTv.setText("已录制");
        }
        updateConfirmButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this.requestCode is needed because the parameter shadows the field. Any other request,
        // or a non-OK result, keeps the earlier path.
        if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK){
            videoPath = data.getStringExtra("intent_path");
        }
        updateRecordStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, including the first show, so the button starts
        // in its disabled look.
        updateRecordStatus();
    }

    @OnClick({R.id.layout_go_record, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_go_record:
                // If permission is granted, the camera opens with request code 100. If it is
                // denied, a confirm dialog offers to open the app's settings page and closes
                // itself after launching it.
                ClubUtils.requestPermissionsForActivity(this, "录视频功能需要手机的相机权限", PermissionList.getCameraPermissions(), new ClubUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startActivityForResult(new Intent(ApplyVideoGirlActivity.this, BeautyCameraActivity.class), requestCode);
                    }

                    @Override
                    public void onDenied() {
                        DialogUtils.createConfirmDialog(ApplyVideoGirlActivity.this,"去申请权限","相机权限被你禁止了，" +
                                "无法完成录视频功能，是否要去重新设置？",(dialog,which)->onSettingsRequested(dialog,which)).show();
                    }

                    private void onSettingsRequested(DialogInterface dialog, int which) {
                        ClubUtils.openAppSettings(ApplyVideoGirlActivity.this);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_confirm:
                // An empty or null path does nothing, matching the disabled look.
                if(!TextLengthUtils.isEmptyOrNull(videoPath)){
                    presenter.submitApplication(videoPath);
                }
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_video_girl;
    }

    @Override
    protected void initViews() {
        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.setTitle("申请视频女神");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected ApplyStatusPresenter createPresenter() {
        return new ApplyStatusPresenter();
    }

    @Override
    public void showApplyError(String msg) {
        showToast(msg);
    }

    /**
     * Starting the status screen and then finishing means back navigation skips this form.
     */
    @Override
    public void onApplySuccess() {
        startActivity(new Intent(this,VideoGirlStatusActivity.class));
        showToast("申请成功");
        finish();
    }
}
