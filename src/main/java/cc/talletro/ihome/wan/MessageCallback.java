/*
 * Declares the callbacks through which received gateway messages reach the app. ExtNetSDK's packet
 * listener reads each message's cmd and calls one of these methods with fields picked from the
 * JSON message. Any exception on that path, including one thrown by an implementation, goes to
 * HandleException. The JSONObject and JSONArray values handed over are the received message itself
 * or its own "data" array, not rebuilt objects.
 */
package cc.talletro.ihome.wan;

import cc.talletro.ihome.wan.entity.AutoProgramTaskInfo;
import cc.talletro.ihome.wan.entity.DeviceEPInfo;
import cc.talletro.ihome.wan.entity.DeviceIRInfo;
import cc.talletro.ihome.wan.entity.DeviceInfo;
import cc.talletro.ihome.wan.entity.GatewayInfo;
import cc.talletro.ihome.wan.entity.MonitorInfo;
import cc.talletro.ihome.wan.entity.RoomInfo;
import cc.talletro.ihome.wan.entity.RulesGroupInfo;
import cc.talletro.ihome.wan.entity.SceneInfo;
import cc.talletro.ihome.wan.entity.TaskInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Set;

/**
 * What the app hears from its gateways: the login result and every message the gateway sends.
 */
public interface MessageCallback {
	void ConnectGateway(int result, String gwID, GatewayInfo gwInfo);

	/**
	 * Called for cmd 05; result is the message's "data" string turned into an integer by
	 * StringUtil.toInteger.
	 */
	void GatewayData(int result, String gwID);

	/**
	 * Called for cmd 11. isFirst is true only for the first report of a gwID/devID pair since the
	 * process started, so a second report of "D7" on "G1" passes false. The set holds one endpoint
	 * per entry of the "data" array and is empty when "data" is not an array.
	 */
	void DeviceUp(DeviceInfo devInfo, Set<DeviceEPInfo> devEPInfoSet, boolean isFirst);

	void DeviceDown(String gwID, String devID);

	/**
	 * Called for cmd 12 and 18; devEPInfo is bound from the whole message, so its top-level ep,
	 * epType, epName, epData and epStatus fields fill it.
	 */
	void DeviceData(String gwID, String devID, String devType, DeviceEPInfo devEPInfo);

	/**
	 * Gets any exception thrown while a received message is dispatched, including one from another
	 * method of this interface; handling of that message stops there.
	 */
	void HandleException(Exception e);

	void PushUserChatAll(String gwID, String userID, String userName, String userType, String time, String msgType, String data);

	void PushUserChatMsg(String gwID, String userID, String userName, String userType, String time, String msgType, String data);

	void PushUserChatSome(String gwID, String userID, String userName, String userType, String time, String msgType, String data, String toUserIDs);

	void GetDevAlarmNum(String gwID, String userID, String devID, String data);

	void DeviceHardData(String gwID, String devID, String devType, String data);

	void PermitDevJoin(String gwID, String devID, String data);

	void QueryDevRelaInfo(String gwID, String devID, String data);

	void QueryDevRssiInfo(String gwID, String devID, String data);

	void GetDeviceIRInfo(String gwID, String mode, String devID, String ep, Set<DeviceIRInfo> irInfoSet);

	void GetMonitorInfo(String gwID, Set<MonitorInfo> monitorInfoSet);

	void GetRoomInfo(String gwID, Set<RoomInfo> roomInfoSet);

	void GetSceneInfo(String gwID, Set<SceneInfo> sceneInfoSet);

	void GetTaskInfo(String gwID, String version, String sceneID, Set<TaskInfo> taskInfoSet);

	void SetDeviceIRInfo(String gwID, String mode, String devID, String ep, String irType, Set<DeviceIRInfo> irInfoSet);

	void readOfflineDevices(String gwID, String status);

	void offlineDevicesBack(DeviceInfo devInfo, Set<DeviceEPInfo> devEPInfoSet);

