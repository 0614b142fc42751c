/*
 * Callbacks for the result of a custom gift submission.
 */
package app.presenter2;

import app.view.BaseView;

public interface GiftSubmitView extends BaseView {
    void onSubmitSuccess();

    void onSubmitError(String msg);
}
