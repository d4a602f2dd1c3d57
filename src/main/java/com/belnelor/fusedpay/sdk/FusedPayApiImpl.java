/*
 * Sends a payment request to one of three platforms and reports failures back to the caller's
 * Activity. pay checks the request, resets the shared SessionStore and records the platform. It
 * then branches to launchFeiFanPay, launchWeChatPay or launchAliPay, and each of these parses the
 * request's mpayInfo JSON. The WeChat path stores the appId and callback id in SessionStore, where
 * FusedPayEntryActivity reads them when the result comes back. The Alipay path loads the pay URL
 * in a BridgeWebView whose AliPayUrlHandler starts the client. Failures go through
 * sendResultToCallback, which starts the callback Activity with resultStatus and resultMessage
 * extras.
 */
package com.belnelor.fusedpay.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belnelor.feifanpay.entity.FeiFanPayRequest;
import com.belnelor.feifanpay.sdk.FeiFanPayApiFactory;
import com.belnelor.feifanpay.webview.jsBridge.BridgeWebView;
import com.belnelor.fusedpay.entity.FusedPayRequest;
import com.belnelor.fusedpay.entity.FusedPayResult;
import com.belnelor.fusedpay.utils.LogUtil;
import com.belnelor.fusedpay.utils.SessionStore;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

class FusedPayApiImpl implements IFusedPayApi {
    /**
     * All launches, probes and callbacks use this context, including the ones made from
     * AliPayUrlHandler.
     */
    Context context = null;

    public FusedPayApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean handleIntent(Intent intent, IFusedPayEventHandler fusedPayEventHandler) {
        if (null == fusedPayEventHandler) {
            return false;
        }
        FusedPayResult result = new FusedPayResult();
        result.fromBundle(intent.getExtras());
        if (result.checkArgs()) {
            fusedPayEventHandler.onResponse(result);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null request returns with no callback, because there is no callback id to report to. A
     * request that fails checkArgs is still reported, using the callback id it carries.
     */
    public void pay(FusedPayRequest request) {
        if (null == request) {
            return;
        }
        if (request.checkArgs()) {
            // Reset before setting the platform so the appId and callback id from an earlier payment
            // cannot reach FusedPayEntryActivity.
            SessionStore.getInstance().reset();
            SessionStore.getInstance().setPlatform(request.getPlatform());
            // Any other platform is reported as unsupported.
            if (FusedPayRequest.PLATFORM_FFAN.equals(request.getPlatform())) {
                LogUtil.i("start launch feifan pay");
                launchFeiFanPay(request);
            } else if (FusedPayRequest.PLATFORM_WECHAT.equals(request.getPlatform())) {
                LogUtil.i("start launch wechat pay");
                launchWeChatPay(request);
            } else if (FusedPayRequest.PLATFORM_ALIPAY.equals(request.getPlatform())) {
                LogUtil.i("start launch alipay pay");
                launchAliPay(request);
            } else {
                LogUtil.e("pay platform does not exist: " + request.getPlatform());
                sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "支付类型不支持");
            }
        } else {
            LogUtil.e("request parameter is not correct");
            sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "参数不全");
        }


    }

