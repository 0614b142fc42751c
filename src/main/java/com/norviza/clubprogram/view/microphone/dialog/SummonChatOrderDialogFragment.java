/*
 * Shows a dialog that builds a summon request from typed text plus an optional topic, taking the
 * topics from the HomeLayoutSubBean passed in the arguments. onViewCreated reads that bean,
 * installs the length filter and this fragment as text watcher, sets the submit labels from the
 * count of free uses for card type 2, and adds one chip per topic to the flexbox. Clicking a chip
 * copies its text into the input and records its topic id. Any later edit clears that id and all
 * chip highlights. Submit sends the chat type id, the selected topic id, the trimmed text and a
 * card to SummonPresenter, whose result goes to SummonOrderCallback before the dialog closes.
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

import app.chat2.SummonPresenter;
import app.chat2.SummonView;

import com.google.android.flexbox.FlexboxLayout;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.HomeLayoutSubBean;
import com.norviza.clubprogram.entiy.summon.CardBean;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;
import com.norviza.clubprogram.entiy.summon.ChatTopicListBean;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

public class SummonChatOrderDialogFragment extends BaseMvpDialogFragment<SummonPresenter>
        implements SummonView, TextWatcher {

    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.tv_free_intro)
    TextView tvFreeIntro;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_input_info)
    TextView tvInputInfo;
    @BindView(R.id.flexBoxLayout)
    FlexboxLayout flexBoxLayout;

    /**
     * The filter limit. The counter shows half of it, so the default of 100 reads as 50.
     */
    private int maxLength = 100;

    /**
     * Must be set with setCallback before a submit, because both presenter results call it
     * directly.
     */
    private SummonOrderCallback callback;
    /**
     * Read from the arguments in onViewCreated. Submit and the topic chips depend on it.
     */
    private HomeLayoutSubBean chatType;

    /**
     * Topic id of the highlighted chip, or null. It is sent with the summon and reset by any text
     * change.
     */
    private String selectedTopicId;

    /**
     * Stores the bean under "chatTypeBean", the same key onViewCreated reads, so the two must
     * match.
     */
    public static SummonChatOrderDialogFragment newInstance(HomeLayoutSubBean chatTypeBean) {
        Bundle bundle = new Bundle();
        SummonChatOrderDialogFragment fragment = new SummonChatOrderDialogFragment();
        bundle.putSerializable("chatTypeBean", chatTypeBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("DefaultLocale")
    private void updateInputState() {
        if (maxLength != 0) {
            // The shown count and limit are half of the measured length
            int length = TextLengthUtils.getDisplayLength(etText.getText().toString());
            // Rounds up to half. For example, a measured length of 7 becomes 4, which shows as
            // "4/50".
            length = (int) (length + 1) / 2;
            tvInputInfo.setText(String.format("%d/%d", Math.min(length, maxLength / 2),
                    maxLength / 2));
        }
        // Any text change drops the selected topic
        if (selectedTopicId != null) {
            selectedTopicId = null;
            int childCount = flexBoxLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = flexBoxLayout.getChildAt(i);
                childAt.setSelected(false);
            }
        }
    }

    @Override
    protected SummonPresenter createPresenter() {
        return new SummonPresenter();
    }

    @Override
    public void showSummonError(String message) {
        // Only a message containing the insufficient-balance text reaches the callback; any other
        // error appears as a toast. The dialog closes in both cases.
        if (message.contains("余额不足")) {
            callback.onInsufficientBalance();
        } else {
            showToast(message);
        }
        dismiss();
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateInputState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public interface SummonOrderCallback {
        void onOrderCreated(ChatOrderBean chatOrderBean);
        void onInsufficientBalance();
    }

    public void setCallback(SummonOrderCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_summon_chat, null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, setup stops here: no filter, watcher, labels, submit handler or chips
        // are installed.
        if (getArguments() == null) {
            return;
        }
        chatType = (HomeLayoutSubBean) getArguments().getSerializable("chatTypeBean");

        InputFilter[] filters = {new TextLengthUtils.MaxLengthFilter(maxLength)};
        etText.setFilters(filters);
        etText.addTextChangedListener(this);

        // Runs before any topic is chosen, so it only fills the counter.
        updateInputState();

        View submitView = view.findViewById(R.id.tv_submit);

        // The same card type is counted here and looked up on submit, so both must change
        // together.
        int cardType = 2;
        int freeTimes = ClubUtils.countValidCards(cardType);
        // With no free uses, the intro is hidden and the price moves into the submit label.
        // Otherwise the intro shows the free count.
        if (freeTimes == 0) {
            tvFreeIntro.setVisibility(View.GONE);
            tvSubmit.setText("召唤心动女生，6钻石/次");
        } else {
            tvFreeIntro.setVisibility(View.VISIBLE);
            tvFreeIntro.setText(ClubUtils.fromHtml(String.format("今日免费<font color=\"#FF3377\">%s</font>次", freeTimes)));
            tvSubmit.setText("召唤心动女生");
        }
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of spaces is rejected with a toast and never reaches the
                // presenter.
                String content = etText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入召唤文字哦！");
                    return;
                }
                CardBean card = ClubUtils.findValidCard(cardType);
                // selectedTopicId may be null when no chip is chosen or the text was edited after
                // choosing one.
                presenter.sendSummon(String.valueOf(chatType.getChatTypeId()), selectedTopicId, content,
                        card, 0);
            }
        });

        addTopicViews(chatType.getChatTopicList());
    }

    /**
     * One listener shared by every chip. It is created with the fragment, so it already exists
     * when the chips are added.
     */
    private View.OnClickListener topicClickListener = view -> onTopicClicked(view);

    /**
     * A null list is treated as empty, so no chips are added. Chips are appended in list order.
     */
    private void addTopicViews(List<ChatTopicListBean> topics) {
        if (topics == null) {
            topics = new ArrayList<>();
        }
        for (int i = 0; i < topics.size(); i++) {
            ChatTopicListBean topic = topics.get(i);
            // Inflated with the flexbox as parent but not attached, so the chip gets the flexbox's
            // layout params before addView.
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_dynamic_topic, flexBoxLayout, false);
            textView.setText(topic.getName());
            // The tag holds the topic id, which onTopicClicked casts to String.
            textView.setTag(R.id.topic_tag_1, topic.getChatTopicId());
            textView.setOnClickListener(topicClickListener);
            flexBoxLayout.addView(textView);
        }
    }

    /**
     * Highlights the clicked chip and clears the highlight from all others, copying the clicked
     * chip's text and id into the input state.
     */
    private void onTopicClicked(View view) {
        int childCount = flexBoxLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = flexBoxLayout.getChildAt(i);
            if (childAt == view) {
                // setText fires afterTextChanged at once, which clears any previous topic id and
                // all highlights. That is why the new id is assigned only after this line; if the
                // order were swapped, the new id would be cleared too.
                etText.setText(((TextView) childAt).getText());
                if (view.getTag(R.id.topic_tag_1) != null) {
                    // A chip without a tag is still highlighted, but it leaves selectedTopicId
                    // null.
                    selectedTopicId = (String) view.getTag(R.id.topic_tag_1);
                }
            }
            // Runs for every child after the text update, so only the clicked chip ends up
            // selected. For example, clicking chip 2 of 3 leaves chips 0 and 1 unselected and chip
            // 2 selected.
            childAt.setSelected(childAt == view);
        }
    }

    @Override
    public void showSummonSuccess(ChatOrderBean chatOrderBean) {
        // Passes the created order on, then closes the dialog.
        callback.onOrderCreated(chatOrderBean);
        dismiss();
    }
}
