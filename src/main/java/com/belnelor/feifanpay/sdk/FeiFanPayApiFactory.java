/*
 * Public entry for creating a FeiFanPayApi, whose constructor is package-private.
 */
package com.belnelor.feifanpay.sdk;

import android.content.Context;

/**
 * 飞凡支付接口的创建入口。
 */
public class FeiFanPayApiFactory {

    public static FeiFanPayApi createFeiFanPayApi(Context context) {
        return new FeiFanPayApi(context);
    }
}
