/*
 * Turns a web page's request to open an app into a real app launch. It is registered with a
 * BridgeWebView for the "/startapp" path and builds an Intent from each matching URI. The Intent
 * is started from the FusedPayApiImpl's context. If parsing or starting fails, a payment error
 * goes to the request's callback Activity through FusedPayApiImpl.sendResultToCallback.
 */
package com.belnelor.fusedpay.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.belnelor.feifanpay.webview.jsBridge.UrlHandler;
import com.belnelor.fusedpay.entity.FusedPayRequest;
import com.belnelor.fusedpay.entity.FusedPayResult;
import com.belnelor.fusedpay.utils.LogUtil;

class AliPayUrlHandler implements UrlHandler {
    final FusedPayApiImpl apiImpl;
    final FusedPayRequest request;

    AliPayUrlHandler(FusedPayApiImpl apiImpl, FusedPayRequest request) {
        this.apiImpl = apiImpl;
        this.request = request;
    }

    @Override
    public String getUrlPath() {
        return "/startapp";
    }

    @Override
    public void handleUrl(Uri uri, Context context) {
        // A null URI, or one without "platformapi/startapp", is ignored and no callback is sent.
        if (uri != null && uri.toString().contains("platformapi/startapp")) {
            try{
                LogUtil.i("launch alipay client");
                // URI_INTENT_SCHEME reads an intent-style URI, including its action, package and
                // extras. A malformed URI throws URISyntaxException, which is caught below.
                Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // 清除网页指定的组件和选择器，只按浏览器可打开的方式启动
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                    intent.setSelector(null);
                }
                apiImpl.context.startActivity(intent);
            }catch (Exception e){
                apiImpl.sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "未知原因导致支付失败");
                LogUtil.e("start aliQRPay  exception",e);
            }
        }
    }
}
