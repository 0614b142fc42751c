package app.club.mvp;

import com.norviza.clubprogram.entiy.club.GiftSceneTemplateData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;

import app.view.BaseView;

import java.util.List;

/**
 * Gift View Interface
 */
public interface GiftView extends BaseView {
    /**
     * Gift scenes loaded
     */
    void showGiftScenes(List<GiftSceneTemplateData> sceneList);

    /**
     * Gift sent success
     */
    void showGiftSent(GiftTemplateData giftTemplateData, GiftSendData giftSendData);

    /**
     * Gift sent error
     */
    void showGiftError(String error);

    /**
     * Gift send completed
     */
    void onGiftSent();
}
