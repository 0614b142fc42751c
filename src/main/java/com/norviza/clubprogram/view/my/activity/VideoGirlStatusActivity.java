/*
 * Shows the current state of the user's video application. It requests the status from
 * VideoGirlApplyPresenter during presenter setup, and the answer comes back through
 * showVideoApplyResult, which picks an icon, a headline and a reason text for the status code. A
 * button sends the user back to the application form.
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

public class VideoGirlStatusActivity extends BaseMvpActivity<VideoGirlApplyPresenter> implements VideoGirlApplyView {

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
        new TitleBarHelper(this).setTitle("申请视频女神");
        tvReRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the application form.
                startActivity(new Intent(VideoGirlStatusActivity.this, ApplyVideoGirlActivity.class));
                // Closes this status screen so that returning from the form does not land on a
                // stale status.
                finish();
            }
        });
        // The status request is issued last, after the title and click listener are in place, so a
        // result can always use them.
        presenter.loadVideoApplyStatus();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected VideoGirlApplyPresenter createPresenter() {
        return new VideoGirlApplyPresenter();
    }

    /**
     * A null bean means the request failed, and only msg is shown as a toast. Status 1 is under
     * review. Status 3 is refused: it shows the server's reason and makes the retry button
     * visible. Status 2 is approved and hides the reason text. Any other code leaves the screen
     * unchanged.
     */
    @Override
    public void showVideoApplyResult(ApplyVideoGirlResultBean bean, String msg) {
        if(bean == null) {
            showToast(msg);
        } else {
            if (bean.getStatus() == 1) {
                //审核中
                ImageLoader.loadResourceImage(imgRefundStatus,R.mipmap.icon_refund_status_checking);
                tvRefundStatus.setText("审核中");
                tvRefundReason.setText("审核时间1-3个工作日\n审核结果会以系统通知的方式告知，\n请耐心等待~");
            } else if (bean.getStatus() == 3) {
                //拒绝
                ImageLoader.loadResourceImage(imgRefundStatus,R.mipmap.icon_refund_status_refuse);
                tvRefundStatus.setText("很抱歉，申请未通过");
                String reason = bean.getReason();
                tvRefundReason.setText("审核未通过原因:\n"+reason);
                tvReRefund.setVisibility(View.VISIBLE);
            } else if(bean.getStatus() == 2){
                //通过
                ImageLoader.loadResourceImage(imgRefundStatus,R.mipmap.icon_refund_status_done);
                tvRefundStatus.setText("已通过");
                tvRefundReason.setVisibility(View.GONE);
            }

        }
    }

}
