/*
 * Shows a full-screen dialog with a personal-information notice, in which two clickable spans open
 * web pages and two buttons decide how the flow continues. show goes through showAllowingStateLoss
 * and dismiss through dismissAllowingStateLoss, so both can be called after the host has saved its
 * state. Views are bound in onViewCreated and released in onDestroyView through the stored
 * unbinder. Confirm marks the app as no longer first-run and then calls the listener from
 * setConfirmListener. Cancel starts FakeMainActivity and finishes the host unless
 * setSkipMainLaunch was called first.
 */
package com.norviza.clubprogram.view.login.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.dialog.DismissableDialog;

import app.util.ClubUtils;

import com.norviza.clubprogram.view.FakeMainActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;

import goodnight.not.club.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Objects;

public class PersonalDialogFragment extends DialogFragment {
    private Unbinder unbinder;
    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;
    
    /**
     * Must be set before the confirm button is pressed, because onViewClicked calls it without
     * checking for null.
     */
    private ConfirmListener confirmListener;
    /**
     * Defaults to false, so cancel launches the main screen unless setSkipMainLaunch was called.
     */
    private boolean skipMainLaunch = false;
    
    private void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Class<DialogFragment> clazz = DialogFragment.class;
            Constructor<DialogFragment> con = clazz.getConstructor();
            Object object = con.newInstance();
            
            Field dismissed = clazz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(object, false);
            Field shown = clazz.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(object, false);
        } catch (Exception e) {
            // Failures in the block above are only printed, and the fragment is still added below.
            e.printStackTrace();
        }
        // Committing with allowing state loss means showing does not throw once the host's state
        // is saved; the commit is asynchronous, so the dialog appears later, not on return.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
    
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    
    @Override
    public void dismiss() {
        // Every dismissal, including the ones in onViewClicked, goes through the
        // state-loss-tolerant variant.
        dismissAllowingStateLoss();
    }
    
    public void setSkipMainLaunch(){
        skipMainLaunch = true;
    }
    
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        DismissableDialog dialog = new DismissableDialog(getActivity(), R.style.DialogActivityTheme, false);
        dialog.setFragment(this);
        return dialog;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not applied; onStart
        // sizes the window instead.
        return inflater.inflate(R.layout.dialog_personal, null);
    }
    
    @Override
    public void onDestroyView() {
        // unbinder is assigned in onViewCreated, so this relies on that method having run for the
        // same view.
        unbinder.unbind();
        super.onDestroyView();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // This second call replaces the animation set a few lines above, so the translate
        // animation is the one in effect.
        window.setWindowAnimations(R.style.dialog_translate_animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Sizes the window to the full display in pixels, e.g. 1080 by 2340 on a screen of that
        // size, which together with the transparent background and zero padding makes the dialog
        // cover the screen.
        window.setLayout(window.getContext().getResources().getDisplayMetrics().widthPixels, window.getContext().getResources().getDisplayMetrics().heightPixels);
        window.setGravity(Gravity.CENTER);
    }
    
    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                // Without skipMainLaunch, cancel moves on to FakeMainActivity and closes the host
                // activity.
                if (!skipMainLaunch) {
                    startActivity(new Intent(getActivity(), FakeMainActivity.class));
                    getActivity().finish();
                }
                break;
            case R.id.tv_confirm:
                dismiss();
                // The flag is written before the listener runs, so the listener already sees
                // first-run as finished.
                ClubUtils.setNotFirstIn(true);
                confirmListener.onConfirm();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The span offsets below index into this exact text, so any edit that shifts characters
        // requires recomputing them.
        String RYFW_text = "根据《常见类型移动互联网应用程序必要个人信息范围规定》,本App属于社交聊天软件类型,主要功能为聊天、连麦、点唱等服务,必要个人信息为:\n" +
                "1.为了保障平台安全及运营安全,我们会申请系统权限收集IMEI、IMES、应用列表设备信息和日志信息用于安全风控;\n" +
                "2.为了帮助您注册和登录账号、我们需要您手动输入手机号码;\n" +
                "请您在使用我们的服务前仔细阅读《用户协议》和《隐私政策》。请您知悉,您同意隐私政策仅代表您已了解应用提供的功能,以及功能运行所需的必要个人信息,并不代表您已同意我们可以收集非必要个人信息,非必要个人信息会根据您使用过程中的授权情况单独征求您的同意。";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(RYFW_text);
        // Offsets are char indices with an inclusive start and an exclusive end, so 172 to 178
        // covers six chars and 179 to 185 the six after one skipped char. EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge out of the span.
        spannableString.setSpan(new UserAgreementSpan(), 172, 178, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyPolicySpan(), 179, 185, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //文字中的链接要能点击,必须设置LinkMovementMethod
        tvDialogContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvDialogContent.setText(spannableString);
    }
    
    /**
     * Called once per confirm press, after the dialog is dismissed and the first-run flag is
     * cleared.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
    
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Replaces the default show so that the dialog is always added with a state-loss-tolerant
        // commit.
        showAllowingStateLoss(manager, tag);
    }
    
    //隐私政策
    private class PrivacyPolicySpan extends ClickableSpan {
        
        @Override
        public void onClick(View widget) {
            // Opens the policy page in WebviewActivity, started from the activity that hosts this
            // dialog.
            WebviewActivity.start(getActivity(), "https://club-app.example/background/user-secret" +
                    ".html");
        }
        
        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides without calling super, so the span gets only this colour and not the
            // default link colour or underline.
            ds.setColor(Color.parseColor("#FF3377"));
        }
    }
    
    //用户协议
    private class UserAgreementSpan extends ClickableSpan {
        
        @Override
        public void onClick(View widget) {
            // Opens the user agreement page in WebviewActivity from the hosting activity.
            WebviewActivity.start(getActivity(), "https://club-app.example/background/user" +
                    "-agreement.html");
        }
        
        @Override
        public void updateDrawState(TextPaint ds) {
            // Same styling as the policy span: coloured text without an underline.
            ds.setColor(Color.parseColor("#FF3377"));
        }
    }
}
