/*
 * Callbacks for the gift screen: collections as a list, the board info object, and one error
 * message shared by both loads.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BaseGiftInfoData;
import com.norviza.clubprogram.entiy.GiftCollectionData;

import java.util.List;

import app.view.BaseView;

public interface GiftView extends BaseView {
    void showGiftError(String msg);
    void showGiftCollections(List<GiftCollectionData> list);
    void showGiftInfo(BaseGiftInfoData info);
}
