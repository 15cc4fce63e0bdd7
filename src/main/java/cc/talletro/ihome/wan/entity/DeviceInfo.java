/*
 * Holds a device reported by a gateway as plain strings. ExtNetSDK fills gwID, devID, type, name,
 * roomID and isOnline from a cmd 11 message before passing it to DeviceUp. The endpoint field can
 * only be set, and the dispatcher leaves it null and sends endpoints in a separate set.
 */
package cc.talletro.ihome.wan.entity;

import java.io.Serializable;

/**
 * A device behind a gateway, with the endpoint the last report was about.
 */
public class DeviceInfo implements Serializable {
	private String gwID;
	private String devID;
	private String type;
	private String name;
	private String roomID;
	/**
	 * Kept as the message's raw string; nothing here parses it into a flag.
	 */
	private String isOnline;
	private DeviceEPInfo devEPInfo;

	public String getGwID() {
		return gwID;
	}

	public void setGwID(String gwID) {
		this.gwID = gwID;
	}

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRoomID() {
		return roomID;
	}

	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}

	public String getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}

	public void setDevEPInfo(DeviceEPInfo devEPInfo) {
		this.devEPInfo = devEPInfo;
	}
}
