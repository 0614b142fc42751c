/*
 * Runs an Alipay payment off the calling thread and reports the outcome through EventBus. startPay
 * starts a worker thread that calls the blocking PayTask.payV2. It then hands the result map to a
 * static Handler, whose handleMessage posts a success PayEvent when the result status is "9000"
 * and a fail event otherwise.
 */
package app.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import event.PayEvent;

import org.greenrobot.eventbus.EventBus;

public class AlipayHelper {

    /**
     * The context must be an Activity, or the cast fails on the worker thread.
     */
    private static void doPay(Context context, String payOrder) {
        PayTask alipay = new PayTask((Activity) context);
        Map<String, String> result = alipay.payV2(payOrder, true);

        String resultInfo = result.toString();
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    public static void startPay(Context context, String payOrder) {
        Runnable payRunnable = () -> doPay(context, payOrder);

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                        EventBus.getDefault().post(new PayEvent("ACTION_PAY_RESULT_BROADCAST_SUCCESS"));
                    } else {
                        EventBus.getDefault().post(new PayEvent("ACTION_PAY_RESULT_BROADCAST_FAIL"));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
