/*
 * Callbacks for sending an SMS code and for the result of the operation that uses it.
 */
package app.presenter2;

import app.view.BaseView;

public interface CodeCheckView extends BaseView {
    void onCodeChecked(boolean ok);

    void onOperationResult(boolean success, String msg);
}
