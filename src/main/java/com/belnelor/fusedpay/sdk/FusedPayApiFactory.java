/*
 * Public entry for the aggregated payment API; it returns FusedPayApiImpl behind the IFusedPayApi
 * interface.
 */
package com.belnelor.fusedpay.sdk;

import android.content.Context;

/**
 * 聚合支付接口的创建入口。
 */
public class FusedPayApiFactory {

    /**
     * @param context the merchant's Activity, which the payment apps and the callback start from
     */
    public static IFusedPayApi createFusedPayApi(Context context) {
        return new FusedPayApiImpl(context);
    }
}
