/*
 * Read-only scene record of seven strings, from gateway and scene ID to group and status, each
 * with a getter and none with a setter.
 */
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

	public String getSceneID() {
		return sceneID;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getStatus() {
		return status;
	}
}
