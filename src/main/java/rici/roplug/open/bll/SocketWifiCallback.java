/*
 * Passes callbacks from the Wi-Fi server library on to SocketBLL. Each event's data goes first to
 * handleLocalCallback or handleLocalMessage. Discovery and broadcast-finish events are then also
 * sent with sendMessage under the same event code.
 */
package rici.roplug.open.bll;

import com.alsafen.wifi.IRiCiWifiServer.WifiServerCallback;
import com.alsafen.wifi.bean.DeviceInfo;

import java.util.ArrayList;

final class SocketWifiCallback implements WifiServerCallback {

    private SocketBLL socketBll;
    
    SocketWifiCallback(SocketBLL prm_socketBLL) {
        this.socketBll = prm_socketBLL;
    }

    /*
     * (非 Javadoc)
     * @see com.alsafen.wifi.IRiCiWifiServer.WifiServerCallback#OnDeviceOffline(com.alsafen.wifi.bean.DeviceInfo)
     */
    @Override
    public final void OnDeviceOffline(DeviceInfo deviceInfo) {
        deviceInfo.isGasCheck();
    }

    /*
     * (非 Javadoc)
     * @see com.alsafen.wifi.IRiCiWifiServer.WifiServerCallback#OnDiscoveryDevice(com.alsafen.wifi.bean.DeviceInfo, int)
     */
    @Override
    public final void OnDiscoveryDevice(DeviceInfo deviceInfo, int errorCode) {
        // Only a successful discovery (errorCode 0) hands the device to SocketBLL, but the error
        // code is sent under code 7 in every case.
        if (errorCode == 0) {
            socketBll.handleLocalCallback(7, deviceInfo);
        }
        
        socketBll.sendMessage(7, errorCode);
    }

    /*
     * (非 Javadoc)
     * @see com.alsafen.wifi.IRiCiWifiServer.WifiServerCallback#OnSendBroadcaseFinish(java.util.ArrayList)
     */
    @Override
    public final void OnSendBroadcaseFinish(ArrayList deviceList) {
        // The list is handed over first, then its size is sent as the message argument under code
        // 5; a null list throws at this call.
        socketBll.handleLocalCallback(5, deviceList);
        
        socketBll.sendMessage(5, deviceList.size());
    }

    /*
     * (非 Javadoc)
     * @see com.alsafen.wifi.IRiCiWifiServer.WifiServerCallback#OnWifiMessageResponse(java.lang.String)
     */
    @Override
    public final void OnWifiMessageResponse(String response) {
        // Raw response text goes straight to SocketBLL, with no parsing here.
        socketBll.handleLocalMessage(response);
    }

}
