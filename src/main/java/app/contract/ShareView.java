/*
 * Called by SharePresenter only when the share request returns code 1.
 */
package app.contract;

import app.view.BaseView;

public interface ShareView extends BaseView {
    void onShareSuccess();
}
