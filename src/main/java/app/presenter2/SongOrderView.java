/*
 * Callbacks for the received song order screen: a page of orders, load errors, and the result of
 * the reject request.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.SongOrderInBean;

import java.util.List;

import app.view.BaseView;

public interface SongOrderView extends BaseView {
    void showLoadError(String msg);
    void showSongOrders(List<SongOrderInBean> songOrders);
    void showTransferSuccess();
    void showTransferError(String msg);
}
