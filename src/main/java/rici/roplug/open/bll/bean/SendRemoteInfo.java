/*
 * Carries the parameters and results of one remote command: user credentials and session, command
 * number and result code, device lists, timing and history data, and electricity values by date.
 * Both constructors give each instance a new random clientId, tag "0", appId "1", resultCode 1 and
 * its own new RemoteDevice. Until other fields are set, two fresh objects differ only in clientId.
 * Most accessors read or write a field directly; setCommand also takes a decimal string.
 */
package rici.roplug.open.bll.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class SendRemoteInfo implements Cloneable
{
	private int command;
	
	private String date;
	
	private String appId;
	private String clientId;
	private String tag;
	
	private int resultCode;
	private int total;
	private String userId;
	private String userName;
	private String password;
	private String sessionToken;
	
	private ArrayList deviceInfos;
	private RemoteDevice remoteDevice;
	/**
	 * Starts at -1 until setNotificationType is called.
	 */
	private int notificationType = -1;
	/**
	 * The timing fields start null, as do deviceInfos and historyDatas, so a caller must check for
	 * null before using them.
	 */
	private ArrayList timingFunctionInfos = null;
	private TimingFunctionInfo timingFunctionInfo = null;

	private ArrayList historyDatas;
	
	/**
	 * Created empty for every instance and keyed by date string; setSocketElectricityList can
	 * replace it, even with null.
	 */
	private HashMap socketElectricityList = new HashMap();
	
	private int deviceType;
	private String infraredCode;

	
	public SendRemoteInfo()
	{
		tag = "0";
	    // Every instance gets a new random UUID, so two objects built the same way still differ in
	    // clientId.
	    clientId = UUID.randomUUID().toString();
	    appId = "1";
	    resultCode = 1;
	    
	    remoteDevice = new RemoteDevice();
	}
	
	public SendRemoteInfo(String userName, String password)
	{
		this.userName = userName;
		this.password = password;
		
		tag = "0";
	    clientId = UUID.randomUUID().toString();
	    appId = "1";
	    resultCode = 1;

	    remoteDevice = new RemoteDevice();
	}
	
	public void addSocketElectricity(String date, String electricity)
	{
	    // Adding a date that is already present replaces its value, so the map keeps one
	    // electricity string per date.
	    socketElectricityList.put(date, electricity);
	}
	
	
	public String getAppId() {
		return appId;
	}
	
	public String getClientId() {
		return clientId;
	}
	
	public int getCommand() {
		return command;
	}
	
	public String getDate() {
		return date;
	}
	
	public ArrayList getDeviceInfo() {
		return deviceInfos;
	}
	
	public int getDeviceType() {
		return deviceType;
	}
	
	public ArrayList getHistoryDatas() {
		return historyDatas;
	}
	
	public String getInfraredCode() {
		return infraredCode;
	}
	
	public int getNotificationType() {
		return notificationType;
	}
	
	public String getPassword() {
		return password;
	}
	
	public RemoteDevice getRemoteDevice() {
		return remoteDevice;
	}
	
	public int getResultCode() {
		return resultCode;
	}
	
	public String getSessionToken() {
		return sessionToken;
	}
	
    public HashMap getSocketElectricityList() {
        return socketElectricityList;
    }

	public String getTag() {
		return tag;
	}
	
	public TimingFunctionInfo getTimingFunctionInfo() {
		return timingFunctionInfo;
	}
	
	public ArrayList getTimingFunctionInfos() {
		return timingFunctionInfos;
	}
	
	public int getTotal() {
		return total;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	public void setCommand(int command) {
		this.command = command;
	}
	
	public void setCommand(String command) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric text, and command
		// then keeps its old value.
		this.command = Integer.valueOf(command);
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public void setDeviceInfo(ArrayList deviceInfos) {
		// 设备信息
		this.deviceInfos = deviceInfos;
	}
	
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setHistoryDatas(ArrayList historyDatas) {
		this.historyDatas = historyDatas;
	}
	
	public void setInfraredCode(String prm_infraredCode) {
		this.infraredCode = prm_infraredCode;
	}
	
	public void setNotificationType(int prm_NotificationType) {
		this.notificationType = prm_NotificationType;
	}
	
	public void setPassword(String prm_password) {
		this.password = prm_password;
	}
	
	public void setRemoteDevice(RemoteDevice prm_remoteDevice) {
		this.remoteDevice = prm_remoteDevice;
	}
	
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	
    public void setSocketElectricityList(HashMap socketElectricityList) {
        this.socketElectricityList = socketElectricityList;
    }

	public void setTag(String const_REMOTE_TAG) {
		this.tag = const_REMOTE_TAG;
	}
    
    public void setTimingFunctionInfo(TimingFunctionInfo timingFunctionInfo) {
        this.timingFunctionInfo = timingFunctionInfo;
    }
	
	public void setTimingFunctionInfos(ArrayList timingFunctionInfos) {
		this.timingFunctionInfos = timingFunctionInfos;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * A shallow copy: a queued command keeps the fields set for it while the next command sets its own.
	 */
	@Override
	public SendRemoteInfo clone() {
		try {
			// Object.clone cannot throw here because the class implements Cloneable, so the catch
			// only turns that impossible case into an AssertionError.
			return (SendRemoteInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
    
    /**
     * Device state values for open (1) and closed (0), matching what RemoteDevice stores in
     * deviceState.
     */
    public static final int DEVICE_STATE_OPEN = 1;
    public static final int DEVICE_STATE_CLOSE = 0;
    public static final String DEVICE_VERSION = "1.0.0";
    
}
