/*
 * Shared constants for the smartconf classes: handler message codes, device type codes compared
 * against product ids, the device TCP port, the timezone table whose index is sent to devices, and
 * the device host addresses.
 */
package com.norvoro.smartconf;

public class CommonMap {
	/**
	 * Used as Message.what values for the caller's Handler.
	 */
	public final static int SEARCH_SUCCESS = 1;
	public final static int SEARCH_STOP = 2;
	public final static int CONFIG_SUCCESS = 3;
	public final static int CONFIG_STOP = 4;
	public final static int SEARCH_ERROR = 5;
	public final static int CONFIG_TIMEOUT = 6;
	public final static int CONFIG_FIND = 7;
	public final static int CONFIG_UNFIND = 8;
	public final static int AP_CONFIG_SUCCESS = 9;
	public final static int AP_CONFIG_FAIL = 10;

	/**
	 * Device type codes as strings. ApConfMannager compares productId with them, and
	 * KeepliveThread reports some of them as "type" when not in business mode.
	 */
	public static final String DeviceType_K2 = "2";
	public static final String DeviceType_TRANSPORT = "100";
	public static final String DeviceType_TRANSPORT1 = "101";
	public static final String DeviceType_K1 = "1";
	public static final String DeviceType_MINI = "3";
	public static final String DeviceType_MINI_PRO = "4";
	public static final String DeviceType_K2_PRO = "5";
	public static final String DeviceType_FOXCONNN_KIT = "9";
	public static final String DeviceType_STRIP = "7";
	public static final String DeviceType_KBULB = "65";
	public static final String DeviceType_KLIGHT = "60";
	public static final String DeviceType_DOORBELL = "61";
	public static final String DeviceType_PLC = "6";
    public static final String DeviceType_RING2 = "62";
    public static final String DeviceType_MIC_STRIP = "8";
    //POVOS
	public static final String DeviceType_POVOS_HUMI = "50";
	public static final String DeviceType_POVOS_HUMI2 = "51";
	public static final String DeviceType_POVOS_AIR_PURIFIER = "55";

	public final static int DEVICE_PORT = 37092;
	/**
	 * The order is part of the protocol, because the array index, not the text, is sent to K1
	 * devices and is packed into SmartConfThread packets. There are 35 entries, so an unmatched
	 * offset yields index 35.
	 */
	public static final String[] TIME_ZONES = new String[] { "GMT+0000", "GMT+0100", "GMT+0200", "GMT+0300",
			"GMT+0400", "GMT+0430", "GMT+0500", "GMT+0530", "GMT+0545", "GMT+0600", "GMT+0630", "GMT+0700", "GMT+0800",
			"GMT+0845", "GMT+0900", "GMT+0930", "GMT+1000", "GMT+1100", "GMT+1130", "GMT+1200", "GMT+1300", "GMT+1400",
			"GMT-0100", "GMT-0200", "GMT-0300", "GMT-0400", "GMT-0430", "GMT-0500", "GMT-0600", "GMT-0700", "GMT-0800",
			"GMT-0900", "GMT-0930", "GMT-1000", "GMT-1100"};
	/**
	 * Both hosts read the same system property, so when it is set, both device generations connect
	 * to that one host; otherwise each uses its own default.
	 */
	public final static String DEVICEIP_GENERATION_1 = System.getProperty("smartconf.device.host", "192.168.10.253");
	public final static String DEVICEIP_GENERATION_2 = System.getProperty("smartconf.device.host", "192.168.145.253");
}
