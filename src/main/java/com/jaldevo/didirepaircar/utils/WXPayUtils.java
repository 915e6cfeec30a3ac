/*
 * Starts a WeChat payment: it records the payment kind, order id and amount in preferences, then
 * registers the app id with the WeChat API and sends a pay request.
 */
package com.jaldevo.didirepaircar.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：保存WXPayEntryActivity读取的支付信息，再向微信发起支付请求
 */
public class WXPayUtils {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * @param wxpay 1 订单，2 罚款
     */
    public static void pay(Context context, int wxpay, String orderId, String money) {
        // These values are saved before sendReq so they are already stored when the payment result
        // comes back to be handled.
        SharedPreferencesUtils.saveInt(context, "wxpay", wxpay);
        SharedPreferencesUtils.saveString(context, "order_id", orderId);
        SharedPreferencesUtils.saveString(context, "payMoney", money);

        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        api.sendReq(req);
    }
}
