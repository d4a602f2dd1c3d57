/*
 * Plain holder for what a fused payment needs: the institution number, order number, secure
 * payment info, callback component id and a platform code. All fields are strings with no
 * constructor and no defaults, so each stays null until its setter runs. checkArgs accepts any
 * combination of values.
 */
package com.belnelor.fusedpay.entity;

/**
 * [请求参数]
 */

public class FusedPayRequest {

    /**
     * 机构号
     */
    private String merchantId;
    /**
     * 订单号
     */
    private String idBiz;
    /**
     * 安全支付信息
     */
    private String mpayInfo;
    /**
     * 支付完成后回调组件的ID
     */
    private String callbackSchemeId;
    /**
     * 支付平台类型:
     * 0 - 未知；
     * 1-FF；
     * 2-支付宝；
     * 3-微信；
     */
    private String platform;

    /**
     * platform is a text code that matches the PLATFORM_ constants below, for example "2" for
     * Alipay. The setter does not limit it to those four values.
     */
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMerchantId() {
        return merchantId;
    }

    /**
     * @param merchantId 机构号
     */
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getIdBiz() {
        return idBiz;
    }

    /**
     * @param idBiz 订单号
     */
    public void setIdBiz(String idBiz) {
        this.idBiz = idBiz;
    }

    public String getMpayInfo() {
        return mpayInfo;
    }

    /**
     * @param mpayInfo 安全支付信息
     */
    public void setMpayInfo(String mpayInfo) {
        this.mpayInfo = mpayInfo;
    }

    public String getCallbackSchemeId() {
        return callbackSchemeId;
    }

    /**
     * @param callbackSchemeId 支付完成后回调组件的ID
     */
    public void setCallbackSchemeId(String callbackSchemeId) {
        this.callbackSchemeId = callbackSchemeId;
    }

    /**
     * platform 支付平台类型: 0 - 未知；1-FF；2-支付宝；3-微信
     */
    public static final String PLATFORM_UNKNOWN = "0";
    /**
     * Compare platform against these constants with equals, because a value set at runtime need
     * not be the same String object.
     */
    public static final String PLATFORM_FFAN = "1";
    public static final String PLATFORM_ALIPAY = "2";
    public static final String PLATFORM_WECHAT = "3";
    /**
     * 检验参数是否正确
     *
     * @return 校验成功返回true，校验失败返回false
     */
    public boolean checkArgs() {
        // This always returns true whatever the fields hold, even when every field is null.
        return true;
    }

}
