/*
 * Callbacks for the result of updating one item in a list.
 */
package app.presenter2;

import app.view.BaseView;

public interface ItemUpdateView extends BaseView {
    void onUpdateError(int index, String msg);

    void onUpdateSuccess(int itemId);
}
