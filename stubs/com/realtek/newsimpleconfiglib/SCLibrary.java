package com.realtek.newsimpleconfiglib;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the Realtek SimpleConfig library (a jar with a native radio part), used by
 * com.alsafen.wifi.SwitchStateHandler. It keeps the profile the caller sets and whether a configuration
 * round runs. Sending the profile over the air is radio work a device does: no station hears this
 * stand-in, so it never reports a connected station.
 */
public class SCLibrary {
    public static int OldModeConfigTimeMs = 120000;
    public static int TotalConfigTimeMs = 120000;
    public static int PacketSendTimeIntervalMs = 0;
    public static int ProfileSendTimeIntervalMs = 400;
    public static int ProfileSendRounds = 1;
    public static int EachPacketSendCounts = 1;

    private String defaultPin;
    private String pin;
    private String ssid;
    private String password;
    private String bssid;
    private int ip;
    private boolean running;
    private final List<HashMap<String, Object>> connectedStations = new java.util.ArrayList<>();

    public void rtk_sc_reset() {
        pin = null;
        ssid = null;
        password = null;
        bssid = null;
        ip = 0;
        running = false;
        connectedStations.clear();
    }

    public void rtk_sc_set_default_pin(String pin) {
        defaultPin = pin;
    }

    public void rtk_sc_set_pin(String pin) {
        this.pin = pin != null ? pin : defaultPin;
    }

    public void rtk_sc_set_ssid(String ssid) {
        this.ssid = ssid;
    }

    public void rtk_sc_set_password(String password) {
        this.password = password;
    }

    public void rtk_sc_set_bssid(String bssid) {
        this.bssid = bssid;
    }

    public void rtk_sc_set_ip(int ip) {
        this.ip = ip;
    }

    /** The IPv4 address of this machine, in the byte order Android's WifiInfo uses (0 when there is none). */
    public int WifiGetIpInt() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && nif.isUp()) {
                        byte[] b = address.getAddress();
                        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void rtk_sc_start() {
        running = ssid != null && pin != null;
    }

    public void rtk_sc_exit() {
        running = false;
    }

    /** Adds one map per station that joined with the profile, its address under "IP". */
    public void rtk_sc_get_connected_sta_info(List list) {
        list.addAll(connectedStations);
    }
}
