/*
 * Receives appended pages of diamond detail records or an error message from
 * DiamondDetailPresenter.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.my.DiamondDetailListData;

import app.view.BaseView;

import java.util.List;

public interface DiamondDetailView extends BaseView {

     void showDiamondError(String s);

     void appendDiamondDetails(List<DiamondDetailListData> data);
}
