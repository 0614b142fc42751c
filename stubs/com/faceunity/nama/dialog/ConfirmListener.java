package com.faceunity.nama.dialog;

/**
 * Stand-in for the FaceUnity demo module's confirm-dialog listener: which button was tapped.
 */
public interface ConfirmListener {

    void onConfirm();

    void onCancel();
}
