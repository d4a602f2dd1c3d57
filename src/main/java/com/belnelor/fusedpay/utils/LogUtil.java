/*
 * Writes info and error messages to the Android log under one fixed tag, dropping them unless the
 * shared isDebug flag is true when called.
 */
package com.belnelor.fusedpay.utils;

import android.util.Log;

/**
 * 日志输出工具
 */
public class LogUtil {
	
	/**
     * 为false时，消息输出取消
     */
	public static boolean isDebug = false;

    private final static String TAG = "FusedPay";
	
	public static void i(String log) {
        if (isDebug) {
        	Log.i(TAG, log);
        }
    }
    
    /**
     * Android logs the throwable's stack trace after the message.
     */
    public static void e(String log, Throwable t) {
        if (isDebug) {
            Log.e(TAG, log, t);
        }
    }
    
    public static void e(String log) {
        if (isDebug) {
        	Log.e(TAG, log);
        }
    }
}
