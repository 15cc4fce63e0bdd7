/*
 * Builds JSON command objects for a gateway and sends each one as an ACTION_WRITE Packet. Every
 * static method follows the same path: create a JSONObject, put a fixed "cmd" code and gwID, add
 * optional fields, wrap the object in a Packet, set its connection ID to gwID, and pass it to the
 * inherited sendPacket with that same gwID. The methods share no state, so each call stands alone
 * and they can be called in any order. Optional fields are left out when null, or in some methods
 * when null or empty, so the gateway never receives those keys.
 */
package cc.talletro.ihome.wan.sdk;

import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.util.GzipBase64Util;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * All methods are static and send a packet without returning a result, so callers get no
 * confirmation from these methods themselves.
 */
public class CfgNetSDK extends ExtNetSDK {
	/**
	 * 设置网关名称和位置、频点
	 * @param gwID  网关标识
	 * @param mode 网关模式
	 * @param gwVer   网关版本号
	 * @param gwName   网关名称
	 * @param roomID    房间ID
	 * @param gwLocation   网关位置
	 * @param gwPath
	 * @param gwChannel
	 */
	public static void setGatewayInfo(String gwID,String mode,String gwVer,String gwName,String roomID,String gwLocation,String gwPath,String gwChannel) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("cmd", "41");
            jsonObj.put("gwID", gwID);
            jsonObj.put("mode", mode);
            // The StringUtil.isNullOrEmpty checks leave out both null and empty strings, so
            // passing "" clears nothing on the gateway; the key is simply absent from the message.
            if(!StringUtil.isNullOrEmpty(gwVer)) {
            	jsonObj.put("gwVer", gwVer);
            }
            if(!StringUtil.isNullOrEmpty(gwName)) {
            	jsonObj.put("gwName", gwName);
            }
            if(!StringUtil.isNullOrEmpty(roomID)) {
            	// The roomID parameter is written under the key gwRoomID, not roomID as in cmd 48.
            	jsonObj.put("gwRoomID", roomID);
            }
            if(!StringUtil.isNullOrEmpty(gwLocation)) {
            	jsonObj.put("gwLocation", gwLocation);
            }
            if(!StringUtil.isNullOrEmpty(gwPath)) {
            	jsonObj.put("gwPath", gwPath);
            }
            if(!StringUtil.isNullOrEmpty(gwChannel)) {
            	jsonObj.put("gwChannel", gwChannel);
            }
        } catch (JSONException e) {
        	// A JSONException is only printed, and execution continues, so the packet below is
        	// still sent with whatever keys were put before the failure.
        	e.printStackTrace();
        }
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		// The connection ID and the first argument of sendPacket are both gwID, so the packet is
		// tied to the gateway named in its own JSON body.
		p.setConnectionID(gwID);
    	CfgNetSDK.sendPacket(gwID, p);
	}
	/**
	 * 设置组合按钮关联的条件
	 * @param gwID
	 * @param mode
	 * @param bindID
	 * @param name
	 * @param roomID
	 * @param devIDLeft
	 * @param devIDRight
	 */
	public static void sendSetCombindMsg(String gwID,String mode,String bindID,String name,String roomID,String devIDLeft,String devIDRight) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Cmd 48 writes the combined-button binding; its read counterpart is cmd 49 below,
			// which sends only gwID.
			jsonObj.put("cmd", "48");
			jsonObj.put("gwID", gwID);
			jsonObj.put("mode", mode);
			if(!StringUtil.isNullOrEmpty(bindID)) {
				jsonObj.put("bindID", bindID);
			}
			if(!StringUtil.isNullOrEmpty(name)) {
				jsonObj.put("name", name);
			}
			if(!StringUtil.isNullOrEmpty(roomID)) {
				jsonObj.put("roomID", roomID);
			}
			// The left and right device IDs map to the positional keys bindDevID1 and bindDevID2;
			// swapping the arguments swaps which key each ID is sent under.
			if(!StringUtil.isNullOrEmpty(devIDLeft)) {
				jsonObj.put("bindDevID1", devIDLeft);
			}
			if(!StringUtil.isNullOrEmpty(devIDRight)) {
				jsonObj.put("bindDevID2", devIDRight);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		p.setConnectionID(gwID);
		CfgNetSDK.sendPacket(gwID, p);
	}
	/**
	 * 获取组合按钮关联的条件
	 * @param gwID
	 */
	public static void sendGetCombindMsg(String gwID) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "49");
			jsonObj.put("gwID", gwID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		p.setConnectionID(gwID);
		CfgNetSDK.sendPacket(gwID, p);
	}
	/**
	 * 设置绑定到场景
	 * @param gwID
	 * @param mode
	 * @param devID
	 * @param type
	 * @param data
	 */
	public static void sendSetBindSceneMsg(String gwID,String mode,String devID,String type,JSONArray data) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "51");
			jsonObj.put("gwID", gwID);
			jsonObj.put("mode", mode);
			// devID is put without a check, unlike type and data.
			jsonObj.put("devID", devID);
			// Here type and data are checked only for null, so an empty type string is still sent,
			// unlike the null-or-empty checks in cmd 41 and 48.
			if(type!=null) {
				jsonObj.put("type", type);
			}
			if(data!=null) {
				jsonObj.put("data", data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		p.setConnectionID(gwID);
		CfgNetSDK.sendPacket(gwID, p);
	}
	/**
	 * 获取绑定到场景
	 * @param gwID
	 * @param devID
	 */
	public static void sendGetBindSceneMsg(String gwID,String devID) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "52");
			jsonObj.put("gwID", gwID);
			jsonObj.put("devID", devID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		p.setConnectionID(gwID);
		CfgNetSDK.sendPacket(gwID, p);
	}
	/**
	 * 设置绑定到关联
	 * @param gwID
	 * @param mode
	 * @param devID
	 * @param type
	 * @param data
	 */
	public static void sendSetBindDevMsg(String gwID,String mode,String devID,String type,JSONArray data) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Cmd 53 builds the same field layout as cmd 51 above; only the cmd code differs.
			jsonObj.put("cmd", "53");
			jsonObj.put("gwID", gwID);
			jsonObj.put("mode", mode);
			jsonObj.put("devID", devID);
			if(type!=null) {
				jsonObj.put("type", type);
			}
			if(data!=null) {
				jsonObj.put("data", data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		p.setConnectionID(gwID);
		CfgNetSDK.sendPacket(gwID, p);
	}
	
	/**
	 * 获取绑定的设备信息
	 * @param gwID
	 * @param devID
	 */
	public static void sendGetBindDevMsg(String gwID,String devID) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "54");
			jsonObj.put("gwID", gwID);
			jsonObj.put("devID", devID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		p.setConnectionID(gwID);
		CfgNetSDK.sendPacket(gwID, p);
	}
	/**
	 * 控制分组设备
	 * @param gwID
	 * @param group
	 * @param mode
	 * @param data
	 */
	public static void sendControlGroupDevices(String gwID,String group,String mode,String data) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Cmd 50 takes data as a plain String rather than a JSONArray, and puts every field
			// without any null check.
			jsonObj.put("cmd", "50");
			jsonObj.put("gwID", gwID);
			jsonObj.put("group", group);
			jsonObj.put("mode", mode);
			jsonObj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		p.setConnectionID(gwID);
		CfgNetSDK.sendPacket(gwID, p);
	}
	/**
	 * 查询设备相关的场景和联动信息
	 * @param gwID
	 * @param devID
	 */
	public static void sendQueryDevRelaMsg(String gwID,String devID) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "55");
			jsonObj.put("gwID", gwID);
			jsonObj.put("devID", devID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		p.setConnectionID(gwID);
		CfgNetSDK.sendPacket(gwID, p);
	}
	/**
	 * 查询设备信号强度
	 * @param gwID
	 * @param devID
	 */
	public static void sendQueryDevRssiMsg(String gwID,String devID) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "56");
			jsonObj.put("gwID", gwID);
			jsonObj.put("devID", devID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		p.setConnectionID(gwID);
		CfgNetSDK.sendPacket(gwID, p);
	}
	/**
	 * 设置控制设备闪烁功能
	 * @param gwID
	 * @param devID
	 * @param data
	 */
	public static void sendMakeDevBlinkMsg(String gwID,String devID,String data) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Cmd 58 sends devID and data unchecked; what data means for the blink behaviour is
			// left to the gateway.
			jsonObj.put("cmd", "58");
			jsonObj.put("gwID", gwID);
			jsonObj.put("devID", devID);
			jsonObj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		p.setConnectionID(gwID);
		CfgNetSDK.sendPacket(gwID, p);
	}
	
	/**
	 * 设置允许设备入网
	 * @param gwID
	 * @param devID
	 * @param data
	 */
	public static void sendPermitDevJoinMsg(String gwID,String devID,String data) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cmd", "59");
			jsonObj.put("gwID", gwID);
			// devID is optional here and is left out only when null. data is always put.
			if(devID!=null) {
				jsonObj.put("devID", devID);
			}
			jsonObj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Packet p = new Packet("ACTION_WRITE", jsonObj);
		p.setConnectionID(gwID);
		CfgNetSDK.sendPacket(gwID, p);
	}
	/**
	 * 设置设备路由器配置
	 * @param gwID
	 * @param cmdindex
	 * @param data
	 */
    public static void sendSetRouterConfigMsg(String gwID,String cmdindex,JSONArray data) {
        JSONObject jsonObj = new JSONObject();
        try {
        	// Cmd 401 serves both set and get; the cmdtype value set or get selects the operation,
        	// and only the set form carries data.
        	jsonObj.put("cmd", "401");
        	jsonObj.put("gwID", gwID);
        	jsonObj.put("cmdindex", cmdindex);
        	jsonObj.put("cmdtype", "set");
        	jsonObj.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Packet p = new Packet("ACTION_WRITE", jsonObj);
        p.setConnectionID(gwID);
        CfgNetSDK.sendPacket(gwID, p);
    }
    /**
     * 获取设备路由器配置
     * @param gwID
     * @param cmdindex
     */
    public static void sendGetRouterConfigMsg(String gwID,String cmdindex) {
        JSONObject jsonObj = new JSONObject();
        try {
        	// The get form sends the same cmd and cmdindex as the set form but no data key.
        	jsonObj.put("cmd", "401");
        	jsonObj.put("gwID", gwID);
        	jsonObj.put("cmdindex", cmdindex);
        	jsonObj.put("cmdtype", "get");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Packet p = new Packet("ACTION_WRITE", jsonObj);
        p.setConnectionID(gwID);
        CfgNetSDK.sendPacket(gwID, p);
    }
    /**
     * 设置成长相框配置
     * @param gwID
     * @param cmdindex
     * @param data
     */
    public static void sendSetDreamFlowerConfigMsg(String gwID,String cmdindex,Object data) {
        JSONObject jsonObj = new JSONObject();
        try {
        	jsonObj.put("cmd", "402");
        	jsonObj.put("gwID", gwID);
        	jsonObj.put("cmdindex", cmdindex);
        	jsonObj.put("cmdtype", "set");
        	// data is typed Object, so the caller may pass any value fastjson can serialize. A
        	// null leaves the data key out.
        	if(data!=null) {
        		jsonObj.put("data", data);
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Packet p = new Packet("ACTION_WRITE", jsonObj);
        p.setConnectionID(gwID);
        CfgNetSDK.sendPacket(gwID, p);
    }
    /**
     * 获取成长相框配置
     * @param gwID
     * @param cmdindex
     */
    public static void sendGetDreamFlowerConfigMsg(String gwID,String cmdindex) {
        JSONObject jsonObj = new JSONObject();
        try {
        	jsonObj.put("cmd", "402");
        	jsonObj.put("gwID", gwID);
        	jsonObj.put("cmdindex", cmdindex);
        	jsonObj.put("cmdtype", "get");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Packet p = new Packet("ACTION_WRITE", jsonObj);
        p.setConnectionID(gwID);
        CfgNetSDK.sendPacket(gwID, p);
    }
    /**
     * 迁移任务开启或关闭或状态查询
     * @param gwID
     * @param cmdType
     * @param zoneID
     */
    public static void sendOperateMigrationTaskMsg(String gwID,String cmdType,String zoneID) {
        JSONObject jsonObj = new JSONObject();
        try {
        	jsonObj.put("cmd", "403");
        	jsonObj.put("gwID", gwID);
        	// Unlike cmd 401 and 402, the cmdtype value here comes from the caller instead of
        	// being fixed in the method.
        	jsonObj.put("cmdtype", cmdType);
        	if(!StringUtil.isNullOrEmpty(zoneID)) {
        		jsonObj.put("zoneID", zoneID);
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Packet p = new Packet("ACTION_WRITE", jsonObj);
        p.setConnectionID(gwID);
        CfgNetSDK.sendPacket(gwID, p);
    }
    /**
     * 设置时区时间以及夏令信息
     * @param gwID
     * @param zoneID
     * @param time
     */
    public static void sendSetTimeZoneConfigMsg(String gwID,String zoneID,String time) {
        JSONObject jsonObj = new JSONObject();
        try {
        	jsonObj.put("cmd", "39");
        	jsonObj.put("gwID", gwID);
        	jsonObj.put("cmdtype", "set");
        	// time and zoneID are each optional by a null check alone, so either one can be set
        	// without the other in the same set message.
        	if(time!=null) {
        		jsonObj.put("time", time);
        	}
        	if(zoneID!=null) {
        		jsonObj.put("zoneID", zoneID);
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Packet p = new Packet("ACTION_WRITE", jsonObj);
        p.setConnectionID(gwID);
        CfgNetSDK.sendPacket(gwID, p);
    }
    /**
     * 获取时区时间以及夏令信息
     * @param gwID
     */
    public static void sendGetTimeZoneConfigMsg(String gwID) {
        JSONObject jsonObj = new JSONObject();
        try {
        	// The get form of cmd 39 carries only gwID and cmdtype, with no time or zoneID.
        	jsonObj.put("cmd", "39");
        	jsonObj.put("gwID", gwID);
        	jsonObj.put("cmdtype", "get");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Packet p = new Packet("ACTION_WRITE", jsonObj);
        p.setConnectionID(gwID);
        CfgNetSDK.sendPacket(gwID, p);
    }
    /**
     * 通用设备配置信息命令，数据经压缩编码后发送
     * @param gwID
     * @param devID
     * @param model
     * @param time
     * @param appId
     * @param configurationItem
     * @param data
     */
    public static void sendCommonDeviceConfigMsg(String gwID,String devID,String model,String time, String appId,String configurationItem, String data) {
        JSONObject jsonObj = new JSONObject();
        try {
        	jsonObj.put("cmd", "406");
        	jsonObj.put("gwID", gwID);
			// Only model "3" adds the app ID under a and the time under t. Writing
			// "3".equals(model) means a null model skips this branch instead of throwing.
			if ("3".equals(model)){
				jsonObj.put("a", appId);
				jsonObj.put("t", time);
			}
        	// Cmd 406 uses single-letter keys: d for the device, m for the model, k for the item
        	// and v for the value.
        	jsonObj.put("d", devID);
        	jsonObj.put("m", model);
        	if (configurationItem != null)
        		jsonObj.put("k", configurationItem);
        	// data is passed through GzipBase64Util.compress before it is stored under v, so the
        	// gateway receives the encoded form rather than the raw string. A null data leaves v
        	// out.
        	if (data != null)
				jsonObj.put("v", GzipBase64Util.compress(data));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        // The packet is sent even when compress threw. Because k is put before v, such a failure
        // yields a message with d, m and k but no v.
        Packet p = new Packet("ACTION_WRITE", jsonObj);
        p.setConnectionID(gwID);
        CfgNetSDK.sendPacket(gwID, p);
    }
    
}
