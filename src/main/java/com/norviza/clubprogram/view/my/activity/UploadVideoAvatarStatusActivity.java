/*
 * Shows the review state of a submitted video avatar. initPresenter sets the title, wires the
 * resubmit button and requests the status, and showVideoApplyResult then chooses the icon and
 * texts by videoAvatarStatus. Status 1 shows under review. Status 3 shows the rejection reason and
 * reveals resubmit. Status 2 moves the user on to UploadVideoAvatarActivity. Any other value
 * leaves the layout as it is.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import util.ImageLoader;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.ApplyVideoGirlResultBean;

import goodnight.not.club.R;

import app.presenter2.VideoGirlApplyPresenter;
import app.presenter2.VideoGirlApplyView;

public class UploadVideoAvatarStatusActivity extends BaseMvpActivity<VideoGirlApplyPresenter> implements VideoGirlApplyView {

    @BindView(R.id.img_refund_status)
    ImageView imgRefundStatus;

    @BindView(R.id.tv_re_refund)
    TextView tvReRefund;

    @BindView(R.id.tv_refund_reason)
    TextView tvRefundReason;

    @BindView(R.id.tv_refund_status)
    TextView tvRefundStatus;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_singer_status;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        TitleBarHelper titleBar = new TitleBarHelper(this);
        titleBar.setTitle("上传视频形象");
        // Opens the upload screen with nojump set, so that a rejected status there does not bounce
        // the user back here, and closes this screen.
        tvReRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadVideoAvatarStatusActivity.this, UploadVideoAvatarActivity.class);
                intent.putExtra("nojump", true);
                startActivity(intent);
                finish();
            }
        });
        presenter.loadVideoApplyStatus();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected VideoGirlApplyPresenter createPresenter() {
        return new VideoGirlApplyPresenter();
    }


    @Override
    public void showVideoApplyResult(ApplyVideoGirlResultBean result, String error) {
        // A null result means the request failed; only the error is shown, and the views keep
        // their layout defaults.
        if (result == null) {
            showToast(error);
            return;
        }

        if (result.getVideoAvatarStatus() == 1) {
            ImageLoader.loadResourceImage(imgRefundStatus, R.mipmap.icon_refund_status_checking);
            tvRefundStatus.setText("审核中");
            tvRefundReason.setText("审核时间1-3个工作日\n审核结果会以系统通知的方式告知，\n请耐心等待~");
        } else if (result.getVideoAvatarStatus() == 3) {
            ImageLoader.loadResourceImage(imgRefundStatus, R.mipmap.icon_refund_status_refuse);
            tvRefundStatus.setText("很抱歉，视频形象申请未通过");
            String reason = result.getVideoAvatarFailReason();
            tvRefundReason.setText("审核未通过原因:\n" + reason);
            tvReRefund.setVisibility(View.VISIBLE);
        } else if (result.getVideoAvatarStatus() == 2) {
            ImageLoader.loadResourceImage(imgRefundStatus, R.mipmap.icon_refund_status_done);
            tvRefundStatus.setText("已通过");
            tvRefundReason.setVisibility(View.GONE);
            startActivity(new Intent(this, UploadVideoAvatarActivity.class));
            finish();
        }
    }
}
