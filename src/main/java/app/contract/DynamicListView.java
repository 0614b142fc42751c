/*
 * Single callback through which a presenter hands a list of DynamicData to its screen.
 */
package app.contract;

import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import app.view.BaseView;

import java.util.List;

public interface DynamicListView extends BaseView {

    void showDynamics(List<DynamicData> datas);
}
