/*
 * Each navigation passes through BridgeWebViewClient to handleUrl, which decides whether the
 * WebView loads the URL. Schemes and handlers live in two lists filled by addScheme and
 * addHybridUrlHandler. Both lists are read on every navigation, so entries added later only affect
 * later navigations.
 */
package com.belnelor.feifanpay.webview.jsBridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView with JavaScript on. A URL that starts with an added scheme is not loaded: it goes to
 * each added UrlHandler whose path equals the URL's path.
 */
public class BridgeWebView extends WebView {

    /**
     * Matched as plain, case-sensitive prefixes of the whole URL, in the order added.
     */
    private final List<String> mSchemes = new ArrayList<String>();
    private final List<UrlHandler> mUrlHandlers = new ArrayList<UrlHandler>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient());
    }

    public void addScheme(String scheme) {
        mSchemes.add(scheme);
    }

    public void addHybridUrlHandler(UrlHandler urlHandler) {
        mUrlHandlers.add(urlHandler);
    }

    /**
     * Returns true for any URL that starts with an added scheme, even when no handler's path
     * matches, so such a URL is never loaded. Every handler with an equal path is called, in the
     * order added. For example, a matching-scheme URL whose path is /startapp/other reaches no
     * handler registered for /startapp but is still kept from the view.
     */
    private boolean handleUrl(String url) {
        for (String scheme : mSchemes) {
            if (url.startsWith(scheme)) {
                Uri uri = Uri.parse(url);
                for (UrlHandler urlHandler : mUrlHandlers) {
                    if (urlHandler.getUrlPath().equals(uri.getPath())) {
                        urlHandler.handleUrl(uri, getContext());
                    }
                }
                return true;
            }
        }
        return false;
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True stops the WebView from loading the URL; false lets it load as usual.
            return handleUrl(url);
        }
    }
}
