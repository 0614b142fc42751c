/*
 * A view with a single onRefresh callback on top of the BaseView members.
 */
package app.presenter2;

import app.view.BaseView;

public interface RefreshView extends BaseView {

    void onRefresh();
}
