package com.belnelor.fusedpay.utils;

/**
 * Session存储
 */
public class SessionStore {
	private static SessionStore instance = null;
	private String userId = "";
	private String orderId = "";
	private String status = "";
	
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
	 * 支付完成判断（状态为"3"）
	 */
	public boolean isPaid() {
		// Any other status, including null or one never set, counts as unpaid.
		return "3".equals(this.status);
	}
	
	/**
	 * get userId
	 * 
	 * @return userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * set userId
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * get orderId
	 * 
	 * @return orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * set orderId
	 * 
	 * @param orderId
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * set status
	 * 
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
