/*
 * One static call that turns a recharge order from the server into a WeChat PayReq and sends it.
 * Every signing field is copied from the order unchanged.
 */
package wxpay;

import android.app.Activity;

import com.norviza.clubprogram.entiy.recharge.RechargeData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts WeChat Pay for a recharge order; WeChat answers through wxapi.WXPayEntryActivity.
 */
public class WeixinHelper {

    /**
     * Builds the PayReq from the order's fields and hands it to WeChat. False when WeChat could
     * not take the request.
     */
    public static boolean startWeixinPay(Activity activity, RechargeData data) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, data.getAppid(), false);
        // The app id is registered with WeChat before sendReq.
        wxApi.registerApp(data.getAppid());
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.packageValue = data.getPackageValue();
        req.sign = data.getSign();
        // The order number travels in extData, which WeChat hands back with the pay result.
        req.extData = data.getOrderNum();
        return wxApi.sendReq(req);
    }
}
