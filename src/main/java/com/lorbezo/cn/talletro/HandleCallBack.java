/*
 * Receives callbacks from the NetSDK gateway library and turns the ones the app acts on into
 * android.os.Message objects for a MainActivity.MessageHandle. The what code tells the events
 * apart, and obj, sometimes with arg1 and arg2, carries the payload. Gateway connection results
 * set the isConnectGw flag and the static currentGatewayInfo. A successful connect also asks the
 * SDK to refresh that gateway's device list. Most other callbacks only write a log line. Messages
 * are queued on the handler, so they are handled later on the handler's looper thread rather than
 * inside the SDK callback.
 */
package com.lorbezo.cn.talletro;

import android.os.Message;
import android.util.Log;

import cc.talletro.ihome.wan.MessageCallback;
import cc.talletro.ihome.wan.NetSDK;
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
import com.lorbezo.cn.MainActivity;

import java.util.List;
import java.util.Set;

public class HandleCallBack implements MessageCallback {
    private final static String TAG = HandleCallBack.class.getSimpleName();
    public boolean isConnectSev = false;
    /**
     * True only after a ConnectGateway callback with result 0, and set back to false by any other
     * result; it is public so other code can read the gateway connection state.
     */
    public boolean isConnectGw = false;
    private MainActivity.MessageHandle mHandle;
    /**
     * Static, so every instance shares it and it can be read without one. It is set only on a
     * successful connect and is not cleared when a later connect fails, so it keeps the last
     * gateway that connected.
     */
    public static GatewayInfo currentGatewayInfo = null;

    public HandleCallBack(MainActivity.MessageHandle handle) {
        // This handler is the target of every Message that the forwarding callbacks post.
        mHandle = handle;
    }

    @Override
    public void ConnectGateway(int result, String gwID, final GatewayInfo gwInfo) {
        // The status text is logged for every result before the branches below act on it.
        checkGatewayResult(result);
        Log.e("WWW", "CallBack---" + result);

        if (result == 0) {
            Log.i("WWW", result + " ------------- " + gwID);
            Log.i("WWW", "asd");
            currentGatewayInfo = gwInfo;
            // The SDK is asked to refresh this gateway's device list before the flag is set and
            // the handler is told with what 1.
            NetSDK.sendRefreshDevListMsg(gwID, null);
            isConnectGw = true;
            Message.obtain(mHandle, 1).sendToTarget();
        } else if (2 == result) {
            isConnectGw = false;
            Message.obtain(mHandle, 5).sendToTarget();
        } else if (-1 == result) {
            isConnectGw = false;
            Log.i("WWW", "错误");
        } else {
            isConnectGw = false;
        }
    }

    //输出网关连接结果的状态说明
    private void checkGatewayResult(int result) {
        // Maps the result code to a status text and logs it to both standard output and Logcat;
        // codes not listed, such as 1 or 4, fall to the default error-or-timeout text.
        String msg;
        switch (result) {
            case -1:
                msg = "失败";
                break;
            case 0:
                msg = "成功";
                break;
            case 2:
                msg = "连接异常";
                break;
            case 3:
                msg = "连接中";
                break;
            case 11:
                msg = "网关离线";
                break;
            case 12:
                msg = "错误的网关id";
                break;
            case 13:
                msg = "网关密码错误";
                break;
            case 14:
                msg = "网关在其他服务器";
                break;
            case 15:
                msg = "服务器连接已满";
                break;
            default:
                msg = "错误或者超时";
                break;
        }
        log(msg);
        Log.i("WWW", "连接过程状态变化---- " + msg);
    }

    @Override
    public void GatewayData(int result, String gwID) {
        // Only logs the result and gateway ID; nothing is sent to the handler.
        log("NNN","网关修改--------------------------------------------");
        log("NNN", "result", "" + result, "gwID", gwID);
    }

    @Override
    public void DeviceUp(final DeviceInfo devInfo, Set<DeviceEPInfo> devEPInfoSet, boolean isFirst) {
        Log.i("WWW","回调----------------------MSG_DEVICE_UP-------------------------");
        Log.i("WWW", "name " + devInfo.getName() + " devID " + devInfo.getGwID() + " type " + devInfo.getType());
        // Only the first endpoint in the set's iteration order is attached to the device. The set
        // must hold at least one element, since toArray()[0] on an empty set throws
        // ArrayIndexOutOfBoundsException. The device then goes to the handler with what 2.
        devInfo.setDevEPInfo((DeviceEPInfo) devEPInfoSet.toArray()[0]);
        //添加新设备
        Message.obtain(mHandle, 2, devInfo).sendToTarget();
    }

