/*
 * Callbacks for an operation that either succeeds or fails with a message.
 */
package app.presenter2;

import app.view.BaseView;

public interface SimpleResultView extends BaseView {
    void onSuccess();

    void onFailed(String msg);
}
