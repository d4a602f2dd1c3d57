package com.belnelor.fusedpay.sdk;

import android.content.Intent;

import com.belnelor.fusedpay.entity.FusedPayRequest;

/**
 * 聚合支付接口（包括微信支付、支付宝、飞凡支付）。
 */
public interface IFusedPayApi {
    /**
     * Starts a third-party payment on the platform given by the request. Errors are
     * reported to the callback Activity named by the request's callback scheme id.
     *
     * @param request FusedPayRequest describing the platform and its payment data
     */
    public void pay(FusedPayRequest request);

    /**
     * Reads the payment result from the intent delivered to the callback Activity
     * and passes it to the handler.
     *
     * @param intent intent carrying the payment result
     * @param fusedPayEventHandler receiver of the result
     * @return true if a valid result was found and delivered
     */
    public boolean handleIntent(Intent intent, IFusedPayEventHandler fusedPayEventHandler);
}
