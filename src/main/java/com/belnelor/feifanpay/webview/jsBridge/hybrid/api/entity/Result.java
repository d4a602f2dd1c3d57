/*
 * Builds a JSON payload for the script side, holds a separate numeric code, and defines the shared
 * error codes and messages used for errorCode and errorMsg. Static helpers build Intents that
 * carry a code and a message under common extra keys. makeErrorResult reads those same keys back,
 * so an Intent from makeErrorCallbackIntent turns into a Result with matching errorCode and
 * errorMsg.
 */
package com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 * errorCode:"",
 * errorMsg:""
 * }
 */
public class Result {

    /**
     * These are the key names that setError and makeErrorResult write into the JSON payload.
     */
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MSG = "errorMsg";

    /**
     * These ints belong in mCode, which is kept apart from the JSON. A new Result starts at
     * CODE_SUCCESS, and only setCode changes it.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = -1;

    // 错误代码，用于区分错误的原因
    public static final String ERROR_CODE_UNKOWN = "00";// 未知异常
    /**
     * The error codes are strings, not numbers, so compare them as text; for example "00" and "0"
     * are different codes.
     */
    public static final String ERROR_CODE_NETWORK = "1000";// 网络出现异常
    public static final String ERROR_CODE_FUNCTION_NOT_FOUND = "2000";// 未找到相关方法
    public static final String ERROR_CODE_LOCATION = "3000";// 定位错误
    public static final String ERROR_CODE_LOCATION_NOT_PROVIDER = "3001";// GPS地位提供者没有开启
    public static final String ERROR_CODE_LOCATION_NOT_AUTHORITY = "3002";// GPS地位权限没有获得
    public static final String ERROR_CODE_LOCATION_TIMEOUT = "3003";// 定位超时
    public static final String ERROR_CODE_TEL = "4000";
    public static final String ERROR_CODE_CONTACT = "6000";// 没有获取到电话号码
    public static final String ERROR_CODE_NO_CONTACT = "7000";// 没有读取通讯录权限

    public static final String ERROR_CODE_PAY = "5000";
    public static final String ERROR_CODE_PAY_CALL_FAILED = "5001";
    public static final String ERROR_CODE_PAY_WRONG_ORDER_STATUS = "5002";
    public static final String ERROR_CODE_PAY_FAILED = "5003";
    /**
     * makeErrorResult also sets this code when it is given a null Intent.
     */
    public static final String ERROR_CODE_USER_CANCEL = "99";// 用户取消操作

    // 错误信息
    public static final String ERROR_MSG_UNKOWN = "未知异常";
    public static final String ERROR_MSG_NETWORK = "网络异常";
    public static final String ERROR_MSG_FUNCTION_NOT_FOUND = "未找到相关方法";
    public static final String ERROR_MSG_LOCATION = "无法获得定位信息";
    public static final String ERROR_MSG_LOCATION_NOT_PROVIDER = "GPS定位开关未打开";
    public static final String ERROR_MSG_LOCATION_NOT_AUTHORITY = "没有获得定位权限";
    public static final String ERROR_MSG_LOCATION_TIMEOUT = "定位超时";
    public static final String ERROR_MSG_TEL = "无法拨打电话";
    public static final String ERROR_MSG_PAY = "支付出错";
    public static final String ERROR_MSG_PAY_CALL_FAILED = "调用失败";
    public static final String ERROR_MSG_PAY_WRONG_ORDER_STATUS = "订单状态错误";
    public static final String ERROR_MSG_PAY_FAILED = "支付失败";
    public static final String ERROR_MSG_USER_CANCEL = "用户取消操作";
    public static final String ERROR_MSG_CONTACT = "没有获取到电话号码";
    public static final String ERROR_MSG_NO_CONTACT_PRO = "没有读取通讯录权限";

    private JSONObject mJSONObject;
    /**
     * This is independent of the errorCode key. setError never touches mCode, so a Result can hold
     * error fields while getCode still reports CODE_SUCCESS.
     */
    private int mCode = CODE_SUCCESS;


    public static Intent makeErrorCallbackIntent(String errorCode, String errorMessage) {
        Intent intent = new Intent();
        intent.putExtra("key_common_response_code", errorCode);
        intent.putExtra("key_common_response_message", errorMessage);
        return intent;
    }

    /**
     * The code extra is set to the key name itself, and no message extra is added. Passing this
     * Intent to makeErrorResult would give errorCode "key_common_response_code" and no errorMsg
     * key.
     */
    public static Intent makeSuccessCallbackIntent() {
        Intent intent = new Intent();
        intent.putExtra("key_common_response_code", "key_common_response_code");
        return intent;
    }

    /**
     * 制作错误的Result
     *
     * @param data 包含ERROR CODE  ERROR MESSAGE;如果data为null，则为用户取消操作
     * @return 包含错误码和错误信息的Result
     */
    public static Result makeErrorResult(Intent data) {
        Result result = new Result();
        // A null Intent is read as the user cancelling, which gives errorCode "99" and the
        // matching cancel message.
        if (null == data) {
            result.put(ERROR_CODE, ERROR_CODE_USER_CANCEL);
            result.put(ERROR_MSG, ERROR_MSG_USER_CANCEL);
        } else {
            // A missing extra reads as null, and JSONObject.put with a null value removes the key,
            // so the matching field is simply absent.
            result.put(ERROR_CODE, data.getStringExtra("key_common_response_code"));
            result.put(ERROR_MSG, data.getStringExtra("key_common_response_message"));
        }
        return result;
    }

    public Result() {
        mJSONObject = new JSONObject();
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setError(String code, String msg) {
        put(ERROR_CODE, code);
        put(ERROR_MSG, msg);
    }

    /**
     * A JSONException is logged and swallowed here, so a rejected value leaves the key unset. For
     * example, org.json rejects a NaN or infinite double.
     */
    public void put(String key, Object value) {
        try {
            mJSONObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJSONObject() {
        // This returns the live object rather than a copy, so changes made through it appear in
        // later reads and puts.
        return mJSONObject;
    }
}
