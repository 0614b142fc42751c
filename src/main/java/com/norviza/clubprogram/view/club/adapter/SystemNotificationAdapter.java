/*
 * Renders system notifications in a list. Each AdapterMessage carries a JSON string under the
 * message_content attribute, and its text field becomes expandable HTML text next to the formatted
 * message time. A SparseBooleanArray keyed by adapter position remembers each row's collapsed
 * state as rows are rebound. Link taps inside the text go to an optional TextClickListener set by
 * the caller.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.util.SparseBooleanArray;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.DateUtils;
import app.util.HtmlLinkHelper;
import app.util.JsonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelix.chat.AdapterMessage;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.norviza.clubprogram.widget.MyColTextView;

import goodnight.not.club.R;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemNotificationAdapter extends BaseQuickAdapter<AdapterMessage, BaseViewHolder> {
    /**
     * Maps an adapter position to true when that row is collapsed; the expand listener writes it,
     * and every bind passes it to HtmlLinkHelper together with the position.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private TextClickListener listener;

    public void setTextClickListener(TextClickListener listener) {
        this.listener = listener;
    }

    public SystemNotificationAdapter(@Nullable List<AdapterMessage> data) {
        super(R.layout.item_system_notification, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AdapterMessage item) {
        String text = "";
        // A missing attribute defaults to an empty string, which is not valid JSON, so it lands in
        // the catch and the row shows empty text, the same as malformed JSON.
        try {
            JSONObject jsonObject = new JSONObject(item.getStringAttribute("message_content",""));
            text = JsonUtils.optString(jsonObject, "text","");
        } catch (JSONException e) {
        }
        helper.setText(R.id.tv_time, DateUtils.formatDate(new Date(item.getMsgTime())));
        MyColTextView expandableTextView = helper.getView(R.id.expand_text_view);
        HtmlLinkHelper.setHtmlText(helper.getView(R.id.expand_text_view), text, expandedStates,
                helper.getAdapterPosition(), new HtmlLinkHelper.LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        // The listener is optional, so link taps are dropped until
                        // setTextClickListener has been called.
                        if (listener != null)
                            listener.onTextClick(url);
                    }
                });
        expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // stores the collapsed state for this position
                expandedStates.put(helper.getAdapterPosition(), !isExpanded);
            }
        });

    }


    public interface TextClickListener {
        void onTextClick(String text);
    }
}
