package com.android.motherlovestreet.model;

/**
 * 个人信息：家庭身份、宝宝性别、宝宝生日（预产期）、宝宝昵称、QQ号码
 */
public class PersonInfo {

	// 家庭身份
	private int familyPosition;
	// 宝宝性别
	private int babySex;
	// 宝宝生日或预产期
	private String babyBirth;
	// 宝宝昵称
	private String babyNickName;
	// QQ号码
	private String qqNum;

	public int getFamilyPosition() {
		return familyPosition;
	}

	public void setFamilyPosition(int familyPosition) {
		this.familyPosition = familyPosition;
	}

	public int getBabySex() {
		return babySex;
	}

	public void setBabySex(int babySex) {
		this.babySex = babySex;
	}

	public String getBabyBirth() {
		return babyBirth;
	}

	/**
	 * One field holds either the baby's birth date or the due date.
	 */
	public void setBabyBirth(String babyBirth) {
		this.babyBirth = babyBirth;
	}

	public String getBabyNickName() {
		return babyNickName;
	}

	public void setBabyNickName(String babyNickName) {
		this.babyNickName = babyNickName;
	}

	public String getQqNum() {
		return qqNum;
	}

	/**
	 * Kept as a string so long numbers are not cut by int range and digits stay intact.
	 */
	public void setQqNum(String qqNum) {
		this.qqNum = qqNum;
	}
}
