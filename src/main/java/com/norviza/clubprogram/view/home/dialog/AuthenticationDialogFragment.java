/*
 * Shows a centered result dialog for an identity check. newInstance packs the status flag, button
 * background, title, body text and button label into the arguments Bundle; onViewCreated reads
 * them back into fields and fills the bound views; onViewClicked then routes button taps to
 * whichever activity hosts the dialog. The title text drives behavior: its substrings decide which
 * extra views are visible and which host method a tap calls. onStart repositions and resizes the
 * window each time the dialog starts.
 */
package com.norviza.clubprogram.view.home.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;
import com.norviza.clubprogram.view.club.activity.SystemNotificationActivity;
import com.norviza.clubprogram.view.login.activity.PerfectInformationActivity;
import com.norviza.clubprogram.view.my.activity.EditAvatarActivity;

import goodnight.not.club.R;

import java.util.Objects;

/**
 * 身份认证对话框
 */
public class AuthenticationDialogFragment extends BaseDialogFragment {
    private Bundle arguments;

    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;
    @BindView(R.id.tv_button_first)
    TextView tvButtonFirst;
    @BindView(R.id.tv_button_second)
    TextView tvButtonSecond;
    @BindView(R.id.tv_photo_desc)
    TextView tvPhotoDesc;

    /**
     * Filled from the arguments in onViewCreated; title is used with contains() without a null
     * check, so callers must pass a non-null campusName.
     */
    private String content,title,confirmName;
    private int confirmBgResource;
    private boolean status;

    /**
     * campusName becomes the title and campusIntro the body; resouce is a drawable id used as the
     * first button's background, and status picks the pass icon (true) or error icon (false)
     * beside the title.
     */
    public static AuthenticationDialogFragment newInstance(boolean status,int resouce, String campusName, String campusIntro, String confirmName) {
        Bundle args = new Bundle();
        AuthenticationDialogFragment fragment = new AuthenticationDialogFragment();
        args.putBoolean("dialog_status", status);
        args.putInt("confirm_bg_resource", resouce);
        args.putString("dialog_content", campusIntro);
        args.putString("dialog_title", campusName);
        args.putString("confirm_name", confirmName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Places the drawable at the left of the text; setCompoundDrawables draws nothing without
     * bounds, so setBounds sizes it to its minimum width and height first.
     */
    public void setCompoundDrawableFromResource(TextView textView, int resId) {
        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root size is ignored and the width comes from
        // onStart instead.
        return inflater.inflate(R.layout.dialog_authentication, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so its attributes are set here; requireNonNull
        // throws if the fragment has no dialog.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // getDimension returns pixels as a float, and the cast drops the fraction, e.g. 352.5
        // becomes 352.
        attributes.width = (int) this.getResources().getDimension(R.dimen.dimen_235);
        window.setAttributes(attributes);
    }

    @OnClick({R.id.tv_button_first, R.id.tv_button_second})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_button_first:
                // Every branch ends in dismiss. In EditAvatarActivity a title containing 验证不通过
                // restarts real certification, any other title opens the image picker;
                // SystemNotificationActivity acts only on that title; PerfectInformationActivity
                // only dismisses.
                if (getActivity() instanceof PerfectInformationActivity) {
                    // 完善资料页面不做处理
                } else if (getActivity() instanceof EditAvatarActivity) {
                    if (title.contains("验证不通过")) {
                        ((EditAvatarActivity) getActivity()).startRealCertification();
                    } else {
                        ((EditAvatarActivity) getActivity()).openImagePicker();
                    }
                } else if (getActivity() instanceof SystemNotificationActivity) {
                    if(title.contains("验证不通过")) {
                        ((SystemNotificationActivity) getActivity()).startRealCertification();
                    }
                }
                dismiss();
                break;
            // The second button is visible only for titles containing 对比失败, and only
            // EditAvatarActivity reacts to it, by restarting certification.
            case R.id.tv_button_second:
                if (getActivity() instanceof PerfectInformationActivity) {
                    // 完善资料页面不做处理
                } else if (getActivity() instanceof EditAvatarActivity) {
                    ((EditAvatarActivity) getActivity()).startRealCertification();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        arguments = getArguments();
        if (arguments != null) {
            content = arguments.getString("dialog_content");
            title = arguments.getString("dialog_title");
            // A missing key yields 0, and setBackgroundResource(0) leaves the first button with no
            // background.
            confirmBgResource = arguments.getInt("confirm_bg_resource");
            status = arguments.getBoolean("dialog_status");
            confirmName = arguments.getString("confirm_name");
        }

        if (status) {
            setCompoundDrawableFromResource(tvDialogTitle,R.mipmap.club_icon_login_attestation_popup_adopt);
        } else {
            setCompoundDrawableFromResource(tvDialogTitle,R.mipmap.club_icon_login_attestation_popup_error);
        }

        tvDialogContent.setText(content);
        tvDialogTitle.setText(title);
        tvButtonFirst.setText(confirmName);

        tvButtonFirst.setBackgroundResource(confirmBgResource);

        // Hides the body for both null and empty text, so the title sits alone.
        if (TextUtils.isEmpty(content)) {
            tvDialogContent.setVisibility(View.GONE);
        }

        // Checked in order, so a title containing both 对比失败 and 识别成功 takes the first branch:
        // second button shown, photo description hidden.
        if (title.contains("对比失败")) {
            tvButtonSecond.setVisibility(View.VISIBLE);
            tvPhotoDesc.setVisibility(View.GONE);
        } else if (title.contains("识别成功")) {
            tvButtonSecond.setVisibility(View.GONE);
            tvPhotoDesc.setVisibility(View.VISIBLE);
        } else {
            tvButtonSecond.setVisibility(View.GONE);
            tvPhotoDesc.setVisibility(View.GONE);
        }
    }
}
