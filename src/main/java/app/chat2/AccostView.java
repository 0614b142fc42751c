/*
 * Callbacks that AccostPresenter uses to deliver templates, topic photo lists (null when
 * unavailable), quick-accost send results and error messages to a screen.
 */
package app.chat2;

import com.norviza.clubprogram.entiy.QuickAccostResultBean;
import com.norviza.clubprogram.entiy.club.AccostTemplateResultBean;

import app.view.BaseView;

import java.util.List;

public interface AccostView extends BaseView {

    void showTemplateError(String msg);

    void showTemplate(AccostTemplateResultBean data);

    void showTopics(List<String> data);

    void showQuickAccostSent(int postion, String msgId, String content, QuickAccostResultBean data);

    void showSendFailed(String msg);
}
