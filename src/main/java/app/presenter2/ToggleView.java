/*
 * Two callbacks, one for each step, each told only whether that step succeeded.
 */
package app.presenter2;

import app.view.BaseView;

public interface ToggleView extends BaseView {
    void showVerifyResult(boolean success);
    void showToggleResult(boolean success);
}
