package cc.talletro.ihome.wan.entity;

import java.io.Serializable;

public class SceneInfo implements Serializable {
	private String gwID;
	private String sceneID;
	private String name;
	private String icon;
	private String groupID;
	private String groupName;
	private String status;

	public String getGwID() {
		return gwID;
	}

	public void setGwID(String gwID) {
		this.gwID = gwID;
	}

	public String getSceneID() {
		return sceneID;
	}

	public void setSceneID(String sceneID) {
		this.sceneID = sceneID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
