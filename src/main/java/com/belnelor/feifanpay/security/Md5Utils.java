/*
 * Hashes a string with MD5 over its default-charset bytes and returns lowercase hex, or an empty
 * string for null or empty input or when MD5 is unavailable.
 */
package com.belnelor.feifanpay.security;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class Md5Utils {

	public static String md5(String s) {
		if(TextUtils.isEmpty(s)){
			return "";
		}
	    MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	    digest.update(s.getBytes());
	    return toHex(digest.digest());
	} 
	
	private static String toHex(byte[] hash) {
	    String retval = "";
	    for (byte b : hash) {
	      String hx = Integer.toHexString(0xFF & b);
	      // Pads single-digit values so each byte gives two characters, e.g. 0x0a becomes 0a.
	      if (hx.length() == 1) {
	        retval += "0";
	      }
	      retval += hx;
	    }
	    return retval;
	 }
}
