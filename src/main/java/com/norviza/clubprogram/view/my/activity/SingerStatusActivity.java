/*
 * Shows the state of the user's singer application. After setting the title, the activity asks the
 * presenter to refresh the singer info, and showSingerInfo turns the returned status into an icon,
 * a status line and an explanatory text. Status 1 loads the checking icon with fixed text. Status
 * 3 loads the refuse icon, appends the fail reason and reveals the tvReRefund button. Other
 * statuses leave the layout as inflated, and the remaining SingerView callbacks do nothing here.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.util.TitleBarHelper;
import util.ImageLoader;

import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.MySingerInfoBean;

import goodnight.not.club.R;

import java.util.List;

import app.presenter2.SingerView;
import app.presenter2.SingerPresenter;

public class SingerStatusActivity extends BaseMvpActivity<SingerPresenter> implements SingerView {
    /**
     * Filled by SingerStatusActivity_ViewBinding, so these fields must stay non-private.
     */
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
        new TitleBarHelper(this).setTitle("申请点唱歌手");
        // Opens ApplySingerRecordActivity and finishes this screen, so going back from the new
        // screen does not return to this status page.
        tvReRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SingerStatusActivity.this, ApplySingerRecordActivity.class));
                finish();
            }
        });
        presenter.refreshSingerInfo();
    }

    @Override
    public void showSingerError(String msg) {

    }

    @Override
    public void showSingerInfo(MySingerInfoBean bean, String msg) {
        // A null bean means no info came back. The msg is only toasted and the views keep their
        // layout state.
        if (bean == null) {
            showToast(msg);
        } else {
            // Only statuses 1 and 3 change the screen. For example, a status of 2 falls through
            // both branches and nothing is updated.
            if (bean.getSingerStatus() == 1) {

                ImageLoader.loadResourceImage(imgRefundStatus, R.mipmap.icon_refund_status_checking);
                tvRefundStatus.setText("审核中");
                tvRefundReason.setText("审核时间1-3个工作日\n" +
                        "审核结果会以系统通知的方式告知，\n请耐心等待~");
            } else if (bean.getSingerStatus() == 3) {

                ImageLoader.loadResourceImage(imgRefundStatus, R.mipmap.icon_refund_status_refuse);
                tvRefundStatus.setText("很抱歉，申请未通过");
                String reason = bean.getFailReason();
                // If getFailReason returns null, string concatenation shows the text null after
                // the label.
                tvRefundReason.setText("审核未通过原因:\n" + reason);
                // Visibility is only ever set to VISIBLE and never hidden again here. The layout's
                // initial visibility therefore decides whether the button shows for status 1.
                tvReRefund.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    public void showUpdateError(String msg) {

    }

    @Override
    public void showSongOrderPrices(List<Integer> priceList) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected SingerPresenter createPresenter() {
        return new SingerPresenter();
    }

}
