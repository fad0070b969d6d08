/*
 * Holds one account's name, id, password and login type. UserDbDao encrypts the id and password
 * when it writes them and decrypts them when it reads them back.
 */
package com.pelvodex.paymentcenter.bean;

/**
 * 帐号信息
 */
public class PaymentAccountInfo {

	private String userName; // 用户名
	private String userId; // 用户编号
	private String password; // 密码
	private String loginType; // 登录方式

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
}
