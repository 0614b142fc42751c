/*
 * Receives WeChat payment results. onCreate and onNewIntent both pass the intent to the WeChat
 * API, which calls onResp. For a payment response, the outcome is posted on EventBus as a PayEvent
 * carrying a success or fail string, and the activity then finishes.
 */
package com.norviza.clubprogram.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import event.PayEvent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are handled; any other type posts nothing and leaves the activity
        // open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Only errCode 0 counts as success; any other code, including a user cancel,
                    // posts the fail event.
                    if (resp.errCode == 0) {
                        EventBus.getDefault().post(new PayEvent("ACTION_PAY_RESULT_BROADCAST_SUCCESS"));
                    } else {
                        EventBus.getDefault().post(new PayEvent("ACTION_PAY_RESULT_BROADCAST_FAIL"));
                    }

                    finish();
                }
            });
        }
    }
}
