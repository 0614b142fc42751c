/*
 * Sends two kinds of grab request and passes the payload of a successful reply to GrabView. grab
 * builds a small JSON message from the leave message and sends it with the current user's id and
 * token; on code 1 it calls onGrabSuccess. grabSongOrder sends its song fields without any user
 * credentials and calls onSongOrderGrabSuccess on code 1. In both, requests run on the io
 * scheduler, replies are handled on the main thread, and any other code shows the server message.
 */
package app.contract;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.club.GrabData;
import com.norviza.clubprogram.entiy.club.SongOrderGrabData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabPresenter extends BasePresenter<GrabView> {
    public GrabPresenter() {
    }

    public void grab(int sex, String targetId, int type, String leaveMessage,
                     String giftGuid, final String firstUserId,
                     int giftNumber, int orderGuid) {

        // The JSON string carries the message type and the leave message. If building it throws
        // JSONException, the stack trace is printed and the request still goes out with a null
        // message.
        JSONObject obj = new JSONObject();
        String rongCloudMessage = null;
        try {
            obj.put("message_type", "interactive_notification");
            obj.put("message_content", leaveMessage);
            rongCloudMessage = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // leaveMessage is sent twice: once as its own parameter and once inside the JSON string.
        addSubscription(apiService.publishComment(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), targetId, type, leaveMessage, giftGuid, giftNumber, rongCloudMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<GrabData>>(view) {
                    @Override
                    public void onNext(BaseData<GrabData> grabDataBaseData) {
                        super.onNext(grabDataBaseData);
                        // The reply is dropped if view is null by the time it arrives.
                        if (view == null) return;
                        if (grabDataBaseData.getCode() == 1) {
                            if (!MyApplication.getInstance().getUserInfo().getUserId().equals(firstUserId)) {
                                MyApplication.getInstance().getUserInfo().getSex();
                            }
                            view.onGrabSuccess(grabDataBaseData.getData());
                        } else {
                            view.showToast(grabDataBaseData.getMsg());
                        }
                    }
                }));
    }

    public void grabSongOrder(long guid, long groupChatGuid, int musicGuid, String singName, String leaveMessage) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("message_type", "interactive_notification");
            obj.put("message_content", leaveMessage);
            obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the song order fields and the leave message are sent; no user id or token is added
        // here.
        addSubscription(apiService.publishSongOrderComment(guid, groupChatGuid, musicGuid, singName, leaveMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<SongOrderGrabData>>(view) {
                    @Override
                    public void onNext(BaseData<SongOrderGrabData> songOrderGrabDataBaseData) {
                        super.onNext(songOrderGrabDataBaseData);
                        if (view == null) return;
                        if (songOrderGrabDataBaseData.getCode() == 1) {
                            view.onSongOrderGrabSuccess(songOrderGrabDataBaseData.getData());
                        } else {
                            view.showToast(songOrderGrabDataBaseData.getMsg());
                        }
                    }
                }));
    }
}
