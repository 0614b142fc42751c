/*
 * Callbacks for UpdatePresenter: the status that was applied, or an error message.
 */
package app.club.mvp;

import app.view.BaseView;

public interface UpdateView extends BaseView {
    void onUpdateSuccess(int status);

    void onUpdateError(String msg);
}
