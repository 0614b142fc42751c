/*
 * Receives the push-hiding state to display after an update attempt.
 */
package app.presenter2;

import app.view.BaseView;

public interface HidePushView extends BaseView {
    void showHidePushState(boolean isHidePush);
}
