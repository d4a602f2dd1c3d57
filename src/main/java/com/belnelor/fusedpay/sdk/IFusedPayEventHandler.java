package com.belnelor.fusedpay.sdk;

import com.belnelor.fusedpay.entity.FusedPayResult;

/**
 * 支付结果回调接口，由商户的App实现。
 */
public interface IFusedPayEventHandler {
    /**
     * @param result the payment result read by IFusedPayApi.handleIntent
     */
    public void onResponse(FusedPayResult result);
}
