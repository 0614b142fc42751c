/*
 * Option dialog offering normal picture, normal video, live picture and live video choices,
 * created through newInstance with a username argument. onViewCreated dismisses at once when that
 * username is absent; otherwise it makes this class the click listener for the four options and
 * cancel. onClick always dismisses first and then calls the matching CameraOptionListener method.
 */
package com.norviza.clubprogram.view.club.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

public class CameraDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private CameraOptionListener cameraListener;

    /**
     * The username is only checked for null in onViewCreated and is not otherwise used here.
     */
    public static CameraDialogFragment newInstance(String username) {
        Bundle bundle = new Bundle();
        CameraDialogFragment cameraDialogFragment=new CameraDialogFragment();
        bundle.putString("username",username);
        cameraDialogFragment.setArguments(bundle);
        return cameraDialogFragment;
    }
    public void setOnOptionSelectedListener(CameraOptionListener cameraListener){
        this.cameraListener=cameraListener;
    }
    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel has no case, so tapping it only dismisses. The four option cases call the
        // listener directly, so setOnOptionSelectedListener must run before the dialog is shown.
        switch (v.getId()){
            case R.id.tv_live_pic:
                cameraListener.onLivePicSelected();
                break;
            case R.id.tv_live_video:
                cameraListener.onLiveVideoSelected();
                break;
            case R.id.tv_normal_pic:
                cameraListener.onNormalPicSelected();
                break;
            case R.id.tv_normal_video:
                cameraListener.onNormalVideoSelected();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_camera,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle=getArguments();
        String toUser=bundle.getString("username");
        // A null username closes the dialog before any click listener is attached.
        if(toUser==null) {
            dismiss();
            return;
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.tv_normal_pic)).setOnClickListener(this);
        view.findViewById(R.id.tv_normal_video).setOnClickListener(this);
        view.findViewById(R.id.tv_live_pic).setOnClickListener(this);
        view.findViewById(R.id.tv_live_video).setOnClickListener(this);
    }

    public interface CameraOptionListener{
        void onNormalPicSelected();
        void onNormalVideoSelected();
        void onLivePicSelected();
        void onLiveVideoSelected();
    }
}
