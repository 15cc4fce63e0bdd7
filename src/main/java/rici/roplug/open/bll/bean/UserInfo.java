/*
 * Plain bean with a getter and a setter for each of its five fields. Nothing is validated, and
 * each field keeps its Java default (0, null or false) until it is set.
 */
package rici.roplug.open.bll.bean;

/**
 * 本地保存的登录用户信息
 */
public class UserInfo {

	private int id;
	private String loginName;
	private String loginPassword;
	private boolean rememberPassword;
	private String lastLoginTime;

	public int getId() {
		return id;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	public boolean isRememberPassword() {
		return rememberPassword;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}
}
