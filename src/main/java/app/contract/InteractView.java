/*
 * Receives each page of interaction data that InteractPresenter loads.
 */
package app.contract;

import com.norviza.clubprogram.entiy.community.InteractData;
import app.view.BaseView;

import java.util.List;

public interface InteractView extends BaseView {

    void showInteractList(List<InteractData> datas);
}
