/*
 * Drives the FeiFan route of the fused payment API under Robolectric from the merchant's side:
 * pay() with platform "1" and an order JSON, then a check of which Activity was started. The
 * installed partner-app versions decide between the two apps and the H5 page. The H5 tests build
 * FeiFanH5PayActivity from the very intent pay() started and call its JavaScript bridge directly.
 * They read the answers from the javascript: URLs the WebView loads, and results end at the
 * merchant's CALLBACK Activity.
 */
package com.belnelor.fusedpay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnelor.feifanpay.config.PayAppConstants;
import com.belnelor.feifanpay.entity.FeiFanPayRequest;
import com.belnelor.feifanpay.sdk.FeiFanH5PayActivity;
import com.belnelor.feifanpay.webview.jsBridge.BridgeWebView;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.JsCallJava;
import com.belnelor.fusedpay.entity.FusedPayResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeiFanPayTest extends PayTestSupport {

    /**
     * authRef becomes billOrderNo and appId becomes appID in every form the request takes;
     * merchantId M001 and CALLBACK come from the FusedPayRequest that pay() builds.
     */
    private static final String ORDER = "{\"authRef\":\"A100\",\"merchantCode\":\"MC1\",\"appId\":\"APP1\",\"outTradeNo\":\"T100\"}";

    /**
     * Checks the explicit ACTION_VIEW intent to a partner app and all seven string extras of
     * FeiFanPayRequest.toBundle, including the merchant's own package as appPackage.
     */
    private void assertPartnerAppStarted(String packageName, String className) {
        Intent intent = nextStarted();
        assertEquals(packageName, intent.getComponent().getPackageName());
        assertEquals(className, intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Bundle extras = intent.getExtras();
        assertEquals("A100", extras.getString("billOrderNo"));
        assertEquals("MC1", extras.getString("merchantCode"));
        assertEquals("APP1", extras.getString("appID"));
        assertEquals("T100", extras.getString("outTradeNo"));
        assertEquals("M001", extras.getString("merchantId"));
        assertEquals(CALLBACK, extras.getString("callbackSchemeId"));
        assertEquals(activity.getPackageName(), extras.getString("appPackage"));
    }

    /** pay() with no partner app: the H5 Activity, built from the intent that pay() starts. */
    private FeiFanH5PayActivity openH5Page() {
        pay("1", ORDER);
        Intent intent = nextStarted();
        // Fails early if a partner app took the payment instead of the H5 page.
        assertEquals(FeiFanH5PayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FeiFanH5PayActivity.class, intent).setup().get();
    }

    /**
     * The BridgeWebView is the only child of the content frame because onCreate passes it straight
     * to setContentView.
     */
    private static WebView webViewOf(FeiFanH5PayActivity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }

    /**
     * Robolectric's shadow keeps the objects added with addJavascriptInterface, so the tests can
     * call the bridge as the page would.
     */
    private static JsCallJava bridgeOf(FeiFanH5PayActivity page) {
        return (JsCallJava) shadowOf(webViewOf(page)).getJavascriptInterface(JsCallJava.INTERFACE_NAME);
    }

    /**
     * Callback names that JsCallJava uses to build javascript:onSuccess(...) or
     * javascript:onError(...).
     */
    private static final String CALLBACK_IDS = "\"successCallbackId\":\"onSuccess\",\"errorCallbackId\":\"onError\"";

    @Test
    public void wandaAppTakesThePayment() {
        // Both apps are at exactly their minimum versions, so the first one checked wins.
        install("com.wanda.app.wanhui", "4.2.0");
        install("com.bill99.belnelor", "1.0.0");
        pay("1", ORDER);
        assertPartnerAppStarted("com.wanda.app.wanhui", "com.feifan.pay.sub.paysdk.FfpayEntryActivity");
    }

    @Test
    public void bill99AppTakesThePaymentWithoutWanda() {
        // Only the second app is present, at its minimum version, so it is chosen.
        install("com.bill99.belnelor", "1.0.0");
        pay("1", ORDER);
        assertPartnerAppStarted("com.bill99.belnelor", "com.bill99.belnelor.sdk.SDKEntryActivity");
    }

    @Test
    public void partnerAppsBelowTheirVersionsAreNotUsed() {
        // 4.1.12 is below 4.2.0 because the second parts compare 1 against 2, and a bare "1" is
        // not taken as meeting 1.0.0, so the H5 page opens.
        install("com.wanda.app.wanhui", "4.1.12");
        install("com.bill99.belnelor", "1");
        pay("1", ORDER);
        assertEquals(FeiFanH5PayActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Reinstalling replaces the version. 4.10.0 passes because the parts compare as numbers,
        // with 10 above 2, whereas a string comparison would put it below 4.2.0.
        install("com.wanda.app.wanhui", "4.10.0");
        pay("1", ORDER);
        assertEquals("com.wanda.app.wanhui", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void missingOrderKeyIsAParseError() {
        // merchantCode and outTradeNo are missing, so the first started Activity is already the
        // merchant's callback with status 300 and the parse error.
        pay("1", "{\"authRef\":\"A100\",\"appId\":\"APP1\"}");
        assertCallback("300", FusedPayResult.ERROR_PARSE_PARAMETER);
    }

    @Test
    public void quickPayPageLoadsTheCashierWithTheBridge() {
        // Without partner apps, the started intent carries the whole request parceled under
        // key_pay_request, already holding the callback and the merchant's package.
        pay("1", ORDER);
        Intent intent = nextStarted();
        FeiFanPayRequest request = intent.getExtras().getParcelable("key_pay_request");
        assertEquals("A100", request.getBillOrderNo());
        assertEquals(CALLBACK, request.getCallbackSchemeId());
        assertEquals(activity.getPackageName(), request.getAppPackage());

        // setup() runs onCreate, so the page URL and the bridge are in place.
        FeiFanH5PayActivity page = Robolectric.buildActivity(FeiFanH5PayActivity.class, intent).setup().get();
        WebView webView = webViewOf(page);
        assertTrue(webView instanceof BridgeWebView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(bridgeOf(page) != null);
        assertEquals(PayAppConstants.quickPayUrl, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageGetsThePaymentOrder() throws Exception {
        FeiFanH5PayActivity page = openH5Page();
        // getPaymentOrder is async: call returns null, and the order arrives through onSuccess
        // once the posted loadUrl runs.
        assertNull(bridgeOf(page).call("getPaymentOrder", "{" + CALLBACK_IDS + "}"));
        JSONObject order = callbackArgument(webViewOf(page), "onSuccess");
        assertEquals("A100", order.getString("billOrderNo"));
        assertEquals("MC1", order.getString("merchantCode"));
        assertEquals("APP1", order.getString("appID"));
        assertEquals("T100", order.getString("outTradeNo"));
        assertEquals("M001", order.getString("merchantId"));
    }

    @Test
    public void pageGetsTheDeviceInfo() throws Exception {
        FeiFanH5PayActivity page = openH5Page();
        bridgeOf(page).call("getDeviceInfo", "{" + CALLBACK_IDS + "}");
        JSONObject info = callbackArgument(webViewOf(page), "onSuccess");
        // Only the presence of these keys is asserted; osName is the one fixed value.
        for (String key : new String[]{"ip", "osVersion", "isRoot", "gmtTime", "size", "brand",
                "phoneModel", "wifiName", "latitude", "longtitude", "locationType"}) {
            assertTrue(key, info.has(key));
        }
        assertEquals("Android", info.getString("osName"));
        String deviceId = info.getString("deviceId");
        assertNotEquals("", deviceId);

        // A second call must give the same non-empty deviceId, so the id is not regenerated per
        // call.
        bridgeOf(page).call("getDeviceInfo", "{" + CALLBACK_IDS + "}");
        assertEquals(deviceId, callbackArgument(webViewOf(page), "onSuccess").getString("deviceId"));
    }

    @Test
    public void pageCallingAnUnknownFunctionGetsAnError() throws Exception {
        FeiFanH5PayActivity page = openH5Page();
        // No function is registered under this name, so the error callback gets errorCode 2000
        // with the not-found message.
        bridgeOf(page).call("closeWindow", "{" + CALLBACK_IDS + "}");
        JSONObject error = callbackArgument(webViewOf(page), "onError");
        assertEquals("2000", error.getString("errorCode"));
        assertEquals("未找到相关方法", error.getString("errorMsg"));
    }

    @Test
    public void payResultReachesTheMerchantCallback() throws Exception {
        FeiFanH5PayActivity page = openH5Page();
        // payResult answers synchronously with an empty JSON object, then starts the merchant's
        // callback Activity and finishes the page.
        String answer = bridgeOf(page).call("payResult",
                "{\"billOrderNo\":\"B777\",\"resultCode\":\"100\",\"resultMessage\":\"支付成功\"}");
        assertEquals(0, new JSONObject(answer).length());
        Intent callback = nextStarted();
        assertEquals(activity.getPackageName(), callback.getComponent().getPackageName());
        assertEquals(CALLBACK, callback.getComponent().getClassName());
        assertEquals("100", callback.getStringExtra("resultStatus"));
        // The page's billOrderNo reaches the merchant as billOrderId, and resultCode as
        // resultStatus.
        assertEquals("B777", callback.getStringExtra("billOrderId"));
        assertEquals("支付成功", callback.getStringExtra("resultMessage"));
        assertTrue(page.isFinishing());

        page = openH5Page();
        // An empty resultCode is reported as status 300, and billOrderId falls back to the
        // request's A100 instead of the page's B777.
        bridgeOf(page).call("payResult", "{\"billOrderNo\":\"B777\",\"resultCode\":\"\",\"resultMessage\":\"失败\"}");
        callback = nextStarted();
        assertEquals("300", callback.getStringExtra("resultStatus"));
        assertEquals("A100", callback.getStringExtra("billOrderId"));
    }
}
