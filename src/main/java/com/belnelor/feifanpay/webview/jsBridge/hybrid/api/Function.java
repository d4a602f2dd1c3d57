/*
 * One named native operation for the page: call turns the page's Parameters into a Result, and
 * isAsync tells JsCallJava how that Result is delivered.
 */
package com.belnelor.feifanpay.webview.jsBridge.hybrid.api;

import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity.Parameters;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity.Result;

/**
 * A native function that the page calls through JsCallJava.
 */
public interface Function {

    Result call(Parameters params);

    /**
     * @return true if the result goes to the page's callbacks, false if it is returned to the call
     */
    boolean isAsync();
}
