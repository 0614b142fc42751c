// Working replacement of the cretin AutoUpdate v2 MD5CheckListener (methods named as the app's update
// screen implements them): result of checking the downloaded APK before it is handed to the installer.
package com.cretin.www.cretinautoupdatelibrary.interfaces;

public interface MD5CheckListener {
    void onInstallSuccess();

    void onInstallFailed(String apkPath, String message);
}
