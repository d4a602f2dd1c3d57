/*
 * Carries one order through the payment routes as a Parcelable value with plain setters. The same
 * fields leave in one of three forms: toBundle gives string extras for a partner app,
 * toQuickPayBundle parcels the whole object for FeiFanH5PayActivity, and toQuickPayParams copies
 * the order identity into a bridge Result for the cashier page. The Parcel constructor and
 * writeToParcel must handle the seven fields in the same order, because a Parcel keeps no field
 * names.
 */
package com.belnelor.feifanpay.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity.Result;

/**
 * [飞凡支付请求参数]
 */
public class FeiFanPayRequest implements Parcelable {

    /**
     * Shared key between toQuickPayBundle, which writes the request, and the code that reads it
     * back from the Activity's extras; the tests read it by this literal value.
     */
    public static final String KEY_PAY_REQUEST = "key_pay_request";

    /**
     * 订单号
     */
    private String billOrderNo;
    /**
     * 商户编号
     */
    private String merchantCode;
    private String appID;
    /**
     * 商户订单号
     */
    private String outTradeNo;
    /**
     * 机构号
     */
    private String merchantId;
    /**
     * 支付完成后回调组件的ID
     */
    private String callbackSchemeId;
    /**
     * 商户App的包名
     */
    private String appPackage;

    /**
     * Lets callers build an empty request and fill it with setters; unset fields stay null and are
     * written as null strings.
     */
    public FeiFanPayRequest() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; swapping two lines on
     * either side would put, for example, the merchant code into billOrderNo.
     */
    protected FeiFanPayRequest(Parcel in) {
        billOrderNo = in.readString();
        merchantCode = in.readString();
        appID = in.readString();
        outTradeNo = in.readString();
        merchantId = in.readString();
        callbackSchemeId = in.readString();
        appPackage = in.readString();
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild requests, such as when
     * the extras from toQuickPayBundle are read back with getParcelable.
     */
    public static final Creator<FeiFanPayRequest> CREATOR = new Creator<FeiFanPayRequest>() {
        @Override
        public FeiFanPayRequest createFromParcel(Parcel in) {
            return new FeiFanPayRequest(in);
        }

        @Override
        public FeiFanPayRequest[] newArray(int size) {
            return new FeiFanPayRequest[size];
        }
    };

    public String getBillOrderNo() {
        return billOrderNo;
    }

    public void setBillOrderNo(String billOrderNo) {
        this.billOrderNo = billOrderNo;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCallbackSchemeId() {
        return callbackSchemeId;
    }

    public void setCallbackSchemeId(String callbackSchemeId) {
        this.callbackSchemeId = callbackSchemeId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * The fields as string extras for the partner apps, which answer the callback Activity named
     * by appPackage and callbackSchemeId.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The tests assert each of these extra names, so renaming a key breaks the hand-off. Null
        // fields are still put, as null strings.
        bundle.putString("billOrderNo", billOrderNo);
        bundle.putString("merchantCode", merchantCode);
        bundle.putString("appID", appID);
        bundle.putString("outTradeNo", outTradeNo);
        bundle.putString("merchantId", merchantId);
        bundle.putString("callbackSchemeId", callbackSchemeId);
        bundle.putString("appPackage", appPackage);
        return bundle;
    }

    /**
     * The extras of FeiFanH5PayActivity: the request under "key_pay_request".
     */
    public static Bundle toQuickPayBundle(FeiFanPayRequest request) {
        // The request goes in as a single Parcelable rather than separate strings, so the Activity
        // gets all seven fields back in one object.
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PAY_REQUEST, request);
        return bundle;
    }

    /**
     * Puts the order's fields into the result that the cashier page receives.
     */
    public Result toQuickPayParams(Result result) {
        // Only the five order-identifying fields go to the page; callbackSchemeId and appPackage
        // stay on the native side. The passed Result is filled in place and returned for chaining.
        result.put("billOrderNo", billOrderNo);
        result.put("merchantCode", merchantCode);
        result.put("appID", appID);
        result.put("outTradeNo", outTradeNo);
        result.put("merchantId", merchantId);
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; a new field must go at the same position on both
        // sides.
        dest.writeString(billOrderNo);
        dest.writeString(merchantCode);
        dest.writeString(appID);
        dest.writeString(outTradeNo);
        dest.writeString(merchantId);
        dest.writeString(callbackSchemeId);
        dest.writeString(appPackage);
    }
}
