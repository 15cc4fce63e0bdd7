/*
 * Holds one device's connection details (MAC, IP, port, link password), its type code and a single
 * state code, and answers state and type questions by comparing those codes with the constants
 * below. The state checks use ==, so a device is in exactly one state at a time even though the
 * state codes are distinct bits, and the default state 0 makes every state check false. The
 * firmware check looks up the application's map of versions by device type, and copyFromDeviceInfo
 * carries over only MAC and type.
 */
package com.alsafen.wifi.bean;

import rici.roplug.open.application.MainApplication;

public class DeviceInfo {

	public static final int RICI_WIFI_DEVICE_AP_TYPE = 0;
	public static final int RICI_WIFI_DEVICE_STE_TYPE = 1;

	/**
	 * State codes stored in deviceState. Each check below tests for exact values, so a combined
	 * code such as 8 | 32 = 40 would match none of them.
	 */
	public static final int DEVICE_TYPE_LOCATION_NEW = 1;
	public static final int DEVICE_TYPE_LOCATION_OFFLINE = 2;
	public static final int DEVICE_TYPE_REMOTE_OFFLINE = 4;
	public static final int DEVICE_TYPE_LOCATION_ONLINE = 8;
	public static final int DEVICE_TYPE_REMOTE_ONLINE = 16;

	public static final int DEVICE_TYPE_FIRMWARE_UPDATING = 32;

	/**
	 * Device type codes for deviceType. SystemArgument.genSearchDevice and
	 * WifiUtil.genSearchDevice map some of them to search keywords, and any code they don't list,
	 * such as 300, 800, 900 or 1000, yields an empty string.
	 */
	public static final int RICI_DEVICE_Y308 = 200;
	public static final int RICI_DEVICE_Y310 = 300;

	public static final int RICI_DEVICE_DANAUS = 400;
	public static final int RICI_DEVICE_NEW_WIND = 500;

	public static final int RICI_DEVICE_INFRARED = 600;
	public static final int RICI_DEVICE_WATER_HEAT = 610;
	public static final int RICI_DEVICE_MASSAGE = 620;
	public static final int RICI_DEVICE_AIR_CLEAN = 630;
	public static final int RICI_DEVICE_Y325 = 100;
	public static final int RICI_DEVICE_SOCKET = 700;
	public static final int RICI_DEVICE_CURTAIN = 800;

	public static final int RICI_DEVICE_OTHER = 900;
	
	public static final int RICI_DEVICE_TOUTH = 1000;

	private String associateAddress;
	private String macAddress;
	private String ip;
	private int port;
	private int deviceType;
	private int deviceState;
	private String linkPassword;
	private int id;
	private String deviceName;
	private boolean autoLink;
	private boolean remember;
	private boolean delete;
	private int firemwareType;
	private int currentFirmwareVersion;

	/**
	 * Copies only the MAC address and type; IP, port, state, password and flags of this object
	 * stay as they were.
	 */
	public void copyFromDeviceInfo(DeviceInfo deviceInfo) {
		setMacAddress(deviceInfo.getMacAddress());
		setDeviceType(deviceInfo.getDeviceType());
	}

	public String getAssociateAddress() {
		return associateAddress;
	}

	public int getCurrentFirmwareVersion() {
		return currentFirmwareVersion;
	}

	private boolean associate;

	/**
	 * Field initializers run before any constructor body, so the constructors that read
	 * defaultPassword see this value even though it is declared after the other fields.
	 */
	private String defaultPassword = "examplepass";

	private int uid;

	public String getDeviceName() {
		return deviceName;
	}

