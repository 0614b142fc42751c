/*
 * Lets the user type a message or pick a topic, then submits a voice summon for a hall chat
 * category. The category bean passes from newInstance through the fragment arguments into
 * onViewCreated. That method sets up the length filter, the free-use hint, the submit handler and
 * one tag view per topic. Tag clicks and text edits share topicId and the tags' selected state:
 * picking a tag fills the text and sets topicId, and any later edit clears both. The presenter
 * reports back through showSummonSuccess or showSummonError, which forward to the Callback and
 * close the dialog.
 */
package com.norviza.clubprogram.view.microphone.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.TextLengthUtils;

import com.google.android.flexbox.FlexboxLayout;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.HomeLayoutSubBean;
import com.norviza.clubprogram.entiy.summon.CardBean;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;
import com.norviza.clubprogram.entiy.summon.ChatTopicListBean;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import app.chat2.SummonView;
import app.chat2.SummonPresenter;

/**
 * @FragmentName: VoiceChatOrderDialogFragment.java
 * @Function: 声音召唤
 */

public class VoiceChatOrderDialogFragment extends BaseMvpDialogFragment<SummonPresenter> implements SummonView, TextWatcher {

    @BindView(R.id.et_text)
    EditText etText;         //输入内容
    @BindView(R.id.flexBoxLayout)
    FlexboxLayout flexBoxLayout;        // 标签容器
    @BindView(R.id.tv_free_intro)
    TextView tvFreeIntro;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_input_info)
    TextView tvInputInfo;

    /**
     * Limit given to the input filter; the counter shows half of it, so it reads out of 50, and a
     * value of 0 skips the counter update.
     */
    private int maxLength = 100;
    /**
     * Id of the tapped topic tag, sent with the summon; null when no tag is chosen or the text was
     * edited after choosing one.
     */
    private String topicId;
    private HomeLayoutSubBean chatTypeBean; //大厅分类的bean

    private VoiceChatOrderDialogFragment.Callback callback;

    public static VoiceChatOrderDialogFragment newInstance(HomeLayoutSubBean homeLayoutSubBean) {
        Bundle bundle = new Bundle();
        VoiceChatOrderDialogFragment fragment = new VoiceChatOrderDialogFragment();
        // The key must match the one read back in onViewCreated.
        bundle.putSerializable("chatTypeBean", homeLayoutSubBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_voice_chat, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the dialog stays unconfigured: no filter, listeners, counter, button
        // label or topic tags.
        if (getArguments() == null) {
            return;
        }
        chatTypeBean = (HomeLayoutSubBean) getArguments().getSerializable("chatTypeBean");
        InputFilter[] filters = {new TextLengthUtils.MaxLengthFilter(maxLength)};
        etText.setFilters(filters);
        etText.addTextChangedListener(this);
        // Shows the starting counter, 0/50 for empty text, before any tag exists.
        refreshInputInfo();
        // This local view shadows the field, so the label changes below go through this.tvSubmit;
        // both come from the same id.
        View tvSubmit = view.findViewById(R.id.tv_submit);
        // A count of zero hides the free hint and shows the paid label; the same argument 5 is
        // later passed to findValidCard on submit.
        final int freeCount = ClubUtils.countValidCards(5);
        if (freeCount == 0) {
            tvFreeIntro.setVisibility(View.GONE);
            this.tvSubmit.setText("召唤心动声音，6钻石/次");
        } else {
            tvFreeIntro.setVisibility(View.VISIBLE);
            tvFreeIntro.setText(ClubUtils.fromHtml(String.format("今日免费<font color=\"#FF3377\">%s</font>次", freeCount)));
            this.tvSubmit.setText("召唤心动声音");
        }
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = etText.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected before reaching the
                // presenter.
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入召唤文字哦！");
                    return;
                }
                CardBean cardBean = ClubUtils.findValidCard(5);
                // topicId is null unless a tag was picked and the text not edited since.
                presenter.sendSummon(String.valueOf(chatTypeBean.getChatTypeId()),
                        topicId, text, cardBean, 2);
            }
        });

        addTopicTags(chatTypeBean.getChatTopicList());
    }

    private final View.OnClickListener topicClickListener = this::onTopicClicked;

    /**
     * A null list is treated as empty, adding no tags; each tag keeps its topic id under
     * topic_tag_1 for onTopicClicked to read.
     */
    private void addTopicTags(List<ChatTopicListBean> topicTags) {
        if (topicTags == null) {
            topicTags = new ArrayList<>();
        }
        for (int i = 0; i < topicTags.size(); i++) {
            ChatTopicListBean item = topicTags.get(i);
            TextView tagTv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_dynamic_topic, flexBoxLayout, false);
            tagTv.setText(item.getName());
            tagTv.setTag(R.id.topic_tag_1, item.getChatTopicId());
            tagTv.setOnClickListener(topicClickListener);
            flexBoxLayout.addView(tagTv);
        }
    }

    private void onTopicClicked(View v) {
        for (int i = 0; i < flexBoxLayout.getChildCount(); i++) {
            View child = flexBoxLayout.getChildAt(i);
            if (child == v) {
                // setText fires afterTextChanged, whose refreshInputInfo clears the previous
                // topicId and all selections; topicId is assigned only after this call, or it
                // would be wiped at once.
                etText.setText(((TextView) child).getText());
                if (v.getTag(R.id.topic_tag_1) != null) {
                    topicId = (String) (v.getTag(R.id.topic_tag_1));
                }
            }
            // Leaves only the tapped tag selected.
            child.setSelected(child == v);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshInputInfo();
    }

    @SuppressLint("DefaultLocale")
    private void refreshInputInfo() {
        // Example: a display length of 7 gives (7+1)/2 = 4, shown as 4/50; the min keeps the count
        // from going past 50.
        if (maxLength != 0) {
            int currentLength =
                    (TextLengthUtils.getDisplayLength(etText.getText().toString()) + 1) / 2;
            tvInputInfo.setText(String.format("%d/%d",
                    Math.min(currentLength, maxLength / 2), maxLength / 2));
        }
        // Any edit, typed or from a tag, drops the topic choice, so edited text is not sent with a
        // stale topic id.
        if (topicId != null) {
            topicId = null;
            for (int i = 0; i < flexBoxLayout.getChildCount(); i++) {
                flexBoxLayout.getChildAt(i).setSelected(false);
            }
        }
    }


    @Override
    protected SummonPresenter createPresenter() {
        return new SummonPresenter();
    }

    @Override
    public void showSummonSuccess(ChatOrderBean data) {
        // setCallback must be called before a result arrives, because both result handlers call
        // the callback without a null check.
        callback.onSuccess(data);
        dismiss();
    }

    @Override
    public void showSummonError(String error) {
        // An error containing the insufficient-balance phrase goes to the callback instead of a
        // toast; either way the dialog closes.
        if (error.contains("余额不足")) {
            callback.onBalanceInsufficient();
        } else {
            showToast(error);
        }
        dismiss();
    }

    public void setCallback(VoiceChatOrderDialogFragment.Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onBalanceInsufficient();

        void onSuccess(ChatOrderBean data);
    }

}
