/*
 * Gets the success or error result of a video check submission.
 */
package app.presenter2;

import app.view.BaseView;

public interface ApplyStatusView extends BaseView {

    void onApplySuccess();

    void showApplyError(String s);
}
