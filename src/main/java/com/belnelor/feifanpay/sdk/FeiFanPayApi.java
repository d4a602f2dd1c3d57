/*
 * Sends one FeiFanPayRequest to the first route that fits: the app checked by isWandaInstalled,
 * then the one checked by isBillInstalled, and otherwise the H5 quick-pay page.
 */
package com.belnelor.feifanpay.sdk;

import android.content.Context;

import com.belnelor.feifanpay.entity.FeiFanPayRequest;
import com.belnelor.feifanpay.util.PayAppLauncher;

/**
 * 飞凡支付：优先打开万达App，其次快钱App，都没有时打开H5快捷支付页面。
 */
public class FeiFanPayApi {

    private final Context context;

    /**
     * Package-private; callers get instances from FeiFanPayApiFactory.
     */
    FeiFanPayApi(Context context) {
        this.context = context;
    }

    public void pay(FeiFanPayRequest request) {
        // The callback goes to the merchant's own package.
        request.setAppPackage(context.getPackageName());
        // Because of the check order, only launchWanda is used when both apps are present.
        if (PayAppLauncher.isWandaInstalled(context)) {
            PayAppLauncher.launchWanda(context, request);
        } else if (PayAppLauncher.isBillInstalled(context)) {
            PayAppLauncher.launchBill(context, request);
        } else {
            PayAppLauncher.startQuickPay(context, request);
        }
    }
}
