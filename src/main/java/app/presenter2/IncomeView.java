/*
 * Shows an income summary or the error message from loading it.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.my.MyIncomeBean;

import app.view.BaseView;

public interface IncomeView extends BaseView {

    void showIncomeError(String s);

    void showIncome(MyIncomeBean bean);
}
