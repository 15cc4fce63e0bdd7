/*
 * Read-only room record: four string fields, each with a getter and none with a setter.
 */
package cc.talletro.ihome.wan.entity;

import java.io.Serializable;

public class RoomInfo implements Serializable {
	private String gwID;
	private String roomID;
	private String name;
	private String icon;

	public String getGwID() {
		return gwID;
	}

	public String getRoomID() {
		return roomID;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
