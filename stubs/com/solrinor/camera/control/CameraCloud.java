package com.solrinor.camera.control;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the camera cloud and the cameras near the phone: partner accounts (made at their first login),
 * the logged-in user, cameras with their settings (one JSON record each, in the shape of deviceListJsonChar's
 * deviceList entries), binding by sound wave. All in memory. SDK calls answer on the main thread after a hop
 * through a worker thread (tests wait with AppTest.waitUntil).
 * <p>
 * Test hooks (call them on the main thread, i.e. from the test):
 * <ul>
 * <li>{@code addCamera(user, cameraJson)}: a camera bound to that user, e.g. {"sid":"s1","macAddress":"m1",
 * "name":"客厅"}; fields left out take the defaults below (online, alarm off, 0-24 h).</li>
 * <li>{@code powerOnForBinding(cameraJson)}: a camera in set-up mode listens for a sound wave; "type" "1" hears
 * playSoundWaveWithSSID, any other type playSoundWaveWithSSIDV3S. A camera whose sid is bound already stays
 * bound to its user (binding it reports 4 with adminUid).</li>
 * <li>{@code setOnline(sid, online)}; {@code camera(sid)}: the stored record, or null.</li>
 * </ul>
 */
public final class CameraCloud {
    static final int OK = 0;
    static final int ERROR = 1;
    static final int ERROR_CODE = 2;
    static final int CHECKING = 3;
    static final int BOUND_BY_OTHER = 4;
    static final int NO_DEVICE = 5;
    static final int NO_USER = 6;
    static final int OFFLINE = 7;

    private static final String DEFAULTS = "{name:'',macAddress:'',type:'1',ledStatus:'1',soundLeadStatus:'1',"
            + "version:'1.0.0',innerIP:'',showAlarm:'1',showOffLineModel:'1',storeStatus:'0',showLocalStore:'1',"
            + "remark:'',init:1,status:1,"
            + "alarmDic:{alarmStatus:'0',alarmSoundStatus:'0',alarmStartTime:'0',alarmEndTime:'24'},"
            + "workModeDic:{offLineModeStatus:'0',definition:'1'},"
            + "memCardDic:{sdcardStatus:'0',sdcardTotal:'0',sdcardAvailable:'0'}}";

    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private static final Map<String, JSONObject> CAMERAS = new LinkedHashMap<>();
    private static final Map<String, String> OWNERS = new HashMap<>();
    private static final List<JSONObject> SETUP = new ArrayList<>();
    /** The sids of the live streams opened, oldest first. */
    public static final List<String> streams = new ArrayList<>();
    /** The bind manager whose sound wave plays last. */
    static ITHKSWBindManager wave;
    static String user;
    private static final ExecutorService NET = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "camera-cloud");
        t.setDaemon(true);
        return t;
    });

    private CameraCloud() {
    }

    static void later(Runnable work) {
        NET.execute(() -> new Handler(Looper.getMainLooper()).post(work));
    }

    static void report(ITHKStatusListener listener, int status) {
        if (listener != null) {
            listener.ithkStatus(status);
        }
    }

    static int login(String name, String password, String partnerCode) {
        if (partnerCode == null || partnerCode.isEmpty()) {
            return ERROR_CODE;
        }
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return ERROR;
        }
        String known = PASSWORDS.get(name);
        if (known == null) {
            PASSWORDS.put(name, password);
        } else if (!known.equals(password)) {
            return ERROR;
        }
        user = name;
        return OK;
    }

    /** The logged-in user's cameras, one page, as {"deviceList":[...]}. */
    static String list(int page, int pageSize) {
        JSONArray list = new JSONArray();
        int index = 0;
        for (JSONObject camera : CAMERAS.values()) {
            if (user.equals(OWNERS.get(camera.optString("sid")))) {
                if (index >= (page - 1) * pageSize && index < page * pageSize) {
                    list.put(camera);
                }
                index++;
            }
        }
        try {
            return new JSONObject().put("deviceList", list).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The status of an operation on the logged-in user's camera sid: OK when it may go on. */
    static int check(String sid) {
        if (user == null) {
            return NO_USER;
        }
        if (!user.equals(OWNERS.get(sid))) {
            return NO_DEVICE;
        }
        return CAMERAS.get(sid).optInt("status") == 1 ? OK : OFFLINE;
    }

    /** Sets a setting of a camera ("alarmDic"/"alarmStatus", or null/"remark" for a top-level one). */
    static int set(String sid, String dic, String key, String value) {
        int status = check(sid);
        if (status == OK) {
            JSONObject camera = CAMERAS.get(sid);
            try {
                (dic == null ? camera : camera.getJSONObject(dic)).put(key, value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return status;
    }

    static int delete(String sid) {
        int status = check(sid);
        if (status == OK || status == OFFLINE) {
            OWNERS.remove(sid);
            return OK;
        }
        return status;
    }

    /** A camera in set-up mode hears the wave playing: it joins the Wi-Fi and is bound to the logged-in user. */
    static void hear() {
        if (wave == null || !wave.playing || !wave.checking) {
            return;
        }
        for (Iterator<JSONObject> it = SETUP.iterator(); it.hasNext(); ) {
            JSONObject camera = it.next();
            if ("1".equals(camera.optString("type")) == wave.v3s) {
                continue;
            }
            it.remove();
            String sid = camera.optString("sid");
            String owner = OWNERS.get(sid);
            if (user == null) {
                wave.result(NO_USER);
            } else if (owner != null && !owner.equals(user)) {
                wave.adminUid = owner;
                wave.result(BOUND_BY_OTHER);
            } else {
                CAMERAS.put(sid, camera);
                OWNERS.put(sid, user);
                wave.result(OK);
            }
            return;
        }
    }

    private static JSONObject record(String cameraJson) {
        try {
            JSONObject camera = new JSONObject(DEFAULTS);
            JSONObject given = new JSONObject(cameraJson);
            for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                String key = keys.next();
                camera.put(key, given.get(key));
            }
            return camera;
        } catch (JSONException e) {
            throw new IllegalArgumentException(cameraJson, e);
        }
    }

    public static void addCamera(String owner, String cameraJson) {
        JSONObject camera = record(cameraJson);
        CAMERAS.put(camera.optString("sid"), camera);
        OWNERS.put(camera.optString("sid"), owner);
    }

    public static void powerOnForBinding(String cameraJson) {
        JSONObject camera = record(cameraJson);
        if (CAMERAS.containsKey(camera.optString("sid"))) {
            camera = CAMERAS.get(camera.optString("sid"));
        }
        SETUP.add(camera);
        hear();
    }

    public static void setOnline(String sid, boolean online) {
        try {
            CAMERAS.get(sid).put("status", online ? 1 : 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject camera(String sid) {
        return CAMERAS.get(sid);
    }
}
