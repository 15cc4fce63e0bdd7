/*
 * Wraps WifiManager for the phone's own WiFi: reading the current network id, dropping a network,
 * adding and joining one, and finding a saved entry by name.
 */
package com.alsafen.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 手机WiFi的连接管理
 */
public class WifiConfigure {
    private WifiManager wifiManager;

    public WifiConfigure(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** 当前连接的网络ID */
    public int getNetworkId() {
        // -1 when the phone is on no network.
        return wifiManager.getConnectionInfo().getNetworkId();
    }

    public void disconnectWifi(int networkId) {
        // Disabling first keeps the system from joining the same network again right after
        // disconnect.
        wifiManager.disableNetwork(networkId);
        wifiManager.disconnect();
    }

    /** 添加并连接网络 */
    public boolean addNetwork(WifiConfiguration config) {
        int networkId = wifiManager.addNetwork(config);
        // true disables the other saved networks so the phone joins this one; a failed add gives
        // -1, and enableNetwork then returns false.
        return wifiManager.enableNetwork(networkId, true);
    }

    /** 已保存的同名网络，没有时返回 null */
    public WifiConfiguration IsExsits(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Saved SSIDs are stored in double quotes, so the name is quoted before comparing;
                // getConfiguredNetworks can return null, such as while WiFi is off.
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }
}
