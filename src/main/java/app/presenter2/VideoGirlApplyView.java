/*
 * Receives the video check result, or null and a message on failure.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.ApplyVideoGirlResultBean;

import app.view.BaseView;

public interface VideoGirlApplyView extends BaseView {

    void showVideoApplyResult(ApplyVideoGirlResultBean data, String s);
}
