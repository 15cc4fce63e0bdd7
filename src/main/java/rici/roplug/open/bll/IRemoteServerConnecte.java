/*
 * Declares the calls an app makes to a remote server. They cover connecting and logging in,
 * listing, adding, renaming and deleting devices, and reading or setting gas-check, new-wind and
 * socket state. They also cover socket electricity for a year, month or day range, firmware
 * updates, timing functions and a WeChat QR code. Only checkIsConnected, isSocketConnected and
 * getClientInfo return a value; every other method returns void.
 */
package rici.roplug.open.bll;

import android.os.Handler;

import com.alsafen.wifi.bean.DeviceInfo;

import java.util.ArrayList;

import rici.roplug.open.bll.bean.SendRemoteInfo;
import rici.roplug.open.bll.bean.TimingFunctionInfo;

/**
 * 远程服务器连接接口
 */
public interface IRemoteServerConnecte {

	public void init(int appType);

	/**
	 * Takes the Handler that belongs to the current screen; its use is left to the implementation.
	 */
	public void setActivityHandler(Handler activityHandler);

	public boolean checkIsConnected();

	public boolean isSocketConnected();

	public void linkRemoteServer();

	public SendRemoteInfo getClientInfo();

	public void loginUser(String userName, String password);

	public void modifyPassword(String newPassword);

	public void getAllDevice();

	public void addNewDevice(DeviceInfo deviceinfo);

	public void deleteDevice(DeviceInfo deviceinfo);

	public void setDeviceName(DeviceInfo d);

	public void getGasCheckInfo(DeviceInfo deviceinfo);

	public void getDeviceHistoryData(DeviceInfo deviceinfo);

	public void setLedState(DeviceInfo d, boolean openLedOrNot);

	public void getNewWindInfo(DeviceInfo deviceinfo);

	public void setSwitchStatew(DeviceInfo d, boolean openSwitch);

	/**
	 * A raw ArrayList is taken here, so the element type is not checked at compile time.
	 */
	public void bindNewWind(ArrayList ds);

	public void getSocketRealTimeElectricity(DeviceInfo deviceinfo);

	public void getSocketYearElectricity(DeviceInfo deviceinfo);

	public void getSocketMonthElectricity(DeviceInfo deviceinfo, String year);

	/**
	 * The day range is given as two strings, day and endDay, rather than as dates.
	 */
	public void getSocketDayElectricity(DeviceInfo deviceinfo, String day, String endDay);

	public void setSocketSwitchState(DeviceInfo d, boolean openSwitch);

	public void clearElectricity(DeviceInfo deviceinfo);

	public void updateFirmware(DeviceInfo d);

	public void getAllTimingFunction();

	public void addTimingFunction(TimingFunctionInfo tinfo);

	public void modifyTimingFunction(TimingFunctionInfo t);

	/**
	 * Declared apart from modifyTimingFunction, so a change of on or off state has its own call.
	 */
	public void changeTimingFunctionState(TimingFunctionInfo t);

	public void deleteTimingFunction(TimingFunctionInfo t);

	public void genWeiXinQRcode();
}