    @Override
    public void DeviceDown(String gwID, String devID) {
        log("DeviceDown", "gwID", gwID, "devID", devID);
        Log.i("NNN","--------------------------------------设备下线  "+devID);
        // Only the device ID string travels as obj with what 3, so the handler has to find the
        // device by that ID.
        Message.obtain(mHandle, 3, devID).sendToTarget();
    }

    @Override
    public void DeviceData(String gwID, String devID, String devType, final DeviceEPInfo devEPInfo) {
        log("TTT", "gwID", gwID, "devID", devID, "devType", devType, "DeviceEPInfo", devEPInfo.toString());
        Log.i("WWW","回调----------------------MSG_DEVICE_DATA-------------------------");

        // This callback gives loose fields instead of a DeviceInfo, so a new one is built from
        // just the gateway ID, device ID, type and endpoint and sent with what 4. Fields such as
        // name and room keep whatever defaults DeviceInfo gives them.
        DeviceInfo devInfo =new DeviceInfo();
        devInfo.setGwID(gwID);
        devInfo.setDevID(devID);
        devInfo.setType(devType);
        devInfo.setDevEPInfo(devEPInfo);
        Message.obtain(mHandle, 4, devInfo).sendToTarget();
        Log.i("WWW", " devID " + devInfo.getGwID() + " type " + devInfo.getType());
    }

    @Override
    public void HandleException(Exception e) {
        // String concatenation turns a null cause into the text null, so an exception without a
        // cause logs as null followed by its message.
        log("HandleException", "Exception", e.getCause() + e.getMessage());
    }

    private void log(Object... objects) {
        // Writes to standard output, not Logcat: TAG, then each argument after " : " on one line,
        // so log("a", 1) prints HandleCallBack : a : 1.
        System.out.print(TAG);
        for (Object o : objects) {
            System.out.print(" : " + o);
        }
        System.out.println();
    }

    @Override
    public void PushUserChatAll(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
        // This callback and the others below that only write a numbered Log.e line under tag
        // asdqwe take no action; the number only shows which callback fired.
        Log.e("asdqwe","1");
    }

    @Override
    public void PushUserChatMsg(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
        Log.e("asdqwe","2");
    }

    @Override
    public void PushUserChatSome(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
        Log.e("asdqwe","3");
    }

    @Override
    public void GetDevAlarmNum(String s, String s1, String s2, String s3) {
        Log.e("asdqwe","4");
    }

    @Override
    public void DeviceHardData(String gwID, String devID, String devType, String data) {
        Log.e("asdqwe","5");
    }

    @Override
    public void PermitDevJoin(String s, String s1, String s2) {
        Log.e("asdqwe","6");
    }

    @Override
    public void QueryDevRelaInfo(String s, String s1, String s2) {
        Log.e("asdqwe","7");
    }

    @Override
    public void QueryDevRssiInfo(String s, String s1, String s2) {
        Log.e("asdqwe","8");
    }

    @Override
    public void GetDeviceIRInfo(String s, String s1, String s2, String s3, Set<DeviceIRInfo> set) {
        Log.e("asdqwe","9");
    }

    @Override
    public void GetMonitorInfo(String s, Set<MonitorInfo> set) {
        Log.e("asdqwe","10");
    }

    //获取房间信息
    @Override
    public void GetRoomInfo(String gwID, Set<RoomInfo> roomInfoSet) {
        Log.e("asdqwe","11");
        // The whole room set goes as obj with what 6, and the gateway ID is not passed on.
        Message.obtain(mHandle, 6, roomInfoSet).sendToTarget();
    }

    @Override
    public void GetSceneInfo(String gwID, Set<SceneInfo> sceneInfoSet) {
        Log.i("NNN","场景CallBack--------GetSceneInfo--------------");
        // The scene set is sent as obj with what 15, without the gateway ID.
        Message.obtain(mHandle, 15, sceneInfoSet).sendToTarget();
    }

