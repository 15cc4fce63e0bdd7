/*
 * Keeps the app's in-memory list of smart sockets and timing tasks, and sends each user action to
 * either a remote server connection or a local Wi-Fi server, depending on whether the socket is
 * marked remote. Replies come back through handleLocalMessage, handleLocalCallback and
 * handleRemoteMessage. These find sockets by MAC address, update the SocketInfo and timing
 * entries, and pass results to the UI as Message objects on the handler given to initDanausBLL.
 * User settings go into one SharedPreferences file, and device names and timing deletions are
 * mirrored into a DBUtil database. initDanausBLL and initDbHelper must run first, because context,
 * handler, both servers and the database all start as null.
 */
package rici.roplug.open.bll;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.alsafen.wifi.IRiCiWifiServer;
import com.alsafen.wifi.RiCiWifiServer;
import com.alsafen.wifi.bean.DeviceInfo;
import com.alsafen.wifi.util.L;
import com.alsafen.wifi.util.SystemArgument;
import com.alsafen.wifi.util.WifiUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rici.roplug.open.application.MainApplication;
import rici.roplug.open.bll.bean.RemoteDevice;
import rici.roplug.open.bll.bean.SendRemoteInfo;
import rici.roplug.open.bll.bean.SocketElectricityData;
import rici.roplug.open.bll.bean.SocketInfo;
import rici.roplug.open.bll.bean.TimingFunctionInfo;
import rici.roplug.open.db.DBUtil;

/**
 * All screens share one instance handed out by getInstance, so socketInfos, timingFunctions and
 * the handler are process-wide state.
 */
public class SocketBLL implements ISocketBLL {
   
	/**
	 * Preference key for the first-open flag; getIsFirstOpenBoolean returns true until this key
	 * has been written.
	 */
	public static final String IS_FIRST_OPEN_KEY_KEY = "is_first_open_key";
	/**本地保存偏好配置文件名称*/
	public static final String SYSTEM_PERFERENCE_NAME = "RICI_Y335_PRE";
	/**
	 * Volatile so the double-checked locking in getInstance never publishes a partly built
	 * instance to another thread.
	 */
	public static volatile SocketBLL mSocketBLL = null; 
    /**
     * Static and created once by initDbHelper; every database write in this class is skipped while
     * it is still null.
     */
    public static volatile DBUtil dataBaseUtil = null;//用于调用数据库更新驱动信息
	
	//服务器信息
	private String serverHost = System.getProperty("plug.cloud.host", "203.0.113.10");
	/**
	 * Replaced together with serverHost by setServerInfo, and read back through getPort.
	 */
	private int serverPort = 7305;
	Context context = null;
	
	/**
	 * Keyed by MAC address; this class only removes entries from it, in removeDevice and loginOut.
	 */
	private HashMap driverMap = new HashMap();
	/**
	 * Holds SocketInfo objects in the order set by socketSort. After each sort, every entry's
	 * socket index equals its position in this list.
	 */
	ArrayList socketInfos = new ArrayList();
	
	/**
	 * Timing tasks in arrival order; timingIndexMap maps each task id to its position here. Both
	 * must change together, and removeTimingFunction shifts the positions after a removal.
	 */
	ArrayList timingFunctions =  new ArrayList();
	HashMap timingIndexMap = new HashMap();

	
	/**
	 * 新发现、尚未确认上线的设备的mac地址
	 */
	HashMap pendingDevices = null;
	
	
	int index = 0;
	/**
	 * 是否已退出登录
	 */
	
	private boolean loggedOut = false;
	/**
	 * Set true by socketSort and removeDevice and exposed through isSocketSort; nothing in this
	 * class sets it back to false.
	 */
	private boolean hasNewList = false;
	private boolean isRemember = false;
	
	/**
	 * Created once in initDanausBLL; its replies reach this class through messageHandler.
	 */
	RemoteServerConnecte remoteServer = null;
	private SocketMessageHandler messageHandler = null;
	/**
	 * UI handler that receives every result; sendMessage and forwardMessage do nothing while it is
	 * null.
	 */
	Handler handler = null;
	/**
	 * Copy of handler kept by restoreActivityHandler so that recoveActivityHandler can reinstate
	 * it later.
	 */
	private Handler saveHandler = null;
	/**
	 * Reused by each method that builds an outgoing UI message, so it only ever holds the most
	 * recent one.
	 */
	Message message = null;
	private Boolean isCanRemote = false;

	
	/**
	 * Local Wi-Fi server, created once in initDanausBLL with wifiCallback attached.
	 */
	IRiCiWifiServer localServer = null;
	
	/**
	 * Starts at -1; getCurrentSocketIndex clamps it, so callers see 0 until setCurrentSocketIndex
	 * stores a valid position.
	 */
	private int currentIndex = -1;

	private Activity mainActivity = null;

	/**
	 * Set just before a login request and replaced with newPassword once a 105 reply reports
	 * success.
	 */
	private String currentPassword = null;
	/**
	 * Holds the requested new password until the server confirms the change in case 105 of
	 * handleRemoteMessage.
	 */
	private String newPassword = null;
	public static final String AUTO_LOGIN = "auto_login";
	public static final String LAST_LOGIN_USERNAME = "last_login_username";
	public static final String LAST_LOGIN_PASSWORD = "last_login_password";
	public static final String SERVER_FIRMWARE_VERSION = "server_firmware_version";
	public static final String AUTO_BILLING_PRICE_STRING = "auto_billing_price";
	public static final String OVER_PROTECTION = "over_protection";
	/**
	 * new Handler() binds to the Looper of the thread that builds the singleton, so the delayed
	 * scan task runs on that thread.
	 */
	Handler delayHandler = new Handler();//添加设备后的延时任务
	/**
	 * Posted 10 seconds after a local add-device ack succeeds, and removed by cancelAddNewDevice.
	 */
	Runnable deviceScanTask = new DeviceScanTask(this);
	int findCount = 0;//添加设备后已重新查找的次数
	
	 /**
	  * Double-checked locking: the unsynchronized null test avoids taking the lock on every call,
	  * and the second test stops two threads from each creating an instance.
	  */
	 public static SocketBLL getInstance() {
	        if (mSocketBLL == null) {
	            synchronized (SocketBLL.class) {
	                if (mSocketBLL == null) {
	                    mSocketBLL = new SocketBLL();
	                }
	            }
	        }
	        return mSocketBLL;
	 }

	 /**
	  * Each server is created and wired only on the first call. The handler and context are
	  * replaced on every call, so the most recent caller receives all later UI messages. The value
	  * 700 is the same one compared against getDeviceType() in the remote handlers.
	  */
	 @Override
	 public void initDanausBLL(Context context, Handler handler) {
		 if(remoteServer == null){
			 messageHandler = new SocketMessageHandler(this);
			 remoteServer = RemoteServerConnecte.getInstance(context);
			 remoteServer.init(700);
			 remoteServer.setActivityHandler(this.messageHandler);
		 }
		 if(localServer == null){
			 localServer = RiCiWifiServer.getInstance();
			//初始化设备类型
			 localServer.init(context, 700,null,null);
			 localServer.SetWifiServerCallback(this.wifiCallback);
		 }
		 this.handler = handler;
		 this.context = context;
	 }
	 
	 /**
	  * Only the first call creates the database helper and stores its context; later calls return
	  * the existing helper and leave context unchanged.
	  */
	 public DBUtil initDbHelper(Context context) {
		 
		 if (dataBaseUtil == null) {
			 this.context = context;
			 dataBaseUtil = new DBUtil(context);
		}
		 return dataBaseUtil;
	}
	 
