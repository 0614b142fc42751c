/*
 * Shows the self and interest tag template lists and confirms when tags were saved.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.my.LabelData;

import app.view.BaseView;

import java.util.List;

public interface LabelView extends BaseView {

    void showLabels(List<LabelData> bean);

    void onTagsSaved();

    void onSelfTagsSaved();

    void showInterestLabels(List<LabelData> bean);
}
