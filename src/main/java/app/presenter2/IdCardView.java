package app.presenter2;

import com.norviza.clubprogram.entiy.my.IdCardBean;

import app.view.BaseView;

/**
 * Receives the identity-card result from IdCardPresenter.
 */
public interface IdCardView extends BaseView {
    void showIdCard(IdCardBean idCard);
}