	 public	void getDataBaseInfo() {
		 

	}

	 /**
	  * Silently skipped when initDbHelper has not run yet.
	  */
	 @Override
	 public void updateDeviceAutoLink(DeviceInfo device) {
		
		 if (dataBaseUtil != null) {
			dataBaseUtil.updateDeviceAutoLink(device); 
		}
	 }
	 /**
	  * 切换插座的开关状态
	  * @param socketInfo
	  */
	@Override
	public void setSwitchState(SocketInfo socketInfo) {
		if(socketInfo.isRemote()){
			if(remoteServer!= null)remoteServer.setSocketSwitchState(socketInfo.getDeviceInfo(), !socketInfo.getPowerOn());
		}else{
			
			if(localServer != null){
				localServer.sendLocalMessage(socketInfo.getDeviceInfo(), BLLUtil.getInstance().changeSocketState(!socketInfo.getPowerOn()));
			}
			
		}
		
	}

	/**
	 * 获取电量情况，
	 * @param socketInfo
	 */
	@Override
	public void getSocketElectricity(SocketInfo socketInfo) {
		// Routed the same way as setSwitchState. A local reply comes back as TCP_POWER_INFO and a
		// remote one as code 300; both fill in voltage, current, power and used energy.
		if (socketInfo.isRemote()) {
			if (remoteServer != null) {
				remoteServer.getSocketRealTimeElectricity(socketInfo.getDeviceInfo());
			}
		}else {
			if (localServer != null) {
				localServer.sendLocalMessage(socketInfo.getDeviceInfo(),BLLUtil.getInstance().getSocketElectricity());
			}
		}
		
	}
	
	/**
	 * Only remote sockets can be asked for monthly data; for a local socket this call does
	 * nothing. Expects at least one socket, because getCurrentSocket returns null for an empty
	 * list.
	 */
	@Override
	public void getSocketMonthElectricity(String phoneNumber) {
		SocketInfo currentSocket = getCurrentSocket();
		if(currentSocket.isRemote() && remoteServer != null){
			remoteServer.getSocketMonthElectricity(currentSocket.getDeviceInfo(),phoneNumber);
		}
		
	}

	/**
	 * Same rule as the monthly request; the reply is handled as code 301 and stored as a
	 * date-sorted year list.
	 */
	@Override
	public void getSocketYearElectricity() {
		SocketInfo currentSocket = getCurrentSocket();
		if(currentSocket.isRemote() && remoteServer != null){
			remoteServer.getSocketYearElectricity(currentSocket.getDeviceInfo());
		}
	}

	/**
	 * For a past month the result is served from the in-memory cache, then from the database, and
	 * only then from the server. The current month always goes to the server because its totals
	 * are still changing. The cache key joins the raw strings with "-", so "03" and "3" produce
	 * different keys even though both parse to month 3.
	 */
	@Override
	public void getSocketDayElectricity(String yearString, String mouthString) {
		boolean refreshRemote = true;
		SocketInfo currentSocket = getCurrentSocket();
		String key = yearString + "-" + mouthString;
		int year = Integer.valueOf(yearString);
		int mouth = Integer.valueOf(mouthString);
		Calendar calendar = Calendar.getInstance();
		Boolean isCurrentMouth = false;
		// Calendar.MONTH is zero-based, hence the +1 before comparing with the caller's month.
		if (year == calendar.get(Calendar.YEAR) && mouth == (calendar.get(Calendar.MONTH) + 1)) {
			isCurrentMouth = true;
		}
		// A cache hit answers the UI at once with code 303, arg1 0, and clears refreshRemote so
		// the database and server are not consulted.
		if (!isCurrentMouth) {
			if(currentSocket.getDayElectricityListHashMap() != null && currentSocket.getDayElectricityListHashMap().containsKey(key) ){
				refreshRemote = false;
				sendMessage(303, 0);
			}
			// A non-empty database result is cached under the same key, so the next request for
			// that month becomes a memory hit.
			if (refreshRemote && dataBaseUtil != null) {
				ArrayList dayHistoryElectricity = dataBaseUtil.getDayHistoryElectricity(yearString, mouthString);
				if (dayHistoryElectricity != null&&dayHistoryElectricity.size() >0) {
					refreshRemote = false;
					currentSocket.addDayElectricityListHashMap(key,dayHistoryElectricity );
					sendMessage(303, 0);
				}
			}
						
		}
		// Local sockets get no request here, so for them a month missing from both caches produces
		// no reply at all.
		if(refreshRemote && currentSocket.isRemote() && remoteServer != null){
			remoteServer.getSocketDayElectricity(currentSocket.getDeviceInfo(),yearString,mouthString);
		}
		
	}
	
	/**
	 * 获取绑定所有终端的方法
	 */
	@Override
	public void getAllDevice() {
		if (remoteServer != null) {
			setAddNewDevice(false);
			remoteServer.getAllDevice();
		}
		
	}
	/**
	 * Code and subcode travel in what and arg1; with no handler the message is simply dropped.
	 */
	final void sendMessage(int mainKey,int subKey) {
		if (handler != null) {
			message = handler.obtainMessage();
			message.what = mainKey;
			message.arg1 = subKey;
			message.sendToTarget();
		}
	}

	/**
	 * 把消息原样转发给界面
	 */
	void forwardMessage(Message msg) {
		if (handler != null) {
			message = handler.obtainMessage();
			message.what = msg.what;
			message.arg1 = msg.arg1;
			message.arg2 = msg.arg2;
			message.obj = msg.obj;
			message.sendToTarget();
		}
	}

	/**
	 * An arg1 of 0 marks success throughout the remote replies.
	 */
	boolean isMessageSuccess(Message msg) {
		return msg.arg1 == 0;
	}
	
	public void setLoginOut(boolean isLoginOut) {
		this.loggedOut = isLoginOut;	
	}
	
	public boolean isLoginOut() {
		return loggedOut;
	}
	
	/**
	 * Clears every cache before closing connections, so no later reply can find a socket or timing
	 * entry from the old session. currentIndex is not reset here.
	 */
	@Override
	public void loginOut() {
		
		if(timingIndexMap != null)timingIndexMap.clear();
		if(timingFunctions != null)timingFunctions.clear();
		if(socketInfos != null)socketInfos.clear();
		if(driverMap != null)driverMap.clear();
		if(pendingDevices != null)pendingDevices.clear();
		

		exitAllDeviceSocket();	
		setLoginOut(true);
	}


	@Override
	public void registeNewUser(String username, String password) {
		if (remoteServer != null) {
			remoteServer.registeNewUser(username, password);
		}
	}

	/**
	 * 刷新socket在list中的index
	 */
	public void socketSort() {
		// Sorts with SocketNameComparator and then renumbers every entry 0..n-1, so socket indexes
		// match list positions again after any insert or rename.
		Collections.sort(socketInfos, new SocketNameComparator(this));
		int i = 0;
		for (Iterator iterator = socketInfos.iterator(); iterator.hasNext();) {
			SocketInfo deviceIndex = (SocketInfo) iterator.next();
			deviceIndex.setSocketIndex(i);
			i++;
		}
		setSocketSort(true);
	}
	
	public void setSocketSort(boolean isSorted) {
		hasNewList = isSorted;
	}
	
	public boolean isSocketSort() {
		return hasNewList;
	}

	@Override
	public void loginUser(String username, String password) {
		// The password is kept before the request is sent, whatever the server later answers.
		if (remoteServer != null) {
			setCurrentPassword(password);
			remoteServer.loginUser(username, password);
		}
		
	}
	
