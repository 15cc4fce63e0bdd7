/*
 * Static helpers used across the app: one SharedPreferences file, toasts, string checks, phone and
 * system details, and the JSON strings sent to devices, the server and the push connection. The
 * automation builders share three helpers: getDevOpt picks the argument key, putAction numbers
 * each step, and getPackg wraps the name, id, optional scene binding, trigger and steps into one
 * string. getSendMsg is the common Map-to-JSON step under the device, UDP and TCP helpers. The
 * parse helpers map server replies onto bean classes with Gson.
 */
package com.lorbezo.cn.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cc.talletro.ihome.wan.entity.RegisterInfo;

import com.google.gson.Gson;
import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.AutoActiveBean;
import com.lorbezo.cn.bean.DoorBean;
import com.lorbezo.cn.bean.DoorGetStudy;
import com.lorbezo.cn.bean.FwCuPluginBean;
import com.lorbezo.cn.bean.FwDoorBean;
import com.lorbezo.cn.bean.SenceConditionBean;
import com.lorbezo.cn.bean.SenceListBeanA;
import com.lorbezo.cn.bean.TuBeean;
import com.lorbezo.cn.bean.TvBean;
import com.lorbezo.cn.bean.TvGetStudy;
import com.lorbezo.cn.bean.TvStudy;
import com.lorbezo.cn.ui.PanelOpenActivity;

