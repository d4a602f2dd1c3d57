/*
 * Covers the other routes of the fused payment API under Robolectric: WeChat through its open SDK,
 * Alipay through an H5 page in a hidden BridgeWebView, unsupported platforms, parameter errors,
 * and IFusedPayApi.handleIntent, plus the Md5Utils digest. Outside apps are faked through the
 * shadow package manager. Each outcome is read as the next started Activity, usually the
 * merchant's callback.
 */
package com.belnelor.fusedpay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnelor.feifanpay.security.Md5Utils;
import com.belnelor.fusedpay.entity.FusedPayResult;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FusedPayApiTest.RecordingWebView.class)
public class FusedPayApiTest extends PayTestSupport {

    /** Reaches the BridgeWebView that pay() makes for Alipay and never shows. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so the test can reach the view after pay() returns. Every loadUrl on any WebView
         * overwrites it, so it must be read right after the call under test.
         */
        static WebView lastView;
        @RealObject
        WebView realView;

        /**
         * Records the view before delegating, so the shadow's usual URL bookkeeping still happens.
         */
        @Implementation
        @Override
        protected void loadUrl(String url) {
            lastView = realView;
            super.loadUrl(url);
        }
    }

    /**
     * Platform "3" order whose payInfo holds the fields of a pay request; prepayid, partnerid and
     * sign are later expected as intent extras.
     */
    private static final String WECHAT_PAY_INFO = "{\"payInfo\":{\"appid\":\"wx0001\",\"partnerid\":\"P1\","
            + "\"prepayid\":\"PRE1\",\"noncestr\":\"N1\",\"timestamp\":\"1700000000\",\"sign\":\"S1\",\"package\":\"Sign=WXPay\"}}";
    private static final String WECHAT_PAY_ENTRY = "com.tencent.mm.plugin.wallet.PayEntryUI";

    /** WeChat as the SDK checks it: its signature and the pay entry it declares. */
    private void installWeChat() throws Exception {
        // The SDK keeps the signature it expects in a private field; reading it by reflection lets
        // the fake package pass the SDK's signature check.
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo info = install("com.tencent.mm", "8.0.0");
        info.signatures = new Signature[]{new Signature((String) field.get(null))};
        info.applicationInfo.metaData = new Bundle();
        // Tells the SDK the fake app's open SDK version and pay entry Activity; the test then
        // expects the intent to name that entry class.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT_PAY_ENTRY);
        // Installs the package again, now with the signature and meta-data set.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void weChatPayStartsWeChatWithThePayReq() throws Exception {
        installWeChat();
        pay("3", WECHAT_PAY_INFO);
        // The request is an explicit intent to the declared entry class, with the pay request
        // fields as _wxapi_payreq_ extras.
        Intent intent = nextStarted();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        assertEquals(WECHAT_PAY_ENTRY, intent.getComponent().getClassName());
        assertEquals("PRE1", intent.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("P1", intent.getStringExtra("_wxapi_payreq_partnerid"));
        assertEquals("S1", intent.getStringExtra("_wxapi_payreq_sign"));
    }

    @Test
    public void weChatAnswerReachesTheCallback() throws Exception {
        installWeChat();
        pay("3", WECHAT_PAY_INFO);
        nextStarted();
        PayResp resp = new PayResp();
        // The code and message are expected unchanged at the merchant's callback as status "-2"
        // and message "cancelled".
        resp.errCode = -2;
        resp.errStr = "cancelled";
        resp.prepayId = "PRE1";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = activity.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // Sends the answer as if it came from WeChat's package, addressed to the merchant's
        // wxapi.WXPayEntryActivity.
        Context weChat = new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        Intent answer = nextStarted();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");

        // create() is enough: the answer is forwarded during creation and the Activity finishes
        // itself.
        ActivityController<FusedPayEntryActivity> entry = Robolectric.buildActivity(FusedPayEntryActivity.class, answer).create();
        assertCallback("-2", "cancelled");
        assertTrue(entry.get().isFinishing());

        // once another payment has replaced WeChat's, its answer forwards nothing and the Activity finishes
        pay("7", "{}");
        // Consumes the not-supported callback of the newer payment.
        nextStarted();
        // The old WeChat answer, delivered again, now starts nothing.
        assertTrue(Robolectric.buildActivity(FusedPayEntryActivity.class, answer).create().get().isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void aliPayLoadsThePayUrlAndOpensAlipayFromItsRedirect() {
        // Without this resolver for alipays: URLs, the same pay call reports
        // ERROR_ALIPAY_NOT_INSTALL, as payErrorsReachTheCallback shows.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        pay("2", "{\"actionType\":\"2\",\"payUrl\":\"https://pay.example.com/h5?order=1\"}");

        // The view that pay() created; the payUrl is its last load.
        WebView webView = RecordingWebView.lastView;
        assertEquals("https://pay.example.com/h5?order=1", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A redirect to an intent: URL with scheme alipays is kept from the view and turned into a
        // browsable alipays: intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://platformapi/startapp?appId=20000067"
                + "#Intent;scheme=alipays;component=com.other/.Activity;end"));
        Intent started = nextStarted();
        assertEquals("alipays://platformapi/startapp?appId=20000067", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The component named inside the intent: URL is dropped, so the system picks the receiver.
        assertNull(started.getComponent());

        // an added scheme with another path is kept from the view but reaches no handler
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://platformapi/startapp/other#Intent;scheme=alipays;end"));
        assertNull(nextStarted());
        // any other URL loads as usual
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://pay.example.com/next"));
        assertNull(nextStarted());
    }

    @Test
    public void anotherPlatformIsNotSupported() {
        // Platform 7 has no route, so the merchant gets 300 with the not-supported message.
        pay("7", "{}");
        assertCallback("300", FusedPayResult.ERROR_PAY_TYPE_NOT_SUPPORT);
    }

    @Test
    public void payErrorsReachTheCallback() {
        pay("3", WECHAT_PAY_INFO);
        // A valid order fails the install check, while the renamed sign key fails as a parse error
        // even without WeChat, so parsing comes before the install check.
        assertCallback("300", FusedPayResult.ERROR_WECHAT_NOT_INSTALL);
        pay("3", WECHAT_PAY_INFO.replace("\"sign\"", "\"signature\""));
        assertCallback("300", FusedPayResult.ERROR_PARSE_PARAMETER);

        pay("2", "{\"actionType\":\"2\",\"payUrl\":\"https://pay.example.com/h5\"}");
        // Alipay errors by input: no alipays: resolver, an actionType other than 2, an empty
        // payUrl, and text that is not JSON each give status 300 with their own message.
        assertCallback("300", FusedPayResult.ERROR_ALIPAY_NOT_INSTALL);
        pay("2", "{\"actionType\":\"1\",\"payUrl\":\"https://pay.example.com/h5\"}");
        assertCallback("300", FusedPayResult.ERROR_PAY_TYPE_NOT_SUPPORT);
        pay("2", "{\"actionType\":\"2\",\"payUrl\":\"\"}");
        assertCallback("300", FusedPayResult.ERROR_LOST_PARAMS);
        pay("2", "actionType=2");
        assertCallback("300", FusedPayResult.ERROR_PARSE_PARAMETER);
    }

    @Test
    public void handleIntentHandsTheResultToTheHandler() {
        Intent callback = new Intent().putExtra("resultStatus", "9000").putExtra("resultMessage", "支付成功");
        final FusedPayResult[] received = new FusedPayResult[1];
        IFusedPayApi api = FusedPayApiFactory.createFusedPayApi(activity);
        // handleIntent copies resultStatus and resultMessage from the callback intent into the
        // FusedPayResult given to the handler.
        assertTrue(api.handleIntent(callback, new IFusedPayEventHandler() {
            @Override
            public void onResponse(FusedPayResult result) {
                received[0] = result;
            }
        }));
        assertEquals("9000", received[0].getResultStatus());
        assertEquals("支付成功", received[0].getResultMessage());
        // With no handler it returns false.
        assertFalse(api.handleIntent(callback, null));
    }

    @Test
    public void md5GivesTheHexDigest() {
        // md5 gives lowercase hex; null and empty input both give an empty string.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertEquals("", Md5Utils.md5(null));
        assertEquals("", Md5Utils.md5(""));
    }
}