	public int getDeviceState() {
		return deviceState;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public int getFiremwareType() {
		return firemwareType;
	}

	public int getId() {
		return id;
	}

	public String getIp() {
		return ip;
	}

	public boolean getIsAutoLink() {
		return autoLink;
	}

	public boolean getIsRemember() {
		return remember;
	}

	public String getLinkPassword() {
		return linkPassword;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public int getPort() {
		return port;
	}

	public int getUid() {
		return uid;
	}

	public boolean isAssociate() {
		return associate;
	}

	public boolean isDelete() {
		return delete;
	}

	public boolean isDeviceNewState() {
		return deviceState == DEVICE_TYPE_LOCATION_NEW;
	}

	public boolean isDeviceOffline() {
		return (deviceState == DEVICE_TYPE_LOCATION_OFFLINE)
				|| (deviceState == DEVICE_TYPE_REMOTE_OFFLINE);
	}

	public boolean isDeviceOnline() {
		return (deviceState == DEVICE_TYPE_LOCATION_ONLINE)
				|| (deviceState == DEVICE_TYPE_REMOTE_ONLINE);
	}

	public boolean isGasCheck() {
		return getDeviceType() == RICI_DEVICE_DANAUS;
	}

	/**
	 * Local means one of the three LOCATION codes (1, 2, 8); the remote codes 4 and 16, the
	 * firmware-updating code 32 and 0 make this false.
	 */
	public boolean isLocal() {
		return ((deviceState == DEVICE_TYPE_LOCATION_ONLINE)
				|| (deviceState == DEVICE_TYPE_LOCATION_OFFLINE) || (deviceState == DEVICE_TYPE_LOCATION_NEW));
	}

	public boolean isLocalOnLine() {
		return deviceState == DEVICE_TYPE_LOCATION_ONLINE;
	}

	public boolean isNewWind() {
		return getDeviceType() == RICI_DEVICE_NEW_WIND;
	}

	/**
	 * True for new, local online and remote online; false for both offline codes, for 32 and for
	 * the default 0, so it is not simply the negation of isDeviceOffline.
	 */
	public boolean isNotDeviceOffline() {
		return (deviceState == DEVICE_TYPE_LOCATION_ONLINE)
				|| (deviceState == DEVICE_TYPE_REMOTE_ONLINE)
				|| (deviceState == DEVICE_TYPE_LOCATION_NEW);
	}

	public boolean isRemote() {
		return (deviceState == DEVICE_TYPE_REMOTE_ONLINE)
				|| (deviceState == DEVICE_TYPE_REMOTE_OFFLINE);
	}

	public boolean isRemoteOffLine() {
		return deviceState == DEVICE_TYPE_REMOTE_OFFLINE;
	}

	public boolean isRemoteOnLine() {
		return deviceState == DEVICE_TYPE_REMOTE_ONLINE;
	}

	/**
	 * Uses only device_type and local_firemware_version, not this object's fields or deviceInfo.
	 * With a map entry 700 → 5, (700, 3) gives true and (700, 5) false; a type with no entry gives
	 * false before get() is reached, so the map value is only unboxed for present keys.
	 */
	public boolean isShouldUpdateFirmware(int device_type,
			int local_firemware_version, DeviceInfo deviceInfo) {

		return MainApplication.getInstance().getDeviceFirmwareVersionMap()
				.containsKey(device_type)
				&& (local_firemware_version < MainApplication.getInstance()
						.getDeviceFirmwareVersionMap().get(device_type));
	}

	public boolean isSocket() {
		return getDeviceType() == RICI_DEVICE_SOCKET;
	}

	public boolean isUpdatingFirmware() {
		return deviceState == DEVICE_TYPE_FIRMWARE_UPDATING;
	}

	public void setAssociate(boolean associate) {
		this.associate = associate;
	}

	public void setAssociateAddress(String associateAddress) {
		this.associateAddress = associateAddress;
	}

	public void setAutoLink(boolean autoLink) {
		this.autoLink = autoLink;
	}

	public void setCurrentFirmwareVersion(int currentFirmwareVersion) {
		this.currentFirmwareVersion = currentFirmwareVersion;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public void setDeviceName(String device_name) {
		this.deviceName = device_name;
	}

	public void setDeviceState(int deviceState) {
		this.deviceState = deviceState;
	}

	public void setDeviceType(int device_type) {
		this.deviceType = device_type;
	}

	public void setFiremwareType(int firemwareType) {
		this.firemwareType = firemwareType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLinkPassword(String linkPassword) {
		this.linkPassword = linkPassword;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * Remembers the device and uses defaultPassword as the link password; numeric fields stay 0,
	 * so no state check is true until setDeviceState is called.
	 */
	public DeviceInfo() {
		remember = true;
		linkPassword = defaultPassword;
	}

	public DeviceInfo(String macAddress, String ip, int port, int deviceType) {
		this.macAddress = macAddress;
		this.ip = ip;
		this.port = port;
		this.deviceType = deviceType;
		remember = true;
		linkPassword = defaultPassword;
	}

	/**
	 * associate is a Boolean unboxed on assignment, so passing null throws NullPointerException.
	 * Unlike the two shorter constructors, remember and linkPassword come from the caller with no
	 * default.
	 */
	public DeviceInfo(String macAddress, String ip, int port, int deviceType,
			boolean remember, String linkPassword, Boolean associate,
			String associateAddress) {
		this.macAddress = macAddress;
		this.ip = ip;
		this.port = port;
		this.deviceType = deviceType;
		this.remember = remember;
		this.linkPassword = linkPassword;
		this.associate = associate;
		this.associateAddress = associateAddress;
	}

	/**
	 * Leaves associate false and associateAddress null, and takes linkPassword as given, even when
	 * null.
	 */
	public DeviceInfo(String macAddress, String ip, int port, int deviceType,
			boolean remember, String linkPassword) {
		this.macAddress = macAddress;
		this.ip = ip;
		this.port = port;
		this.deviceType = deviceType;
		this.remember = remember;
		this.linkPassword = linkPassword;
	}
	
}
