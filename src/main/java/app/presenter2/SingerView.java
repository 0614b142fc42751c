/*
 * Callbacks for singer screens: a price list, error text for loads and updates, and singer info
 * that may arrive as null together with a message.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.MySingerInfoBean;

import java.util.List;

import app.view.BaseView;

public interface SingerView extends BaseView {
    void showSingerError(String msg);
    void showSongOrderPrices(List<Integer> prices);
    void showUpdateError(String msg);
    void showSingerInfo(MySingerInfoBean info, String msg);
}
