/*
 * BridgeWebView compares the parsed Uri's path with getUrlPath by exact string equality before
 * calling handleUrl.
 */
package com.belnelor.feifanpay.webview.jsBridge;

import android.content.Context;
import android.net.Uri;

/**
 * Handles the URLs of a BridgeWebView's added schemes whose path equals getUrlPath().
 */
public interface UrlHandler {

    String getUrlPath();

    void handleUrl(Uri uri, Context context);
}
