/*
 * Checks whether two specific packages are installed at a minimum version, and starts one of them,
 * or an in-app H5 payment activity, with extras taken from a payment request. Each launcher
 * returns quietly on a null context or request, and launchComponent opens an explicit component
 * with ACTION_VIEW.
 */
package com.belnelor.feifanpay.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnelor.feifanpay.config.PayAppConstants;
import com.belnelor.feifanpay.entity.FeiFanPayRequest;
import com.belnelor.feifanpay.sdk.FeiFanH5PayActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayAppLauncher {
	
	public static boolean isWandaInstalled(Context context) {
		return isPackageInstalledWithVersion(context, "com.wanda.app.wanhui",PayAppConstants.WANDA_VERSION);
	}
	public static boolean isBillInstalled(Context context) {
		return isPackageInstalledWithVersion(context, "com.bill99.belnelor",PayAppConstants.BILL_VERSION);
	}

	public static void launchWanda(Context context,FeiFanPayRequest request){
		if(null == context || null == request){
			return;
		}
		launchComponent(context, "com.wanda.app.wanhui", "com.feifan.pay.sub.paysdk.FfpayEntryActivity", request.toBundle());
	}
	public static void launchBill(Context context,FeiFanPayRequest request){
		if(null == context || null == request){
			return;
		}
		launchComponent(context, "com.bill99.belnelor", "com.bill99.belnelor.sdk.SDKEntryActivity", request.toBundle());
	}
	
	public static void startQuickPay(Context context,FeiFanPayRequest request){
		if(null == context || null == request){
			return;
		}
		// Quick pay passes the request to its own toQuickPayBundle to build the extras.
		FeiFanH5PayActivity.doQuickPay(context, request.toQuickPayBundle(request));
	}
	
	public static void launchComponent(Context context,String packageName,String componentName,Bundle extras){
		if(null == context || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(componentName)){
			return;
		}
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName,componentName));
		intent.setAction(Intent.ACTION_VIEW);
		if(null != extras){
			intent.putExtras(extras);
		}
		// Nothing is caught here: if the component is missing, startActivity throws, so the
		// installed-version checks come first.
		context.startActivity(intent);
	}

	public static boolean isPackageInstalledWithVersion(Context context, String packageName,int[] version) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		// Scans every installed package, and a package passes only if its name matches and its
		// versionName meets the minimum.
		for(PackageInfo pi : context.getPackageManager().getInstalledPackages(0)){
			if(packageName.equals(pi.packageName) && isVersionAtLeast(pi.versionName, version)){
				return true;
			}
		}
		return false;
	}
	
	private static boolean isVersionAtLeast(String versionName,int[] version){
		if(TextUtils.isEmpty(versionName)){
			return false;
		}
		// Dotted parts are compared left to right with the required array, and the first differing
		// part decides: 5.2.1 against {5,1} gives 5=5 then 2>1, so true, while 5.0 against {5,1}
		// gives false. Fewer parts than required fails, and extra parts are ignored.
		String[] vn = versionName.split("\\.");
		if(vn.length < version.length){
			return false;
		}
		for(int i = 0;i < version.length; i ++){
			// A non-numeric part stays -1, so it falls below any non-negative requirement.
			int t = -1;
			try {
				t = Integer.parseInt(vn[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(t > version[i]){
				return true;
			}else if(t < version[i]){
				return false;
			}
		}
		// Equal on every required part counts as meeting the minimum.
		return true;
	}
	
	public static List   toList(Iterator iterator){
        // Drains the iterator into a new raw ArrayList, and a null iterator gives an empty list.
        List items=new ArrayList();  
        if(iterator!=null){  
            while(iterator.hasNext()){  
                items.add(iterator.next());  
            }  
        }
		return items;  
    } 
	
}
