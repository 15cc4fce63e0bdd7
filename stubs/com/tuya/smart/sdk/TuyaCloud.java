package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Tuya cloud and the Tuya devices near the phone: accounts, the logged-in user, devices with
 * their data points (dps), pairing. All in memory. An SDK call answers like a network call: its work runs on
 * the main thread after a hop through a worker thread, so callbacks come on the main thread after the call
 * has returned (tests wait for them with AppTest.waitUntil).
 * <p>
 * Test hooks (call them on the main thread, i.e. from the test):
 * <ul>
 * <li>{@code addAccount(uid, password)}: an account, as registerAccountWithUid makes it.</li>
 * <li>{@code addDevice(uid, devId, name, dpsJson)}: a device bound to that account, online.</li>
 * <li>{@code powerOnForPairing(devId, name, dpsJson)}: a new device waits in pairing mode; a TuyaActivator
 * started with a token of the logged-in user binds it to that user (onActiveSuccess).</li>
 * <li>{@code report(devId, dpJson)}: the device reports data points by itself (a panel button pressed): they
 * are stored and every registered IDevListener of that device gets onDpUpdate(devId, dpJson).</li>
 * <li>{@code setOnline(devId, online)}: the device goes on or off line (onStatusChanged).</li>
 * <li>{@code device(devId)}: the stored device, whoever owns it, or null.</li>
 * </ul>
 */
