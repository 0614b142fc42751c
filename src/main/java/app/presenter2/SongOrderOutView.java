/*
 * View side of SongOrderOutPresenter: receives each loaded page or an error text.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.SongOrderOutBean;

import app.view.BaseView;

import java.util.List;

public interface SongOrderOutView extends BaseView {
    /**
     * Called once for each page that loaded successfully.
     */
    void showSongOrders(List<SongOrderOutBean> list);

    /**
     * err is either the server's message or an exception message, and may be null.
     */
    void showError(String err);
}
