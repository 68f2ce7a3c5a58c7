package com.android.motherlovestreet.model;

/**
 * 账户信息：用户名、头像、手机、邮箱及其绑定状态（已绑定为0）
 */
public class AccountInfo {

	private String name;
	private String headIcon;
	private String email;
	private String phoneNum;
	// 邮箱绑定状态
	private int emailBind;
	// 手机绑定状态
	private int phoneBind;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * 0 means bound, per the class comment.
	 */
	public int getEmailBind() {
		return emailBind;
	}

	public void setEmailBind(int emailBind) {
		this.emailBind = emailBind;
	}

	/**
	 * Same field as getEmailBind/setEmailBind, so either name reads and writes it.
	 */
	public int getIsEmailBind() {
		return emailBind;
	}

	public void setIsEmailBind(int emailBind) {
		this.emailBind = emailBind;
	}

	public int getPhoneBind() {
		return phoneBind;
	}

	public void setPhoneBind(int phoneBind) {
		this.phoneBind = phoneBind;
	}

	/**
	 * Same field as getPhoneBind/setPhoneBind, so either name reads and writes it.
	 */
	public int getIsPhoneBind() {
		return phoneBind;
	}

	public void setIsPhoneBind(int phoneBind) {
		this.phoneBind = phoneBind;
	}
}
