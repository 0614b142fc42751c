/*
 * Confirmation dialog shown before starting a voice or video call, displaying the diamond amount
 * passed in through its arguments. The factory methods store the amount and the video flag in a
 * Bundle, and onViewCreated reads them back to fill the Butterknife-bound title, tip and amount
 * views. It shows the diamond description only for users whose sex is 1. Tapping the voice layout
 * or cancel dismisses the dialog, and only the voice layout then calls the CallConfirmListener.
 */
package com.norviza.clubprogram.view.club.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ClubUtils;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseDialogFragment;
import com.norviza.clubprogram.entiy.login.UserInfo;

import goodnight.not.club.R;

public class CallConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    private CallConfirmListener confirmListener;
    @BindView(R.id.tv_diamond)
    TextView tv_diamond;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    /**
     * Leaves isVideo out of the bundle, so onViewCreated reads the default false and keeps the
     * voice texts from the layout.
     */
    public static CallConfirmDialog newVoiceCallInstance(String diamond) {
        Bundle bundle = new Bundle();
        bundle.putString("diamond", diamond);
        CallConfirmDialog fragment = new CallConfirmDialog();
        fragment.setArguments(bundle);
        return fragment;
    }
    public static CallConfirmDialog newCallInstance(String diamond,boolean isVideo) {
        Bundle bundle = new Bundle();
        bundle.putString("diamond", diamond);
        bundle.putBoolean("isVideo",isVideo);
        CallConfirmDialog fragment = new CallConfirmDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setConfirmListener(CallConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }



    @Override
    @OnClick({R.id.layout_voice, R.id.tv_cancel})
    public void onClick(View v) {
        // Either button dismisses the dialog before the listener runs, and the confirm path calls
        // the listener directly, so setConfirmListener must be called before a confirm tap
        // arrives.
        dismiss();
        if (v.getId() == R.id.layout_voice) {
            confirmListener.onCallConfirm();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_voice_call_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, the dialog keeps the layout's default texts and the description's
        // layout visibility.
        if(getArguments()==null)
            return;
        UserInfo userInfo=MyApplication.getInstance().getUserInfo();
        view.findViewById(R.id.layout_diamond_desc).setVisibility(userInfo.getSex()==1?View.VISIBLE:View.GONE);
        String diamond = getArguments().getString("diamond");
        boolean isVideo=getArguments().getBoolean("isVideo",false);
        if(isVideo){
            tv_title.setText("发起视频");
            Drawable drawable=getResources().getDrawable(R.mipmap.club_icon_message_chat_call_popup_video);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            tv_title.setCompoundDrawables(drawable,null,null,null);
            tv_tip.setText("（发起视频前请先确定对方是否方便接听）");
        }
        tv_diamond.setText(ClubUtils.toIntString(diamond));
    }

    public interface CallConfirmListener {
        void onCallConfirm();
    }
}
