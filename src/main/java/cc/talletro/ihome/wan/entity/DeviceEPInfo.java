/*
 * Holds one device endpoint as five strings, filled by fastjson through its setters. ExtNetSDK
 * binds a whole cmd 12 or 18 message this way, and each entry of a cmd 11 "data" array. ep and
 * epName have no getters and show only in toString.
 */
package cc.talletro.ihome.wan.entity;

import java.io.Serializable;

/**
 * One endpoint of a device: its number, type, name, data and status (fastjson fills it through the
 * setters).
 */
public class DeviceEPInfo implements Serializable {
	private String ep;
	private String epType;
	private String epName;
	private String epData;
	private String epStatus;

	public void setEp(String ep) {
		this.ep = ep;
	}

	public String getEpType() {
		return epType;
	}

	public void setEpType(String epType) {
		this.epType = epType;
	}

	public void setEpName(String epName) {
		this.epName = epName;
	}

	public String getEpData() {
		return epData;
	}

	public void setEpData(String epData) {
		this.epData = epData;
	}

	public String getEpStatus() {
		return epStatus;
	}

	public void setEpStatus(String epStatus) {
		this.epStatus = epStatus;
	}

	@Override
	public String toString() {
		return "DeviceEPInfo[ep=" + ep + ", epType=" + epType + ", epName=" + epName
				+ ", epData=" + epData + ", epStatus=" + epStatus + "]";
	}
}
