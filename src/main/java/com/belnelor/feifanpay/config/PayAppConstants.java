package com.belnelor.feifanpay.config;

/**
 * 飞凡支付配置
 */
public class PayAppConstants {

    /**
     * 万达App支持支付入口的最低版本
     */
    public static final int[] WANDA_VERSION = {4, 2, 0};

    /**
     * 快钱App支持支付入口的最低版本
     */
    public static final int[] BILL_VERSION = {1, 0, 0};

    /**
     * 快捷支付收银台页面地址，宿主App设为其收银台的地址
     */
    public static String quickPayUrl = "http://localhost:8080/feifanpay/cashier.html";
}
