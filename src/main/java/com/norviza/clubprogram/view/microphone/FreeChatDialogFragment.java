/*
 * Shows a centered, fixed-width dialog listing the free cards granted at registration, with counts
 * taken from the cached VersionData. Its one button notifies an optional listener and then closes
 * the dialog. The three texts are filled once in onViewCreated. If no version data is cached, the
 * labels keep their layout text.
 */
package com.norviza.clubprogram.view.microphone;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseDialogFragment;
import com.norviza.clubprogram.entiy.VersionData;

import goodnight.not.club.R;

import java.util.Objects;

public class FreeChatDialogFragment extends BaseDialogFragment {


    @BindView(R.id.tv_free_chat_count)
    TextView tvFreeChatCount;

    @BindView(R.id.tv_free_summon_count)
    TextView tvFreeSummonCount;

    @BindView(R.id.tv_free_voice_count)
    TextView tvFreeVoiceCount;

    /**
     * May stay null; the button then still closes the dialog without notifying anyone.
     */
    private OnFreeChatListener listener;

    public FreeChatDialogFragment() {}

    public interface OnFreeChatListener {
        void onConfirm();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_free_chat, null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.AnimFade);
        // The transparent window background lets the layout's own shape show at the edges instead
        // of the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The width comes from a dimension resource, so it scales with screen density rather than
        // following the screen width.
        attributes.width = (int) getResources().getDimension(R.dimen.dimen_280);
        window.setAttributes(attributes);
    }

    public void setListener(OnFreeChatListener listener) {
        this.listener = listener;
    }

    /**
     * Bound only to R.id.button, so the view parameter is never inspected.
     */
    @OnClick(R.id.button)
    public void onViewClicked(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VersionData versionData = MyApplication.getInstance().getVersionData();
        if (versionData != null) {
            // %s takes whatever the getter returns, and "\n" puts the count and the card name on
            // two lines; e.g. 3 becomes "3张" above "私聊卡".
            tvFreeChatCount.setText(String.format("%s张\n私聊卡", versionData.getRegisterGivingTalkCardCount()));
            tvFreeSummonCount.setText(String.format("%s张\n文字召唤卡", versionData.getRegisterGivingChatOrderCardCount()));
            tvFreeVoiceCount.setText(String.format("%s张\n语音召唤卡", versionData.getRegisterGivingVoiceChatOrderCardCount()));
        }
    }
}
