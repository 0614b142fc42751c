/*
 * Callbacks through which WishPresenter reports wish changes, the wish and tag lists, gift results
 * and each kind of failure.
 */
package app.club.mvp;

import app.view.BaseView;
import com.norviza.clubprogram.entiy.WishData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;

import java.util.List;

public interface WishView extends BaseView {
    void onAddError(String msg);

    void onWishAdded();

    void onWishList(List<WishData> wishData);

    void onTagList(List<String> tagList);

    /**
     * Called when a failed gift send's message reports an insufficient balance.
     */
    void onInsufficientBalance();

    void onWishDeleted();

    void onDeleteError(String msg);

    void onWishListError(String msg);

    void onTagListError(String msg);

    void onGiftSent(GiftTemplateData gift, GiftSendData sendData);
}
