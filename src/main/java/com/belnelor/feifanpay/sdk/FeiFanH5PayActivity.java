/*
 * Hosts the quick-pay cashier page. doQuickPay starts this Activity with the bundle it is given.
 * onCreate makes a BridgeWebView the whole content view, registers getDeviceInfo, getPaymentOrder
 * and payResult on one JsCallJava bridge, exposes that bridge to the page, and loads
 * PayAppConstants.quickPayUrl. Each function is handed this Activity, so the page's calls run
 * against its intent and lifecycle.
 */
package com.belnelor.feifanpay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belnelor.feifanpay.config.PayAppConstants;
import com.belnelor.feifanpay.webview.jsBridge.BridgeWebView;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.JsCallJava;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.GetDeviceInfoFunction;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.GetPaymentOrderFunction;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.PayResultFunction;

/**
 * 飞凡H5快捷支付页面：加载收银台页面，并向其提供设备信息、订单和支付结果接口。
 */
public class FeiFanH5PayActivity extends Activity {

    /**
     * The bundle becomes the Activity's extras; FeiFanPayRequest.toQuickPayBundle builds one in
     * the expected shape.
     */
    public static void doQuickPay(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FeiFanH5PayActivity.class);
        intent.putExtras(bundle);
        // Starting an Activity from a non-Activity Context throws unless the intent asks for a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in code with no attributes, so JavaScript and URL interception come only from
        // BridgeWebView's constructor.
        BridgeWebView webView = new BridgeWebView(this, null);
        setContentView(webView);
        JsCallJava jsCallJava = new JsCallJava(webView);
        jsCallJava.addFunction("getDeviceInfo", new GetDeviceInfoFunction(this));
        jsCallJava.addFunction("getPaymentOrder", new GetPaymentOrderFunction(this));
        jsCallJava.addFunction("payResult", new PayResultFunction(this));
        // The interface is added before loadUrl because a WebView only exposes an added interface
        // to pages that load afterwards.
        webView.addJavascriptInterface(jsCallJava, JsCallJava.INTERFACE_NAME);
        webView.loadUrl(PayAppConstants.quickPayUrl);
    }
}
