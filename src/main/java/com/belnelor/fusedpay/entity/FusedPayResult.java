/*
 * Carries a payment outcome as a status code and a message. It moves between components as a
 * Parcelable, or is filled from a Bundle. The message constants give text for common failures, and
 * the two code constants give status values for user cancel and payment error. Parcel reading and
 * writing follow the same field order: status first, then message.
 */
package com.belnelor.fusedpay.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * [支付结果]
 */

public class FusedPayResult implements Parcelable {


    /**
     * These are message texts meant for resultMessage; this class never writes them itself.
     */
    public static final String ERROR_LOST_PARAMS = "参数不全";
    public static final String ERROR_PAY_TYPE_NOT_SUPPORT = "支付类型不支持";
    public static final String ERROR_UNKNOWN = "未知原因导致支付失败";
    public static final String ERROR_PARSE_PARAMETER = "数据解析失败";
    public static final String ERROR_USER_CANCEL = "用户取消操作";

    // 支付宝
    public static final String ERROR_ALIPAY_NOT_INSTALL = "未安装支付宝客户端";

    // 微信
    public static final String ERROR_WECHAT_NOT_INSTALL = "未安装微信或当前微信版本不支持支付功能";
    public static final String ERROR_WECHAT_SDK_LACK = "未集成微信SDK";

    /**
     * 用户取消操作
     */
    public static final String ERROR_CODE_USER_CANCEL = "200";
    /**
     * 支付出错
     */
    public static final String RESULT_ERROR_CODE_PAY = "300";


    /**
     * These are the Bundle keys fromBundle reads. PayResultFunction puts its status and message
     * extras under the same names.
     */
    public static final String RESULT_STATUS = "resultStatus";
    public static final String RESULT_MESSAGE = "resultMessage";

    /**
     * 返回码
     */
    private String resultStatus;
    /**
     * 返回错误信息
     */
    private String resultMessage;


    public FusedPayResult() {
    }

    protected FusedPayResult(Parcel in) {
        // These reads must follow the order that writeToParcel uses, or status and message would
        // swap.
        resultStatus = in.readString();
        resultMessage = in.readString();
    }

    public static final Creator<FusedPayResult> CREATOR = new Creator<FusedPayResult>() {
        @Override
        public FusedPayResult createFromParcel(Parcel in) {
            return new FusedPayResult(in);
        }

        @Override
        public FusedPayResult[] newArray(int size) {
            return new FusedPayResult[size];
        }
    };

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @Override
    public String toString() {
        // null fields are formatted as the word null; for example, a fresh result gives
        // result_status=null&result_message=null.
        return String.format("result_status=%s&result_message=%s", resultStatus, resultMessage);
    }

    /**
     * 检验参数是否正确
     *
     * @return 校验成功返回true，校验失败返回false
     */
    public boolean checkArgs() {
        // This always returns true; no field is checked.
        return true;
    }


    public void fromBundle(Bundle bundle) {
        // A null Bundle leaves both fields unchanged. Otherwise a missing key overwrites its field
        // with null.
        if (null == bundle) return;
        this.resultStatus = bundle.getString(RESULT_STATUS);
        this.resultMessage = bundle.getString(RESULT_MESSAGE);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultStatus);
        dest.writeString(resultMessage);
    }
}