	/**
	 * 取消添加设备状态
	 */
	final void cancelAddNewDevice() {
		setAddNewDevice(false);
		//取消添加设备的定时操作
		delayHandler.removeCallbacks(deviceScanTask);
		findCount = 0;
	}

	@Override
	public void modifyPassword(String newPassword) {
		// The new password only becomes currentPassword after a successful 105 reply, so a
		// rejected change leaves the old one in place.
		if (remoteServer != null) {
			this.newPassword = newPassword;
			remoteServer.modifyPassword(newPassword);
		}
	}

	public void genWeiXinQRcode() {
		if (remoteServer != null) {
			remoteServer.genWeiXinQRcode();
		}
	}
	
	/**
	 * Static because it only uses the static database helper; skipped while that helper is null.
	 */
	private static void saveDeviceName(DeviceInfo deviceInfo) {
		if(dataBaseUtil!= null)dataBaseUtil.updateDeviceName(deviceInfo);
	}

	@Override
	public void setServerInfo(String ip,int port){
		// A null ip leaves both host and port unchanged, so the port argument is ignored in that
		// case.
		if(ip!= null){
			serverHost = ip;
			serverPort = port;
		}
	}

	public String getIp() {
		
		return serverHost;
	}

	public int getPort() {
		
		return serverPort;
	}
	
	/**
	 * 给服务器添加需要动态绑定的插座
	 * @param device
	 */
	@Override
	public void addNewDevice(DeviceInfo device){
		// Leaves add-device mode before the request; the server answers with code 104, which
		// registers the socket with the local device.
		if (remoteServer != null) {
			setAddNewDevice(false);
			remoteServer.addNewDevice(device);
		}
	};
		
	/**
	 * Returns true as soon as commit runs without an exception; commit's own boolean result is not
	 * checked. A null context is caught here and yields false.
	 */
	public boolean setOverProtection(boolean ProtectionOrUnProtection) {
		boolean isChangeSuccess = false;
		try {
			SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);				
			SharedPreferences.Editor edit = pre.edit();
			edit.putBoolean(OVER_PROTECTION, ProtectionOrUnProtection);
			edit.commit();
			isChangeSuccess = true;	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isChangeSuccess;
	}
	
