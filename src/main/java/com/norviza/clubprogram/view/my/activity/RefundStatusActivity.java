/*
 * Shows the result of a refund request. initViews asks RefundPresenter for the result, and the
 * presenter answers through showRefundResult. That method picks an icon, a status label and
 * explanatory text from the status code, then fills the list of earlier refused records.
 * initPresenter sets the title, makes the re-apply link open TeenRefundActivity and close this
 * screen, and creates the adapter that showRefundResult fills.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import util.ImageLoader;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.RefundResultBean;
import com.norviza.clubprogram.view.club.adapter.RefundRecordAdapter;
import com.norviza.clubprogram.widget.RoundRectLayout;

import goodnight.not.club.R;

import app.presenter2.RefundPresenter;
import app.presenter2.RefundView;

/**
 * 退款状态
 */
public class RefundStatusActivity extends BaseMvpActivity<RefundPresenter> implements RefundView {

    @BindView(R.id.img_refund_status)
    ImageView imgRefundStatus;
    @BindView(R.id.tv_re_refund)
    TextView tvReRefund;
    @BindView(R.id.tv_refund_reason)
    TextView tvRefundReason;
    @BindView(R.id.tv_refund_status)
    TextView tvRefundStatus;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.view_refuse_record)
    RoundRectLayout refuseRecordView;

    private RefundRecordAdapter recordAdapter;


    @Override
    public void showRefundResult(RefundResultBean refundResultBean, String error) {
        // A null bean means the load failed, so only the error text is shown and the views keep
        // their layout contents.
        if (refundResultBean == null) {
            showToast(error);
            return;
        }
        // Status 2 gives the approved state with amount and approval time, and 3 gives the refused
        // state with its reason. Any other value falls to the under-review text.
        if (refundResultBean.getRefundStatus() == 2) {
            ImageLoader.loadResourceImage(imgRefundStatus, R.mipmap.icon_refund_status_done);
            tvRefundStatus.setText("已通过");
            String data = "退款金额：" + refundResultBean.getRefundMoney() +"元\n" ;
            data += "审核通过时间：" + refundResultBean.getRefundTime() +"\n" ;
            data += "退款到账时间以实际到账时间为准";
            tvRefundReason.setText(data);
        } else if (refundResultBean.getRefundStatus() == 3) {
            ImageLoader.loadResourceImage(imgRefundStatus, R.mipmap.icon_refund_status_refuse);
            tvRefundStatus.setText("未通过");
            String refuseReason = refundResultBean.getRefuseReason();
            tvRefundReason.setText("审核未通过原因： " + refuseReason);
            // Only the refused branch makes the re-apply link visible, and no branch hides it
            // again, so its visibility otherwise comes from the layout.
            tvReRefund.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.loadResourceImage(imgRefundStatus, R.mipmap.icon_refund_status_checking);
            tvRefundStatus.setText("审核中");
            String data = "请保持电话畅通，\n";
            data += "审核中会打电话核实相关退费事项";
            tvRefundReason.setText(data);
        }

        // Refused records are shown for any status, not just 3, and a null or empty list hides the
        // whole section rather than showing an empty card.
        if (refundResultBean.getRefusedRecords() !=null && refundResultBean.getRefusedRecords().size() > 0) {
            refuseRecordView.setVisibility(View.VISIBLE);
            // recordAdapter is created in initPresenter, so it must exist before a result reaches
            // this call.
            recordAdapter.setNewData(refundResultBean.getRefusedRecords());
        } else {
            refuseRecordView.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refund_status;
    }

    @Override
    protected void initViews() {
        presenter.loadRefundResult();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        new TitleBarHelper(this).setTitle("未成年人退款");

        // Re-applying replaces this screen: TeenRefundActivity starts and this activity finishes,
        // so Back does not return to the old status.
        tvReRefund.setOnClickListener(v -> {
            startActivity(new Intent(RefundStatusActivity.this, TeenRefundActivity.class));
            finish();
        });

        recordAdapter = new RefundRecordAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(recordAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected RefundPresenter createPresenter() {
        return new RefundPresenter();
    }

    /**
     * Submit results play no part on this screen, so this RefundView callback is left empty.
     */
    @Override
    public void showRefundSubmitResult(boolean success, String error) {

    }
}
