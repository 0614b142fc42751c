/*
 * Creates a chat order for a target user with a topic, message, optional card and order type. It
 * then reports either the created order or the server message to SummonView.
 */
package app.chat2;

import app.util.ClubUtils;
import app.util.SharedPrefsUtils;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.summon.CardBean;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.application.MyApplication;

public class SummonPresenter extends BasePresenter<SummonView> {

    public void sendSummon(final String userId, String topicName, String chatMessage, final CardBean cardBean, final int chatOrderType) {
        // A null card sends a null card id instead of failing.
        String cardId = cardBean == null ? null : cardBean.getCardId();
        addDisposable(apiService.createChatOrder(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), userId, topicName, chatMessage, cardId, chatOrderType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<ChatOrderBean>>(view) {
                    @Override
                    public void onNext(BaseData<ChatOrderBean> data) {
                        super.onNext(data);
                        if (SummonPresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            // On success, a stored counter is reset to zero according to order
                            // type: type 0 resets summonGirlCount, type 1 resets pubGirlCount, and
                            // any other type resets neither.
                            if (chatOrderType == 0) {
                                SharedPrefsUtils.putInt("summonGirlCount", 0);
                            } else if (chatOrderType == 1) {
                                SharedPrefsUtils.putInt("pubGirlCount", 0);
                            }
                            SummonPresenter.this.view.showSummonSuccess(data.getData());
                            // The card is removed through ClubUtils only when the order was
                            // created, after the view has been notified.
                            ClubUtils.removeCard(cardBean);
                        } else {
                            SummonPresenter.this.view.showSummonError(data.getMsg());
                        }
                    }
                }));
    }

}
