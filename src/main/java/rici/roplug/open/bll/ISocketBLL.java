/*
 * Declares the app-facing operations for plug devices. These cover setup with a Context and
 * Handler, scanning and searching for devices on Wi-Fi, checking and changing device passwords,
 * and adding, renaming, linking and deleting devices. They also cover account login and
 * registration, the remote server link, switch state, and electricity by year, month and day. Only
 * getIsCanRemoteBoolean returns a value; every other method returns void.
 */
package rici.roplug.open.bll;

import android.content.Context;
import android.os.Handler;

import com.alsafen.wifi.bean.DeviceInfo;

import rici.roplug.open.bll.bean.SocketInfo;

public interface ISocketBLL {

	/** 应用初始化 */
	public void initDanausBLL(Context context, Handler handler);
	
	/**退出所有设备*/
	public void exitAllDeviceSocket();	

	/** 应用设置服务器信息 */
	public void setServerInfo(String ip, int port);

	public void scanDevice(String wifiName, String wifiPassword);

	public void searchDevice(int socketType, String command);

	public void searchAllDevice(int currentAPPModel);
	
	/**
	 * Takes the login password as plain text, unlike registeNewUser and loginUser, which take an
	 * MD5 password string.
	 */
	public void checkLoginPassword(DeviceInfo deviceBean, String loginPassword);

	public void addNewDevice(DeviceInfo deviceBean);
	
	public void changeLinkPassword(DeviceInfo deviceBean, String oldPassword, String newPassword);

	public void linkRemoteServer();

	/**
	 * restoreActivityHandler and recoveActivityHandler form a pair of Handler calls with no
	 * parameters.
	 */
	public void restoreActivityHandler();
	
	public void recoveActivityHandler();

	public void loginOut();

	public void getAllDevice();
	
	/**
	 * Year and month are passed as strings, and no device is given, unlike the remote interface's
	 * per-device day query.
	 */
	public void getSocketDayElectricity(String yearString, String monthString);
	
	public void getSocketYearElectricity();
	
	public void getSocketMonthElectricity(String yearString);
	
	public void getSocketElectricity(SocketInfo socketInfoBean);

	public void modifyPassword(String newPassword);
	
	public boolean getIsCanRemoteBoolean();
	
	public void setSwitchState(SocketInfo socketInfoBean);
	
	public void registeNewUser(String accountString, String md5PasswordString);
	
	public void loginUser(String accountString, String md5PasswordString);
	
	public void modifyDeviceName(DeviceInfo deviceInfoBean, String deviceNameString);

	public void updateDeviceAutoLink(DeviceInfo deviceInfoBean);
	
	public void clearElectricity(DeviceInfo deviceInfoBean);
	
	public void deleteDevice(DeviceInfo deviceInfoBean);

	public void linkDevice(DeviceInfo deviceInfoBean);
}
