/*
 * Gathers device identifiers, network addresses, OS and screen details and the last known location
 * into one success Result for the script-side caller. A fresh DeviceInfo is built from the held
 * Activity on every call, so no values are cached from one call to the next. isAsync returns true
 * for this function.
 */
package com.belnelor.feifanpay.webview.jsBridge.hybrid.api;

import android.app.Activity;
import android.location.Location;

import com.belnelor.feifanpay.util.DeviceInfo;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.JsCallJava;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity.Parameters;
import com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity.Result;

public class GetDeviceInfoFunction implements Function {

    private static final String TAG = GetDeviceInfoFunction.class.getSimpleName();

    private Activity mActivity;

    public GetDeviceInfoFunction(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Result call(Parameters params) {

        // The device fields are added on top of the shared success result, so the caller gets the
        // success markers and the device data in one object.
        Result result = JsCallJava.obtainSuccessResult();

        DeviceInfo deviceInfo = new DeviceInfo(mActivity);
        result.put("deviceId", deviceInfo.getUuid());
        result.put("mac", deviceInfo.getWifiBssid());
        result.put("imei", deviceInfo.getImei());
        result.put("imsi", deviceInfo.getImsi());
        result.put("ip", deviceInfo.getIpAddress(true));
        result.put("osName", "Android");
        result.put("osVersion", deviceInfo.getAndroidVersion());
        result.put("isRoot", deviceInfo.getRootStatus());
        result.put("gmtTime", deviceInfo.getCurrentTime());
        result.put("size", deviceInfo.getScreenSize());
        result.put("brand", deviceInfo.getBrand());
        result.put("phoneModel", deviceInfo.getModel());
        result.put("wifiName", deviceInfo.getWifiSsid());
        // With no known location the three location keys are still written, with 0.0 coordinates
        // and an empty provider, so the caller always finds every key.
        Location location = deviceInfo.getLastKnownLocation();
        double latitude = 0.0d;// 纬度
        double longitude = 0.0d;// 经度
        String locationType = "";// 定位方式
        if (null != location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationType = location.getProvider();
        }
        result.put("latitude", latitude);
        // The key is spelled longtitude, so a reader on the script side must use that exact
        // spelling to find the value.
        result.put("longtitude", longitude);
        result.put("locationType", locationType);

        return result;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
