/*
 * Callbacks for a video avatar application: completion, an error text, and the result that the
 * server returned.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.ApplyVideoGirlResultBean;

import app.view.BaseView;

/**
 * onApplyResult carries both the result bean and a message.
 */
public interface VideoAvatarUploadView extends BaseView {
    void onApplyDone();

    void showApplyError(String msg);

    void onApplyResult(ApplyVideoGirlResultBean data, String msg);
}
