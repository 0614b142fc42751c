/*
 * Binds each RefuseRecordBean to one row of the item_refund_reocrd layout, showing its refuse time
 * and its refuse reason after a fixed label prefix.
 */
package com.norviza.clubprogram.view.club.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.RefuseRecordBean;

import goodnight.not.club.R;

public class RefundRecordAdapter extends BaseQuickAdapter<RefuseRecordBean, BaseViewHolder> {
    public RefundRecordAdapter() {
        super(R.layout.item_refund_reocrd);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefuseRecordBean item) {
        helper.setText(R.id.tv_refuse_time,item.getRefuseTime());
        helper.setText(R.id.tv_refuse_reason,"审核未通过原因："+item.getRefuseReason());
    }

    @Override
    public boolean isLoadMoreEnable() {
        // Only delegates to the base class, so load-more behaves exactly as BaseQuickAdapter
        // decides.
        return super.isLoadMoreEnable();
    }
}
