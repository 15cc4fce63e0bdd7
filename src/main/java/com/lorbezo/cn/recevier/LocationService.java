/*
 * Wraps one Baidu LocationClient built from the given context and guards every call to it. Null
 * listeners and options are refused, and start and stop act only when the client's state calls for
 * it. A new option is applied after stopping a running client. A caller registers a listener, sets
 * an option, often the default one, then calls start; results reach the listener until stop.
 */
package com.lorbezo.cn.recevier;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：包装 LocationClient，应用里只有一个（MyApi.locationService）。
 */
public class LocationService {
    private final LocationClient client;
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /** 设置定位参数；正在定位时先停下，下次 start 时生效。 */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // Because a running client is stopped here, the caller must call start again to resume
        // locating.
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /** 默认参数：要地址（城市用于天气）。 */
    public LocationClientOption getDefaultLocationClientOption() {
        // The option is created once and cached, so changes made to the returned object reach
        // every later caller of this getter.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setIsNeedAddress(true);
        }
        return defaultOption;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