	/**
	 * Defaults to off; case 300 of handleRemoteMessage reads it to decide whether to switch off an
	 * overloaded socket.
	 */
	public boolean getOverProtection() {
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);				
		return pre.getBoolean(OVER_PROTECTION, false);
	}
	
	/**
	 * 检查是不是第一次打开
	 * @return
	 */
	public Boolean getIsFirstOpenBoolean() {
		// Defaults to true when the key has never been written.
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		return pre.getBoolean(IS_FIRST_OPEN_KEY_KEY, true);
	}
	
	public void setIsFirstOpenBoolean(Boolean isFirstOpenBoolean) {
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor edit = pre.edit();
		edit.putBoolean(IS_FIRST_OPEN_KEY_KEY, isFirstOpenBoolean);
		edit.commit();
	}
	
	public void setAddNewDevice(boolean b) {
		addNewDeviceFlag = b;
	}
	/**
	 * Set by a successful local add-device ack and cleared by cancelAddNewDevice, getAllDevice and
	 * addNewDevice.
	 */
	private boolean addNewDeviceFlag = false;

	public boolean isAddNewDevice() {
		return addNewDeviceFlag;
	}
	
	/**
	 * Exact, case-sensitive match; returns the first matching position, or -1 when no socket has
	 * that name.
	 */
	final int indexOfName(String deviceName) {
		for (int i = 0; i < socketInfos.size(); i++) {
			if (((SocketInfo)socketInfos.get(i)).getDeviceInfo().getDeviceName().equals(deviceName)) {
				return i;
			}
		}
		return -1;
	}

	//名称是否已被其他插座使用
	private boolean isNameUsed(String deviceName) {
		// Same test as indexOfName but returns only whether a match exists.
		for (Iterator iterator = socketInfos.iterator(); iterator.hasNext();) {
			SocketInfo socketInfo = (SocketInfo) iterator.next();
			if (socketInfo.getDeviceInfo().getDeviceName().equals(deviceName)) {
				return true;
			}
		}
		return false;
	}

	//给新发现的插座随机生成一个未使用的名称
	private String generateDeviceName(int deviceType) {
		// Math.random() lies in [0,1), so number is 1..100. With fewer than 10 sockets it is
		// raised by one and given a leading 0: 0.456 gives 46, then 47, then "roplug_047", while
		// 100 gives "roplug_0101". With 10 or more sockets the same draw gives "roplug_46". A
		// clash with an existing name triggers a fresh draw through recursion.
		int number = (int) (Math.random() * 100.0 + 1.0);
		String name;
		if (socketInfos.size() < 10) {
			number++;
			name = "roplug_0" + number;
		} else {
			name = "roplug_" + number;
		}
		if (isNameUsed(name)) {
			return generateDeviceName(deviceType);
		}
		return name;
	}
	
	/**
	 * Returns an empty string when no username was saved.
	 */
	public String getLastLoginUsername(){
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		return pre.getString(LAST_LOGIN_USERNAME, "");
	}
	
	public void setLastLoginUsername(String username) {
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(LAST_LOGIN_USERNAME, username);
		edit.commit();
	}
	
	/**
	 * Returns an empty string when no password was saved.
	 */
	public String getLastLoginPassword(){
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		return pre.getString(LAST_LOGIN_PASSWORD, "");
	}
	
	public void setLastLoginPassword(String password) {
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(LAST_LOGIN_PASSWORD, password);
		edit.commit();
	}

	/**
	 * Held in memory only and not written to preferences, so it resets whenever the process
	 * restarts.
	 */
	public void setRemeberPassword(boolean isRemember) {
		this.isRemember = isRemember;
	}
	
	public boolean isRemeberPassword() {
		return isRemember;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putBoolean(AUTO_LOGIN, isAutoLogin);
		edit.commit();
	}
	
	public boolean getAutoLogin() {
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		return pre.getBoolean(AUTO_LOGIN, false);
	}
	
	public void setCurrentFrimwareVersion(int version) {
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putInt(SERVER_FIRMWARE_VERSION, version);
		edit.commit();
	}

	/**
	 * Passes the network name and password straight to the local server; discovered devices come
	 * back through handleLocalCallback type 5.
	 */
	@Override
	public void scanDevice(String ssid, String password) {
		if (localServer != null) {
			localServer.scanDevice(ssid,password);
		}
	}

	@Override
	public void linkDevice(DeviceInfo device) {
		// Only a device that is offline and not reachable through the server triggers a local
		// search, filtered to its MAC address with type -1.
		if(!device.isRemoteOnLine() && device.isDeviceOffline()){
			searchDevice(-1, device.getMacAddress());
		}
		
	}

	@Override
	public void linkRemoteServer() {
		if(remoteServer!=null) remoteServer.linkRemoteServer();
	}

	@Override
	public void modifyDeviceName(DeviceInfo deviceInfo,String name) {
		// A rename is allowed only if the name differs from the current one and no socket already
		// uses it. A rejection is reported as code 26 with arg1 -10 and the rejected name in obj.
		boolean allowModify = false;
		if(deviceInfo.getDeviceName().equals(name)){
			allowModify = false;
		}else{
			int index = indexOfName(name);
			if (index < 0) {
				allowModify = true;
			}
		}
		if (allowModify) {
			DeviceInfo deviceInfo2 = new DeviceInfo();
			deviceInfo2.copyFromDeviceInfo(deviceInfo);
			deviceInfo2.setDeviceName(name);
			// A remote rename sends a modified copy, so the cached name changes only when the
			// server's 305 reply arrives. A local rename is saved to the database and applied to
			// the cache at once, then confirmed as code 26 with arg1 0.
			if(deviceInfo.isRemote()){
				if(remoteServer != null)remoteServer.setDeviceName(deviceInfo2);
			}
			else{
				saveDeviceName(deviceInfo2);
				//临时更新一下数据
				deviceInfo.setDeviceName(name);
				sendMessage(26,0);
			}
			

		}else {
			if(handler != null){
				message = handler.obtainMessage();
				message.what = 26;
				message.arg1 = -10;
				message.obj = name; 
				message.sendToTarget();
			}
		}
		
	}

	/**
	 * 处理本地设备返回的消息，返回是否已通知界面
	 */
	Boolean handleLocalMessage(String response) {
		Boolean handled = true;
		String[] fields = response.split(SystemArgument.getInstance().REGULAREX);
		DeviceInfo deviceInfo = null;
		int socketIndex = indexOfMac(fields[0]);
		SocketInfo socketInfo = socketIndex >= 0 ? (SocketInfo) getAllSocketInfos().get(socketIndex) : null;
		if (socketInfo != null) {
			deviceInfo = socketInfo.getDeviceInfo();
		}
		if (handler != null) {
			Message msg = handler.obtainMessage();
			if (response.contains(SystemArgument.getInstance().TCP_ACK_ADD_DEV)) {
				msg.what = 12;
				handled = false;
				if (isSuccessField(fields)) {
					msg.arg1 = 0;
					if (deviceInfo != null) {
						// A successful add sets the socket to state 2, drops its local connection,
						// enters add-device mode, and schedules a rescan 10 seconds later.
						deviceInfo.setDeviceState(2);
						if (localServer != null) {
							localServer.deleteDevice(deviceInfo);
						}
					}
					setAddNewDevice(true);
					delayHandler.postDelayed(deviceScanTask, 10000L);
				} else {
					msg.arg1 = 1;
				}
			} else if (response.contains(SystemArgument.getInstance().TCP_ACK_CHECK_PASSWD)) {
				// A correct password moves the socket to state 8; arg1 tells success (0) from
				// failure (1).
				msg.what = 16;
				if (isSuccessField(fields)) {
					msg.arg1 = 0;
					if (deviceInfo != null) {
						deviceInfo.setDeviceState(8);
					}
				} else {
					msg.arg1 = 1;
				}
			} else if (response.contains(SystemArgument.getInstance().TCP_ACK_SET_PASSWD)) {
				msg.what = 20;
				if (isSuccessField(fields)) {
					msg.arg1 = 0;
				} else {
					msg.arg1 = 1;
				}
			} else if (response.contains(SystemArgument.getInstance().TCP_ACCEPT_NOT_MATCH)) {
				msg.what = 17;
			} else if (response.contains(SystemArgument.getInstance().TCP_ACK_SYNC_STATUS_INFO)) {
				msg.what = 24;
				msg.arg1 = 0;
			} else if (response.contains(SystemArgument.getInstance().TCP_POWER_INFO)) {
				msg.what = 28;
				msg.arg1 = 0;
				// Needs exactly 8 fields. Reading from the end, fields 7..3 hold used energy,
				// power, current, voltage and switch state. The values are set in that order, so a
				// bad number keeps the ones already parsed and skips the rest.
				if (fields.length == 8 && socketInfo != null) {
					try {
						socketInfo.setUsedElectric(Float.valueOf(fields[fields.length - 1]));
						socketInfo.setPower(Float.valueOf(fields[fields.length - 2]));
						socketInfo.setCurrent(Float.valueOf(fields[fields.length - 3]));
						socketInfo.setVoltage(Float.valueOf(fields[fields.length - 4]));
						socketInfo.setPowerOn(Integer.valueOf(fields[fields.length - 5]).intValue() == 1);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} else if (response.contains(SystemArgument.getInstance().TCP_ACK_STATUS_INFO)) {
				msg.what = 27;
				msg.arg1 = 0;
				// Needs exactly 4 fields; fields[3] equal to 1 means the socket is on.
				if (fields.length == 4 && socketInfo != null) {
					try {
						socketInfo.setPowerOn(Integer.valueOf(fields[3]).intValue() == 1);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} else {
				handled = false;
			}
			if (handled) {
				handler.sendMessage(msg);
			}
		}
		return handled;
	}

	/**
	 * Success requires at least four fields with the literal "success" in the fourth; a shorter
	 * response counts as a failure.
	 */
	private static boolean isSuccessField(String[] fields) {
		return fields.length > 3 && "success".equals(fields[3]);
	}

	/**
	 * 处理本地搜索设备的回调
	 */
	void handleLocalCallback(int type, Object obj) {
		switch (type) {
		case 5:
			ArrayList deviceList = (ArrayList) obj;
			// New sockets get positions continuing from the current list size, so each one is
			// placed after all existing entries.
			int size = socketInfos.size();
			// Reset on every scan result, so only MACs that are new in the latest scan count as
			// pending.
			if (pendingDevices == null) {
				pendingDevices = new HashMap();
			} else {
				pendingDevices.clear();
			}
			for (Iterator iterator = deviceList.iterator(); iterator.hasNext();) {
				DeviceInfo deviceInfo = (DeviceInfo) iterator.next();
				int deviceIndex = indexOfMac(deviceInfo.getMacAddress());
				L.d("&&&&&index ==== " + deviceIndex);
				if (deviceIndex < 0) {
					if (!pendingDevices.containsKey(deviceInfo.getMacAddress())) {
						pendingDevices.put(deviceInfo.getMacAddress(), deviceInfo.getMacAddress());
					}
					deviceInfo.setDeviceState(1);
					// Generated names avoid existing ones; the extra "1" suffix covers a name that
					// still clashes.
					deviceInfo.setDeviceName(generateDeviceName(700));
					if (indexOfName(deviceInfo.getDeviceName()) >= 0) {
						deviceInfo.setDeviceName(deviceInfo.getDeviceName() + "1");
					}
					socketInfos.add(new SocketInfo(size, deviceInfo));
					// The database row is written only once the server connection knows a user id;
					// this line expects remoteServer to have been created.
					if (dataBaseUtil != null && remoteServer.getClientInfo().getUserId() != null) {
						dataBaseUtil.addNewDevice(deviceInfo, Integer.valueOf(remoteServer.getClientInfo().getUserId()));
					}
					size++;
					continue;
				}
				// A device already in the list has its local connection dropped. It is reset to
				// state 1 unless the scan gave it a uid above 0 and the cached entry is not
				// offline.
				if (localServer != null) {
					localServer.deleteDevice(((SocketInfo) socketInfos.get(deviceIndex)).getDeviceInfo());
				}
				if (deviceInfo.getUid() > 0 && !((SocketInfo) socketInfos.get(deviceIndex)).getDeviceInfo().isDeviceOffline()) {
					continue;
				}
				((SocketInfo) socketInfos.get(deviceIndex)).getDeviceInfo().setDeviceState(1);
			}
			break;
		case 7:
			if (obj != null && obj instanceof DeviceInfo) {
				SocketInfo socketInfoByMac = getSocketInfoByMac(((DeviceInfo) obj).getMacAddress());
				if (socketInfoByMac != null) {
					socketInfoByMac.getDeviceInfo().setDeviceState(1);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理服务器返回的消息和推送
	 */
	void handleRemoteMessage(Message msg, SendRemoteInfo info) {
		if (info == null) {
			return;
		}
		switch (msg.what) {
		case 105:
			if (isMessageSuccess(msg)) {
				setCurrentPassword(newPassword);
			}
			break;
		// Both codes carry the device list; only 101 passes the user id to the local server, and
		// that id must be numeric or Integer.valueOf throws.
		case 101:
		case 103:
			if (msg.what == 101 && localServer != null) {
				localServer.setCurrentUserId(Integer.valueOf(info.getUserId()));
			}
			if (info.getTotal() > 0 && info.getDeviceInfo() != null) {
				for (Iterator iterator = info.getDeviceInfo().iterator(); iterator.hasNext();) {
					updateSocketFromDevice((RemoteDevice) iterator.next());
				}
				socketSort();
			}
			break;
		// For each successful device of type 700, state 0 is shown as 4, as in
		// updateSocketFromDevice. The device is then told over the local link to register with the
		// server, using the phone's MAC address and the current user id.
		case 104:
			if (info.getTotal() > 0 && info.getDeviceInfo() != null) {
				for (Iterator iterator = info.getDeviceInfo().iterator(); iterator.hasNext();) {
					RemoteDevice device = (RemoteDevice) iterator.next();
					if (device.getDeviceType() == 700) {
						SocketInfo socketInfoByMac = getSocketInfoByMac(device.getDeviceId());
						if (socketInfoByMac != null && device.getResult() == 0) {
							if (device.getDeviceState() == 0) {
								device.setDeviceState(4);
							}
							socketInfoByMac.getDeviceInfo().setDeviceState(device.getDeviceState());
							socketInfoByMac.getDeviceInfo().setCurrentFirmwareVersion(device.getCurrentFirmwareVersion());
							if (localServer != null) {
								localServer.sendLocalMessage(socketInfoByMac.getDeviceInfo(),
										BLLUtil.getInstance().addDevToServer(socketInfoByMac.getDeviceInfo().getDeviceType(),
												WifiUtil.getLocalMacAddress(context),
												RemoteServerConnecte.getInstance(context).getClientInfo().getUserId()));
							}
						}
					}
				}
				socketSort();
			}
			break;
		case 300:
			if (info.getResultCode() == 0) {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (socketInfoByMac != null) {
					socketInfoByMac.setVoltage(info.getRemoteDevice().getVolage());
					socketInfoByMac.setCurrent(info.getRemoteDevice().getCurrent());
					socketInfoByMac.setPower(info.getRemoteDevice().getPower());
					socketInfoByMac.setUsedElectric(info.getRemoteDevice().getElectricity());
					socketInfoByMac.setPowerOn(info.getRemoteDevice().getSwitchState() == 1);
					//开启过载保护时电流过大则关闭插座
					if (socketInfoByMac.getPowerOn() && getOverProtection()
							&& socketInfoByMac.getCurrent() >= 9.0F && socketInfoByMac.isRemote()
							&& remoteServer != null) {
						remoteServer.setSocketSwitchState(socketInfoByMac.getDeviceInfo(), false);
					}
				}
			}
			break;
		// Map keys become labels and values become floats; each value string must parse, or
		// Float.valueOf throws.
		case 301:
			if (info.getResultCode() == 0) {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (socketInfoByMac != null) {
					ArrayList list = new ArrayList();
					for (Object item : info.getSocketElectricityList().entrySet()) {
						Map.Entry entry = (Map.Entry) item;
						list.add(new SocketElectricityData(entry.getKey().toString(),
								Float.valueOf(entry.getValue().toString()).floatValue()));
					}
					Collections.sort(list, new ElectricityDateComparator(this));
					socketInfoByMac.setYearElectricityList(list);
				}
			}
			break;
		case 302:
			if (info.getResultCode() == 0) {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (socketInfoByMac != null) {
					ArrayList list = new ArrayList();
					Map electricityMap = info.getSocketElectricityList();
					int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
					// info.getDate() must be a bare year. For any year other than the current one
					// all 12 months are listed; for the current year only months up to now are.
					// For example, in the fifth month that gives months "1".."5", with missing
					// months filled in as 0.
					int monthCount = info.getDate() != null
							&& Integer.valueOf(info.getDate()).intValue() != Calendar.getInstance().get(Calendar.YEAR) ? 12
							: currentMonth;
					for (int month = 1; month <= monthCount; month++) {
						if (electricityMap.containsKey(String.valueOf(month))) {
							list.add(new SocketElectricityData(String.valueOf(month),
									Float.valueOf((String) electricityMap.get(String.valueOf(month))).floatValue()));
						} else {
							list.add(new SocketElectricityData(String.valueOf(month), 0.0F));
						}
					}
					socketInfoByMac.addMonthElectricityHashMap(info.getDate(), list);
				}
			}
			break;
		case 303:
			if (info.getResultCode() == 0) {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (socketInfoByMac != null) {
					ArrayList list = new ArrayList();
					Map electricityMap = info.getSocketElectricityList();
					// Defaults to today's day of the month. A "year-month" date for any other
					// month uses that month's full length from BLLUtil instead. So in the current
					// month on day 12 there are 12 entries, while a past 30-day month gives 30.
					// Missing or null days are 0.
					int dayCount = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					if (info.getDate() != null) {
						String[] dateParts = info.getDate().split("-");
						if (dateParts.length == 2) {
							int year = Integer.valueOf(dateParts[0]);
							int month = Integer.valueOf(dateParts[1]);
							if (year != Calendar.getInstance().get(Calendar.YEAR)
									|| month != Calendar.getInstance().get(Calendar.MONTH) + 1) {
								dayCount = BLLUtil.getDaysByYearMonth(year, month);
							}
						}
					}
					for (int day = 1; day <= dayCount; day++) {
						if (electricityMap.containsKey(String.valueOf(day))) {
							String value = (String) electricityMap.get(String.valueOf(day));
							if (value != null) {
								list.add(new SocketElectricityData(String.valueOf(day), Float.valueOf(value).floatValue()));
							} else {
								list.add(new SocketElectricityData(String.valueOf(day), 0.0F));
							}
						} else {
							list.add(new SocketElectricityData(String.valueOf(day), 0.0F));
						}
					}
					Collections.sort(list, new ElectricityDateComparator(this));
					socketInfoByMac.addDayElectricityListHashMap(info.getDate(), list);
				}
			}
			break;
		case 304:
			if (info.getResultCode() == 0) {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (socketInfoByMac != null) {
					socketInfoByMac.setPowerOn(info.getRemoteDevice().getSwitchState() == 1);
				}
			}
			break;
		case 305:
			if (info.getResultCode() == 0) {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (socketInfoByMac != null) {
					socketInfoByMac.getDeviceInfo().setDeviceName(info.getRemoteDevice().getDeviceName());
					saveDeviceName(socketInfoByMac.getDeviceInfo());
				}
				socketSort();
			}
			break;
		// Unlike the other cases, no result code is checked; when the socket is found it is
		// removed and msg is rewritten as a success.
		case 306: {
			SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
			if (socketInfoByMac != null) {
				removeSocket(socketInfoByMac);
				msg.arg1 = 0;
				msg.what = 306;
			}
			break;
		}
		// Rebuilds the whole timing list. If the server sends the same id twice, the later entry
		// overwrites the earlier one's slot instead of being added again.
		case 307:
			if (info.getResultCode() == 0 && info.getTimingFunctionInfos() != null) {
				timingFunctions.clear();
				timingIndexMap.clear();
				for (Iterator iterator = info.getTimingFunctionInfos().iterator(); iterator.hasNext();) {
					TimingFunctionInfo timingFunctionInfo = (TimingFunctionInfo) iterator.next();
					if (!timingIndexMap.containsKey(timingFunctionInfo.getId())) {
						timingIndexMap.put(timingFunctionInfo.getId(), timingFunctions.size());
						timingFunctions.add(timingFunctionInfo);
						continue;
					}
					timingFunctions.set((Integer) timingIndexMap.get(timingFunctionInfo.getId()), timingFunctionInfo);
				}
			}
			break;
		// Inserts a new id at the end, or replaces the entry already held for that id.
		case 308:
		case 310:
			if (info.getResultCode() == 0 && info.getTimingFunctionInfo() != null) {
				int id = info.getTimingFunctionInfo().getId();
				if (!timingIndexMap.containsKey(id)) {
					timingIndexMap.put(id, timingFunctions.size());
					timingFunctions.add(info.getTimingFunctionInfo());
					// This break leaves the whole switch, skipping the replace step that handles
					// ids already present.
					break;
				}
				timingFunctions.set((Integer) timingIndexMap.get(id), info.getTimingFunctionInfo());
			}
			break;
		case 309:
			if (info.getResultCode() == 0 && info.getTimingFunctionInfo() != null) {
				removeTimingFunction(info.getTimingFunctionInfo().getId());
			}
			break;
		case 311:
			if (info.getResultCode() == 0) {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (socketInfoByMac != null) {
					socketInfoByMac.getDeviceInfo().setDeviceState(32);
				}
			}
			break;
		// Server push notifications. arg1 starts at 0 and the inner cases change msg.what to a
		// 10xxx code. A case that finds nothing to report leaves what at 10000.
		case 10000:
			msg.arg1 = 0;
			switch (info.getNotificationType()) {
			case 100:
				if (info.getTotal() > 0 && info.getDeviceInfo() != null) {
					for (Iterator iterator = info.getDeviceInfo().iterator(); iterator.hasNext();) {
						updateSocketFromDevice((RemoteDevice) iterator.next());
					}
					// The selected socket is captured before sorting and found again by MAC
					// afterwards, so the UI's selection follows that socket to its new position.
					SocketInfo selectedSocket = getCurrentSocket();
					socketSort();
					setCurrentSocketIndex(indexOfMac(selectedSocket.getDeviceInfo().getMacAddress()));
					// A notification about a single device also attaches that device's SocketInfo
					// to obj.
					if (info.getDeviceInfo().size() == 1) {
						SocketInfo socketInfoByMac = getSocketInfoByMac(((RemoteDevice) info.getDeviceInfo().get(0)).getDeviceId());
						if (socketInfoByMac != null) {
							msg.obj = socketInfoByMac;
						}
					}
					msg.what = 10100;
				}
				break;
			case 101: {
				// Acts only when the notice is for the user id held by the local server. arg2 is 0
				// when the removed socket was the selected one, and 1 otherwise.
				int userId = Integer.parseInt(info.getUserId());
				if (info.getResultCode() == 0 && userId == localServer.getCurrentUserId()) {
					SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
					if (socketInfoByMac != null) {
						msg.arg2 = socketInfoByMac.isEqualObj(getCurrentSocket()) ? 0 : 1;
						removeSocket(socketInfoByMac);
						msg.obj = socketInfoByMac.getDeviceInfo().getDeviceName();
						msg.what = 10101;
					}
					socketSort();
					break;
				}
				L.d("----------------------");
				break;
			}
			// obj carries the old name and arg2 the socket's position. The new name is applied in
			// memory only; unlike case 305 it is not saved to the database.
			case 102: {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (socketInfoByMac != null) {
					msg.obj = socketInfoByMac.getDeviceInfo().getDeviceName();
					msg.arg2 = indexOfMac(info.getRemoteDevice().getDeviceId());
					socketInfoByMac.getDeviceInfo().setDeviceName(info.getRemoteDevice().getDeviceName());
				}
				msg.what = 10102;
				break;
			}
			// Skipped while the socket is updating firmware. While new devices are pending, only a
			// pending MAC that comes online clears its entry, turns the message into 103 and ends
			// add-device mode. Any other state change is reported as 10201.
			case 201: {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				socketSort();
				if (socketInfoByMac != null && !socketInfoByMac.getDeviceInfo().isUpdatingFirmware()) {
					if (socketInfoByMac != null) {
						socketInfoByMac.getDeviceInfo().setDeviceState(info.getRemoteDevice().getDeviceState());
					}
					if (pendingDevices != null && pendingDevices.size() > 0) {
						if (pendingDevices.containsKey(info.getRemoteDevice().getDeviceId())
								&& socketInfoByMac.isDeviceOnline()) {
							pendingDevices.remove(info.getRemoteDevice().getDeviceId());
							msg.what = 103;
							cancelAddNewDevice();
						}
					} else {
						msg.arg2 = socketInfoByMac.isEqualObj(getCurrentSocket()) ? 0 : 1;
						msg.obj = socketInfoByMac;
						msg.what = 10201;
					}
				}
				break;
			}
			case 202: {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (socketInfoByMac != null) {
					socketInfoByMac.setPowerOn(info.getRemoteDevice().getSwitchState() == 1);
				}
				msg.what = 10202;
				break;
			}
			// Sets state 16 either way. On success the version is taken from the application's
			// firmware map for this firmware type, if the map has one.
			case 203: {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (socketInfoByMac != null) {
					socketInfoByMac.getDeviceInfo().setDeviceState(16);
					if (info.getResultCode() == 0) {
						msg.arg1 = 0;
						int firmwareType = socketInfoByMac.getDeviceInfo().getFiremwareType();
						if (MainApplication.getInstance().getDeviceFirmwareVersionMap().containsKey(firmwareType)) {
							socketInfoByMac.getDeviceInfo().setCurrentFirmwareVersion(
									(Integer) MainApplication.getInstance().getDeviceFirmwareVersionMap().get(firmwareType));
						}
					} else {
						msg.arg1 = 1;
					}
					msg.obj = socketInfoByMac.getDeviceInfo().getDeviceName();
					msg.what = 10203;
				}
				break;
			}
			// Marks the socket with state 32, as case 311 and updateSocketFromDevice do. The
			// second lookup uses the same MAC and so finds the same socket.
			case 204: {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (socketInfoByMac != null) {
					socketInfoByMac.getDeviceInfo().setDeviceState(32);
				}
				SocketInfo updatingSocket = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (updatingSocket != null) {
					msg.arg2 = updatingSocket.isEqualObj(getCurrentSocket()) ? 0 : 1;
					msg.obj = updatingSocket.getDeviceInfo().getDeviceName();
					msg.what = 10204;
				}
				break;
			}
			// arg1 reflects the result only for a known socket; otherwise it stays at the 0 set
			// for every notification.
			case 205:
				if (getSocketInfoByMac(info.getRemoteDevice().getDeviceId()) != null) {
					if (info.getResultCode() == 0) {
						msg.arg1 = 0;
					} else {
						msg.arg1 = 1;
					}
				}
				msg.what = 10205;
				break;
			// Only the used-energy figure is refreshed; the UI is told with code 10303.
			case 206: {
				SocketInfo socketInfoByMac = getSocketInfoByMac(info.getRemoteDevice().getDeviceId());
				if (socketInfoByMac != null) {
					socketInfoByMac.setUsedElectric(info.getRemoteDevice().getElectricity());
				}
				msg.what = 10303;
				break;
			}
			// Same insert-or-replace by id as cases 308 and 310, then reported as 10300.
			case 300:
				if (info.getResultCode() == 0) {
					if (info.getTimingFunctionInfo() != null) {
						int id = info.getTimingFunctionInfo().getId();
						if (!timingIndexMap.containsKey(id)) {
							timingIndexMap.put(id, timingFunctions.size());
							timingFunctions.add(info.getTimingFunctionInfo());
						} else {
							timingFunctions.set((Integer) timingIndexMap.get(id), info.getTimingFunctionInfo());
						}
					}
					msg.what = 10300;
				}
				break;
			// arg2 carries the removed id so the UI can tell which task disappeared.
			case 301:
				if (info.getResultCode() == 0 && info.getTimingFunctionInfo() != null) {
					int id = info.getTimingFunctionInfo().getId();
					removeTimingFunction(id);
					msg.arg2 = id;
					msg.what = 10301;
				}
				break;
			// Same insert-or-replace by id as notification 300, reported as 10302.
			case 302:
				if (info.getResultCode() == 0) {
					if (info.getTimingFunctionInfo() != null) {
						int id = info.getTimingFunctionInfo().getId();
						if (!timingIndexMap.containsKey(id)) {
							timingIndexMap.put(id, timingFunctions.size());
							timingFunctions.add(info.getTimingFunctionInfo());
						} else {
							timingFunctions.set((Integer) timingIndexMap.get(id), info.getTimingFunctionInfo());
						}
					}
					msg.what = 10302;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	//删除定时任务并更新其余任务在列表中的位置
	private void removeTimingFunction(int id) {
		if (timingIndexMap.containsKey(id)) {
			if (dataBaseUtil != null) {
				dataBaseUtil.deleteTimingFunctionById(id);
			}
			if (((Integer) timingIndexMap.get(id)).intValue() < timingFunctions.size()) {
				int removedIndex = (Integer) timingIndexMap.get(id);
				timingFunctions.remove(removedIndex);
				timingIndexMap.remove(id);
				for (Iterator iterator = timingFunctions.iterator(); iterator.hasNext();) {
					TimingFunctionInfo timingFunctionInfo = (TimingFunctionInfo) iterator.next();
					if (timingIndexMap.containsKey(timingFunctionInfo.getId())
							&& ((Integer) timingIndexMap.get(timingFunctionInfo.getId())).intValue() > removedIndex) {
						timingIndexMap.put(timingFunctionInfo.getId(), ((Integer) timingIndexMap.get(timingFunctionInfo.getId())).intValue() - 1);
					}
				}
			}
		}
	}

	/**
	 * Handles only type 700. A non-zero firmware-update state forces state 32, and state 0 is
	 * stored as 4. A known socket is updated and its name saved; an unknown one is appended at the
	 * end without a database write.
	 */
	private void updateSocketFromDevice(RemoteDevice remoteDevice) {
		switch (remoteDevice.getDeviceType()) {
		case 700:
			// A pending device reported with state 16 is no longer treated as pending.
			if(remoteDevice.getDeviceState() == 16 && pendingDevices!= null && pendingDevices.containsKey(remoteDevice.getDeviceId()))
			{
				pendingDevices.remove(remoteDevice.getDeviceId());
			}
			SocketInfo socketInfoByMac = getSocketInfoByMac(remoteDevice.getDeviceId());
			if (socketInfoByMac != null) {
				socketInfoByMac.getDeviceInfo().setDeviceName(remoteDevice.getDeviceName());
				socketInfoByMac.getDeviceInfo().setDeviceState(remoteDevice.getFirmwareUpdateState() == 0 ? remoteDevice.getDeviceState():32);
				if(socketInfoByMac.getDeviceInfo().getDeviceState() == 0) socketInfoByMac.getDeviceInfo().setDeviceState(4);
				socketInfoByMac.setPowerOn(remoteDevice.getSwitchState() == 1);
				socketInfoByMac.getDeviceInfo().setCurrentFirmwareVersion(remoteDevice.getCurrentFirmwareVersion());
				socketInfoByMac.getDeviceInfo().setFiremwareType(remoteDevice.getFirmwareType());
				saveDeviceName(socketInfoByMac.getDeviceInfo());
			}else {
				DeviceInfo newDevice = new DeviceInfo();
				newDevice.setMacAddress(remoteDevice.getDeviceId());
				newDevice.setDeviceName(remoteDevice.getDeviceName());
				newDevice.setDeviceType(remoteDevice.getDeviceType());
				newDevice.setDeviceState(remoteDevice.getFirmwareUpdateState() == 0 ? remoteDevice.getDeviceState():32);
				if(newDevice.getDeviceState() == 0) newDevice.setDeviceState(4);
				newDevice.setCurrentFirmwareVersion(remoteDevice.getCurrentFirmwareVersion());
				newDevice.setFiremwareType(remoteDevice.getFirmwareType());
				socketInfos.add(new SocketInfo(socketInfos.size(),newDevice));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The answer arrives as code 307, which replaces the whole timing list.
	 */
	public void getAllRemoteTimingFunction() {
		if(remoteServer != null)remoteServer.getAllTimingFunction();
		
	}
	
	/**
	 * Returns the live list, so the caller sees later changes and must not hold positions across
	 * updates.
	 */
	public ArrayList getAllTimingFunction() {
		return timingFunctions;
		
	}

	/**
	 * Always returns false; the new task only appears in the list when code 308/310 or
	 * notification 300 arrives.
	 */
	public boolean addTimingFunction(TimingFunctionInfo timingFunctionInfo) {
		if(remoteServer != null)remoteServer.addTimingFunction(timingFunctionInfo);
		return false;
		
	}

	/**
	 * Always returns false; the list is updated when the server's reply or notification 302
	 * arrives.
	 */
	public boolean updateTimingFunction(int i, TimingFunctionInfo timingFunctionInfo) {
		if(remoteServer != null)remoteServer.modifyTimingFunction(timingFunctionInfo);
		return false;
		
	}

	/**
	 * i is a position in timingFunctions and must be within its bounds, or ArrayList.get throws.
	 */
	public void changeTimingFunctionState(int i) {
		if(remoteServer != null)remoteServer.changeTimingFunctionState((TimingFunctionInfo)timingFunctions.get(i));
	}

	/**
	 * The entry leaves the local list only when code 309 or notification 301 comes back.
	 */
	public void deleteTimingFunction(int i) {
		
		if(remoteServer != null)remoteServer.deleteTimingFunction((TimingFunctionInfo)timingFunctions.get(i));
	}
	
	/**
	 * Returns null only when the list is empty, because the index is already clamped.
	 */
	public SocketInfo getCurrentSocket() {
		int currentSocketIndex = getCurrentSocketIndex();
		return (currentSocketIndex < 0 || currentSocketIndex >= socketInfos.size())?null:((SocketInfo)socketInfos.get(currentSocketIndex));
	}

	/**
	 * Clamps currentIndex into the list. With 3 sockets, -1 gives 0 and 5 gives 2. With an empty
	 * list, min(-1, -1) is -1 and max(0, -1) is 0, which getCurrentSocket's bounds check turns
	 * into null.
	 */
	public int getCurrentSocketIndex() {
		return Math.max(0, Math.min(currentIndex, getAllSocketInfos().size()-1));
	}

	public ArrayList getAllSocketInfos(){
		return socketInfos;
	}

	/**
	 * Linear search comparing each socket's MAC with deviceId; returns the first match, or null.
	 */
	public SocketInfo getSocketInfoByMac(String deviceId) {
		SocketInfo socketInfo_ = null;
		for (int i = 0; i < socketInfos.size(); i++) {
			if (((SocketInfo)socketInfos.get(i)).getDeviceInfo().getMacAddress().equals(deviceId)) {
				socketInfo_ = ((SocketInfo)socketInfos.get(i));
				break;
			}
		}
		return socketInfo_;
	}
	
	public void setMainActivity(Activity activity) {
		mainActivity = activity;
	}
	public Activity getMainActivity() {
		return mainActivity;
	}
	
	public void setCurrentPassword(String password) {
		this.currentPassword = password;
	}
	
	public String getCurrentPassword() {
		return this.currentPassword;
	}
	
	/**
	 * True as soon as any socket reports online; false for an empty list.
	 */
	public boolean handleHasDeviceOnLine() {
		boolean isHasDeviceOnLine_ = false;
		for (Iterator iterator = getAllSocketInfos().iterator(); iterator.hasNext();) {
			SocketInfo socketInfo = (SocketInfo) iterator.next();
			if (socketInfo.getDeviceInfo().isDeviceOnline()) {
				isHasDeviceOnLine_ = true;
				break;
			}
		}
		return isHasDeviceOnLine_;
	}
	

	/**
	 * An out-of-range index is ignored, so the previous selection stays.
	 */
	public void setCurrentSocketIndex(int index) {
		if(index >= 0 && index < getAllSocketInfos().size())
			this.currentIndex = index;
	}

	/** 获取是否可以远程操作的标签*/
	@Override
	public boolean getIsCanRemoteBoolean() {
		return isCanRemote;
	}
	public void setIsCanRemoteBoolean(Boolean bool) {
		isCanRemote = bool;
	}
	
	/**
	 * 这里的sortDevice是插座的mac地址
	 */
	@Override
	public void searchDevice(int type, String sortDevice) {
		if(this.localServer != null)localServer.searchDevice(type, sortDevice);
		
	}

	@Override
	public void searchAllDevice(int sortType) {
		if(this.localServer !=null){
			localServer.exitAllDeviceSocket();
			localServer.searchAllDevice(sortType);
		} 
		
	}
	
	@Override
	public void exitAllDeviceSocket() {
		if (remoteServer != null) {
			remoteServer.exitCurrentSocket();
		}
		if (localServer != null) {
			localServer.exitAllDeviceSocket();
		}
		
	}

	@Override
	public void deleteDevice(DeviceInfo deviceInfo) {
		if(deviceInfo.isRemote()){
			if(remoteServer != null) remoteServer.deleteDevice(deviceInfo);
			if(localServer != null) localServer.deleteDevice(deviceInfo);
		}else {
			if(localServer != null) localServer.deleteDevice(deviceInfo);
			removeDevice(deviceInfo.getMacAddress());
			if(handler != null)sendMessage(23,0);
		}
	}

	//断开本地连接并从列表中移除插座
	private void removeSocket(SocketInfo socketInfo) {
		if (localServer != null) {
			localServer.deleteDevice(socketInfo.getDeviceInfo());
		}
		removeDevice(socketInfo.getDeviceInfo().getMacAddress());
		socketSort();
	}

	/**
	 * Expects the MAC to be present in socketInfos, because the index found for it is passed
	 * straight to remove.
	 */
	private void removeDevice(String macAddress) {

		if(dataBaseUtil!= null) dataBaseUtil.deleteDriverById(macAddress);
		driverMap.remove(macAddress);
		
		int deviceIndex = indexOfMac(macAddress);
		getAllSocketInfos().remove(deviceIndex);
 		for (Iterator iterator = getAllSocketInfos().iterator(); iterator.hasNext();) {
			SocketInfo socketInfo = (SocketInfo) iterator.next();
			if(socketInfo.getSocketIndex()>deviceIndex){
				socketInfo.setSocketIndex(socketInfo.getSocketIndex()-1);
			}
		}
 		setSocketSort(true);
	}
	
	/**
	 * 根据mac地址查找插座在列表中的位置，找不到返回-1
	 * @param macAddress
	 * @return
	 */
	private int indexOfMac(String macAddress) {
		int macIndex = -1;
		for (int i= 0; i < socketInfos.size(); i++) {
			if(((SocketInfo)socketInfos.get(i)).getDeviceInfo().getMacAddress().equals(macAddress)){
				macIndex = i;
				break;
			}
		}
		return macIndex;
	}

	/**
	 * The cloudCode itself is the preference key, so these entries share the file with the fixed
	 * keys above. Missing entries read as "".
	 */
	public String getWifiPassword(String cloudCode){
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		return pre.getString(cloudCode, "");
	}
	
	//用于保存需要保存在本地的wifi密码
	public void setWifiPassword(String cloudCode, String password) {
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(cloudCode, password);
		edit.commit();	}
	/**
	 * Set before any constructor body runs and handed to the local server in initDanausBLL; scan
	 * results reach handleLocalCallback through it.
	 */
	private IRiCiWifiServer.WifiServerCallback wifiCallback = new SocketWifiCallback(this);

	@Override
	public void checkLoginPassword(DeviceInfo device, String password) {
		// Sent only over the local link, to a device that is not reachable remotely and is in its
		// new state. A null password falls back to the device's stored link password.
		if(!device.isRemoteOnLine()){
			if(localServer != null){
				if (device.isDeviceNewState()) localServer.sendLocalMessage(device,BLLUtil.getInstance().checkPassword(password != null ? password : device.getLinkPassword(),device.getDeviceType()));
			} 
		}
		
	}

	@Override
	public void changeLinkPassword(DeviceInfo deviceInfo,
			String currentPasswordString, String newPassword) {
		// Only local devices can change their link password; the answer comes back as
		// TCP_ACK_SET_PASSWD, code 20.
		if(deviceInfo.isLocal()){
			if(localServer != null) localServer.sendLocalMessage(deviceInfo,BLLUtil.getInstance().changePassword(currentPasswordString, newPassword,deviceInfo.getDeviceType()));	
		}
		
	}

	/**
	 * i is a position in socketInfos. The request goes only to an online socket, and progress
	 * comes back in notifications 204 and 203.
	 */
	public void updateFirmware(int i) {
		DeviceInfo deviceInfo = ((SocketInfo)socketInfos.get(i)).getDeviceInfo();
		if(deviceInfo.isDeviceOnline()){
			if(remoteServer != null) remoteServer.updateFirmware(deviceInfo);
		}
	}

	@Override
	public void clearElectricity(DeviceInfo deviceInfo) {
		// Sent only for an online device, and only through the server connection.
		if(deviceInfo.isDeviceOnline()){
			if(remoteServer != null)remoteServer.clearElectricity(deviceInfo);
		}
		
	}

	@Override
	public void restoreActivityHandler() {
		if (handler!= null) {
			saveHandler =  handler;
		}
	}

	@Override
	public void recoveActivityHandler() {
		if (saveHandler != null) {
			 handler = saveHandler;
		}
	}

	/**
	 * Uses the given context rather than the field; the default is "1.25" when no price has been
	 * stored.
	 */
	public String getAutoBillingPrice(Context context) {
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		return pre.getString(AUTO_BILLING_PRICE_STRING, String.valueOf(1.25f));
	}

	public void setAutoBillingPrice(Context context,String billingPrice) {
		SharedPreferences pre = context.getSharedPreferences(SYSTEM_PERFERENCE_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(AUTO_BILLING_PRICE_STRING, billingPrice);
		edit.commit();
	}
	
}
