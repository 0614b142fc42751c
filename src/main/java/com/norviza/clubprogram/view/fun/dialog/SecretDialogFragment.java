/*
 * Shows a consent dialog whose text carries two tappable spans, each opening a web page in
 * WebviewActivity, and reports the user's choice through SecretCallback. show goes through
 * showInternal, which adds the dialog with a transaction that tolerates state loss, and dismiss
 * likewise always uses dismissAllowingStateLoss. onViewCreated binds the views and builds the
 * spanned text, onStart styles the window, and onDestroyView releases the bindings.
 */
package com.norviza.clubprogram.view.fun.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.norviza.clubprogram.view.main.activity.WebviewActivity;

import goodnight.not.club.R;

import java.lang.reflect.Field;
import java.util.Objects;

public class SecretDialogFragment extends DialogFragment {
    /**
     * Must be set before either button is tapped, because onViewClicked calls it without a null
     * check.
     */
    private SecretCallback callback;
    private Unbinder unbinder;
    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;

    private void showInternal(FragmentManager manager, String tag) {
        try {
            // Resets the dismiss flags reflectively on a fresh DialogFragment instance
            DialogFragment dialogFragment = DialogFragment.class.getConstructor().newInstance();
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(dialogFragment, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(dialogFragment, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state; the cost is that the add is lost if that saved state is later restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void setCallback(SecretCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // Sending every dismiss through the state-loss variant keeps a dismiss after
        // onSaveInstanceState from throwing.
        dismissAllowingStateLoss();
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
        return inflater.inflate(R.layout.dialog_secret, null);
    }

    @Override
    public void onDestroyView() {
        // unbinder is assigned in onViewCreated, so this relies on the view having been created.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = (int) getResources().getDimension(R.dimen.dimen_235);
        window.setAttributes(attributes);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Each button dismisses first and then notifies the callback, so the callback runs after
        // the dialog's removal has begun.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                callback.onCancel();
                break;
            case R.id.tv_confirm:
                dismiss();
                callback.onConfirm();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        SpannableStringBuilder builder = new SpannableStringBuilder("请你务必审慎阅读，充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯，操作日志等个人信息。你可以在“设置”中查看，变更，删除个人信息并管理你的授权。你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        UserAgreementSpan userAgreementSpan = new UserAgreementSpan();
        // 91 to 97 and 98 to 104 are fixed character offsets into the literal above; any edit to
        // the text must move them so the spans still cover the intended words.
        builder.setSpan(userAgreementSpan, 91, 97, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan();
        builder.setSpan(privacyPolicySpan, 98, 104, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod forwards taps on the text to the ClickableSpans; without it, their
        // onClick never runs.
        tvDialogContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvDialogContent.setText(builder);
    }

    /**
     * Opens the user agreement page. updateDrawState sets only the color and does not call super,
     * so the link is drawn without ClickableSpan's default underline.
     */
    private class UserAgreementSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            WebviewActivity.start(getActivity(), "https://app.example/background/user-agreement.html");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#FF3377"));
        }
    }

    /**
     * Works like UserAgreementSpan, with the same color and no underline, but opens the privacy
     * policy page.
     */
    private class PrivacyPolicySpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            WebviewActivity.start(getActivity(), "https://app.example/background/user-secret.html");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#FF3377"));
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        showInternal(manager, tag);
    }

    /**
     * onConfirm or onCancel is called right after the matching button dismisses the dialog.
     */
    public interface SecretCallback {
        void onConfirm();

        void onCancel();
    }
}