    @Override
    public void GetTaskInfo(String s, String s1, String s2, Set<TaskInfo> set) {
        Log.e("asdqwe","13");
    }

    @Override
    public void SetDeviceIRInfo(String s, String s1, String s2, String s3, String s4, Set<DeviceIRInfo> set) {
        Log.e("asdqwe","14");
    }

    @Override
    public void readOfflineDevices(String gwID, String status) {
        Log.e("asdqwe","15");
    }

    @Override
    public void offlineDevicesBack(DeviceInfo deviceInfo, Set<DeviceEPInfo> set) {
        Log.e("asdqwe","16");
    }

    @Override
    public void GetDevRecordInfo(String s, String s1, String s2, JSONArray jsonArray) {
        Log.e("asdqwe","17");
    }

    @Override
    public void GetBindDevInfo(String s, String s1, JSONArray jsonArray) {
        Log.e("asdqwe","18");
    }

    @Override
    public void GetBindSceneInfo(String s, String s1, JSONArray jsonArray) {
        Log.e("asdqwe","19");
    }

    @Override
    public void GetCombindDevInfo(String s, JSONArray jsonArray) {
        Log.e("asdqwe","20");
    }

    @Override
    public void GetMigrationTaskMsg(String s, String s1, String s2) {
        Log.e("asdqwe","21");
    }

    @Override
    public void GetRouterConfigMsg(String s, String s1, String s2, JSONObject jsonObject) {
        Log.e("asdqwe","22");
    }

    @Override
    public void SetBindDevInfo(String s, String s1, String s2, JSONArray jsonArray) {
        Log.e("asdqwe","23");
    }

    @Override
    public void SetBindSceneInfo(String s, String s1, String s2, JSONArray jsonArray) {
        Log.i("NNN","24---------fsdfa--------");
        // Of the bind callbacks only this one reaches the handler, sending just the JSON array
        // with what 23.
        Message.obtain(mHandle, 23, jsonArray).sendToTarget();
    }

    @Override
    public void getDreamFlowerConfigMsg(String s, String s1, String s2, JSONObject jsonObject) {
        Log.e("asdqwe","25");
    }

    @Override
    public void getTimezonConfigMsg(String s, String s1, JSONObject jsonObject) {
        Log.e("asdqwe","26");
    }

    @Override
    public void GetAutoProgramTaskInfo(String gwId, List<AutoProgramTaskInfo> autoProgramInfo) {
        // Only logs; the task list is not sent to the handler.
        Log.i("NNN","GetAutoProgramTaskInfo 27");
        Log.i("NNN","回调 GetAutoProgramTaskInfo "+gwId);
    }

    @Override
    public void GetTimerSceneInfo(String s, JSONArray jsonArray) {
        Log.e("asdqwe","28");
    }

    @Override
    public void ReportTimerSceneInfo(String s, JSONArray jsonArray) {
        Log.e("asdqwe","29");
    }

    @Override
    public void SetAutoProgramTaskInfo(String gwID, String taskID, AutoProgramTaskInfo taskInfo) {
        Log.e("asdqwe","30");
        Log.i("NNN","回调 SetAutoProgramTaskInfo"+gwID+" "+taskID);
        // The task info is sent as obj with what 21; the gateway and task IDs appear only in the
        // log.
        Message.obtain(mHandle, 21, taskInfo).sendToTarget();
    }

    @Override
    public void SetTimerSceneInfo(String s, String s1, String s2, String s3, String s4, JSONArray jsonArray) {
        Log.e("asdqwe","31");
    }

    @Override
    public void reqeustOrSetTwoStateConfigration(String s, String s1, String s2, String s3, JSONArray jsonArray) {
        Log.e("asdqwe","32");
    }

    @Override
    public void SetCombindDevInfo(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
        Log.e("asdqwe","33");
    }

    @Override
    public void sendControlGroupDevices(String s, String s1, String s2, String s3) {
        Log.e("asdqwe","34");
    }

