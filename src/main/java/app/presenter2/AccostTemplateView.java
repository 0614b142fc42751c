/*
 * Callbacks AccostTemplatePresenter uses to show the template list and the result of each load,
 * add and delete request.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.club.AccostTemplateResultBean;

import app.view.BaseView;

public interface AccostTemplateView extends BaseView {
    void showTemplates(AccostTemplateResultBean data);

    void showTemplateError(String msg);

    void onAddSuccess();

    void showAddFailed(String msg);

    void onDeleteSuccess();

    void showDeleteFailed(String msg);
}
