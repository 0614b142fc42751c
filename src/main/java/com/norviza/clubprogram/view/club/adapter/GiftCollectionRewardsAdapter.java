/*
 * Binds each collection reward as one list row. The reward text is rendered from HTML, a claim
 * button is styled by the row's receive status, and the row's rules are inflated as child views
 * into a container. Taps on the claim button reach the single listener set through
 * setOnGetClickListener, but only while that row's status is 2. The listener gets no row data, so
 * the caller must know which reward is being claimed.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.CollectionRewardsData;
import com.norviza.clubprogram.entiy.CollectionRewardsRulesData;

import goodnight.not.club.R;

public class GiftCollectionRewardsAdapter extends BaseQuickAdapter<CollectionRewardsData, BaseViewHolder> {

    /**
     * One listener shared by every row. It may stay null, and then taps are dropped.
     */
    private OnGetClickListener onGetClickListener;

    public GiftCollectionRewardsAdapter() {
        super(R.layout.item_gift_collection_rewards);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CollectionRewardsData data) {
        helper.setText(R.id.tv_reward_name, Html.fromHtml(data.getRewardDesc()));

        TextView toGetTv = helper.getView(R.id.tv_to_get);
        // A new click listener is attached on every bind, so a recycled button always reads the
        // status of the row now bound to it.
        toGetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getReceiveStatus() == 2) {
                    if (onGetClickListener != null) {
                        onGetClickListener.onGetClick();
                    }
                }
            }
        });

        // Status 1 shows the button faded, status 2 shows it in full colour, and any other value
        // hides it and shows the received label instead. The flag passed to setGone means visible,
        // so true shows tv_got.
        if (data.getReceiveStatus() == 1) {
            toGetTv.setVisibility(View.VISIBLE);
            toGetTv.setTextColor(toGetTv.getResources().getColor(R.color.white_transparency_thirty_color));
            toGetTv.setBackgroundResource(R.drawable.pink_sure_gradient_alaph_30_shape_bg);
            helper.setGone(R.id.tv_got, false);
        } else if (data.getReceiveStatus() == 2) {
            toGetTv.setVisibility(View.VISIBLE);
            toGetTv.setTextColor(toGetTv.getResources().getColor(R.color.white));
            toGetTv.setBackgroundResource(R.drawable.pink_gradient_shape_bg);
            helper.setGone(R.id.tv_got, false);
        } else {
            toGetTv.setVisibility(View.GONE);
            helper.setGone(R.id.tv_got, true);
        }

        ViewGroup layout_rule_container = (LinearLayout) helper.getView(R.id.layout_rule_container);
        // A recycled row still holds the previous row's rule views, and without clearing them the
        // rules would pile up on each rebind. getRules() is iterated directly, so it must not be
        // null.
        layout_rule_container.removeAllViews();
        for (CollectionRewardsRulesData rules : data.getRules()) {
            // attachToRoot is false so the container's layout params are applied, and the view is
            // then added explicitly below.
            View itemView = LayoutInflater.from(toGetTv.getContext()).inflate(R.layout.item_reward_rule, layout_rule_container, false);

            TextView tv_rule_title = itemView.findViewById(R.id.tv_rule_title);
            TextView tv_rule_subtitle = itemView.findViewById(R.id.tv_rule_subtitle);

            tv_rule_title.setText(rules.getTitle());
            tv_rule_subtitle.setText(rules.getSubTitle());

            layout_rule_container.addView(itemView);
        }
    }

    public void setOnGetClickListener(OnGetClickListener onGetClickListener) {
        this.onGetClickListener = onGetClickListener;
    }


    public interface OnGetClickListener {
        void onGetClick();
    }

}
