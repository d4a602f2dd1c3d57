/*
 * Shared harness for the payment tests. Each test instance gets a fresh merchant Activity, pay()
 * sends a FusedPayRequest from it, and the helpers read what was started through Robolectric's
 * queue of started Activities. Fixed merchant data (M001, B001, CALLBACK) lets the tests assert
 * exact extras.
 */
package com.belnelor.fusedpay.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.belnelor.fusedpay.entity.FusedPayRequest;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * The merchant's side of the tests: its Activity, its requests, and what reaches its callback.
 */
abstract class PayTestSupport {
    /**
     * Class name of the merchant's callback Activity; callback intents must name it inside the
     * merchant's own package.
     */
    static final String CALLBACK = "com.example.merchant.PayCallbackActivity";

    /**
     * A field initializer, so JUnit's new instance per test gives each test its own Activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * platform picks the route and mpayInfo is that route's JSON; a new API object is created for
     * every call.
     */
    void pay(String platform, String mpayInfo) {
        FusedPayRequest request = new FusedPayRequest();
        request.setMerchantId("M001");
        request.setIdBiz("B001");
        request.setPlatform(platform);
        request.setMpayInfo(mpayInfo);
        request.setCallbackSchemeId(CALLBACK);
        FusedPayApiFactory.createFusedPayApi(activity).pay(request);
    }

    /**
     * Each call removes and returns the oldest unread started intent, or null when none is left,
     * so tests must consume intents in the order they were started.
     */
    Intent nextStarted() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** Stands in an outside app as installed at the given version. */
    PackageInfo install(String packageName, String versionName) {
        // Sets only the package name, version name and an ApplicationInfo; callers can add
        // signatures or meta-data and install again.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        return info;
    }

    void assertCallback(String status, String message) {
        // Consumes the next started intent, so an earlier unread intent makes this fail.
        Intent callback = nextStarted();
        assertEquals(activity.getPackageName(), callback.getComponent().getPackageName());
        assertEquals(CALLBACK, callback.getComponent().getClassName());
        assertEquals(status, callback.getStringExtra("resultStatus"));
        assertEquals(message, callback.getStringExtra("resultMessage"));
    }

    /** The JSON that a javascript: URL hands to the page's callback function. */
    static JSONObject callbackArgument(WebView webView, String function) throws Exception {
        // JsCallJava posts its loadUrl to the view, so the main looper must run before the URL
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:" + function + "(";
        assertEquals(prefix, url.substring(0, prefix.length()));
        // Strips the prefix and the final parenthesis: javascript:onSuccess({...}) gives the
        // object between them.
        return new JSONObject(url.substring(prefix.length(), url.length() - 1));
    }
}
