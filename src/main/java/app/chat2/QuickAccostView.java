/*
 * Callbacks that QuickAccostPresenter uses to show templates, quick-accost info and topic photos
 * (both null on failure), batch accost results tagged with the requesting position and topic, and
 * error messages.
 */
package app.chat2;

import com.norviza.clubprogram.entiy.QuickAccostInfoBean;
import com.norviza.clubprogram.entiy.QuickAccostResultBean;
import com.norviza.clubprogram.entiy.club.AccostTemplateResultBean;

import app.view.BaseView;

import java.util.List;

public interface QuickAccostView extends BaseView {

    void showTemplateFetchError(String msg);

    void showAccostTemplate(AccostTemplateResultBean data);

    void showAccostTopics(List<String> data);

    void showAccostError(String msg);

    void showAccostList(int position, String topicId, String topicName, List<QuickAccostResultBean> data);

    void showQuickAccostInfo(QuickAccostInfoBean data);
}
