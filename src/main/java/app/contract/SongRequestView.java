package app.contract;

import ui.BaseView;

public interface SongRequestView extends BaseView {

    /**
     * Receives the remaining diamond balance after a successful paid request.
     */
    void showDiamondBalance(String assetDiamond);
    void showDiamondError(String msg);
}