    @Override
    public void SetDeviceInfo(String mode, final DeviceInfo deviceInfo, DeviceEPInfo deviceEPInfo) {
        // These fields are read only for the log line; the mode alone decides which message is
        // sent.
        String type = deviceInfo.getType();//设备类型
        String name = deviceInfo.getName();//设备名字
        String roomID = deviceInfo.getRoomID();//设备房间id
        String epData = deviceEPInfo.getEpData();
        String devID = deviceInfo.getDevID();//设备ID
        String epStatus = deviceEPInfo.getEpStatus();
        Log.i("NNN", "HandleCallBack SetDeviceInfo ->mode " + mode+" 类型"+type+" name "+name+" roomID "+roomID+" epStatus "+epStatus+" epData "+epData+" devID "+devID);
        // The separately passed endpoint is attached to the device first, so the handler gets one
        // object carrying both.
        deviceInfo.setDevEPInfo(deviceEPInfo);
        // Mode 2 goes as what 7, 0 as what 10 and 3 as what 13. Any other mode, such as 1, sends
        // nothing, and a null mode throws NullPointerException at equals.
        if(mode.equals("2")){
            Message.obtain(mHandle, 7,deviceInfo).sendToTarget();
        }else if(mode.equals("0")){
            Message.obtain(mHandle, 10,deviceInfo).sendToTarget();
        }else if(mode.equals("3")){
            Message.obtain(mHandle, 13,deviceInfo).sendToTarget();
        }
    }

    @Override
    public void SetMonitorInfo(MonitorInfo monitorInfo) {
        Log.e("asdqwe","35");
    }

    @Override
    public void SetRoomInfo(String mode, RoomInfo roomInfo) {
        Log.i("NNN","SetRoomInfo  ----------------------------------36");
        Log.i("NNN",mode+" "+roomInfo.getRoomID()+" "+roomInfo.getName()+" "+roomInfo.getIcon()+roomInfo.getGwID());
        // parseInt runs before the mode checks, so a non-numeric mode throws NumberFormatException
        // even though only 1, 2 and 3 are sent. The parsed value becomes both arg1 and arg2.
        int ss=Integer.parseInt(mode);
        // All three accepted modes send the same what 9 message and differ only in arg1 and arg2;
        // for mode 2 the handler sees arg1 = 2. Other numeric modes send nothing.
        if(mode.equals("1")){
            Message.obtain(mHandle, 9,ss,ss,roomInfo).sendToTarget();
        }else if(mode.equals("2")){
            Message.obtain(mHandle, 9,ss,ss,roomInfo).sendToTarget();
        }else if(mode.equals("3")){
            Message.obtain(mHandle, 9,ss,ss,roomInfo).sendToTarget();
        }
    }

    @Override
    public void SetSceneInfo(String mode, SceneInfo sceneInfo) {
        Log.i("NNN","场景CallBack--------SetSceneInfo--------------"+mode);
        // Unlike SetRoomInfo, every mode is sent on, as what 16 with the parsed mode in both arg1
        // and arg2; a non-numeric mode throws NumberFormatException.
        int modeData=Integer.parseInt(mode);
        Log.i("NNN","gwID "+sceneInfo.getGwID()+" sceneID "+sceneInfo.getSceneID()+" name "+sceneInfo.getName()+" icon "+sceneInfo.getIcon()+" groupID "+sceneInfo.getGroupID()+" groupName "+sceneInfo.getGroupName()+" status "+sceneInfo.getStatus());
        Message.obtain(mHandle, 16,modeData,modeData,sceneInfo).sendToTarget();

    }

    @Override
    public void SetTaskInfo(String s, String s1, String s2, String s3, String s4, String s5, String s6, Set<TaskInfo> set) {
        Log.e("asdqwe","38");
    }

    @Override
    public void getAutoProgramRulesEffectStatus(String s, String s1, List<RulesGroupInfo> list) {
        Log.e("asdqwe","39");
    }

    @Override
    public void cloudConfigMsg(String s, String s1, String s2, JSONObject jsonObject) {
        Log.e("asdqwe","40");
    }

    @Override
    public void MiniGatewayWifiSetting(String s, String s1, String s2, String s3) {
        Log.e("asdqwe","41");
    }

    @Override
    public void setGatewayInfo(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9) {
        Log.e("asdqwe","42");
    }

    @Override
    public void NewDoorLockAccountSetting(String s, JSONObject jsonObject, String s1, String s2, String s3) {
        Log.e("asdqwe","43");
    }

    @Override
    public void commondDeviceConfiguration(String s, String s1, String s2, long l, String s3, String s4) {
        Log.e("asdqwe","44");
    }

}
