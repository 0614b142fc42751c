/*
 * Callbacks SongRequestPresenter uses for the returned diamond amount or a failure message.
 */
package app.contract;

import app.view.BaseView;

public interface SongRequestView extends BaseView {

    void showDiamondBalance(String assetDiamond);
    void showDiamondError(String msg);
}
