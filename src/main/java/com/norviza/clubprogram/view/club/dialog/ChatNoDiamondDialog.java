/*
 * Dialog created with a target avatar in its arguments, presenting three fixed text paragraphs
 * with coloured ranges, the current user's and the target's avatars, and a VIP badge for users
 * whose sex is 1. onViewCreated builds this content only when the avatar URL is non-empty. The
 * confirm button calls the optional ChatConfirmListener, and the cancel button opens a web page in
 * WebviewActivity with its title hidden. The dialog dismisses after either button.
 */
package com.norviza.clubprogram.view.club.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseDialogFragment;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

public class ChatNoDiamondDialog extends BaseDialogFragment implements View.OnClickListener {
    private ChatConfirmListener confirmListener;
    /**
     * Holds the avatar argument read in onViewCreated, which is loaded into the target avatar
     * view.
     */
    private String avatarUrl;
    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.iv_target_avatar)
    RoundedImageView ivTargetAvatar;
    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;
    @BindView(R.id.tv_first_content)
    TextView tvFirstContent;
    @BindView(R.id.tv_second_content)
    TextView tvSecondContent;
    @BindView(R.id.tv_third_content)
    TextView tvThirdContent;

    public static ChatNoDiamondDialog newInstance(String avatar) {
        Bundle bundle = new Bundle();
        ChatNoDiamondDialog chatNoDiamondDialog = new ChatNoDiamondDialog();
        bundle.putString("avatar",avatar);
        chatNoDiamondDialog.setArguments(bundle);
        return chatNoDiamondDialog;
    }

    public void setConfirmListener(ChatConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    @OnClick({R.id.tv_confirm,R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                if(confirmListener!=null)
                confirmListener.onChatConfirm();
                break;
            case R.id.tv_cancel:
                // The cancel button never calls the listener; it starts the web activity with a
                // hidden title, and the dismiss below still runs.
                WebviewActivity.startWithHiddenTitle(getActivity(),"https://app.vendor.example/background/user-vip",true);
                break;
        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_club_no_diamond, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarUrl=getArguments().getString("avatar");
        // An empty or null avatar leaves all three texts, both avatars and the VIP icon as the
        // layout defines them.
        if(TextLengthUtils.isEmptyOrNull(avatarUrl)){
            return;
        }

        SpannableString spannableString=new SpannableString("当前畅聊卡已用完，您可以通过消耗少量钻石和小姐姐继续这段缘分。");
        // Each span colours a fixed character range with the same colour, and the end index is
        // exclusive: characters 0 to 7 here, 3 to 15 in the second text and 0 to 19 in the third.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F5D2BA")), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFirstContent.setText(spannableString);
        spannableString=new SpannableString("小姐姐100%真人认证和语音认证，您可以选择其她喜欢的小姐姐陪玩哦。");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F5D2BA")), 3, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSecondContent.setText(spannableString);
        spannableString=new SpannableString("在这里，不会有无人搭理的囧境和骗钱的骗子，只为双方提供更安全，更好玩的恋爱交友平台。");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F5D2BA")), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvThirdContent.setText(spannableString);

        UserInfo userInfo=MyApplication.getInstance().getUserInfo();

        ImageLoader.loadThumbnail(ivAvatar,userInfo.getAvatar());
        ImageLoader.loadThumbnail(ivTargetAvatar,avatarUrl);

        // The badge is shown only for sex 1; otherwise the icon keeps its visibility from the
        // layout. The user's VIP value is passed to ClubUtils.setAvatarVipBadge.
        if(userInfo.getSex()==1) {
            ivVipIcon.setVisibility(View.VISIBLE);
            ClubUtils.setAvatarVipBadge(ivVipIcon,userInfo.getVip());
        }

    }

    public interface ChatConfirmListener {
        void onChatConfirm();
    }
}
