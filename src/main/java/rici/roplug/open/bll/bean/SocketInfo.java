/*
 * Holds one socket's state: its device record, index, on/off flag, live readings and history maps.
 * The online, offline and remote checks all forward to the DeviceInfo, so it must be set before
 * any of them is called. The history maps start null and are created on the first add.
 */
package rici.roplug.open.bll.bean;

import com.alsafen.wifi.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 插座信息
 * 
 */
public class SocketInfo {
	/**
	 * 电量显示方式-年
	 */
	public static final String HISTORY_ELECTRICITY_TYPE_YEAR= "0";
	/**
	 * 电量显示方式-月
	 */
	public static final String HISTORY_ELECTRICITY_TYPE_MONTH = "1";
	/**
	 * 电量显示方式-日
	 */
	public static final String HISTORY_ELECTRICITY_TYPE_DAY = "2";
	/**
	 * 已用电量
	 */
	private float usedElectric;
	/**
	 * 节流电量
	 */
	private float savedElectric;
	/**
	 * 设备信息
	 */
	private DeviceInfo deviceInfo;
	/**
	 * 插座编号
	 */
	private int socketIndex;
	/**
	 * 插座开关状态
	 */
	private boolean powerOn;
	/**
	 * 
	 * 一年的电量信息
	 */
	private ArrayList yearElectricityList = null;
	/**
	 * 12个月的电信息散列
	 */
	private HashMap monthElectricityHashMap =null;
	/**
	 * 每个月的日用电信息散列
	 */
	private HashMap dayElectricityListHashMap=null;
	
	/**
	 * Leaves deviceInfo null, so setDeviceInfo has to run before any status check or isEqualObj.
	 */
	public SocketInfo(){
		super();
	}
	
	/**
	 * Power starts off. savedElectric is drawn from [0,100) and values above 40 are negated, so it
	 * lands in [0,40] or (-100,-40): a draw of 0.55 gives 55 and then -55, while 0.3 gives 30.
	 */
	public SocketInfo(int socketIndex,DeviceInfo deviceInfo){
		super();
		this.deviceInfo = deviceInfo;
		this.socketIndex = socketIndex;
		this.powerOn = false;
		Random random = new Random();
		savedElectric = random.nextFloat()*100;
		if(savedElectric>40)
			savedElectric = -savedElectric;
	}

	/**
	 * Creates the map on first use; a second list for the same timeStamp key replaces the earlier
	 * one.
	 */
	public void addDayElectricityListHashMap(String timeStamp,ArrayList dayUsedElectricity){
		if(this.dayElectricityListHashMap==null)
			this.dayElectricityListHashMap = new HashMap();
		this.dayElectricityListHashMap.put(timeStamp, dayUsedElectricity);
	}
	
	/**
	 * Uses the same lazy creation as the day map, keyed by yearNum; a repeated year overwrites its
	 * list.
	 */
	public void addMonthElectricityHashMap(String yearNum,ArrayList months){
		if(this.monthElectricityHashMap==null)
			this.monthElectricityHashMap = new HashMap();
		this.monthElectricityHashMap.put(yearNum, months);
	}
	
	public float getCurrent() {
		return current;
	}

	/**
	 * 获取某月、天的电力信息
	 * 
	 * @return
	 */
	public HashMap getDayElectricityListHashMap() {
		// Null until addDayElectricityListHashMap runs, and it returns the live map, so a caller's
		// edits change this object.
		return dayElectricityListHashMap;
	}
	
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public HashMap getMonthElectricityHashMap() {
		return monthElectricityHashMap;
	}

	

	public float getPower() {
		return power;
	}
	
	public boolean getPowerOn() {
		return powerOn;
	}
	
	public float getSavedElectric() {
		return savedElectric;
	}
	
	public int getSocketIndex() {
		return socketIndex;
	}
	
	public float getUsedElectric() {
		return usedElectric;
	}
	
	public float getVoltage() {
		return voltage;
	}

	
	public ArrayList getYearElectricityList() {
		return yearElectricityList;
	}
	
	public boolean isDeviceOffline() {
		boolean ret = deviceInfo.isDeviceOffline();
		return ret;
	}

	public boolean isDeviceOnline() {
		boolean ret = deviceInfo.isDeviceOnline();
		return ret;
	}

	/**
	 * Two sockets count as the same when their devices report equal MAC strings; socketIndex is
	 * not compared. A null su gives false, but both sockets need a device and this one needs a
	 * non-null MAC.
	 */
	public boolean isEqualObj(SocketInfo su){
		if(su==null)
			return false;
		if(this.getDeviceInfo().getMacAddress().equals(su.getDeviceInfo().getMacAddress()))
			return true;
		else 
			return false;
	}

	public boolean isNotDeviceOffline() {
		boolean ret = deviceInfo.isNotDeviceOffline();
		return ret;
	}


	/**
	 * 是否远线上线
	 * 
	 * @return
	 */
	public boolean isRemote() {
		boolean ret = deviceInfo.isRemote();
		return ret;
	}
	public boolean isRemoteOnLine() {
		boolean ret = deviceInfo.isRemoteOnLine();
		return ret;
	}

	/**
	 * 电流
	 */
	private float current;
	/**
	 * 功率
	 */
	private float power;
	/**
	 * 电压
	 */
	private float voltage;
	
	public void setCurrent(float current) {
		this.current = current;
	}
	
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	
	public void setPower(float power) {
		this.power = power;
	}
	
	public void setPowerOn(boolean powerOn) {
		this.powerOn = powerOn;
	}
	
	public void setSavedElectric(float savedElectric) {
		this.savedElectric = savedElectric;
	}
	
	public void setSocketIndex(int socketIndex) {
		this.socketIndex =  socketIndex;
	}
	
	public void setUsedElectric(float usedElectric) {
		//电力不应该为负数
		usedElectric = Math.max(0, usedElectric);
		this.usedElectric = usedElectric;
	}
	
	public void setVoltage(float voltage) {
		this.voltage = voltage;
	}
	
	public void setYearElectricityList(ArrayList yearElectricityList) {
		this.yearElectricityList = yearElectricityList;
	}
}