import io.netty.channel.ChannelHandlerContext;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseUitls {

    //=========================== 存储 ===========================

    private static SharedPreferences getSp(Context context) {
        // Every stored value goes to the one preferences file named by WebUtils.pcode, opened with
        // the mode WebUtils.pTYPE.
        return context.getSharedPreferences(WebUtils.pcode, WebUtils.pTYPE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background, but a getString right after already sees the new
        // value.
        getSp(context).edit().putString(key, value).apply();
    }

    //=========================== 提示 ===========================

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    //=========================== 判断 ===========================

    /**
     * 不为空时返回true
     */
    public static boolean getEmptyDis(String str) {
        // Only null and "" count as empty, so a string of spaces returns true here.
        return str != null && !"".equals(str);
    }

    /**
     * 为空时返回true
     */
    public static boolean getEmptyTrue(String str) {
        // Mirror of getEmptyDis: " " returns false and null returns true.
        return str == null || "".equals(str);
    }

    /**
     * 手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // The whole string must be a 1, then a digit from 3 to 9, then nine more digits, 11 in
        // all; a string starting with 12 fails, and null returns false without matching.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 服务器返回的errCode, 不是json时为-2
     */
    public static int analysesNomal(String json) {
        try {
            // getInt also throws JSONException when errCode is missing or not a number, so those
            // replies return -2 as well.
            return new JSONObject(json).getInt("errCode");
        } catch (JSONException e) {
            return -2;
        }
    }

    //=========================== 系统 ===========================

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String ABD() {
        // Brand, device name and Android release, joined by single spaces.
        return Build.BRAND + " " + Build.DEVICE + " " + Build.VERSION.RELEASE;
    }

    /**
     * 设备号: IMEI, 没有权限或没有时用ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Without the phone-state permission, getDeviceId can throw SecurityException; the
                // catch turns that into the fallback below.
                imei = tm.getDeviceId();
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            Log.i("III", "no imei " + e.getMessage());
        }
        // Reached both when getDeviceId threw and when it returned null or "", so ANDROID_ID is
        // used in all of those cases.
        if (getEmptyTrue(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Returns "" instead of null, so callers can append or compare without a null check.
        return imei == null ? "" : imei;
    }

    public static String getSysTime() {
        // Gives a 19-character local time stamp on a 24-hour clock; Locale.CHINA keeps the digits
        // the same whatever the phone's language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 星期 "1,3" -> "周日 周二", 1为周日
     */
    public static String getDayWeek(String repeat) {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        StringBuilder builder = new StringBuilder();
        // Example: "7,,9" splits into "7", "" and "9". The empty piece is skipped, 7 maps to
        // weeks[6] ("周六"), and 9 is out of range and dropped, so the result is "周六". A piece that
        // is not a number throws NumberFormatException.
        for (String day : repeat.split(",")) {
            if (day.trim().isEmpty()) {
                continue;
            }
            int index = Integer.parseInt(day.trim());
            if (index >= 1 && index <= 7) {
                // A space goes before every name except the first, so the result has no leading or
                // trailing space.
                builder.append(builder.length() == 0 ? "" : " ").append(weeks[index - 1]);
            }
        }
        return builder.toString();
    }

    /**
     * 电量等级 1 低, 2 一半, 3 满
     */
    public static int getBattryLevel(int value, String deviceType) {
        // Boundaries: 20 or less, negatives included, gives 1; 21 to 60 gives 2; 61 and above
        // gives 3.
        if (value <= 20) {
            return 1;
        } else if (value <= 60) {
            return 2;
        }
        return 3;
    }

    /**
     * 一个字节的十六进制补足两位
     */
    public static String hexAdd0Oprate(String hex) {
        // "a" becomes "0a"; input of two or more characters is returned as it is and never cut.
        return hex.length() == 1 ? "0" + hex : hex;
    }

    /**
     * 房间类型名称
     */
    public static ArrayList<String> getTitleArr(Context context) {
        // The returned list keeps this order, nine titles with app_livingroom first.
        int[] names = {R.string.app_livingroom, R.string.app_masterbedroom, R.string.app_toilet, R.string.app_cabinet,
                R.string.app_balcony, R.string.app_book, R.string.app_subside, R.string.app_kitchen, R.string.app_samll_peope};
        ArrayList<String> titles = new ArrayList<>();
        for (int name : names) {
            titles.add(context.getResources().getString(name));
        }
        return titles;
    }

    /**
     * 推送的报警信息 "房间 类型 内容 日期 时间"
     */
    public static String getAlamJosn(String pushJson) {
        try {
            // A missing pushMsg object, a missing msg key or malformed JSON all end in the catch
            // and give "".
            return new JSONObject(pushJson).getJSONObject("pushMsg").getString("msg");
        } catch (JSONException e) {
            Log.i("KLP", "报警信息解析失败 " + pushJson);
            return "";
        }
    }

    /**
     * 物联网关登录用的手机信息
     */
    public static RegisterInfo getRegisterInfo(Context context, RegisterInfo registerInfo) {
        // A passed object is filled in and returned; null makes a new one, so the result is never
        // null.
        if (registerInfo == null) {
            registerInfo = new RegisterInfo();
        }
        registerInfo.setDeviceId(getIMEI(context));
        registerInfo.setAppID(context.getPackageName());
        registerInfo.setAppType("1");
        try {
            // If the package lookup fails, the version is left unset and the remaining fields are
            // still filled.
            registerInfo.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int netState = NetUtil.getNetWorkState(context);
        // NETWORK_WIFI becomes "wifi", NETWORK_MOBILE becomes "mobile", and NETWORK_NONE, which
        // NetUtil also returns for other network types, becomes "none".
        registerInfo.setNetType(netState == NetUtil.NETWORK_WIFI ? "wifi" : netState == NetUtil.NETWORK_MOBILE ? "mobile" : "none");
        // Country and operator are set only when the telephony service exists; otherwise these
        // fields keep whatever the object already held.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            registerInfo.setSimCountryIso(tm.getSimCountryIso());
            registerInfo.setSimOperatorName(tm.getSimOperatorName());
        }
        registerInfo.setPhoneType(getSystemModel());
        registerInfo.setPhoneOS("Android " + Build.VERSION.RELEASE);
        return registerInfo;
    }

    //=========================== 指令 ===========================

    /**
     * map转json字符串, 作为actionArg发送
     */
    public static String getSendMsg(Map<String, Object> maps) {
        // JSONObject(Map) writes each String value as a quoted JSON string, so JSON text passed as
        // a value ends up escaped, not nested. Key order follows the map's iteration order.
        return new JSONObject(maps).toString();
    }

    /**
     * {"action":action,"actionArg":{key:value}}
     */
    public static String getOptSendData(String key, String value, String action) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", action);
            // Here actionArg is a nested JSON object, unlike getOptionDeviceCmd, where it is a
            // JSON string.
            obj.put("actionArg", new JSONObject().put(key, value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 开关用is_status, 其他(电机, 面板)用opt
     */
    private static JSONObject getDevOpt(String action, String opt) throws JSONException {
        JSONObject devOpt = new JSONObject();
        devOpt.put("action", action);
        // Example: ("doSwitch", "1") gives {"action":"doSwitch","actionArg":{"is_status":"1"}},
        // while any other action puts the value under "opt".
        devOpt.put("actionArg", new JSONObject().put("doSwitch".equals(action) ? "is_status" : "opt", opt));
        return devOpt;
    }

    /**
     * 自动化的条件 {"devid":..,"devOpt":{"action":..,"actionArg":{..}}}
     */
    public static JSONObject getFristActiveArr(int dev_id, String action, String opt) {
        JSONObject first = new JSONObject();
        try {
            first.put("devid", dev_id);
            first.put("devOpt", getDevOpt(action, opt));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return first;
    }

    private static void putAction(JSONArray actions, int dev_id, String action, String opt) throws JSONException {
        JSONObject obj = new JSONObject();
        // index is the array length before appending, so steps are numbered 0, 1, 2 in list order.
        obj.put("index", actions.length());
        obj.put("devid", dev_id);
        obj.put("devOpt", getDevOpt(action, opt));
        actions.put(obj);
    }

    /**
     * 自动化(管家)的报文: idKey为default_scene_id(添加)或scene_id(修改), bind_scene_id小于0时不绑定场景
     */
    private static String getPackg(String idKey, int id, String senceName, int icon_id, int bind_scene_id,
                                   int bind_default_scene_id, JSONObject frist, JSONArray actions) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("scene_name", senceName);
            obj.put("icon_id", icon_id);
            obj.put(idKey, id);
            // house_keeper is "1" in every message built here.
            obj.put("house_keeper", "1");
            // A negative bind_scene_id leaves out both bind keys; the plain add and edit builders
            // pass -1 to get this.
            if (bind_scene_id >= 0) {
                obj.put("bind_scene_id", bind_scene_id);
                obj.put("bind_default_scene_id", bind_default_scene_id);
            }
            obj.put("first_action", frist);
            obj.put("actions", actions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private static JSONArray getActiveActions(List<AutoActiveBean> mLists) throws JSONException {
        JSONArray actions = new JSONArray();
        for (AutoActiveBean bean : mLists) {
            putAction(actions, bean.getDev_id(), bean.getAction(), bean.getOpt());
        }
        return actions;
    }

    private static JSONArray getSenceActions(List<SenceListBeanA> mLists) throws JSONException {
        JSONArray actions = new JSONArray();
        for (SenceListBeanA bean : mLists) {
            putAction(actions, bean.getDev_id(), bean.getAction(), bean.getOpt());
        }
        return actions;
    }

    /**
     * 添加自动化
     */
    public static String getPackgMsgInfo(List<AutoActiveBean> mLists, String senceName, int icon_id,
                                         int default_scene_id, JSONObject frist) {
        try {
            // The catch covers errors while building the action array, because getPackg handles
            // its own.
            return getPackg("default_scene_id", default_scene_id, senceName, icon_id, -1, 0, frist,
                    getActiveActions(mLists));
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 添加自动化, 条件是情景面板, 动作是绑定的场景
     */
    public static String getPackgSenceMsgInfo(int bind_scene_id, int bind_default_scene_id, List<AutoActiveBean> mLists,
                                              String senceName, int icon_id, int default_scene_id, JSONObject frist) {
        try {
            // Same as getPackgMsgInfo, but the binding is written when bind_scene_id is 0 or more.
            return getPackg("default_scene_id", default_scene_id, senceName, icon_id, bind_scene_id,
                    bind_default_scene_id, frist, getActiveActions(mLists));
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 修改自动化
     */
    public static String getPackgMsgInfo2(List<SenceListBeanA> mLists, String senceName, int icon_id, int scene_id,
                                          JSONObject frist) {
        try {
            // The edit form stores the id under scene_id and builds its steps from SenceListBeanA
            // items; on failure it returns "".
            return getPackg("scene_id", scene_id, senceName, icon_id, -1, 0, frist, getSenceActions(mLists));
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 修改自动化, 条件是情景面板, 动作是绑定的场景
     */
    public static String getPackgMsgPanelInfo(int bind_scene_id, int bind_default_scene_id, List<SenceListBeanA> mLists,
                                              String senceName, int icon_id, int scene_id, JSONObject frist) {
        try {
            // The bind keys are still dropped here if bind_scene_id is negative.
            return getPackg("scene_id", scene_id, senceName, icon_id, bind_scene_id, bind_default_scene_id, frist,
                    getSenceActions(mLists));
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 按键面板绑定设备
     */
    public static JSONObject bindPanelCmd(int device_series, int panel_devId, int button_id, int bind_devId,
                                          String action, String opt) {
        // Only forwards its arguments to PanelOpenActivity.LockCmd and returns that result.
        return PanelOpenActivity.LockCmd(device_series, panel_devId, button_id, bind_devId, action, opt);
    }

    /**
     * 门锁指令 {"devid":..,"action":..,"actionArg":"{\"password\":..,\"on\":..}"}
     */
    public static String doorLockCmd(int devid, String action, String password, boolean on) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("password", password);
        // on stays a JSON boolean inside actionArg, and getOptionDeviceCmd then turns the whole of
        // actionArg into an escaped string.
        arg.put("on", on);
        return getOptionDeviceCmd(devid, action, arg);
    }

    /**
     * 窗帘电机指令 {"devid":..,"action":..,"actionArg":"{\"opt\":..}"}
     */
    public static String curtainCmd(int devid, String action, String opt) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("opt", opt);
        return getOptionDeviceCmd(devid, action, arg);
    }

    private static String getOptionDeviceCmd(int devid, String action, Map<String, Object> arg) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("devid", devid);
        maps.put("action", action);
        // actionArg is serialized first and stored as a String, so the outer object carries it as
        // quoted JSON text, giving the escaped form shown in the doc comments above.
        maps.put("actionArg", getSendMsg(arg));
        return getSendMsg(maps);
    }

    /**
     * 情景面板(涂鸦)按键上报: 按键1 true为OPEN, false为CLOSE, 让服务器执行面板绑定的自动化
     */
    public static void mOperatePanle(String mac, Map<String, TuBeean> mTuMap, String dps, String token) {
        // The map is keyed by the panel's MAC; a panel with no entry is logged and nothing is
        // sent.
        TuBeean tuBeean = mTuMap.get(mac);
        if (tuBeean == null) {
            Log.i("PLAN", "没有绑定自动化的面板 " + mac);
            return;
        }
        try {
            // dps must hold a boolean under the key "1". A missing key, another type or malformed
            // JSON lands in the catch, which logs dps and sends nothing.
            boolean on = new JSONObject(dps).getBoolean("1");
            Map<String, Object> maps = new HashMap<>();
            maps.put("devid", tuBeean.getDev_id());
            maps.put("opt", on ? "OPEN" : "CLOSE");
            // The request carries the panel's dev_id, OPEN or CLOSE, and the given token; both
            // callbacks only log the reply.
            X3HttpUtils.getInstance().postXJson(WebUtils.CONTROL_API__PANEL_SENCE_COMMAND, maps, token,
                    new X3HttpUtils.X3HttpCallBack() {
                        @Override
                        public void onSucess(String result) {
                            Log.i("PLAN", "面板执行 " + result);
                        }

                        @Override
                        public void onFail(String result) {
                            Log.i("PLAN", "面板执行失败 " + result);
                        }
                    });
        } catch (JSONException e) {
            Log.i("PLAN", "面板上报 " + dps);
        }
    }

    //=========================== 解析 ===========================

    public static List<SenceConditionBean.RspBean> getListData(String json) {
        // getRsp is called directly on Gson's result, so json must be a non-empty object; Gson
        // returns null for empty input.
        return new Gson().fromJson(json, SenceConditionBean.class).getRsp();
    }

    public static TvBean getBean(String json) {
        // Each of these parsers maps json onto the named bean by field name with Gson; malformed
        // JSON throws Gson's JsonSyntaxException.
        return new Gson().fromJson(json, TvBean.class);
    }

    public static TvStudy getTvStudy(String json) {
        return new Gson().fromJson(json, TvStudy.class);
    }

    public static TvGetStudy getTvStudyStude(String json) {
        return new Gson().fromJson(json, TvGetStudy.class);
    }

    public static DoorBean getDCStudy(String json) {
        return new Gson().fromJson(json, DoorBean.class);
    }

    public static DoorGetStudy getDoorStudyStude(String json) {
        return new Gson().fromJson(json, DoorGetStudy.class);
    }

    public static FwDoorBean getFwDCBean(String json) {
        return new Gson().fromJson(json, FwDoorBean.class);
    }

    public static FwCuPluginBean getCurPluginBean(String json) {
        return new Gson().fromJson(json, FwCuPluginBean.class);
    }

    //=========================== 网络 ===========================

    /**
     * X系列设备配网数据 {"ssid":..,"pwd":..}
     */
    public static String getUDPSendData(String ssid, String pwd) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("ssid", ssid);
        maps.put("pwd", pwd);
        // Built through getSendMsg, so the order of ssid and pwd in the text is the HashMap's.
        return getSendMsg(maps);
    }

    /**
     * 在子线程发送UDP广播
     */
    public static void sendUdpData(final String data, final String ip, final int port, final DatagramSocket socket) {
        // Each call sends on a new thread because Android forbids network I/O on the main thread,
        // the name lookup included; the method returns before the packet is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
                    InetAddress address = InetAddress.getByName(ip);
                    // Broadcast is enabled on every send so that a broadcast address in ip is
                    // accepted; the caller owns the socket, and it is not closed here.
                    socket.setBroadcast(true);
                    socket.send(new DatagramPacket(bytes, bytes.length, address, port));
                    Log.i("GGG", "UDP发送 " + data);
                } catch (Exception e) {
                    // Any failure, such as an unknown host or a closed socket, is only logged, and
                    // the caller gets no signal.
                    Log.i("GGG", "UDP发送失败 " + e);
                }
            }
        }).start();
    }

    /**
     * 长连接发送 {"type":type, ...body}
     */
    public static void sendTcpMsg(ChannelHandlerContext ctx, String type, Map<String, Object> body) {
        // body is copied so the caller's map stays unchanged; a "type" entry already in body is
        // overwritten.
        Map<String, Object> maps = new HashMap<>(body);
        maps.put("type", type);
        // A plain String is written, which relies on the StringEncoder that NettyClient adds to
        // the pipeline to turn it into UTF-8 bytes. ctx must belong to a live connection.
        ctx.writeAndFlush(getSendMsg(maps));
    }
}
