/*
 * Base dialog fragment that adds itself through a fragment transaction committed with state loss
 * allowed, and closes the same way. onCreateDialog builds a DismissableDialog that is handed this
 * fragment, and onStart then styles its window: transparent background, an optional BottomDialog
 * animation, bottom or centred gravity from the two overridable hooks, and the full display width.
 * ButterKnife binds the fragment's view in onViewCreated and unbinds it in onDestroyView. One
 * lazily created ProgressDialog backs showProgress and dismissProgress, which act only while the
 * activity is not finishing.
 */
package com.norviza.clubprogram.base.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.DismissableDialog;
import app.util.ClubUtils;
import app.callui.ProgressDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import goodnight.not.club.R;

import java.lang.reflect.Field;
import java.util.Objects;

public class BaseDialogFragment extends DialogFragment {
    private Unbinder unbinder;

    /**
     * Created on the first showProgress call and then reused; it stays null until then, and
     * dismissProgress checks for that.
     */
    public ProgressDialog progressDialog;


    private void addToManager(FragmentManager manager, String tag){
        try {
            DialogFragment dialogFragment = DialogFragment.class.getConstructor().newInstance();
               Field mDismissField = DialogFragment.class.getDeclaredField("mDismissed");
               mDismissField.setAccessible(true);
               mDismissField.set(dialogFragment,false);
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(dialogFragment,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss lets show and showIn run even after the activity has saved its
        // state, where a plain commit would throw IllegalStateException; the cost is that this add
        // can be lost when state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Uses the instance's hash code as the fragment tag, so callers need not supply one.
     */
    public void showIn(@NonNull FragmentManager manager) {
        addToManager(manager, String.valueOf(hashCode()));
    }

    /**
     * Every dismiss goes through dismissAllowingStateLoss, so closing after onSaveInstanceState
     * does not throw.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public void dismissProgress(){
        if (!getActivity().isFinishing()){
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Hooks read by onStart: subclasses override these to centre the window or to drop the slide
     * animation.
     */
    protected boolean isBottomGravity() {
        return true;
    }

    protected boolean hasWindowAnimation() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new DismissableDialog(getActivity(), R.style.DialogActivityTheme, true);
        ((DismissableDialog)dialog).setFragment(this);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if (hasWindowAnimation()){
            window.setWindowAnimations(R.style.BottomDialog);
        }
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = isBottomGravity()?Gravity.BOTTOM:Gravity.CENTER;
        // The width is the full display width in pixels, so the dialog spans the screen whatever
        // width the theme sets.
        wlp.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(wlp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        addToManager(manager, tag);
    }

    public void showProgress(String content){
        if (!getActivity().isFinishing()){
            if (progressDialog == null){
                // content is passed only when the dialog is first created; later calls re-show the
                // existing dialog and do not pass their content.
                progressDialog = ProgressDialog.show(getActivity(),content,true);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()){
                    progressDialog.show();
                }
            }
        }
    }

    public void showToast(String message) {
        ClubUtils.showToast(getActivity(),message);
    }
}
