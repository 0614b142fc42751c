/*
 * Notified after a voice audit submission or a voice introduction save succeeds.
 */
package app.presenter2;

import app.view.BaseView;

public interface VoiceIntroView extends BaseView {

    void onVoiceAuditSubmitted(String url);

    void onVoiceIntroSaved();
}
