/*
 * Takes the payment outcome reported by the script, forwards it to a callback Activity named in
 * the launching request, then closes the hosting Activity. The values come from two places. The
 * script's parameters give the code, order number and message. The FeiFanPayRequest in the intent
 * extras gives the callback class name and a fallback order number. isAsync returns false, so this
 * function is reported as synchronous.
 */
package com.belnelor.feifanpay.webview.jsBridge.hybrid.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnelor.feifanpay.entity.FeiFanPayRequest;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.JsCallJava;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity.Parameters;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity.Result;

public class PayResultFunction implements Function {

    private Activity mActivity;

    public PayResultFunction(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Result call(Parameters params) {
        Result result = JsCallJava.obtainSuccessResult();

        String billOrderNo = params.getString("billOrderNo");// 订单号
        String resultCode = params.getString("resultCode");// 支付执行结果码
        String resultMessage = params.getString("resultMessage");// 支付结果描述

        // These empty strings remain when the intent carries no request, so later steps get ""
        // rather than null.
        String callbackSchemeId = "";
        String appPackage = "";
        String requestBillOrderNo = "";
        Bundle bundle = mActivity.getIntent().getExtras();
        FeiFanPayRequest request = null;
        if (null != bundle) {
            request = bundle.getParcelable("key_pay_request");
        }
        if (null != request) {
            callbackSchemeId = request.getCallbackSchemeId();
            appPackage = request.getAppPackage();
            requestBillOrderNo = request.getBillOrderNo();// 请求中的订单号
        }
        /**
         * 结果码为空时，结果码设置为支付出错 "300"，订单号取请求中的订单号
         */
        if (TextUtils.isEmpty(resultCode)) {
            // Parameters.getString returns "" for a missing key, so an absent resultCode also
            // lands here. For example, a script that sends no resultCode produces status "300"
            // with the request's own order number in place of the script's.
            sendResult(appPackage, callbackSchemeId, "300", requestBillOrderNo, resultMessage);
        } else {
            sendResult(appPackage, callbackSchemeId, resultCode, billOrderNo, resultMessage);
        }

        // finish runs after startActivity, so the callback Activity is launched before this one
        // closes, and the success result is still returned to the bridge.
        mActivity.finish();
        return result;
    }

    /**
     * Builds an explicit intent from this app's package name and the class name in
     * callbackSchemeId, then starts it with the status, order number and message as string extras.
     */
    private void sendResult(String appPackage, String callbackSchemeId, String resultCode, String billOrderNo, String resultMessage) {
        Intent callback = new Intent();
        // The callback is always this app's own Activity, so no request can point the start elsewhere.
        callback.setComponent(new ComponentName(mActivity.getPackageName(), callbackSchemeId));

        callback.putExtra("resultStatus", resultCode);
        callback.putExtra("billOrderId", billOrderNo);
        callback.putExtra("resultMessage", resultMessage);

        mActivity.startActivity(callback);
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