	void GetDevRecordInfo(String gwID, String count, String offset, JSONArray data);

	/**
	 * Called for cmd 54; data is the message's "data" value when it is a JSON array and null
	 * otherwise, as in each dispatched case with a JSONArray parameter.
	 */
	void GetBindDevInfo(String gwID, String devID, JSONArray data);

	/**
	 * Called for cmd 52; data is the "data" array, or null.
	 */
	void GetBindSceneInfo(String gwID, String devID, JSONArray data);

	/**
	 * Called for cmd 49 with the "data" array, or null.
	 */
	void GetCombindDevInfo(String gwID, JSONArray data);

	void GetMigrationTaskMsg(String gwID, String cmdtype, String zoneID);

	/**
	 * Called for cmd 401 with the whole received message as data, so its cmd, gwID, cmdindex and
	 * cmdtype keys are in it too.
	 */
	void GetRouterConfigMsg(String gwID, String cmdindex, String cmdtype, JSONObject data);

	/**
	 * Called for cmd 53; mode and devID come from the message, data is the "data" array or null.
	 */
	void SetBindDevInfo(String gwID, String mode, String devID, JSONArray data);

	/**
	 * Called for cmd 51; data is the "data" array or null.
	 */
	void SetBindSceneInfo(String gwID, String mode, String devID, JSONArray data);

	/**
	 * Called for cmd 402, again with the whole message as data.
	 */
	void getDreamFlowerConfigMsg(String gwID, String cmdindex, String cmdtype, JSONObject data);

	/**
	 * Called for cmd 39 with the whole message as data.
	 */
	void getTimezonConfigMsg(String gwID, String cmdtype, JSONObject data);

	void GetAutoProgramTaskInfo(String gwID, List<AutoProgramTaskInfo> autoProgramInfo);

	void GetTimerSceneInfo(String gwID, JSONArray data);

	void ReportTimerSceneInfo(String gwID, JSONArray data);

	void SetAutoProgramTaskInfo(String gwID, String taskID, AutoProgramTaskInfo taskInfo);

	void SetTimerSceneInfo(String gwID, String mode, String groupID, String groupName, String status, JSONArray data);

	void reqeustOrSetTwoStateConfigration(String gwID, String mode, String devID, String ep, JSONArray data);

	/**
	 * Called for cmd 48; every argument is a string field of the message, null where the key is
	 * absent.
	 */
	void SetCombindDevInfo(String gwID, String mode, String bindID, String name, String roomID, String bindDevID1, String bindDevID2);

	void sendControlGroupDevices(String gwID, String group, String mode, String data);

	void SetDeviceInfo(String mode, DeviceInfo devInfo, DeviceEPInfo devEPInfo);

	void SetMonitorInfo(MonitorInfo monitorInfo);

	void SetRoomInfo(String mode, RoomInfo roomInfo);

	void SetSceneInfo(String mode, SceneInfo sceneInfo);

	void SetTaskInfo(String gwID, String version, String sceneID, String devID, String type, String ep, String epType, Set<TaskInfo> taskInfoSet);

	void getAutoProgramRulesEffectStatus(String gwID, String programID, List<RulesGroupInfo> rulesGroupInfos);

	void cloudConfigMsg(String gwID, String cmdindex, String cmdtype, JSONObject data);

	void MiniGatewayWifiSetting(String gwID, String cmdindex, String cmdtype, String data);

	/**
	 * Called for cmd 41; data is the message's "data" field read as a string.
	 */
	void setGatewayInfo(String gwID, String mode, String gwVer, String gwName, String gwRoomID, String gwLocation, String gwPath, String gwChannel, String gwSerIP, String data);

	void NewDoorLockAccountSetting(String gwID, JSONObject data, String devID, String cmdtype, String cmdindex);

	/**
	 * Called for cmd 406 from the message's short keys d, m, t, k and v in that order; time is 0
	 * when t is absent.
	 */
	void commondDeviceConfiguration(String gwID, String devID, String mode, long time, String key, String value);
}
