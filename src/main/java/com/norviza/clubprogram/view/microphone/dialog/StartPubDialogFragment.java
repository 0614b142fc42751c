/*
 * Shows a dialog where the user writes a short text and submits it as a summon request through
 * SummonPresenter. onViewCreated sets up the length filter and the character counter, shows either
 * the number of free uses left for card type 4 or a fixed price, and wires the submit and help
 * buttons. On submit, the trimmed text goes to the presenter together with a matching card. The
 * presenter answers through showSummonSuccess or showSummonError, and each of these informs the
 * OrderCallback and closes the dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.TextLengthUtils;

import app.chat2.SummonPresenter;
import app.chat2.SummonView;

import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.summon.CardBean;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;

import goodnight.not.club.R;

import dialog.PubHelpDialog;

public class StartPubDialogFragment extends BaseMvpDialogFragment<SummonPresenter>
        implements SummonView, TextWatcher {

    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.tv_free_intro)
    TextView tvFreeIntro;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_input_info)
    TextView tvInputInfo;
    @BindView(R.id.img_pub_help)
    ImageView imgPubHelp;

    /**
     * Limit given to the input filter. The counter shows half of it, so 100 appears as 50, and a
     * value of 0 turns the counter off.
     */
    private int maxLength = 100;

    /**
     * Must be set with setListener before a submit, because both result callbacks call it
     * directly.
     */
    private OrderCallback listener;

    public static StartPubDialogFragment newInstance() {
        StartPubDialogFragment fragment = new StartPubDialogFragment();
        return fragment;
    }

    @SuppressLint("DefaultLocale")
    private void updateCharCount() {
        if (maxLength != 0) {
            // The shown count and limit are half of the measured length
            int length = TextLengthUtils.getDisplayLength(etText.getText().toString());
            // Rounds up to half. For example, a measured length of 5 becomes 3, so the label reads
            // "3/50" with the default limit, and Math.min stops the count from going past 50.
            length = (int) (length + 1) / 2;
            tvInputInfo.setText(String.format("%d/%d", Math.min(length, maxLength / 2),
                    maxLength / 2));
        }
    }

    @Override
    protected SummonPresenter createPresenter() {
        return new SummonPresenter();
    }

    @Override
    public void showSummonError(String message) {
        // Only a message that contains the fixed insufficient-balance text goes to the callback;
        // any other error appears as a toast. The dialog closes in both cases.
        if (message.contains("余额不足")) {
            listener.onInsufficientBalance();
        } else {
            showToast(message);
        }
        dismiss();
    }

    /**
     * This is the only watcher hook that acts; the other two are empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateCharCount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public interface OrderCallback {
        void onOrderCreated(ChatOrderBean chatOrderBean);
        void onInsufficientBalance();
    }

    public void setListener(OrderCallback listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with no parent, so no container supplies its root layout params.
        return inflater.inflate(R.layout.dialog_start_pub_chat, null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the bound fields, so they must be populated by this point. The filter and this
        // watcher are installed before the first counter update, so every later edit refreshes the
        // label.
        InputFilter[] filters = {new TextLengthUtils.MaxLengthFilter(maxLength)};
        etText.setFilters(filters);
        etText.addTextChangedListener(this);

        // Fills the counter before any typing.
        updateCharCount();

        View submitView = view.findViewById(R.id.tv_submit);

        // The same card type is counted here and looked up on submit, so the two must change
        // together.
        int cardType = 4;
        int freeTimes = ClubUtils.countValidCards(cardType);
        // With no free uses left, the label shows a fixed price instead of a count.
        if (freeTimes == 0) {
            tvFreeIntro.setText(ClubUtils.fromHtml(String.format("<font color=\"#FF3377\">%s</font>钻石/次",
                    6)));
        } else {
            tvFreeIntro.setText(ClubUtils.fromHtml(String.format("今日免费<font color=\"#FF3377\">%s</font>次",
                    freeTimes)));
        }

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty. It gets a
                // toast and is never sent to the presenter.
                String content = etText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入文字哦！");
                    return;
                }
                CardBean card = ClubUtils.findValidCard(cardType);
                // This dialog sends no topic. The result arrives later through showSummonSuccess
                // or showSummonError.
                presenter.sendSummon("1", null, content, card, 1);
            }
        });

        imgPubHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PubHelpDialog(getActivity()).show();
            }
        });
    }

    @Override
    public void showSummonSuccess(ChatOrderBean chatOrderBean) {
        listener.onOrderCreated(chatOrderBean);
        dismiss();
    }
}
