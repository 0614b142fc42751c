/*
 * Receives the success or failure outcome of one singer application.
 */
package app.presenter2;

import app.view.BaseView;

public interface ApplyFormView extends BaseView {

    void onApplySuccess();

    void showApplyError(String msg);
}