    /**
     * Two things are required: actionType must be exactly "2", and payUrl must be non-empty.
     * optString returns "" for a missing key, so a missing actionType fails the "2" check the same
     * way that, for example, "1" does. The client's presence is checked before any web view is
     * created.
     */
    private void launchAliPay(FusedPayRequest request) {
        try {
            JSONObject jsonObject = new JSONObject(request.getMpayInfo());
            if (jsonObject == null) return;
            String actionType = jsonObject.optString("actionType");
            if(!"2".equals(actionType)){
                LogUtil.e("this pay type not support: " + actionType);
                sendResultToCallback(request.getCallbackSchemeId(),FusedPayResult.RESULT_ERROR_CODE_PAY,"支付类型不支持");
                return;
            }
            String payUrl = jsonObject.optString("payUrl");
            if (TextUtils.isEmpty(payUrl)) {
                LogUtil.e("alipay parameter is empty, can not launch alipay client");
                sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "参数不全");
                return;
            }
            if(isAliPayInstalled(context)){
                LogUtil.i("alipay url: " + payUrl);
                launchAliPayWebView(request, payUrl);
            }else {
                LogUtil.e("alipay client is not installed");
                sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "未安装支付宝客户端");
            }
        }
        catch (JSONException jsonException){
            LogUtil.e("launch aliPay parse parameter error", jsonException);
            sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "数据解析失败");
        }
        catch (Exception e) {
            LogUtil.e("launch aliPay error", e);
            sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "未知原因导致支付失败");
        }

    }

    /**
     * Probes for an activity that handles a VIEW intent on the alipays scheme. resolveActivity
     * returns null when no installed activity matches.
     */
    private boolean isAliPayInstalled(Context context){
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent("android.intent.action.VIEW", uri);
        return it.resolveActivity(context.getPackageManager()) != null;
    }

    private void launchAliPayWebView(FusedPayRequest request, String url){
        BridgeWebView webView= new BridgeWebView(context,null);
        webView.addScheme("intent://platformapi");
        webView.addHybridUrlHandler(new AliPayUrlHandler(this,request));
        webView.loadUrl(url);
    }

    private void launchWeChatPay(FusedPayRequest request) {
        try {
            // Checks by reflection whether the WeChat SDK class is present at runtime. A missing
            // SDK becomes a callback error instead of a NoClassDefFoundError at new PayReq below.
            Class.forName("com.tencent.mm.opensdk.modelpay.PayReq");
        } catch (ClassNotFoundException e) {
            LogUtil.e("wechat sdk is lack", e);
            sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "未集成微信SDK");
            return;
        }

        PayReq req = new PayReq();
        try {
            JSONObject jsonObject = new JSONObject(request.getMpayInfo());

            if (jsonObject == null) return;
            if (jsonObject.getJSONObject("payInfo") == null) return;
            // getJSONObject throws JSONException when "payInfo" is missing. That lands in the
            // parse-error catch.
            jsonObject = jsonObject.getJSONObject("payInfo");
            // getString throws on any missing key, so all seven fields are required: appid,
            // partnerid, prepayid, noncestr, timestamp, sign and package.
            req.appId = jsonObject.getString("appid");
            req.partnerId = jsonObject.getString("partnerid");
            req.prepayId = jsonObject.getString("prepayid");
            req.nonceStr = jsonObject.getString("noncestr");
            req.timeStamp = jsonObject.getString("timestamp");
            req.sign = jsonObject.getString("sign");
            req.packageValue = jsonObject.getString("package");
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, jsonObject.getString("appid"));
            LogUtil.i("register appId:" + jsonObject.getString("appid"));
            iwxapi.registerApp(jsonObject.getString("appid"));
            // Both values must be stored before sendReq. FusedPayEntryActivity reads them when
            // WeChat returns, to build its API and to find the callback Activity.
            SessionStore.getInstance().setAppId(req.appId);

            LogUtil.i("pay callback id:" + request.getCallbackSchemeId());
            SessionStore.getInstance().setCallbackSchemeId(request.getCallbackSchemeId());

            // The request is sent if either the client reports itself installed or its supported
            // API level reaches PAY_SUPPORTED_SDK_INT.
            if (iwxapi.isWXAppInstalled() || iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
                iwxapi.sendReq(req);
            } else {
                LogUtil.e("wechat client is not installed or not support payment");
                sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "未安装微信或当前微信版本不支持支付功能");
            }
        }catch (JSONException jsonException){
            LogUtil.e("launch wechatpay parse parameter error", jsonException);
            sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "数据解析失败");
        }
        catch (Exception e) {
            LogUtil.e("launch wechatpay error", e);
            sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "未知原因导致支付失败");
        }
    }

    /**
     * authRef, merchantCode and appId are required, because getString throws without them.
     * outTradeNo is optional and becomes "" when it is absent. merchantId and the callback id come
     * from the request itself, not from the JSON. Once pay is handed the request, reporting the
     * result is left to the FeiFan API.
     */
    private void launchFeiFanPay(FusedPayRequest request) {
        FeiFanPayRequest req = new FeiFanPayRequest();
        try {
            JSONObject jsonObject = new JSONObject(request.getMpayInfo());
            if (jsonObject == null) return;
            req.setBillOrderNo(jsonObject.getString("authRef"));
            req.setMerchantCode(jsonObject.getString("merchantCode"));
            req.setAppID(jsonObject.getString("appId"));
            req.setOutTradeNo(jsonObject.optString("outTradeNo"));
            req.setMerchantId(request.getMerchantId());
            req.setCallbackSchemeId(request.getCallbackSchemeId());
            FeiFanPayApiFactory.createFeiFanPayApi(context).pay(req);
        } catch (JSONException jsonException) {
            LogUtil.e("launch ffanPay parse parameter error", jsonException);
            sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "数据解析失败");
        } catch (Exception e) {
            LogUtil.e("launch ffanPay error", e);
            sendResultToCallback(request.getCallbackSchemeId(), FusedPayResult.RESULT_ERROR_CODE_PAY, "未知原因导致支付失败");
        }
    }

    /**
     * callBackSchemeId must be a fully qualified Activity class name in this app's package,
     * because the ComponentName pairs it with context.getPackageName(). The extra keys match the
     * ones FusedPayEntryActivity.onResp puts in its bundle.
     */
    final void sendResultToCallback(String callBackSchemeId, String code, String msg) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), callBackSchemeId));
        intent.putExtra("resultStatus", code);
        intent.putExtra("resultMessage", msg);
        context.startActivity(intent);
    }

}
