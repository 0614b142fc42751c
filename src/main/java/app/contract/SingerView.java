/*
 * Callbacks SingerPresenter uses for the singer list, its errors and the two outcomes of a version
 * check.
 */
package app.contract;

import com.norviza.clubprogram.entiy.SingerInfoBean;
import app.view.BaseView;

import java.util.List;

public interface SingerView extends BaseView {
    void showSingers(List<SingerInfoBean> data);

    void showError(String msg);

    void onVersionCheckFailed();

    void onVersionChecked();
}
