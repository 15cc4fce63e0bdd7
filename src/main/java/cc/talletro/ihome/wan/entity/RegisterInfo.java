/*
 * Holds the identity strings of the phone and app that go with a login, as a bean of twelve
 * private fields. Most fields have a getter and a setter; three have only a getter.
 */
package cc.talletro.ihome.wan.entity;

import java.io.Serializable;

/**
 * The phone and app as the gateway server registers them (cmd 01 and 03). The device ID (IMEI)
 * also gives the DES key of the connection.
 */
public class RegisterInfo implements Serializable {
	private String deviceId;
	private String sdkToken;
	private String appID;
	private String appType;
	private String appVersion;
	private String simId;
	private String netType;
	private String simSerialNo;
	private String simCountryIso;
	private String simOperatorName;
	private String phoneType;
	private String phoneOS;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * No setter exists, so on a bean built with the constructor and setters this returns null.
	 */
	public String getSdkToken() {
		return sdkToken;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Getter only, like sdkToken: null unless the field is written some other way.
	 */
	public String getSimId() {
		return simId;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	/**
	 * Getter only as well, so it stays null through the setters.
	 */
	public String getSimSerialNo() {
		return simSerialNo;
	}

	public String getSimCountryIso() {
		return simCountryIso;
	}

	public void setSimCountryIso(String simCountryIso) {
		this.simCountryIso = simCountryIso;
	}

	public String getSimOperatorName() {
		return simOperatorName;
	}

	public void setSimOperatorName(String simOperatorName) {
		this.simOperatorName = simOperatorName;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getPhoneOS() {
		return phoneOS;
	}

	public void setPhoneOS(String phoneOS) {
		this.phoneOS = phoneOS;
	}
}
