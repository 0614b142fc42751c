package com.faceunity.nama.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the FaceUnity demo module's BaseDialogFragment: a dialog whose content comes from
 * onCreateView(inflater, container) and whose window gets the size getWidth() x getHeight().
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container);

    protected abstract int getWidth();

    protected abstract int getHeight();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setLayout(getWidth(), getHeight());
        }
    }
}
