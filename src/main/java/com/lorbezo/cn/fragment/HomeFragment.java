/*
 * Drives the home screen: a room list on the left, a three-column device grid on the right, a
 * weather strip, a draggable voice button, and the add-room and alarm popups. initView builds the
 * views and the speech recognizer and wires the grid's tap and toggle callbacks. initData then
 * loads the rooms and the devices of room 0 from the HTTP backend. RxBus events (codes 1000, 1001,
 * 1003, 1015) and the recognizer's handler messages feed back into the same fetch and switch
 * methods, so many paths end in getServiceRight redrawing the grid. Devices are switched by
 * device_type through the backend's switch calls, the Tuya SDK's publishDps or the camera SDK's
 * device manager. Taps and voice commands rely on shared state that earlier fetches must fill:
 * mRoomId, mDevMaps/mDevnames and mSenceCamMac.
 */
package com.lorbezo.cn.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solrinor.camera.control.ITHKDeviceManager;
import com.solrinor.camera.control.ITHKStatusListener;
import com.solrinor.camera.control.ITHKVideoView;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.HomeLeftAdapter;
import com.lorbezo.cn.adapter.HomeRightAdapter2;
import com.lorbezo.cn.adapter.SelectAddRoomAdapter;
import com.lorbezo.cn.baidu.Logger;
import com.lorbezo.cn.baidu.MessageStatusRecogListener;
import com.lorbezo.cn.baidu.MyRecognizer;
import com.lorbezo.cn.baidu.StatusRecogListener;
import com.lorbezo.cn.base.BaseFragment;
import com.lorbezo.cn.bean.DevInfo;
import com.lorbezo.cn.bean.DevListBean;
import com.lorbezo.cn.bean.DeviceBean;
import com.lorbezo.cn.bean.DuxVoiceBean;
import com.lorbezo.cn.bean.HomeBeanLeft;
import com.lorbezo.cn.bean.SolrinorBean;
import com.lorbezo.cn.bean.SingleVoiceBean;
import com.lorbezo.cn.bean.kznStatusBean;
import com.lorbezo.cn.ui.AddDevicesActivity;
import com.lorbezo.cn.ui.CurtainMachineActivity;
import com.lorbezo.cn.ui.HomeDeviceInfoActivity;
import com.lorbezo.cn.ui.SolrinorOperateActivity;
import com.lorbezo.cn.ui.K2DevControlActivty;
import com.lorbezo.cn.ui.ShortcutSenceActivity;
import com.lorbezo.cn.ui.SirenActivity;
import com.lorbezo.cn.ui.SmartLockActivity;
import com.lorbezo.cn.ui.TDevContorlActivity;
import com.lorbezo.cn.ui.TDevContorlLineActivity;
import com.lorbezo.cn.ui.XDevContorlActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxApi;
import com.lorbezo.cn.utils.RxCameraUtils;
import com.lorbezo.cn.utils.RxStateUtils;
import com.lorbezo.cn.utils.RxsUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.lorbezo.cn.view.GridSpacingItemDecoration;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class HomeFragment extends BaseFragment {
    private ImageView btn_start;

    /**
     * Speech recognizer created in initView with a listener that posts its states to handler; it
     * is released in onDestroy.
     */
    MyRecognizer myRecognizer;
    /**
     * 当前状态
     */
    protected int status;
    private TextView tv_title;
    private SwipeRefreshLayout swip;
    private TextView tv_pm25;
    private TextView tv_tmp;
    private TextView tv_water;
    private TextView tv_pm10;
    private RecyclerView lv_right;
    private ListView lv_left;
    private HomeLeftAdapter mHomeLeftAdapter;
    /**
     * Parsed in initView from the stored "userid" string and sent as userid in every backend
     * request made here.
     */
    private int mUserId;
    String mUserName;
    /**
     * Room whose devices fill the grid. It starts at 0, which getServiceRight caches under the
     * user name instead of a room id, and it changes when a room row is tapped.
     */
    private int mRoomId = 0;
    List<HomeBeanLeft.RspBean> rsps = new ArrayList<>();
    private List<HomeBeanLeft.RspBean> mLeftDeviceName;
    private String mNeedRoomId = "100";
    private String mAlterRoomName = "";
    private RelativeLayout mAddRoomOperate;
    private EditText medit_rmname;
    private Button btn_andy_cancle;
    private Button btn_andy_sure;
    private String roomName;
    private String tokens;
    private ArrayList<String> iconInfos = new ArrayList<>();
    private Map<String, String> iconAndNames = new HashMap<>();
    private TextView tv_location;
    /**
     * Room-type icon key ("0" to "8") chosen in the add-room popup and sent as room_type. Cancel,
     * success and failure of the add all reset it to "0".
     */
    String btnClickData = "0";
    /**
     * Selection flag per icon key, shared with SelectAddRoomAdapter; the icon callback sets the
     * tapped key true and every other key false.
     */
    private Map<String, Boolean> iconFalse = new HashMap<>();
    private RelativeLayout mAddDevOperate;
    /**
     * Receives status messages from the recognizer listener and from Logger (both are given this
     * handler in initView) and forwards each one to handleMsg on the main thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMsg(msg);
        }

    };
    int left = 0;
    int right = 0;
    int top = 0;
    int bottom = 0;
    /**
     * Height of the add-room sheet in pixels: three fifths of the screen height, set in initView.
     */
    private int height;
    private SelectAddRoomAdapter selectRoomAdapter;
    private RecyclerView recycleview;
    /**
     * Created in initView; getWeatherInfo schedules its polling tasks here and onDestroy cancels
     * and nulls it, which stops every scheduled task at once.
     */
    Timer timer = null;
    String cityInfo = "";
    private PopupWindow mRoomListPopupWindow;
    /**
     * Separate inflation of the home layout, kept only as the anchor view passed to showAtLocation
     * by the popups.
     */
    private View parent;
    /**
     * Type of the tapped room, stored as a string when a room row is selected; "-1" until then.
     */
    private String mRoomType = "-1";
    private TextView tv_content;
    private TextView tv_time;
    private PopupWindow mAlrerPopShow;
    private HomeRightAdapter2 mRightAdapter;
    private String mVoiceResult;
    private String msgTime;
    String imei = "";
    private ITHKDeviceManager itkDeivceManager;
    /**
     * Latest device map from getServiceRight. Voice commands look a device up here by the key that
     * mDevnames returns for a spoken name.
     */
    Map<String, DevListBean> mDevMaps;
    private TextView mAltrerInfo;
    /**
     * Becomes true once a drag in the touch listener moves the voice button horizontally away from
     * its press position; ACTION_DOWN resets it.
     */
    private boolean isclick;
    private PopupWindow mCenterPopShow;
    private TextView mVoiceTips;
    private LinearLayout ll_select_room;
    private LinearLayout ll_select_dev;
    private PopupWindow mSelectPopShow;
    private TextView mVoiceVisible;
    private String msgContent;
    private String msgRoom;
    /**
     * Spoken-name to device-key map from the latest getServiceRight, so it only holds devices of
     * the room currently shown.
     */
    Map<String, String> mDevnames = new HashMap<>();
    /**
     * Camera devices from the camera SDK's list call. It stays null until the first successful
     * list, and both camera tap handlers return early while it is null.
     */
    List<DeviceBean> mSenceCamMac;
    /**
     * Replaced by a new TuyaDevice for every Tuya command sent from openLamp or controlTVoiceOpen.
     */
    private TuyaDevice tuyaDevice;

    @Subscribe(code = 1000, threadMode = ThreadMode.MAIN)
    public void event(String mLocationInfo) {
        // Location events (code 1000) set the location label and start weather polling. For "上海",
        // a stored "shanghaiCity" value that getEmptyDis accepts replaces the city for both the
        // query and the label. Otherwise the event's city name is used as is.
        Log.i("KKK", "定位->" + mLocationInfo);
        String shanghaiCity = BaseUitls.getString(getActivity(), "shanghaiCity", "");

        if (mLocationInfo.equals("上海")) {
            if (BaseUitls.getEmptyDis(shanghaiCity)) {
                getWeatherInfo(shanghaiCity);
                tv_location.setText("" + shanghaiCity);
            } else {
                getWeatherInfo("上海");
                tv_location.setText("" + mLocationInfo);
            }
        } else {
            getWeatherInfo(mLocationInfo);
            tv_location.setText("" + mLocationInfo);
        }
    }

    /**
     * 相机相关
     *
     * @param data
     */
    @Subscribe(code = 1015, threadMode = ThreadMode.MAIN)
    public void event(RxCameraUtils data) {
        // Camera events (code 1015) of type "Camera" carry devices whose alarm should change. This
        // only acts for a DevInfo when getEmptyDis reports false for its sid and the camera list
        // is loaded. Every cached camera whose MAC equals the event's mac then gets its alarm set
        // "on" for action "1" and "off" for any other action. The request uses the cached camera's
        // own sid, not the event's.
        String type = data.getType();
        if ("Camera".equals(type)) {
            List<DevInfo> deviceList = data.getDeviceList();
            for (int i = 0; i < deviceList.size(); i++) {
                DevInfo devInfo = deviceList.get(i);
                String sid = devInfo.getSid();//主控设备ID
                String action = devInfo.getAction();//1开声光报警，0 关闭
                String mac = devInfo.getMac();
                if (!BaseUitls.getEmptyDis(sid) && mSenceCamMac != null) {
                    for (int j = 0; j < mSenceCamMac.size(); j++) {
                        DeviceBean deviceBean = mSenceCamMac.get(j);
                        String macAddress = deviceBean.getMacAddress();
                        String sid1 = deviceBean.getSid();
                        if (mac.equals(macAddress)) {
                            if ("1".equals(action)) {
                                itkDeivceManager.changeDeviceAlarmStatusForSid(sid1, "on");
                            } else {
                                itkDeivceManager.changeDeviceAlarmStatusForSid(sid1, "off");
                            }
                            // A listener with an empty body is installed after each alarm request,
                            // so the result status of the change is ignored.
                            itkDeivceManager.setChangeDeviceAlarmStatusListener(new ITHKStatusListener() {
                                @Override
                                public void ithkStatus(int i) {
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Subscribe(code = 1001, threadMode = ThreadMode.MAIN)
    public void event(RxsUtils upData) {
        // Refresh events (code 1001). Type "1" reloads the room list; the add-room popup posts it
        // after a successful add. Types "2" and "3" reload the current room's devices and also
        // refetch the camera list when data is "Camera". Type "4" syncs a single Tuya tile.
        String action = upData.getType();
        String data = upData.getData();
        Log.i("KKK", "Rxbus type " + action);
        if ("1".equals(action)) {
            getServiceleft();
        } else if ("2".equals(action)) {
            getServiceRight(mRoomId);

            if ("Camera".equals(data)) {
                initCamera();
            }
        } else if ("3".equals(action)) {
            getServiceRight(mRoomId);

            if ("Camera".equals(data)) {
                initCamera();
            }
        } else if ("4".equals(action)) {
            //涂鸦状态同步
            String[] split = data.split(":");
            // Type "4" data has the form "mac:state", and only the first two colon-separated parts
            // are used: "ab12:true" gives mac "ab12" and state "true". Data with no colon makes
            // split[1] throw ArrayIndexOutOfBoundsException.
            String devMac = split[0];
            String devState = split[1];
            mRightAdapter.updateBgTuYAState(devMac, devState);
        }
    }

    /**
     * 设备状态监听
     */
    @Subscribe(code = 1003, threadMode = ThreadMode.MAIN)
    public void event(RxStateUtils upData) {
        // Device push events (code 1003). Status changes and alarm notifications reload the
        // current room's grid; delete events are only logged.
        String action = upData.getType();
        String data = upData.getData();
        if ("DeviceStatusChangedPushEvent".equals(action)) {
            Log.i("PPP", "状态改变" + data);
            getServiceRight(mRoomId);
        } else if ("DevicesDeletePushEvent".equals(action)) {
            Log.i("PPP", " data RXBUS_DEVICESDELETEPUSHEVENT" + data);

        } else if ("AlarmNotifyEvent".equals(action)) {
            getServiceRight(mRoomId);

            // The alarm text from getAlamJosn is split on single spaces: part 0 is the room, parts
            // 1 and 2 the content, and parts 3 and 4 the time. For example "A B C D E" gives room
            // "A", content "B C" and time "D E". Fewer than five parts throws before the popup is
            // shown.
            alamJosn = BaseUitls.getAlamJosn(data);
            String[] split = alamJosn.split(" ");
            msgRoom = split[0];
            msgContent = split[1] + " " + split[2];
            msgTime = split[3] + " " + split[4];

            // mALarm either opens the alarm popup or refreshes the one already open; its handler
            // does not read the what value 902.
            mALarm.sendEmptyMessageDelayed(902, 0);
        }
    }

    private void getWeatherInfo(String s) {
        // Adds a task to the shared timer for any city getEmptyDis accepts; the task runs at once
        // and then every 50000 ms (50 s). Each call adds another task, so a second location event
        // leaves both cities polling until onDestroy cancels the timer. The timer must already
        // exist, so this depends on initView having run.
        if (BaseUitls.getEmptyDis(s)) {

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getWeather(getActivity(), s);
                }
            }, 0, 50000);
        }
    }

    private void getWeather(Context context, String city) {
        // Reads the access token again on every poll and posts the city to the weather endpoint.
        // On success the views show PM2.5, temperature with a degree sign, humidity with a percent
        // sign, and PM10; the sunshine value is only logged. Failures are only logged, so the
        // previous values stay on screen.
        String tokens = BaseUitls.getString(context, "access_token", "");
        Map<String, String> mapsWeather = new HashMap<>();
        mapsWeather.put("city", city);
        X3HttpUtils.getInstance().postJsonWeather("http://api.smarthome.example:8084/api/freeWeather", mapsWeather, tokens, new X3HttpUtils.X3HttpCallBackWeather() {
            @Override
            public void onSucess(String pm25, String tmp, String hum, String pm10, String sunshine) {
                tv_pm25.setText(pm25);
                tv_tmp.setText(tmp + "°");
                tv_water.setText(hum + "%");
                tv_pm10.setText(pm10);
                Log.i("GGG", "pm25 " + pm25 + " tmp " + tmp + " pm10 " + pm10 + " sunshine " + sunshine);
            }

            @Override
            public void onFail(String result) {
                Log.i("KKK", "天气的信息  " + result);
            }
        });
    }


    @Override
    public View loadXml(LayoutInflater inflater) {
        // Inflates the home layout twice. The copy stored in parent serves as the popup anchor,
        // and a second copy is returned as the fragment's content view.
        Log.i("NNN", "onCreateView");
        parent = View.inflate(getActivity(), R.layout.frag_reset_home, null);
        return inflater.inflate(R.layout.frag_reset_home, null);
    }





    @Override
    protected void initView(View view) {
        // The camera manager, RxBus registration, timer and room icon data are set up first,
        // because later callbacks use them. initCamera needs itkDeivceManager, weather events need
        // timer, and the add-room button needs selectRoomAdapter from initNomalData.
        itkDeivceManager = new ITHKDeviceManager(getActivity());
        RxBus.getDefault().register(this);
        mUserName = BaseUitls.getString(getActivity(), "userKey", "");
        tokens = BaseUitls.getString(getActivity(), "access_token", "");
        timer = new Timer();
        initNomalData();

        initCamera();


        imei = BaseUitls.getIMEI(getActivity());
        Log.i("III", imei);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer arithmetic truncates, e.g. 2340 * 3 / 5 = 1404 pixels for the add-room sheet.
        height = dm.heightPixels * 3 / 5;

        tv_tmp = (TextView) view.findViewById(R.id.frag_home_temp);
        tv_water = (TextView) view.findViewById(R.id.tv_water);
        tv_pm25 = (TextView) view.findViewById(R.id.frag_home_pm);
        tv_pm10 = (TextView) view.findViewById(R.id.tv_opm);
        tv_location = (TextView) view.findViewById(R.id.tv_location);

        // Logger and the recognizer listener both post to handler, so recognizer states and final
        // results arrive in handleMsg on the main thread.
        Logger.setHandler(handler);
        StatusRecogListener listener = new MessageStatusRecogListener(handler);
        myRecognizer = new MyRecognizer(getActivity(), listener);

        re_start = (RelativeLayout) view.findViewById(R.id.re_start);
        btn_start = (ImageView) view.findViewById(R.id.btn_start);
        // The container gets the drag listener and the inner image gets the click; the click
        // starts recognition with decoder set to 0.
        re_start.setOnTouchListener(shopCarSettleTouch);
        btn_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("GGG", "识别开始  " + BaseUitls.getSysTime());

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("decoder", 0);
                myRecognizer.start(map);
            }
        });


        // Requires a stored numeric user id: with nothing stored, the empty default makes parseInt
        // throw NumberFormatException and initView stops here.
        mUserId = Integer.parseInt(BaseUitls.getString(getActivity(), "userid", ""));
        lv_left = (ListView) view.findViewById(R.id.lv_left);
        lv_right = (RecyclerView) view.findViewById(R.id.lv_right);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        swip.setColorSchemeResources(R.color.blue_andy, R.color.itk_gray, R.color.itk_red, R.color.room_line);
        // The spinner is hidden immediately instead of after the reload, and devices for the
        // selected room are fetched again.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swip.setRefreshing(false);
                getServiceRight(mRoomId);
            }
        });
        mAddRoomOperate = (RelativeLayout) view.findViewById(R.id.ll_left_main);
        // The popup is built before the grid layout and adapter are set, because
        // showListBottonWindow is what assigns recycleview. Setting them first would touch the
        // previous popup's view, or null on the first open.
        mAddRoomOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showListBottonWindow();

                recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                recycleview.setAdapter(selectRoomAdapter);
            }
        });


        mAddDevOperate = (RelativeLayout) view.findViewById(R.id.frag_add_device);
        mAddDevOperate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), AddDevicesActivity.class));
            }
        });


        // Grid tile callbacks. mOnItemClickMsg opens a screen chosen by device_type;
        // mOnItemJumpMsg switches the device in place.
        mRightAdapter = new HomeRightAdapter2(new HomeRightAdapter2.BtnOnCallback() {
            @Override

            public void mOnItemClickMsg(int position, DevListBean rspBean) {
                String device_type = rspBean.getDevice_type();
                String kid = rspBean.getKid();
                int is_status = rspBean.getIs_status();
                int is_common = rspBean.getIs_common();

                Log.i("LLL", "is_common " + is_common + " mRoomId " + mRoomId);

                // Routing by the device_type string. "3"/"4" open HomeDeviceInfoActivity, "5"
                // K2DevControlActivty, "0"/"1" the camera settings screen, and "2"/"6" a Tuya
                // control screen. "7"/"8" open XDevContorlActivity, "10"–"14" and "17"
                // SirenActivity, "15" CurtainMachineActivity, "16" SmartLockActivity and "18"
                // ShortcutSenceActivity. Any other type does nothing.
                if (device_type.equals("3") || device_type.equals("4")) {
                    Intent intent = new Intent(getActivity(), HomeDeviceInfoActivity.class);
                    intent.putExtra("userid", mUserId);
                    intent.putExtra("devicename", rspBean.getDevice_name());
                    intent.putExtra("deviceid", rspBean.getDevice_id());
                    intent.putExtra("iscommon", is_common);
                    startActivity(intent);
                } else {
                    if (device_type.equals("5")) {
                        Intent intent = new Intent(getActivity(), K2DevControlActivty.class);
                        intent.putExtra("userid", mUserId);
                        intent.putExtra("kid", kid);
                        intent.putExtra("devicename", rspBean.getDevice_name());
                        intent.putExtra("deviceid", rspBean.getDevice_id());
                        intent.putExtra("devstate", rspBean.getIs_status());
                        Log.i("OPP", "kid  " + kid + " userid " + mUserId);
                        intent.putExtra("iscommon", is_common);
                        Log.i("LLL", is_common + " is_common 跳");
                        // Besides the extras, the device id is also written to preferences under
                        // "deviceidd" before the screen opens; the "7"/"8" branch does the same.
                        BaseUitls.saveString(getActivity(), "deviceidd", String.valueOf(rspBean.getDevice_id()));
                        startActivity(intent);
                    } else {
                        if (device_type.equals("0") || device_type.equals("1")) {
                            setSolrinorOnClick(position, rspBean, is_common);
                        } else {
                            if (device_type.equals("2") || device_type.equals("6")) {

                                // The Tuya device is looked up in the SDK's cached list by the
                                // backend's device_mac. Exactly six data points opens
                                // TDevContorlLineActivity, and any other count opens
                                // TDevContorlActivity. In both cases data point "1", cast to
                                // Boolean, is passed as devicestate.
                                String macArrdess = rspBean.getDevice_mac();
                                ITuyaDeviceListManager deviceInstance = TuyaUser.getDeviceInstance();
                                com.tuya.smart.sdk.bean.DeviceBean dev = deviceInstance.getDev(macArrdess);
                                if (dev != null) {
                                    Map<String, Object> dps = dev.getDps();
                                    Log.i("GGG", dps.size() + "                        dps size");
                                    Boolean dpIdBoolen = (Boolean) dps.get("1");

                                    if (dps.size() == 6) {
                                        Intent intent = new Intent(getActivity(), TDevContorlLineActivity.class);
                                        intent.putExtra("userid", mUserId);
                                        intent.putExtra("devicename", rspBean.getDevice_name());
                                        intent.putExtra("deviceid", rspBean.getDevice_id());
                                        intent.putExtra("devimac", macArrdess);
                                        intent.putExtra("devicestate", dpIdBoolen);
                                        intent.putExtra("iscommon", is_common);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), TDevContorlActivity.class);
                                        intent.putExtra("userid", mUserId);
                                        intent.putExtra("devicename", rspBean.getDevice_name());
                                        intent.putExtra("deviceid", rspBean.getDevice_id());
                                        intent.putExtra("devimac", macArrdess);
                                        intent.putExtra("devicestate", dpIdBoolen);
                                        intent.putExtra("iscommon", is_common);
                                        startActivity(intent);
                                    }
                                } else {
                                    // When the SDK does not know the device, no screen opens.
                                    // Instead an event with code 1013 and RxApi("API", "LOGININ")
                                    // is posted, and the result of the repeated getDev is
                                    // discarded.
                                    ITuyaDeviceListManager deviceInstance2 = TuyaUser.getDeviceInstance();
                                    deviceInstance2.getDev(macArrdess);

                                    RxBus.getDefault().post(1013, new RxApi("API", "LOGININ"));
                                }
                            } else {
                                if (device_type.equals("7") || device_type.equals("8")) {
                                    Intent intent = new Intent(getActivity(), XDevContorlActivity.class);
                                    intent.putExtra("userid", mUserId);
                                    intent.putExtra("devicename", rspBean.getDevice_name());
                                    intent.putExtra("deviceid", rspBean.getDevice_id());
                                    intent.putExtra("devstate", rspBean.getIs_status());
                                    intent.putExtra("iscommon", is_common);
                                    BaseUitls.saveString(getActivity(), "deviceidd", String.valueOf(rspBean.getDevice_id()));
                                    startActivity(intent);
                                } else {
                                    if (device_type.equals("10") || device_type.equals("11") || device_type.equals("12") ||
                                            device_type.equals("13") || device_type.equals("14") || device_type.equals("17")) {//声光报警
                                        Intent intent = new Intent(getActivity(), SirenActivity.class);
                                        intent.putExtra("userid", mUserId);
                                        intent.putExtra("devicename", rspBean.getDevice_name());
                                        intent.putExtra("deviceid", rspBean.getDevice_id());
                                        intent.putExtra("iscommon", is_common);
                                        startActivity(intent);
                                    } else {
                                        if (device_type.equals("15")) {//窗帘机
                                            kznStatusBean kzn_status = rspBean.getKzn_status();
                                            // For type "15" the battery field is passed under the
                                            // extra name motorPos, together with the on flag.
                                            int motorPos = kzn_status.getBattery();
                                            boolean switchStatus = kzn_status.isOn();
                                            Intent intent = new Intent(getActivity(), CurtainMachineActivity.class);
                                            intent.putExtra("userid", mUserId);
                                            intent.putExtra("devicename", rspBean.getDevice_name());
                                            intent.putExtra("deviceid", rspBean.getDevice_id());
                                            intent.putExtra("iscommon", is_common);
                                            intent.putExtra("switchStatus", switchStatus);
                                            intent.putExtra("motorPos", motorPos);
                                            startActivity(intent);
                                        } else {
                                            if (device_type.equals("16")) {//门锁
                                                kznStatusBean kzn_status = rspBean.getKzn_status();
                                                // For type "16" the power field is passed under the
                                                // extra name motorPos, together with the on flag.
                                                int motorPos = kzn_status.getPower();
                                                boolean switchStatus = kzn_status.isOn();
                                                Intent intent = new Intent(getActivity(), SmartLockActivity.class);
                                                intent.putExtra("userid", mUserId);
                                                intent.putExtra("devicename", rspBean.getDevice_name());
                                                intent.putExtra("deviceid", rspBean.getDevice_id());
                                                intent.putExtra("iscommon", is_common);
                                                intent.putExtra("switchStatus", switchStatus);
                                                intent.putExtra("motorPos", motorPos);
                                                startActivity(intent);
                                            } else {
                                                if (device_type.equals("18")) {
                                                    kznStatusBean kzn_status = rspBean.getKzn_status();
                                                    // For type "18" only the power field is added to the
                                                    // usual extras.
                                                    int power = kzn_status.getPower();
                                                    Intent intent = new Intent(getActivity(), ShortcutSenceActivity.class);
                                                    intent.putExtra("userid", mUserId);
                                                    intent.putExtra("devicename", rspBean.getDevice_name());
                                                    intent.putExtra("deviceid", rspBean.getDevice_id());
                                                    intent.putExtra("iscommon", is_common);
                                                    intent.putExtra("power", power);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void mOnItemJumpMsg(int position, DevListBean rspBean) {
                // Switches a tile in place. Types other than 3, 4 and 5 take the first branch: 0/1
                // start live video, and 2/6 flip the Tuya switch when the device is online. Types
                // 3/4/5 flip through the backend when online is 1. A second check afterwards flips
                // types 7 and 8 through the backend and sends CloseAlertor for type 17; both do
                // nothing in the first branch.
                String device_type = rspBean.getDevice_type();
                int is_status = rspBean.getIs_status();
                int mKActive = 0;
                Log.i("NNN", position + " ------   " + device_type + " " + is_status);
                if (!(device_type.equals("3") || device_type.equals("4") || device_type.equals("5"))) {
                    if (device_type.equals("0") || device_type.equals("1")) {
                        setSolrinorImageOnClick(position, rspBean);

                    } else {
                        if (device_type.equals("2") || device_type.equals("6")) {
                            String macArrdess = rspBean.getDevice_mac();
                            ITuyaDeviceListManager deviceInstance = TuyaUser.getDeviceInstance();
                            List<com.tuya.smart.sdk.bean.DeviceBean> devList = deviceInstance.getDevList();

                            // The current data point "1" is read from the SDK cache, and openLamp
                            // sends its negation; an offline device only shows a toast.
                            com.tuya.smart.sdk.bean.DeviceBean deviceBean = deviceInstance.getDev(macArrdess);
                            if (deviceBean != null) {
                                Map<String, Object> dps = deviceBean.getDps();
                                Boolean dpIdBoolen = (Boolean) dps.get("1");
                                String mDevIds = deviceBean.getDevId();
                                Boolean isOnline = deviceBean.getIsOnline();
                                if (isOnline) {
                                    openLamp(dpIdBoolen, mDevIds, position, device_type);
                                } else {
                                    BaseUitls.showShortToast(getActivity(), "设备离线");
                                }
                            } else {
                                ITuyaDeviceListManager deviceListManager = TuyaUser.getDeviceInstance();
                                com.tuya.smart.sdk.bean.DeviceBean dev = deviceListManager.getDev(macArrdess);

                                RxBus.getDefault().post(1013, new RxApi("API", "LOGININ"));
                            }
                        }

                    }
                } else {
                    // The requested state is the inverse of is_status: 0 asks for 1, and any other
                    // value asks for 0.
                    if (is_status == 0) {
                        mKActive = 1;
                    } else {
                        mKActive = 0;
                    }
                    int online = rspBean.getOnline();
                    if (online == 1) {
                        controlDeviceOpen(rspBean.getDevice_id(), is_status, mKActive, position);
                    } else {
                        BaseUitls.showShortToast(getActivity(), "设备离线");
                    }
                }
                if (device_type.equals("7") || device_type.equals("8")) {

                    Log.i("GGG", "对USB和灯的控制" + is_status + " " + mKActive + " " + rspBean.getDevice_id() + " " + position);
                    // Same inversion for types 7 and 8, which then go through controlDeviceOpen
                    // only when online is 1.
                    if (is_status == 0) {
                        mKActive = 1;
                    } else {
                        mKActive = 0;
                    }
                    int mOnline = rspBean.getOnline();
                    if (mOnline == 1) {
                        controlDeviceOpen(rspBean.getDevice_id(), is_status, mKActive, position);
                    } else {
                        BaseUitls.showShortToast(getActivity(), "设备离线");
                    }
                } else if (device_type.equals("17")) {

                    int device_id = rspBean.getDevice_id();
                    closeAcoustoOptic(device_id, "CloseAlertor");
                }

            }
        });
        // Vertical three-column grid with item spacing from the x22 dimension; the adapter is
        // attached last, after the layout manager and decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        lv_right.setLayoutManager(layoutManager);
        lv_right.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.x22), true));
        lv_right.setAdapter(mRightAdapter);
    }

    private void initCamera() {
        // Requests page 1 with up to 100 camera devices and then installs the result listener.
        // Status 0 parses the manager's deviceListJsonChar with fastjson and replaces
        // mSenceCamMac. Status 1 requests again at once, with no retry count. Statuses -1, 6 and 2
        // are only logged and leave the previous list in place.
        itkDeivceManager.getDeviceListPage(1, 100);
        itkDeivceManager.setGetDeivceListListener(new ITHKStatusListener() {
            @Override
            public void ithkStatus(int status) {
                if (status == 0) {
                    SolrinorBean solrinorBean = JSON.parseObject(itkDeivceManager.deviceListJsonChar, SolrinorBean.class);
                    mSenceCamMac = solrinorBean.getDeviceList();
                    Log.i("UUU", "ok  " + mSenceCamMac.size());
                } else if (status == -1) {
                    Log.i("UUU", "ITHKStatus.kIS_Timeout");
                } else if (status == 6) {
                    Log.i("UUU", "ITHKStatus.kIS_NoUsr");
                } else if (status == 1) {
                    Log.i("UUU", "ITHKStatus.kIS_Error");
                    itkDeivceManager.getDeviceListPage(1, 100);
                } else if (status == 2) {
                    Log.i("UUU", "ITHKStatus.kIS_ErrorCode");
                }
            }
        });
    }


    private void setSolrinorImageOnClick(int position, DevListBean rspBean) {
        // Plays live video for the first cached camera whose MAC equals the tile's device_mac,
        // using that camera's sid, the tile's name and the fixed "1.1" argument. Nothing happens
        // when the list is unloaded or no MAC matches.
        String device_mac = rspBean.getDevice_mac();
        String devName;

        devName = rspBean.getDevice_name();
        if (mSenceCamMac == null) {
            return;
        }
        for (int i = 0; i < mSenceCamMac.size(); i++) {
            DeviceBean deviceBean = mSenceCamMac.get(i);
            String macAddress = deviceBean.getMacAddress();

            if (device_mac.equals(macAddress)) {
                // Setting i to the last index ends the loop after this pass, so only the first
                // match starts a video.
                i = mSenceCamMac.size() - 1;
                String sid1 = deviceBean.getSid();
                ITHKVideoView ithkVideoView = new ITHKVideoView(getActivity());
                ithkVideoView.playRealTimeVideoOfDevice(sid1, devName, "1.1");
            }
        }
    }

    private void setSolrinorOnClick(int position, DevListBean rspBean, int is_common) {
        // Opens SolrinorOperateActivity for the first cached camera whose MAC matches, copying its
        // settings into a Bundle. Numbers such as the device id, status and init are converted
        // with String.valueOf, while item and iscommon stay ints. The alarm, work-mode and
        // memory-card sub-objects must be present, since they are dereferenced without checks.
        String device_mac = rspBean.getDevice_mac();
        String sid;
        String devicenams;
        String ledStatus;
        String alarmStatus;
        String alarmSoundStatus;
        String alarmStartTime;
        String alarmEndTime;

        Log.i("NNN", "device_mac " + device_mac);
        devicenams = rspBean.getDevice_name();
        int device_id = rspBean.getDevice_id();
        if (mSenceCamMac == null) {
            return;
        }
        for (int i = 0; i < mSenceCamMac.size(); i++) {
            DeviceBean deviceBean = mSenceCamMac.get(i);
            String macAddress = deviceBean.getMacAddress();
            if (device_mac.equals(macAddress)) {
                // Moving i to the last index stops the loop after this pass, so later matching
                // entries are ignored.
                i = mSenceCamMac.size() - 1;
                sid = deviceBean.getSid();
                deviceBean.getName();
                sid = deviceBean.getSid();
                ledStatus = deviceBean.getLedStatus();
                String soundLeadStatus = deviceBean.getSoundLeadStatus();
                alarmStatus = deviceBean.getAlarmDic().getAlarmStatus();
                alarmSoundStatus = deviceBean.getAlarmDic().getAlarmSoundStatus();
                alarmStartTime = deviceBean.getAlarmDic().getAlarmStartTime();
                alarmEndTime = deviceBean.getAlarmDic().getAlarmEndTime();
                String devVer = deviceBean.getVersion();
                String innerIP = deviceBean.getInnerIP();
                String mac = deviceBean.getMacAddress();
                int inits = mSenceCamMac.get(i).getInit();
                int Ithinkstatus = deviceBean.getStatus();
                String type = deviceBean.getType();
                String showAlarm = deviceBean.getShowAlarm();
                String showOffLineModel = deviceBean.getShowOffLineModel();
                String offLineModeStatus = deviceBean.getWorkModeDic().getOffLineModeStatus();
                String definition = deviceBean.getWorkModeDic().getDefinition();
                String sdcardStatus = deviceBean.getMemCardDic().getSdcardStatus();
                String sdcardTotal = deviceBean.getMemCardDic().getSdcardTotal();
                String sdcardAvailable = deviceBean.getMemCardDic().getSdcardAvailable();
                String storeStatus = deviceBean.getStoreStatus();
                String showLocalStore = deviceBean.getShowLocalStore();
                String remark = deviceBean.getRemark();

                Intent intent = new Intent(getActivity(), SolrinorOperateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userid", String.valueOf(mUserId));
                bundle.putString("deviceid", String.valueOf(device_id));
                bundle.putString("devicename", devicenams);
                bundle.putString("sid", sid);
                bundle.putString("remark", remark);
                bundle.putString("ver", devVer);
                bundle.putString("status", String.valueOf(Ithinkstatus));
                bundle.putString("ledStatus", ledStatus);
                bundle.putString("soundLeadStatus", soundLeadStatus);
                bundle.putString("alarmStatus", alarmStatus);
                bundle.putString("alarmSoundStatus", alarmSoundStatus);
                bundle.putString("alarmStartTime", alarmStartTime);
                bundle.putString("alarmEndTime", alarmEndTime);
                bundle.putString("innerIP", innerIP);
                bundle.putString("mac", mac);
                bundle.putInt("item", position);
                bundle.putString("init", String.valueOf(inits));
                bundle.putString("type", type);
                bundle.putString("showAlarm", showAlarm);
                bundle.putString("showOffLineModel", showOffLineModel);
                bundle.putString("offLineModeStatus", offLineModeStatus);
                bundle.putString("definition", definition);
                bundle.putString("sdcardStatus", sdcardStatus);
                bundle.putString("sdcardTotal", sdcardTotal);
                bundle.putString("sdcardAvailable", sdcardAvailable);
                bundle.putString("storeStatus", storeStatus);
                bundle.putString("showLocalStore", showLocalStore);
                bundle.putInt("iscommon", is_common);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    private void getServiceleft() {
        // Loads all rooms of mUserId and hands them to the left adapter; failures are only logged.
        // The type "1" refresh event also calls this.
        Map<String, String> mapsLogin = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        Log.i("NNN", "left data " + mUserId);
        mapsLogin.put("userid", "" + mUserId);
        X3HttpUtils.getInstance().postJsonAddHeader("http://api.smarthome.example:8084/api/room/findAll", mapsLogin, tokens, new X3HttpUtils.X3HttpBeanCallBack() {
            @Override
            public void onSucess(List<HomeBeanLeft.RspBean> rsp) {
                Log.i("NNN", rsp.size() + " size");
                mHomeLeftAdapter.leftAddDeviceUp(rsp);

            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "f  " + result);
            }
        });
    }

    @Override
    protected void initData() {
        // Creates the room list adapter with item 0 selected, then loads the rooms and the devices
        // of mRoomId, which is still 0 at this point.
        mHomeLeftAdapter = new HomeLeftAdapter(getActivity(), 0, new HomeLeftAdapter.Callback() {
            @Override
            public void onItemClick(int position, HomeBeanLeft.RspBean rspBean) {
                // Room taps within 1000 ms of the last accepted tap are ignored. If a tap is
                // accepted at 5000 ms, one at 5600 returns, and one at 6100 goes through and
                // becomes the new reference.
                if ((System.currentTimeMillis() - exitTime) > 1000) {
                    exitTime = System.currentTimeMillis();
                } else {
                    return;
                }
                // An accepted tap updates the highlighted row, stores the room id and type,
                // reloads the grid for that room and shows the room name as the title.
                mHomeLeftAdapter.updatasss(position);
                mRoomId = rspBean.getRoom_id();
                mRoomType = String.valueOf(rspBean.getRoom_type());
                getServiceRight(mRoomId);

                mAlterRoomName = rspBean.getRoom_name();
                tv_title.setText(mAlterRoomName);
            }
        });
        lv_left.setAdapter(mHomeLeftAdapter);
        lv_left.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        getServiceleft();

        getServiceRight(mRoomId);

    }

    /**
     * 显示或更新报警弹窗
     */
    private Handler mALarm = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // isAlterShow is true when no alarm popup is open, and then a new popup is built.
            // Otherwise the open popup's three text views are overwritten, so alarms arriving
            // while it is shown replace each other instead of stacking.
            if (isAlterShow) {
                showAlterWindow(msgRoom, msgContent, msgTime);
            } else {
                mAltrerInfo.setText(msgRoom);
                tv_content.setText(msgContent);
                tv_time.setText(msgTime);
            }

        }
    };
    String converTname;


    /**
     * Time in milliseconds of the last accepted room tap, compared against by the 1000 ms debounce
     * in initData.
     */
    private long exitTime = 0;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 在销毁布局的时候停止语音
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops RxBus from calling the event methods after destruction. The
        // recognizer is released, and cancelling the timer stops all weather polls.
        RxBus.getDefault().unRegister(this);
        if (myRecognizer != null) {
            myRecognizer.release();
        }
        if (timer != null) {
            //关闭Timer
            timer.cancel();
            timer = null;
        }
    }

    private void getServiceRight(int room_id) {

        // Fetches the devices of one room through postCache. The cache callback and onSucess do
        // the same work: they replace mDevMaps/mDevnames, refresh the grid, then overlay live Tuya
        // states whenever the SDK holds any devices. Failures are ignored, so the grid keeps its
        // previous content.
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        Log.i("MMM", "right data " + mUserId);
        mapsright.put("userid", mUserId);
        mapsright.put("room_id", room_id);

        Log.i("TTT", "开始 ------------------------------ " + room_id);
        String keyTag;
        // Room 0 is cached under the user name and any other room under its id; room 12, for
        // example, uses the key "12".
        if (room_id == 0) {
            keyTag = mUserName;
        } else {
            keyTag = String.valueOf(room_id);
        }
        X3HttpUtils.getInstance().postCache("http://api.smarthome.example:8084/api/room/devices", mapsright, tokens, keyTag, new X3HttpUtils.X3HttpCache() {
            @Override
            public void onCanche(List<String> mMacList, Map<String, DevListBean> mDevMap, Map<String, String> mDevname) {
                mDevMaps = new HashMap<String, DevListBean>();
                mDevnames = new HashMap<String, String>();
                mDevMaps = mDevMap;
                mDevnames = mDevname;
                mRightAdapter.mDeviceUp(mMacList, mDevMap, mDevname);
                ITuyaDeviceListManager deviceInstance = TuyaUser.getDeviceInstance();
                List<com.tuya.smart.sdk.bean.DeviceBean> devList = deviceInstance.getDevList();
                if (devList.size() != 0) {
                    Log.i("GGG", "涂鸦数据 " + mUserId);
                    mRightAdapter.updateFdTuYAState(devList);
                }
            }

            @Override
            public void onFail(String result) {

            }

            @Override
            public void onSucessZero() {

                    // A successful reply with no devices clears the grid.
                    mRightAdapter.remove();

            }

            @Override
            public void onSucess(List<String> mMacList, Map<String, DevListBean> mDevMap, Map<String, String> mDevname) {

                mDevMaps = new HashMap<String, DevListBean>();
                mDevnames = new HashMap<String, String>();
                mDevMaps = mDevMap;
                mDevnames = mDevname;
                mRightAdapter.mDeviceUp(mMacList, mDevMap, mDevname);
                ITuyaDeviceListManager deviceInstance = TuyaUser.getDeviceInstance();
                List<com.tuya.smart.sdk.bean.DeviceBean> devList = deviceInstance.getDevList();
                if (devList.size() != 0) {
                    Log.i("GGG", "涂鸦数据 " + mUserId);

                    mRightAdapter.updateFdTuYAState(devList);
                }
            }

            @Override
            public void onCancheSucess() {

            }
        });
    }

    private void controlDeviceOpen(int mDeviceId, int mDevStates, int mKActive, int postion) {
        // Sends the desired state mKActive for one backend-switched device. Only a JSON reply with
        // errCode 0 updates the tile at postion, so a failed or unparsable reply leaves the tile
        // as it was. mDevStates is only logged.
        Log.i("GGG", mDevStates + " 进来 ");
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        mapsright.put("userid", mUserId);
        mapsright.put("devid", mDeviceId);
        mapsright.put("is_status", mKActive);
        X3HttpUtils.getInstance().postFromHead("http://api.smarthome.example:8084/api/dev/doSwitch", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("GGG", "开关接陈宫" + errCode + " " + errDesc);
                    if (errCode == 0) {
                        mRightAdapter.updateKState(postion, mKActive);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("GGG", "f2  " + result);
            }
        });
    }

    public void openLamp(boolean flag, String mDevId, int position, String devype) {
        // Publishes a Tuya command setting data point "1" to the opposite of flag, plus "2" =
        // "white" for type "2". For example, flag true with type "2" sends the JSON object
        // {"1":false,"2":"white"} built by fastjson. On success the adapter receives position and
        // the original flag; on error a failure toast shows.
        tuyaDevice = new TuyaDevice(mDevId);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("1", !flag);
        if (devype.equals("2")) {
            hashMap.put("2", "white");
        }
        String commandStr = JSON.toJSONString(hashMap);
        tuyaDevice.publishDps(commandStr, new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                Log.i("GGG", "code " + s + " error " + s1);
                BaseUitls.showShortToast(getActivity(), "失败");
            }
            @Override
            public void onSuccess() {
                mRightAdapter.updateCurrentTuYaState(position, flag);

            }

        });
    }


    /**
     * 处理语音不同状态的数据
     *
     * @param msg
     */
    private void handleMsg(Message msg) {
        // Reacts to recognizer statuses 2 to 6. Any other what returns before status is stored, so
        // only these five can change the button image. Status 6 with arg2 == 1 carries the final
        // text, which is parsed into a command.
        switch (msg.what) {
            case 3:
                break;
            case 4:
                break;
            case 6:
                // 识别结束
                if (msg.arg2 == 1) {
                    String result = msg.obj.toString();
                    Log.i("voice", "识别结束  " + BaseUitls.getSysTime() + " result " + result);
                    // A usable result contains "sucess:". The second colon-separated part, with
                    // newlines removed and trimmed, is the command, so "sucess:打开台灯\n" gives
                    // "打开台灯".
                    if (result.contains("sucess:")) {
                        String devName = result.split(":")[1].replace("\n", "").trim();
                        String regex = (devName);
                        Log.i("voice", "regex  ----------------------------------------------------" + regex);
                        int length = regex.length();

                        Log.i("voice", "length  " + length);
                        // Scene keywords are matched against the whole result before any on/off
                        // prefix. A phrase containing "回家" therefore runs the 回家 scene even when
                        // it also starts with 打开. The four keyword groups map to the scenes 回家,
                        // 离家, 起床 and 休息.
                        if (result.contains("回来") || result.contains("到了") || result.contains("到家") || result.contains("回家")) {
                            ByNameControlSencee("回家");
                        } else if (result.contains("离开") || result.contains("离家") || result.contains("出去")) {
                            ByNameControlSencee("离家");
                        } else if (result.contains("起来")) {
                            ByNameControlSencee("起床");
                        } else if (result.contains("睡觉") || result.contains("休息") || result.contains("我要睡了")) {
                            ByNameControlSencee("休息");
                        } else {

                            // Four-character "turn on all" / "turn off all" prefixes: the rest of
                            // the text is a device name switched across the user's devices. 打开
                            // gives flag 1 and 关闭 gives flag 0, so "关闭所有灯" sends name "灯" with
                            // flag 0.
                            if (regex.startsWith("打开全部") || regex.startsWith("关闭全部") ||
                                    regex.startsWith("打开所有") || regex.startsWith("关闭所有")) {
                                Log.i("voice", "打开 222222                  ");

                                int AllFlag = 0;
                                String startAlleWith = (regex.substring(0, 4));
                                Log.i("voice", "length  " + length);
                                String endAllDevName = (regex.substring(4, length));
                                Log.i("voice", "startAlleWith  " + startAlleWith + " endAllDevName " + endAllDevName);

                                if (startAlleWith.equals("打开全部") || startAlleWith.equals("打开所有")) {
                                    AllFlag = 1;
                                } else if (startAlleWith.equals("关闭全部") || startAlleWith.equals("关闭所有")) {
                                    AllFlag = 0;
                                }
                                getSwitchByAllName(endAllDevName, AllFlag);

                            } else {
                                // 打开当前 and 关闭当前 switch every device in the selected room mRoomId;
                                // any text after the prefix is ignored.
                                if (regex.startsWith("打开当前") || regex.startsWith("关闭当前")) {
                                    Log.i("voice", "打开当前  " + result);
                                    int roomFlag = 0;
                                    String startAlleWith = (regex.substring(0, 4));
                                    if (startAlleWith.equals("打开当前")) {
                                        roomFlag = 1;
                                    } else if (startAlleWith.equals("关闭当前")) {
                                        roomFlag = 0;
                                    }
                                    getSwitchByCurrentRoom(roomFlag, mRoomId);
                                } else {
                                    // Two-character prefix: the rest is a single device name.
                                    // "打开台灯", for example, gives flag 1 and name "台灯". Known names
                                    // go through mDevnames to the device map and are switched by
                                    // type: backend for 3, 4, 5, 7 and 8, Tuya for 2 and 6,
                                    // nothing for other types. Names missing from mDevnames go to
                                    // the server's switch-by-name call.
                                    if (regex.startsWith("打开") || regex.startsWith("关闭")) {
                                        Log.i("voice", "打开 333333                   ");
                                        int singFlag = 0;
                                        String startSingleWith = (regex.substring(0, 2));
                                        String endSingleDevName = (regex.substring(2, length));
                                        Log.i("voice", "startSingleWith  " + startSingleWith + " endSingleWith " + endSingleDevName);
                                        if (startSingleWith.equals("打开")) {
                                            singFlag = 1;
                                        } else if (startSingleWith.equals("关闭")) {
                                            singFlag = 0;
                                        }
                                        String mDevnameMap = mDevnames.get(endSingleDevName);
                                        if (mDevnameMap != null) {
                                            DevListBean devListBean = mDevMaps.get(mDevnameMap);
                                            String mac = devListBean.getDevice_mac();
                                            String device_type = devListBean.getDevice_type();
                                            if (device_type.equals("3") || device_type.equals("4") || device_type.equals("5")
                                                    || device_type.equals("7") || device_type.equals("8")) {
                                                controlXKVoiceOpen(devListBean.getDevice_id(), singFlag, mac);

                                            } else if (device_type.equals("2") || device_type.equals("6")) {
                                                com.tuya.smart.sdk.bean.DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(mac);
                                                controlTVoiceOpen(deviceBean, device_type, mac, singFlag,true);
                                            }
                                        } else {
                                            getSwitchByName(endSingleDevName, singFlag);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Log.i("voice", "打开 55555                   ");
                        Log.i("voice", "识别出错，请在尝试一次");
                    }
                }
                break;
            case 2:
                break;
            case 5:
                break;
            default:
                // 其他状态不更新按钮
                return;
        }
        // status is stored only after the switch, so that updateBtnTextByStatus can pick the
        // button image for the new state.
        status = msg.what;
        updateBtnTextByStatus();
    }

    /**
     * 涂鸦设备
     *
     * @param deviceBean
     * @param type
     * @param mac
     * @param mTruestate
     */
    private void controlTVoiceOpen(com.tuya.smart.sdk.bean.DeviceBean deviceBean, String type, String mac, int mTruestate,boolean isTrue) {
        // Sets a Tuya device to an explicit state instead of toggling it. Data point "1" is true
        // for mTruestate 1 and false otherwise, plus "2" = "white" for type "2". A null deviceBean
        // sends nothing and shows no message. With isTrue the tile for mac is updated on success;
        // bulk callers pass false and reload the grid instead.
        if (deviceBean != null) {

            Map<String, Object> dps = deviceBean.getDps();
            Boolean dpIdBoolen = (Boolean) dps.get("1");
            Boolean dpIdTrue = false;
            String mDevIds = deviceBean.getDevId();
            Log.i("UUU", dps.size() + "                        size mDevIds " + mDevIds + " dpIdBoolen " + dpIdBoolen);
            tuyaDevice = new TuyaDevice(mDevIds);
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            Boolean mCtorlBoolean = false;
            if (mTruestate == 1) {
                mCtorlBoolean = true;
            } else {
                mCtorlBoolean = false;
            }
            hashMap.put("1", mCtorlBoolean);
            if (type.equals("2")) {
                hashMap.put("2", "white");
            }
            String commandStr = JSON.toJSONString(hashMap);
            tuyaDevice.publishDps(commandStr, new IControlCallback() {
                @Override
                public void onError(String s, String s1) {

                    Log.i("UUU", "code " + s + " error " + s1);
                    BaseUitls.showShortToast(getActivity(), "失败");
                }
                @Override
                public void onSuccess() {
                    if (isTrue) {

                        int mKActive = 0;
                        if (mTruestate != 1) {
                            mKActive = 0;
                        } else {
                            mKActive = 1;
                        }
                        mRightAdapter.updateVoiceState(mac, mKActive);
                    }
                }


            });
        }
    }

    private void updateBtnTextByStatus() {
        // Status 2, logged as STATUS_NONE, shows the off image. Cases 8001, 3 and 4 have no break
        // and fall through to 5, so all of them end with the on image and the button enabled.
        // Status 10 does the same directly.
        switch (status) {
            case 2:
                btn_start.setImageResource(R.mipmap.app_voice_off_1);
                Log.i("LLL", "STATUS_NONE");
                btn_start.setEnabled(true);
                break;
            case 8001:
                Log.i("LLL", "STATUS_WAITING_READY");
                btn_start.setImageResource(R.mipmap.app_voice_on);
            case 3:
                Log.i("LLL", "STATUS_READY");
                btn_start.setImageResource(R.mipmap.app_voice_on);
            case 4:
                Log.i("LLL", "STATUS_SPEAKING");
                btn_start.setImageResource(R.mipmap.app_voice_on);
            case 5:
                Log.i("LLL", "STATUS_RECOGNITION");
                btn_start.setImageResource(R.mipmap.app_voice_on);
                btn_start.setEnabled(true);
                break;
            case 10:
                Log.i("LLL", "STATUS_STOPPED");
                btn_start.setImageResource(R.mipmap.app_voice_on);
                btn_start.setEnabled(true);
                break;

            default:
                break;
        }
    }

    private void controlXKVoiceOpen(int mDeviceId, int mKActive, String mac) {

        // Voice variant of controlDeviceOpen. It sends mKActive for the device and, on errCode 0,
        // updates the tile found by mac instead of by grid position, since a spoken command has no
        // position.
        Log.i("GGG", " 提交到服务器 " + BaseUitls.getSysTime());

        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        mapsright.put("userid", mUserId);
        mapsright.put("devid", mDeviceId);
        mapsright.put("is_status", mKActive);
        X3HttpUtils.getInstance().postFromHead("http://api.smarthome.example:8084/api/dev/doSwitch", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("GGG", " 提交到服务器响应成功  " + BaseUitls.getSysTime());
                    if (errCode == 0) {
                        mRightAdapter.updateVoiceState(mac, mKActive);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("GGG", "f2  " + result);
            }
        });
    }


    private void showAlterWindow(String msgRomm, String msgContent, String msgTime) {

        // Builds the 250 dp wide alarm popup at the screen center and dims the activity window to
        // alpha 0.7. isAlterShow is false while the popup is open, so mALarm reuses its text
        // views. Dismissing restores alpha 1 and sets the flag back to true.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.andy_alter_pop, null);
        mAlrerPopShow = new PopupWindow(view, DensityUtil.dip2px(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        isAlterShow = false;
        mAltrerInfo = (TextView) view.findViewById(R.id.tv_room);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        mAltrerInfo.setText(msgRomm);
        tv_content.setText(msgContent);
        tv_time.setText(msgTime);
        mAlrerPopShow.setFocusable(true);
        mAlrerPopShow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it, which runs the dismiss listener.
        mAlrerPopShow.setBackgroundDrawable(new ColorDrawable());


        mAlrerPopShow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);

        mAlrerPopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                isAlterShow = true;
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    //根据设备名字开或者关
    private void getSwitchByName(String device_name, int is_status) {
        // Asks the server to switch a device by name. Only a failure is visible to the user, as a
        // toast; every success callback just logs, so the grid is not reloaded here.
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        Log.i("MMM", "getSwitchByName " + mUserId);
        mapsright.put("userid", mUserId);
        mapsright.put("device_name", device_name);
        mapsright.put("is_status", is_status);
        X3HttpUtils.getInstance().postFromSwitchByName("http://api.smarthome.example:8084/api/dev/switchByName", mapsright,
                tokens, new X3HttpUtils.X3HttpSwitchSigleByName() {
                    @Override
                    public void onSucess10208State(SingleVoiceBean.RspBean rsp) {

                    }

                    @Override
                    public void onFail(String result) {
                        BaseUitls.showShortToast(getActivity(), getActivity().getResources().getString(R.string.xpower_home_voice_reg_error));
                    }

                    @Override
                    public void onSucess0State(String result) {
                        Log.i("GGG", "getSwitchByName " + result + " onSucess0State");
                    }

                    @Override
                    public void onSucessSize() {
                        Log.i("GGG", "getSwitchByName  onSucessSize");
                    }


                });
    }

    /**
     * 打开全部
     *
     * @param device_name
     * @param is_status
     */
    private void getSwitchByAllName(String device_name, int is_status) {

        // Bulk switch by device name; the token travels both in the body and as the header
        // argument. A device-list reply (onSucess10208State) has each listed device switched
        // locally through the Tuya SDK with type "2", so "2" = "white" is sent as well. The grid
        // then reloads 1000 ms after the last command is dispatched. An empty list reloads
        // nothing, and onSucess0State reloads after 1000 ms.
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        Log.i("UUU", "getSwitchByName " + mUserId);
        mapsright.put("userid", mUserId);
        mapsright.put("token", tokens);
        mapsright.put("device_name", device_name);
        mapsright.put("is_status", is_status);
        X3HttpUtils.getInstance().postFromSwitchAllByName("http://api.smarthome.example:8084/api/dev/switchAll", mapsright,
                tokens, new X3HttpUtils.X3HttpSwitchByName() {
                    @Override
                    public void onSucess10208State(List<DuxVoiceBean.RspBean> rsp) {
                        Log.i("UUU", "List<DuxVoiceBean.RspBean> rsp");
                        com.tuya.smart.sdk.api.ITuyaDeviceListManager deviceInstance = TuyaUser.getDeviceInstance();
                        for (int i = 0; i < rsp.size(); i++) {
                            DuxVoiceBean.RspBean rspBean = rsp.get(i);
                            String device_mac = rspBean.getDevice_mac();
                            com.tuya.smart.sdk.bean.DeviceBean deviceBean = deviceInstance.getDev(device_mac);
                            controlTVoiceOpen(deviceBean, "2", device_mac, is_status,false);

                            if (i == rsp.size() - 1) {

                                // The reload is posted one second later whether or not the Tuya
                                // commands have completed; with isTrue false, this reload is the
                                // only grid update.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getServiceRight(mRoomId);
                                    }
                                }, 1000);
                            }
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        BaseUitls.showShortToast(getActivity(), getActivity().getResources().getString(R.string.xpower_home_voice_reg_error));
                    }

                    @Override
                    public void onSucess0State(String result) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getServiceRight(mRoomId);
                            }
                        }, 1000);
                        Log.i("UUU", "getSwitchByName " + result + " onSucess0State");
                    }

                    @Override
                    public void onSucessSize() {
                        Log.i("UUU", "getSwitchByName  onSucessSize");

                    }


                });
    }


    /**
     * 打开当前 房间
     *
     * @param is_status
     * @param room_id
     */
    private void getSwitchByCurrentRoom(int is_status, int room_id) {

        // Uses the same bulk endpoint as getSwitchByAllName but scopes it by room_id instead of a
        // device name. Replies are handled the same way: listed Tuya devices are switched locally,
        // and the grid reloads 1000 ms later.
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        Log.i("voice", "getSwitchByName " + mUserId);
        mapsright.put("userid", mUserId);
        mapsright.put("token", tokens);
        mapsright.put("is_status", is_status);
        mapsright.put("room_id", room_id);
        X3HttpUtils.getInstance().postFromSwitchAllByName("http://api.smarthome.example:8084/api/dev/switchAll", mapsright,
                tokens, new X3HttpUtils.X3HttpSwitchByName() {
                    @Override
                    public void onSucess10208State(List<DuxVoiceBean.RspBean> rsp) {

                        com.tuya.smart.sdk.api.ITuyaDeviceListManager deviceInstance = TuyaUser.getDeviceInstance();
                        for (int i = 0; i < rsp.size(); i++) {
                            DuxVoiceBean.RspBean rspBean = rsp.get(i);
                            String device_mac = rspBean.getDevice_mac();
                            com.tuya.smart.sdk.bean.DeviceBean deviceBean = deviceInstance.getDev(device_mac);
                            controlTVoiceOpen(deviceBean, "2", device_mac, is_status,false);

                            if (i == rsp.size() - 1) {

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("voice", "mRoomId 涂鸦 " + mRoomId);
                                        getServiceRight(mRoomId);
                                    }
                                }, 1000);

                            }
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        BaseUitls.showShortToast(getActivity(), getActivity().getResources().getString(R.string.xpower_home_voice_reg_error));
                    }

                    @Override
                    public void onSucess0State(String result) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("voice", "mRoomId 普通 " + mRoomId);
                                getServiceRight(mRoomId);
                            }
                        }, 1000);
                        Log.i("GGG", "getSwitchByName " + result + " onSucess0State");
                    }

                    @Override
                    public void onSucessSize() {
                        Log.i("GGG", "getSwitchByName  onSucessSize");

                    }


                });
    }

    /**
     * True while no alarm popup is open. showAlterWindow clears it and the popup's dismiss
     * listener sets it back.
     */
    private boolean isAlterShow = true;
    /**
     * Last alarm text returned by getAlamJosn, kept only until it is split into room, content and
     * time.
     */
    String alamJosn = "";
    /**
     * Lets the voice button container be dragged within the screen and keeps it where it is
     * released.
     */
    private View.OnTouchListener shopCarSettleTouch = new View.OnTouchListener() {

        // Raw pointer position of the previous event; each move shifts the view by the difference
        // from it.
        int lastX, lastY;

        // Raw X at press and raw X of the latest move; comparing them decides whether the view is
        // laid out again.
        int startIndexLastX, endIndexLastX;

        @Override

        public boolean onTouch(View v, MotionEvent event) {

            Log.i("NNN", "onTouch");

            int ea = event.getAction();

            //计算偏移量，刷新视图

            DisplayMetrics dm = getResources().getDisplayMetrics();

            int screenWidth = dm.widthPixels;

            // The bottom limit subtracts the x140 dimension from the screen height; with 1920 px
            // and x140 of 210 px, the button can go down to 1710 px.
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.x140);

            int screenHeight = (dm.heightPixels - dimensionPixelSize);

            Log.i("GGG", "onTouch  screenHeight" + screenHeight);

            switch (ea) {

                // ACTION_DOWN has no break and falls into ACTION_MOVE. There dx and dy are 0 and
                // both X values are equal, so nothing moves and isclick stays false.
                case MotionEvent.ACTION_DOWN:

                    isclick = false;
                    startIndexLastX = lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    Log.i("GGG", "onTouch" + startIndexLastX);

                case MotionEvent.ACTION_MOVE:
                    Log.i("GGG", "isclick   -----------" + "lastX " + lastX + " lastY " + lastY);
                    // The view shifts by the pointer delta since the previous event. Moving from X
                    // 300 to X 320 adds 20 to both the left and right edges.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

//拖动距离=发生移操作时的位置-按下时的位置

                    int l = v.getLeft() + dx;

                    int b = v.getBottom() + dy;

                    int r = v.getRight() + dx;

                    int t = v.getTop() + dy;

//下面判断移动是否超出屏幕

                    Log.i("GGG", "isclick   -----------" + "l " + l + " b " + b + " r " + r + " t " + t);

                    // Clamping keeps the view inside the screen. A left edge of -15 becomes 0 and
                    // the right edge becomes 0 + width; the other three checks work the same way
                    // for their edges.
                    if (l < 0) {
                        l = 0;
                        r = l + v.getWidth();
                    }

                    if (t < 0) {

                        t = 0;

                        b = t + v.getHeight();

                    }

                    if (r > screenWidth) {

                        r = screenWidth;

                        l = r - v.getWidth();

                    }

                    if (b > screenHeight) {

                        b = screenHeight;

                        t = b - v.getHeight();

                    }

                    endIndexLastX = lastX = (int) event.getRawX();

                    lastY = (int) event.getRawY();

                    Log.i("GGG", "onTouch" + endIndexLastX + " isclick " + isclick);
                    // Only X is compared with the press position. A move whose current X equals
                    // the press X does not lay the view out, even when Y has changed.
                    if (endIndexLastX == startIndexLastX) {

                        Log.i("GGG", "onTouch   ----mEndIndexLastX==mStartIndexLastX-------");

                        isclick = false;

                    } else {

                        Log.i("GGG", "onTouch   ----mEndIndexLastX!=mStartIndexLastX-------");
                        isclick = true;

                        //根据l t r b 可以确定控件在父窗体中的坐标
                        v.layout(l, t, r, b);

                        v.postInvalidate();

                    }

                    break;

                case MotionEvent.ACTION_UP:
                    Log.i("GGG", "isclick   ----ACTION_UP-------");

                    // layout() alone is undone by the next layout pass. ACTION_UP therefore turns
                    // the final position into RelativeLayout margins with the fixed x140 size, so
                    // the button stays where it was dropped.
                    RelativeLayout.LayoutParams lpFeedback = new RelativeLayout.LayoutParams
                            (getResources().getDimensionPixelSize(R.dimen.x140),
                                    getResources().getDimensionPixelSize(R.dimen.x140));

                    lpFeedback.leftMargin = v.getLeft();
                    Log.i("GGG", v.getLeft() + " " + v.getTop() + " " + v.getBottom() + " " + v.getRight());
                    lpFeedback.topMargin = v.getTop();

                    lpFeedback.setMargins(v.getLeft(), v.getTop(), 0, 0);

                    v.setLayoutParams(lpFeedback);

                    break;

            }

            Log.i("NNN", "isclick   -----------" + isclick);

            // Returning true consumes every touch event on the container.
            return true;

        }

    };
    RelativeLayout re_start;

    /**
     * 增加房间
     */
    private void showListBottonWindow() {
        // Rebuilds the add-room bottom sheet on each open. medit_rmname and recycleview are
        // reassigned here, and both the icon callback and the opener use them.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.room_pop_add_2, null);
        medit_rmname = (EditText) view.findViewById(R.id.medit_rmname);
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        btn_andy_cancle = (Button) view.findViewById(R.id.btn_andy_cancle);
        btn_andy_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel restores the default selection: the chosen icon is cleared, "0" is marked
                // selected and btnClickData goes back to "0".
                if (btnClickData.equals("0")) {
                    iconFalse.put("0", true);
                } else {
                    iconFalse.put(btnClickData, false);
                    iconFalse.put("0", true);
                }
                btnClickData = "0";
                mRoomListPopupWindow.dismiss();

            }
        });


        btn_andy_sure = (Button) view.findViewById(R.id.btn_andy_sure);
        btn_andy_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed name must pass getEmptyDis; otherwise a toast asks for a name and
                // the sheet stays open. After a reply the selection resets to "0". On errCode 0,
                // RxBus event 1001 of type "1" reaches event(RxsUtils) and reloads the room list.
                roomName = medit_rmname.getText().toString().trim();
                Log.i("NNN", roomName + " " + btnClickData);
                if (BaseUitls.getEmptyDis(roomName)) {
                    mRoomListPopupWindow.dismiss();
                    Map<String, Object> mapsLogin = new HashMap<>();
                    String tokens = BaseUitls.getString(getActivity(), "access_token", "");
                    mapsLogin.put("userid", mUserId);
                    mapsLogin.put("room_type", btnClickData);
                    mapsLogin.put("room_name", roomName);
                    X3HttpUtils.getInstance().postFromHead("http://api.smarthome.example:8084/api/room/add", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
                        @Override
                        public void onSucess(String result) {
                            Log.i("NNN", "s " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int errCode = jsonObject.getInt("errCode");
                                iconFalse.put("0", true);
                                iconFalse.put(btnClickData, false);
                                btnClickData = "0";
                                String errDesc = jsonObject.getString("errDesc");

                                if (errCode == 0) {
                                    RxBus.getDefault().post(1001, new RxsUtils("1", ""));

                                    Log.i("MMM", "添加成功");
                                } else {
                                    BaseUitls.showShortToast(getActivity(), "添加失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFail(String result) {
                            Log.i("NNN", "f  " + result);
                            iconFalse.put("0", true);
                            iconFalse.put(btnClickData, false);
                            btnClickData = "0";
                            BaseUitls.showShortToast(getActivity(), "添加失败");

                        }
                    });
                } else {
                    BaseUitls.showShortToast(getActivity(), "房间名称不能为空");
                }
            }
        });


        // Full width, with the height set in initView to three fifths of the screen.
        mRoomListPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);

        mRoomListPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mRoomListPopupWindow.setFocusable(true);

        //点击空白处时，隐藏掉pop窗口

        mRoomListPopupWindow.setBackgroundDrawable(new ColorDrawable());

        //弹出和消失的动画

        mRoomListPopupWindow.setAnimationStyle(R.style.pop_anim_style);


        mRoomListPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;

        // The window is dimmed with FLAG_DIM_BEHIND and alpha 0.7 at the same time; the dismiss
        // listener clears the flag and restores alpha 1.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);

        mRoomListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    private void initNomalData() {

        // Builds nine room icons keyed "0" to "8", each with a default name from string resources;
        // key "0" starts selected. This must run before the add-room sheet opens, because
        // selectRoomAdapter is created here.
        iconInfos.add("0");
        iconAndNames.put("0", getResources().getString(R.string.app_livingroom));
        iconFalse.put("0", true);

        iconInfos.add("1");
        iconAndNames.put("1", getResources().getString(R.string.app_masterbedroom));
        iconFalse.put("1", false);

        iconInfos.add("2");
        iconAndNames.put("2", getResources().getString(R.string.app_toilet));
        iconFalse.put("2", false);

        iconInfos.add("3");
        iconAndNames.put("3", getResources().getString(R.string.app_cabinet));
        iconFalse.put("3", false);

        iconInfos.add("4");
        iconAndNames.put("4", getResources().getString(R.string.app_balcony));
        iconFalse.put("4", false);

        iconInfos.add("5");
        iconAndNames.put("5", getResources().getString(R.string.app_book));
        iconFalse.put("5", false);

        iconInfos.add("6");
        iconAndNames.put("6", getResources().getString(R.string.app_subside));
        iconFalse.put("6", false);

        iconInfos.add("7");
        iconAndNames.put("7", getResources().getString(R.string.app_kitchen));
        iconFalse.put("7", false);

        iconInfos.add("8");
        iconAndNames.put("8", getResources().getString(R.string.app_samll_peope));
        iconFalse.put("8", false);

        selectRoomAdapter = new SelectAddRoomAdapter(iconInfos, iconAndNames, iconFalse, new SelectAddRoomAdapter.BtnOnCallback() {
            @Override
            public void mOnItemClickMsg(String icon) {
                // Picking an icon records its key and fills the name field with that key's default
                // name. It then marks only that key true and refreshes the adapter once, after the
                // last key is processed.
                btnClickData = icon;
                Log.i("NNN", btnClickData + " --- ");
                String name = iconAndNames.get(icon);
                medit_rmname.setText(name);

                for (int i = 0; i < iconInfos.size(); i++) {
                    String s = iconInfos.get(i);
                    if (s.equals(icon)) {
                        iconFalse.put(icon, true);
                    } else {
                        iconFalse.put(s, false);
                    }
                    if (i == iconInfos.size() - 1) {
                        selectRoomAdapter.notifyDataSetChanged();
                    }

                }

            }
        });
    }

    public void ByNameControlSencee(final String name) {
        // Runs a scene by keyword. On errCode 0, MainActivity's text-to-speech queues name +
        // "场景打开" behind anything already speaking (QUEUE_ADD); "休息", for example, speaks "休息场景打开".
        // Other codes and failures are only logged.
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        Map<String, String> mapsLogin = new HashMap<>();
        mapsLogin.put("scene_keywords", name);
        X3HttpUtils.getInstance().postJsonNomal("http://api.smarthome.example:8084/api/scene/optByName", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {

                Log.i("GGG", "----" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("GGG", "承诺 " + errCode + " " + errDesc);
                    if (errCode == 0) {
                        MainActivity.tts.speak(name + "场景打开", TextToSpeech.QUEUE_ADD, null);

                    } else {
                        Log.i("GGG", "承诺-------------- " + errCode + " " + errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("GGG", result);
            }
        });
    }

    /**
     * 声光报警关闭、开启
     *
     * @param devid
     * @param action
     */
    public void closeAcoustoOptic(int devid, String action) {
        // Sends an action for one device, with the literal string "null" as actionArg; the type 17
        // tile sends CloseAlertor. It uses the token read once in initView, not a fresh copy. The
        // reply's errCode selects a success or failure toast, and transport failures are only
        // logged.
        Map<String, Object> mapsOpen = new HashMap<>();
        mapsOpen.put("devid", devid);
        mapsOpen.put("action", action);
        mapsOpen.put("actionArg", "null");

        X3HttpUtils.getInstance().postXJson("http://api.smarthome.example:8084/api/kzn/optionDevice",
                mapsOpen, tokens,
                new X3HttpUtils.X3HttpCallBack() {
                    @Override
                    public void onSucess(String result) {
                        Log.i("KKK", result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            int errCode = jsonObject.getInt("errCode");
                            if (errCode == 0) {
                                BaseUitls.showShortToast(getActivity(), "成功");
                            } else {
                                BaseUitls.showShortToast(getActivity(), "失败");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        Log.i("LLLL", result);
                    }

                });
    }

}
