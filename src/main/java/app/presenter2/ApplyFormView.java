package app.presenter2;

import ui.BaseView;

/**
 * Receives the outcome of submitting the apply form.
 */
public interface ApplyFormView extends BaseView {

    void onApplySuccess();

    void showApplyError(String msg);
}
