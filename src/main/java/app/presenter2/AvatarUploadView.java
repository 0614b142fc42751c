/*
 * Callbacks for the results of avatar upload, avatar verification and account binding.
 */
package app.presenter2;

import app.view.BaseView;

public interface AvatarUploadView extends BaseView {
    void onFailed(String msg);

    void onAvatarVerifyPending();

    void onAvatarVerified(String url);

    void onAvatarUpdated(String url);

    // Callbacks from bindAccount
    void onSucceeded();
}