public final class TuyaCloud {
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private static final Map<String, DeviceBean> DEVICES = new LinkedHashMap<>();
    private static final Map<String, String> OWNERS = new HashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final Deque<DeviceBean> PAIRING = new ArrayDeque<>();
    static final List<TuyaActivator> SEARCHING = new ArrayList<>();
    static final Map<TuyaDevice, IDevListener> LISTENERS = new LinkedHashMap<>();
    /** The SDK's copy of the logged-in user's devices: filled at login and by queryDevList. */
    private static final List<DeviceBean> CACHE = new ArrayList<>();
    static final ScheduledExecutorService NET = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "tuya-cloud");
        t.setDaemon(true);
        return t;
    });
    private static String user;
    private static int tokenCount;

    private TuyaCloud() {
    }

    static final ITuyaDeviceListManager DEVICE_LIST = new ITuyaDeviceListManager() {
        @Override
        public void queryDevList() {
            call(TuyaCloud::refresh);
        }

        @Override
        public DeviceBean getDev(String devId) {
            for (DeviceBean d : CACHE) {
                if (d.getDevId().equals(devId)) {
                    return d;
                }
            }
            return null;
        }

        @Override
        public List<DeviceBean> getDevList() {
            return new ArrayList<>(CACHE);
        }

        @Override
        public void onDestroy() {
            CACHE.clear();
        }
    };

    /** Runs the work on the main thread once it has been through the worker thread. */
    static void later(Runnable work) {
        schedule(work, 0);
    }

    /** An SDK call: the SDK must have been initialised. */
    static void call(Runnable work) {
        if (TuyaSdk.application == null) {
            throw new IllegalStateException("TuyaSdk.init was not called");
        }
        later(work);
    }

    static void register(String uid, String password, IRegisterCallback callback) {
        call(() -> {
            if (uid == null || uid.isEmpty() || password == null || password.isEmpty()) {
                callback.onError("PARAM_ERROR", "账户或密码为空");
            } else if (PASSWORDS.containsKey(uid)) {
                callback.onError("USER_EXIST", "账户已存在");
            } else {
                PASSWORDS.put(uid, password);
                callback.onSuccess(new User(uid));
            }
        });
    }

    static void login(String uid, String password, ILoginCallback callback) {
        call(() -> {
            String known = PASSWORDS.get(uid);
            if (known == null) {
                callback.onError("USER_NOT_EXIST", "账户不存在");
            } else if (!known.equals(password)) {
                callback.onError("PASSWORD_WRONG", "密码错误");
            } else {
                user = uid;
                refresh();
                callback.onSuccess(new User(uid));
            }
        });
    }

    private static void refresh() {
        CACHE.clear();
        for (DeviceBean d : DEVICES.values()) {
            if (user != null && user.equals(OWNERS.get(d.getDevId()))) {
                CACHE.add(d);
            }
        }
    }

    /** The device if the logged-in user owns it. */
    private static DeviceBean owned(String devId) {
        return user != null && user.equals(OWNERS.get(devId)) ? DEVICES.get(devId) : null;
    }

    static void publish(String devId, String dps, IControlCallback callback) {
        call(() -> {
            DeviceBean d = owned(devId);
            if (d == null) {
                callback.onError("DEVICE_NOT_FOUND", "设备不存在");
                return;
            }
            if (!d.getIsOnline()) {
                callback.onError("DEVICE_OFFLINE", "设备离线");
                return;
            }
            try {
                merge(d, dps);
            } catch (JSONException e) {
                callback.onError("DPS_INVALID", e.getMessage());
                return;
            }
            callback.onSuccess();
            for (Map.Entry<TuyaDevice, IDevListener> e : listenersOf(devId)) {
                e.getValue().onDpUpdate(devId, dps);
            }
        });
    }

    static void remove(String devId, IResultCallback callback) {
        call(() -> {
            if (owned(devId) == null) {
                callback.onError("DEVICE_NOT_FOUND", "设备不存在");
                return;
            }
            DEVICES.remove(devId);
            OWNERS.remove(devId);
            refresh();
            callback.onSuccess();
            for (Map.Entry<TuyaDevice, IDevListener> e : listenersOf(devId)) {
                e.getValue().onRemoved(devId);
            }
        });
    }

    /** A pairing token of the logged-in user, or null if nobody is logged in. */
    static String newToken() {
        if (user == null) {
            return null;
        }
        String token = "tk" + (++tokenCount) + Long.toHexString(System.nanoTime());
        TOKENS.put(token, user);
        return token;
    }

    static boolean isToken(String token) {
        return TOKENS.containsKey(token);
    }

    /** Binds devices waiting in pairing mode to the activators that are searching, first come first served. */
    static void pair() {
        while (!SEARCHING.isEmpty() && !PAIRING.isEmpty()) {
            TuyaActivator activator = SEARCHING.remove(0);
            DeviceBean d = PAIRING.poll();
            DEVICES.put(d.getDevId(), d);
            OWNERS.put(d.getDevId(), TOKENS.remove(activator.token));
            refresh();
            activator.listener.onActiveSuccess(d);
        }
    }

    private static List<Map.Entry<TuyaDevice, IDevListener>> listenersOf(String devId) {
        List<Map.Entry<TuyaDevice, IDevListener>> found = new ArrayList<>();
        for (Map.Entry<TuyaDevice, IDevListener> e : LISTENERS.entrySet()) {
            if (e.getKey().devId.equals(devId)) {
                found.add(e);
            }
        }
        return found;
    }

    private static void merge(DeviceBean d, String dpsJson) throws JSONException {
        JSONObject json = new JSONObject(dpsJson);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            d.getDps().put(key, json.get(key));
        }
    }

    private static DeviceBean newDevice(String devId, String name, String dpsJson) {
        DeviceBean d = new DeviceBean(devId, name);
        try {
            merge(d, dpsJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException(dpsJson, e);
        }
        return d;
    }

    public static void addAccount(String uid, String password) {
        PASSWORDS.put(uid, password);
    }

    public static void addDevice(String uid, String devId, String name, String dpsJson) {
        if (!PASSWORDS.containsKey(uid)) {
            throw new IllegalArgumentException("no account " + uid);
        }
        DEVICES.put(devId, newDevice(devId, name, dpsJson));
        OWNERS.put(devId, uid);
        if (uid.equals(user)) {
            refresh();
        }
    }

    public static void powerOnForPairing(String devId, String name, String dpsJson) {
        PAIRING.add(newDevice(devId, name, dpsJson));
        pair();
    }

    public static void report(String devId, String dpJson) {
        DeviceBean d = DEVICES.get(devId);
        if (d == null) {
            throw new IllegalArgumentException("no device " + devId);
        }
        try {
            merge(d, dpJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException(dpJson, e);
        }
        later(() -> {
            for (Map.Entry<TuyaDevice, IDevListener> e : listenersOf(devId)) {
                e.getValue().onDpUpdate(devId, dpJson);
            }
        });
    }

    public static void setOnline(String devId, boolean online) {
        DEVICES.get(devId).setIsOnline(online);
        later(() -> {
            for (Map.Entry<TuyaDevice, IDevListener> e : listenersOf(devId)) {
                e.getValue().onStatusChanged(devId, online);
            }
        });
    }

    public static DeviceBean device(String devId) {
        return DEVICES.get(devId);
    }

    static void schedule(Runnable work, long seconds) {
        NET.schedule(() -> new Handler(Looper.getMainLooper()).post(work), seconds, TimeUnit.SECONDS);
    }
}
