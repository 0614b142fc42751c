package app.presenter2;

import ui.BaseView;

/**
 * A single callback asking the view to reload its content.
 */
public interface RefreshView extends BaseView {

    void onRefresh();
}
