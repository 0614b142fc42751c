/*
 * A singleton that switches a global do-not-disturb mode through the SDK's receive option for all
 * messages, and reads that mode back. enableNoDisturbOn sets receive-without-notification, and
 * disableNoDisturbOn restores normal receiving; neither reports its result. getPushConfig reports
 * whether do-not-disturb is on, and updatePushNickname has no effect.
 */
package com.daltelix.chat;

import com.daltelix.exceptions.AdapterException;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

public class AdapterPushManager {

    private static volatile AdapterPushManager instance=null;

    /**
     * Double-checked locking, using the same AdapterClient.class lock as
     * AdapterClient.getInstance.
     */
    public static AdapterPushManager getInstance() {
        if (instance == null) {
            synchronized(AdapterClient.class) {
                if (instance == null) {
                    instance = new AdapterPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the same start and duration arguments as enableNoDisturbOn; only the receive option
     * differs. The SDK callback results are dropped.
     */
    public void disableNoDisturbOn() {
        V2TIMManager.getMessageManager().setAllReceiveMessageOpt(V2TIMMessage.V2TIM_RECEIVE_MESSAGE, 0, 86401, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void enableNoDisturbOn() {
        V2TIMManager.getMessageManager().setAllReceiveMessageOpt(V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE, 0, 86401, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void getPushConfig(PushConfigCallback pushConfigCallback) {
        V2TIMManager.getMessageManager().getAllReceiveMessageOpt(new V2TIMValueCallback<V2TIMReceiveMessageOptInfo>() {
            @Override
            public void onSuccess(V2TIMReceiveMessageOptInfo v2TIMReceiveMessageOptInfo) {
                // Any option other than normal receiving counts as on, including options that
                // enableNoDisturbOn never sets.
                if(v2TIMReceiveMessageOptInfo.getAllReceiveMessageOpt()!=V2TIMMessage.V2TIM_RECEIVE_MESSAGE) {
                    pushConfigCallback.isNoDisturbOn(true);
                }else {
                    pushConfigCallback.isNoDisturbOn(false);
                }
            }

            @Override
            public void onError(int code, String desc) {
                // A failed query reports off, so the caller cannot tell a failure apart from a
                // real off setting.
                pushConfigCallback.isNoDisturbOn(false);
            }
        });
    }

    /**
     * Does nothing and never throws, although the signature declares AdapterException.
     */
    public void updatePushNickname(String nickname) throws AdapterException {
    }

    public interface PushConfigCallback {
        void isNoDisturbOn(boolean noDisturbOn);
    }
}
