/*
 * Mutable record of a device's data as sent to or received from the remote server: identity,
 * electrical readings, state codes, firmware details and a result code for that device. Every
 * accessor reads or writes its field directly, except two. setAiq clamps its value, and the
 * firmwareVersion field is reached through accessors with a different name.
 */
package rici.roplug.open.bll.bean;

public class RemoteDevice 
{
	/**
	 * Kept within 0..100 by setAiq.
	 */
	private int aiq;
	private int alarmState;
	private String bindingDeviceId;
	private int bindingState;
	private float current;
	private int deviceState;
	private int deviceType;
	private float electricity;
	private int firmwareType;
	private int firmwareUpdateState;
	private float power;
	/**
	 * Result for this one device; SocketMessageHandler copies it into msg.arg1 for a what 104
	 * result that holds a single device.
	 */
	private int result;
	private int switchState;
	private float volage;
	/**
	 * Read and written through getCurrentFirmwareVersion and setCurrentFirmwareVersion, not
	 * through accessors of its own name.
	 */
	private int firmwareVersion;
	private int ledState;	
	/**
	 * firmwareVersion1 to firmwareVersion4 are separate values with their own accessors; nothing
	 * here combines them with firmwareVersion.
	 */
	private int firmwareVersion1;	
	private int firmwareVersion2;	
	private int firmwareVersion3;	
	private int firmwareVersion4;
	/**
	 * These strings and bindingDeviceId start as null; the numeric fields start at 0.
	 */
	private String deviceName;
	private String data;
	private String newPassword;
	private String deviceId;
	
	
	public int getAiq() {
		return aiq;
	}
	
	public int getAlarmState() {
		return alarmState;
	}
	
	public String getBindingDeviceId() {
		return bindingDeviceId;
	}
	
	public int getBindingState() {
		return bindingState;
	}
	
	public float getCurrent() {
		return current;
	}
	
	public int getCurrentFirmwareVersion() {
		return firmwareVersion;
	}
	
	public String getData() {
		return data;
	}
	
	public int getDeviceState() {
		return deviceState;
	}
	
	public int getDeviceType() {
		return deviceType;
	}
	
	public float getElectricity() {
		return electricity;
	}

	public int getFirmwareType() {
		return firmwareType;
	}
	
	public int getFirmwareUpdateState() {
		return firmwareUpdateState;
	}
	
	public int getFirmwareVersion1() {
		return firmwareVersion1;
	}
	
	public int getFirmwareVersion2() {
		return firmwareVersion2;
	}
	
	public int getFirmwareVersion3() {
		return firmwareVersion3;
	}
	
	public int getFirmwareVersion4() {
		return firmwareVersion4;
	}
	
	public int getLedState() {
		return ledState;
	}
	
	public String getNewPassword() {
		return newPassword;
	}
	
	public float getPower() {
		return power;
	}
	
	public int getResult() {
		return result;
	}
	
	public int getSwitchState() {
		return this.switchState;
	}
	
	public float getVolage() {
		return volage;
	}
	
	public void setAiq(int aiq) {
		// Clamps into 0..100: 150 becomes 100, -1 becomes 0, and 42 is kept.
		this.aiq = Math.min(100, Math.max(0, aiq)); 
	}
	
	
	public void setAlarmState(int alarmState) {
		this.alarmState = alarmState;
	}
	
	public void setBindingDeviceId(String bindingDeviceId) {
		this.bindingDeviceId = bindingDeviceId;
	}
	
	public void setBindingState(int bindingState) {
		this.bindingState = bindingState;
	}
	
	public void setCurrent(float current) {
		this.current = current;
	}
	
	public void setData(String data) {
		this.data=data;
	}
	
	public void setCurrentFirmwareVersion(int currentFirmwareVersion) {
		firmwareVersion = currentFirmwareVersion;
	}
	
	/**
	 * The parameter is named stateId, but it is stored in deviceState; SendRemoteInfo holds the
	 * constants 1 and 0 for the open and closed states.
	 */
	public void setDeviceState(int stateId) {
		this.deviceState = stateId;
	}
	
	public void setFirmwareVersion1(int version1) {
		firmwareVersion1 = version1;
	}
	
	public void setFirmwareVersion2(int version2) {
		firmwareVersion2 = version2;
	}
	
	public void setFirmwareVersion3(int version3) {
		firmwareVersion3 = version3;
	}
	
	public void setFirmwareVersion4(int version4) {
		firmwareVersion4 = version4;
	}
	
	public void setFirmwareType(int firmwareType) {
		this.firmwareType = firmwareType;
	}
	
	
	public void setFirmwareUpdateState(int firmwareUpdateState) {
		this.firmwareUpdateState = firmwareUpdateState;
	}
	
	/**
	 * The parameter is named typeId, but it is stored in deviceType.
	 */
	public void setDeviceType(int typeId) {
		this.deviceType = typeId;
	}
	
	public void setElectricity(float electricity) {
		this.electricity = electricity;
	}
	
	public void setLedState(int ledState) {
		this.ledState = ledState;
	}
	
	public void setNewPassword(String newPassword) {
		this.newPassword=newPassword;
	}
	

	public void setPower(float power) {
		this.power = power;
	}
	
	public void setResult(int result) {
		this.result = result;
	}
	
	public void setSwitchState(int switchState) {
		this.switchState = switchState;
	}
	
	public void setVolage(float volage) {
		this.volage = volage;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	
	public void setDeviceName(String deviceName) {
		// Socket名称
		this.deviceName = deviceName;
	}
}
