/*
 * Receives WeChat's payment result and forwards it to the merchant's callback Activity. It acts
 * only while SessionStore says a WeChat payment is active. onCreate and onNewIntent pass the
 * incoming intent to an IWXAPI built with the stored appId. The SDK then calls onResp, which
 * starts the Activity named by the stored callback id and finishes.
 */
package com.belnelor.fusedpay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnelor.fusedpay.utils.LogUtil;
import com.belnelor.fusedpay.utils.SessionStore;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页面，收到结果后将其转发给商户的回调Activity。
 */

public class FusedPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Built in onCreate and reused by onNewIntent. It is created there only when it is still null.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtil.i("FusedPayEntryActivity onCreate");
        // WeChat's intent is processed only while a WeChat payment is in progress; otherwise the
        // Activity finishes at once.
        if (SessionStore.getInstance().isWeChatPay()) {
            try {
                // The WeChat API is built with the appId that launchWeChatPay stored, so it matches
                // the app registered for this payment.
                wxApi = WXAPIFactory.createWXAPI(this, SessionStore.getInstance().getAppId());
                wxApi.handleIntent(getIntent(), this);
            } catch (Exception e) {
                LogUtil.e("handle wechat intent error", e);
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("FusedPayEntryActivity onNewIntent");
        // Unlike onCreate, this method does not finish the Activity when no WeChat payment is
        // active.
        if (SessionStore.getInstance().isWeChatPay()) {
            try {
                // setIntent makes later calls to getIntent return this newest intent instead of
                // the one that created the Activity.
                setIntent(intent);
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(this, SessionStore.getInstance().getAppId());
                }
                wxApi.handleIntent(intent, this);
            } catch (Exception e) {
                LogUtil.e("handle wechat intent error", e);
                finish();
            }
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.i("FusedPay for wechat resp code:" + resp.errCode + " errMsg:" + resp.errStr);
        try {
            Intent intent = new Intent();
            // The callback Activity class name is set by launchWeChatPay. When it is empty, no
            // callback is started.
            if (!TextUtils.isEmpty(SessionStore.getInstance().getCallbackSchemeId())) {
                LogUtil.i("start wechat callback:" + SessionStore.getInstance().getCallbackSchemeId());
                intent.setClassName(this, SessionStore.getInstance().getCallbackSchemeId());
                Bundle bundle = new Bundle();
                // The status is WeChat's raw errCode turned into text, for example 0 becomes "0".
                // It is not one of the FusedPayResult codes.
                bundle.putString("resultStatus", String.valueOf(resp.errCode));
                bundle.putString("resultMessage", resp.errStr);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception e) {
            LogUtil.e("handle wechat result error", e);
        } finally {
            // Finishing in finally closes this Activity whether forwarding succeeded, threw, or
            // was skipped because the callback id was empty.
            finish();
        }
    }
}
