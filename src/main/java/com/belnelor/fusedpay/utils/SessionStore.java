package com.belnelor.fusedpay.utils;

import com.belnelor.fusedpay.entity.FusedPayRequest;

/**
 * Session存储
 */
public class SessionStore {
	private static SessionStore instance = null;
	private String appId = "";
	private String callbackSchemeId = "";
	private String platform = "";
	
	/**
	 * 获取实例
	 */
	public static SessionStore getInstance() {
		if (instance == null) {
			instance = new SessionStore();
		}
		return instance;
	}
	
	/**
	 * 释放实例化对象
	 */
	public void reset() {
		// This only drops the shared reference; the next getInstance call builds a fresh store
		// with empty fields.
		instance = null;
	}
	
	private SessionStore() {
		
	}
	
	/**
	 * 微信支付判断（支付平台为"3"）
	 */
	public boolean isWeChatPay() {
		// Any other platform, including null or one never set, counts as not WeChat.
		return FusedPayRequest.PLATFORM_WECHAT.equals(this.platform);
	}
	
	/**
	 * get appId
	 * 
	 * @return appId
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * set appId
	 * 
	 * @param appId
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * get callbackSchemeId
	 * 
	 * @return callbackSchemeId
	 */
	public String getCallbackSchemeId() {
		return callbackSchemeId;
	}

	/**
	 * set callbackSchemeId
	 * 
	 * @param callbackSchemeId
	 */
	public void setCallbackSchemeId(String callbackSchemeId) {
		this.callbackSchemeId = callbackSchemeId;
	}

	/**
	 * set platform
	 * 
	 * @param platform
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
