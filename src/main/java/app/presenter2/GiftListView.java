/*
 * Receives the gift list bean loaded by GiftListPresenter.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.my.GiftListBean;

import app.view.BaseView;

public interface GiftListView extends BaseView {
    void showGiftList(GiftListBean giftListBean);
}
