/*
 * Exposed to the page with addJavascriptInterface, it routes each call by name to a Function
 * registered through addFunction. It then turns the Function's Result into either a return value
 * or a javascript: URL that calls back into the page. The page's params JSON carries both the
 * function's inputs and the names of its success and error callbacks, which Parameters reads.
 */
package com.belnelor.feifanpay.webview.jsBridge.hybrid;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.Function;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity.Parameters;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's way into the native functions: it calls
 * window.FeiFanPayBridge.call(functionName, paramsJson).
 */
public class JsCallJava {

    /**
     * The name of the global object the page sees; FeiFanH5PayActivity and the tests both use this
     * constant.
     */
    public static final String INTERFACE_NAME = "FeiFanPayBridge";

    private final WebView mWebView;
    /**
     * Keyed by the name the page passes; adding a second function under the same name replaces the
     * first.
     */
    private final Map<String, Function> mFunctions = new HashMap<String, Function>();

    public JsCallJava(WebView webView) {
        mWebView = webView;
    }

    /**
     * A fresh Result already marked CODE_SUCCESS.
     */
    public static Result obtainSuccessResult() {
        Result result = new Result();
        result.setCode(Result.CODE_SUCCESS);
        return result;
    }

    public void addFunction(String name, Function function) {
        mFunctions.put(name, function);
    }

    /**
     * An async function, or one that is not found, answers through the page's callbacks named by
     * successCallbackId and errorCallbackId; a sync one returns its result's JSON.
     */
    @JavascriptInterface
    public String call(String functionName, String params) {
        // Params that are not valid JSON become an empty object, so the call still runs, but with
        // no inputs and no callback names.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(params);
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }
        Parameters parameters = new Parameters(jsonObject);
        Function function = mFunctions.get(functionName);
        // An unknown name always answers through the error callback and returns null, even when
        // the page expected a synchronous answer.
        if (null == function) {
            Result result = new Result();
            result.setCode(Result.CODE_ERROR);
            result.setError(Result.ERROR_CODE_FUNCTION_NOT_FOUND, Result.ERROR_MSG_FUNCTION_NOT_FOUND);
            callback(parameters, result);
            return null;
        }
        Result result = function.call(parameters);
        // An async result goes to the callbacks, and the JavaScript call itself gets null.
        if (function.isAsync()) {
            callback(parameters, result);
            return null;
        }
        return result.getJSONObject().toString();
    }

    private void callback(Parameters parameters, Result result) {
        // CODE_SUCCESS selects the success callback and any other code the error one. For example,
        // a success result with successCallbackId onSuccess builds javascript:onSuccess({...}),
        // with the result's JSON as the argument.
        String callbackId = result.getCode() == Result.CODE_SUCCESS
                ? parameters.getSuccessCallback() : parameters.getErrorCallback();
        final String url = "javascript:" + callbackId + "(" + result.getJSONObject().toString() + ")";
        // JavaScript interface methods run off the UI thread, while a WebView must be used on its
        // own thread, so loadUrl is posted to the view.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }
}
