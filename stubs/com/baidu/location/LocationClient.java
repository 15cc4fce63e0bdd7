package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (its location servers can't be reached): after start(), one fix
 * is delivered to the listeners on the main thread. The place comes from the setting (system property)
 * baidu.location.city: a city name gives a network fix in that city; unset or empty, the server can't locate
 * the phone (TypeServerError).
 */
public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                return;
            }
            String city = System.getProperty("baidu.location.city", "");
            BDLocation location = city.isEmpty() ? new BDLocation(BDLocation.TypeServerError, null)
                    : new BDLocation(BDLocation.TypeNetWorkLocation, option.needAddress ? city : null);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
