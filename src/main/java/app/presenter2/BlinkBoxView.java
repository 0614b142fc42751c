/*
 * Receives either the blink-box result bean or an error message from BlinkBoxPresenter.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BlinkBoxResultBean;

import app.view.BaseView;

public interface BlinkBoxView extends BaseView {
    void showBlinkBoxResult(BlinkBoxResultBean resultBean);

    void showBlinkBoxError(String msg);
}
