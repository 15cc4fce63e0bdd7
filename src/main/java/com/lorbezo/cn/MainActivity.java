/*
 * Runs the app's three-tab main screen and, from startup, connects the device back ends: a Netty
 * TCP push link, gateway search and login through NetSDK, TuyaDevice listeners, a location
 * listener, and HTTP calls to the app server. onCreate starts these in sequence. Server pushes
 * arrive in ClientConnect, are joined by processData and routed by sendtRxBus onto RxBus codes
 * 1002 and 1003. Gateway discovery runs networkTask on a worker thread, which passes the gateways
 * to mTalletroHander; that handler starts the connect and arms a 20-second timeout in
 * MessageHandle. Token and user values go through BaseUitls storage, and onDestroy closes these
 * links.
 */
package com.lorbezo.cn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cc.talletro.ihome.wan.NetSDK;
import cc.talletro.ihome.wan.entity.DeviceInfo;
import cc.talletro.ihome.wan.entity.RegisterInfo;
import cc.talletro.ihome.wan.util.MD5Util;
import cc.talletro.ihome.wan.util.TaskExecutor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.solrinor.camera.control.ITHKDeviceManager;
import com.lorbezo.cn.api.MyApi;
import com.lorbezo.cn.bean.GetCCuID;
import com.lorbezo.cn.bean.RxStrBean;
import com.lorbezo.cn.bean.TuBeean;
import com.lorbezo.cn.fragment.HomeFragment;
import com.lorbezo.cn.fragment.SenceFragment;
import com.lorbezo.cn.fragment.SettingFragment;
import com.lorbezo.cn.recevier.LocationService;
import com.lorbezo.cn.recevier.NetBroadcastReceiver;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.CommonUtils;
import com.lorbezo.cn.utils.HandlerUtil;
import com.lorbezo.cn.utils.LogUtils;
import com.lorbezo.cn.utils.NetUtil;
import com.lorbezo.cn.utils.NettyClient;
import com.lorbezo.cn.utils.NettyClientIntHandler;
import com.lorbezo.cn.utils.RxApi;
import com.lorbezo.cn.utils.RxStateUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.lorbezo.cn.view.MyAlertDialog;
import com.lorbezo.cn.talletro.HandleCallBack;
import com.lorbezo.cn.talletro.bean.Gateway;
import com.lorbezo.cn.talletro.interfaces.WuInterface;
import com.lorbezo.cn.talletro.utils.DeviceTool;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;
import com.yanzhenjie.sofia.Sofia;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements NetBroadcastReceiver.NetChangeListener {
    /**
     * Set to this activity in onCreate, so other code can reach the network-change callback
     * through a static reference.
     */
    public static NetBroadcastReceiver.NetChangeListener listener;

    /**
     * Assigned in onCreate; holds the latest created MainActivity.
     */
    public static MainActivity instances;
    /**
     * Points at handler after onCreate, so any code that posts a message with what 14 here makes
     * the activity reconnect the push socket.
     */
    public static Handler myHandler = null;
    private LocationService locationService;
    public static TextToSpeech tts;
    /**
     * Last network state from NetUtil or the broadcast receiver; isNetConnect counts 0 and 1 as
     * connected and every other value as not.
     */
    private int netType;
    TabLayout tabMain;
    private MyAlertDialog alertDialog = null;
    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always show
     * the exit toast.
     */
    private long exitTime = 0;
    private boolean isVersion = false;
    /**
     * List index, tab tag and fragment-manager tag are the same number (0 home, 1 scene, 2
     * settings), which is how onTabSelected finds the fragment for a tab.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager manager;

    private ITHKDeviceManager itkDeivceManager;
    private MessageHandle mMessageHandle;
    private HandleCallBack mCallBack;
    private WuInterface mWuInterface;
    //网关的登录密码
    private String mGwPwd = "";
    /**
     * Stays null in this class and is passed as given to BaseUitls.getRegisterInfo when the
     * gateway connect starts.
     */
    private RegisterInfo registerInfo = null;
    private String userName = "";
    private String userPwd = "";
    private String tokens = "";
    private TuyaDevice tuyaDevice;
    private TuyaDevice tuyaDevice2;
    private TuyaDevice tuyaDevice3;
    /**
     * Keyed by device id from the steward list; on refreshes, an id already present means its
     * listener exists and it is skipped.
     */
    Map<String, TuBeean> mTuMap = new HashMap();

    private NetBroadcastReceiver netBroadcastReceiver;
    private List<Gateway> list;
    private List<String> mTuList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler mTalletroHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle mBundle = msg.getData();
            switch (msg.what) {
                case 902:
                    Log.i("WWW", "开始连接网关");
                    List<Gateway> list = (List<Gateway>) mBundle.getSerializable("congw");

                    // An empty search result leaves the gateway unconnected and arms no timeout.
                    if (list.size() != 0) {
                        final Gateway gateway = list.get(0);
                        final String gwID = gateway.getGwID();
                        // The gateway password is the last six characters of gwID, e.g. an id
                        // ending in "123456" gives "123456"; an id shorter than six characters
                        // makes substring throw.
                        final String gwPwd = gwID.substring(gwID.length() - 6, gwID.length());
                        mGwPwd = MD5Util.encrypt(gwPwd);

                        Log.i("WWW", "gwID " + gwID);
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Arms the connect timeout; MessageHandle removes it when
                                        // MSG_CONNECT_SUCCESS arrives, so it is only delivered if
                                        // no success comes within 20 s.
                                        mMessageHandle.sendEmptyMessageDelayed(MessageHandle.MSG_CONNECT_FAILED,
                                                20000);
                                    }
                                });
                                // Runs on a TaskExecutor thread, off the main thread, and sends
                                // the MD5 of the six-character password rather than the raw text.
                                NetSDK.connect(gwID, MD5Util.encrypt(gwPwd),
                                        BaseUitls.getRegisterInfo(MainActivity.this, registerInfo));
                                Log.i("MMM", "mGw---》 点击1 ");
                            }

                        });
                    }
                    break;
            }
        }


    };

    /**
     * Set true when the push socket reports sign 1 and false on sign 0.
     */
    private boolean onLine = false;
    private NettyClient hc;


    /**
     * Reconnects the push socket when a message with what 14 arrives; myHandler exposes it
     * statically.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 14:
                    Log.i("PPP", "断线重连");

                    ConnectSever();

                    break;
            }


        }
    };

    Thread thread;




    /**
     * Starts a connect thread only while CommonUtils.ctxs is null, so a live channel is not opened
     * twice; ClientConnect clears ctxs when its connect returns or fails.
     */
    private void ConnectSever() {
        if (CommonUtils.ctxs == null) {
            Log.i("PPP", "开始连接");
            thread = new Thread(new ClientConnect());
            thread.start();
        }

    }

    /**
     * Builds the Netty client and routes its callbacks: sign 1 marks the link online and resets
     * CommonUtils.COUNTS, sign 0 counts a failure, sign 2 passes received text to processData.
     */
    class ClientConnect implements Runnable {
        @Override
        public void run() {
            try {
                hc = new NettyClient();
                NettyClientIntHandler hello = new NettyClientIntHandler();
                hello.setOnMessageListener(new NettyClientIntHandler.OnMessageListener() {
                    @Override
                    public void onMessage(ChannelHandlerContext type, int sign, String result) {
                        // The channel context is stored on every callback, so replies such as the
                        // pong in sendtRxBus go through the latest channel.
                        CommonUtils.ctxs = type;

                        switch (sign) {
                            case 1:
                                onLine = true;
                                Log.i("PPP", "客户连接成功");
                                CommonUtils.COUNTS = 0;
                                break;
                            case 0:
                                CommonUtils.COUNTS++;
                                onLine = false;
                                Log.i("PPP", "长连接异常 掉线 onLine" + onLine);

                                break;

                            case 2:
                                CommonUtils.COUNTS = 0;
                                processData(result);
                                break;

                        }
                    }
                });
                // Host comes from the push.host system property with a built-in fallback; the port
                // is fixed at 8282.
                hc.connect(System.getProperty("push.host", "203.0.113.12"), 8282, hello);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether connect returns or throws, leaving ctxs null so the next
                // ConnectSever call may start a new thread.
                CommonUtils.ctxs = null;
            }

        }

    }

    /**
     * Buffers for a JSON message that the socket may deliver in pieces: the opening chunk, middle
     * chunks, and the finished text.
     */
    String mFinalData = "";
    String mStartData = "";
    String mCenterData = "";

    /**
     * Joins split messages by their braces. For pieces "{"type":", "\"ping\"" and "}", the first
     * goes to mStartData, the second is appended to mCenterData, and the third makes mFinalData
     * the three joined; text both starting with { and ending with } is taken whole.
     */
    private void processData(String result) {
        if (result.startsWith("{") && result.endsWith("}")) {
            mFinalData = result;
        } else if (result.startsWith("{") && !result.endsWith("}")) {
            mStartData = result;
        } else if (!result.startsWith("{") && !result.endsWith("}")) {
            mCenterData = mCenterData + result;
        } else if (!result.startsWith("{") && result.endsWith("}")) {
            mFinalData = mStartData + mCenterData + result;
        }

        // mFinalData is only passed on when BaseUitls.getEmptyDis accepts it; sendtRxBus resets
        // it, so partial chunks are not sent.
        if (BaseUitls.getEmptyDis(mFinalData)) {
            sendtRxBus(mFinalData);
        }
    }

    private void sendtRxBus(String result) {
        // All buffers are cleared before parsing, so a message that fails to parse is dropped
        // rather than joined onto the next one.
        mFinalData = "";
        mStartData = "";
        mCenterData = "";

        LogUtils.i("KLYU", result);
        Log.i("PPP", "接收服务器数据--Swich等待操作----\r\n" + result + "\r\n");
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException when a key is missing; the catch below logs it and
            // the message is ignored.
            String type = jsonObject.getString("type");

            //初始化连接-----------------------------------------------------------------------------
            if (type.equals("init")) {
                // This local tokens hides the field and is read fresh from storage, so the bind
                // uses the current access token.
                String tokens = BaseUitls.getString(this, "access_token", "");
                String client_id = jsonObject.getString("client_id");
                Map<String, Object> mapsLogin = new HashMap();
                mapsLogin.put("client_id", client_id);
                // Sends the server's client_id for this socket to the bind endpoint with the
                // user's token, linking the connection to the account; the reply is only logged.
                X3HttpUtils.getInstance().postJsons("http://server.example:8084/api/gatewayW/bind", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
                    @Override
                    public void onSucess(String result) {

                        Log.i("PPP", result);
                    }

                    @Override
                    public void onFail(String result) {

                        Log.i("PPP", result);
                    }
                });

            }

            //  返回消息 客户反馈-----------------------------------------------------------------------------
            else if (type.equals("ping")) {
                LogUtils.json("KLYU", result, false);
                // Answers each server ping with a client_id of "pong" over the current channel in
                // CommonUtils.ctxs.
                Map<String, Object> mapsLogin = new HashMap<>();
                mapsLogin.put("client_id", "pong");
                BaseUitls.sendTcpMsg(CommonUtils.ctxs, "1", mapsLogin);

            }

            //推送端Ccu操作Swich通知APP----------------------------------------------------------------------------
            else if (type.equals("push")) {
                // Push events are told apart by pushMsgType; an unrecognized type is ignored.
                String pushMsgType = jsonObject.getString("pushMsgType");
                //有新设备增加
                if (pushMsgType.equals("NewDevicesPushEvent")) {
                    // New devices are posted as the raw JSON text on code 1002.
                    RxBus.getDefault().post(1002, result);
                }
                //设备状态更新
                else if (pushMsgType.equals("DeviceStatusChangedPushEvent")) {

                    // Status, delete and alarm events share code 1003, so each is wrapped in
                    // RxStateUtils with its event name for subscribers to tell them apart.
                    RxBus.getDefault().post(1003, new RxStateUtils("DeviceStatusChangedPushEvent", result));

                }
                //设备删除
                else if (pushMsgType.equals("DevicesDeletePushEvent")) {
                    RxBus.getDefault().post(1003, new RxStateUtils("DevicesDeletePushEvent", result));

                }
                //传感信息
                else if (pushMsgType.equals("AlarmNotifyEvent")) {
                    Log.i("KLP", "接收服务器数据--Swich等待操作----\r\n" + result + "\r\n");
                    RxBus.getDefault().post(1003, new RxStateUtils("AlarmNotifyEvent", result));

                }
                //通知CCU获取状态
                else if (pushMsgType.equals("CcuStateChangedPushEvent")) {
                    // CCU state changes are only logged.
                    LogUtils.json("HKK", result, true);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void onEvent(RxApi data) {


    }


    /**
     * Startup order matters: RxBus is registered before any posts, NetSDK.init runs before
     * NetSDK.isValid, and the views exist before the location listener may post cities.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers this activity's @Subscribe methods for codes 1005, 2 and 1013.
        RxBus.getDefault().register(this);
        tokens = BaseUitls.getString(this, "access_token", "");

        // The first steward fetch passes true, so a listener is registered for every device
        // returned.
        getStewardList(tokens, true);
        userName = BaseUitls.getString(this, "userKey", "");
        userPwd = BaseUitls.getString(this, "userValue", "");
        //语音合成初始化
        setSpeechCobmation();
        Log.i("PPP", "----------------------------------------");
        myHandler = handler;
        // Allows the push connection, then starts it; onDestroy sets the flag false again.
        CommonUtils.IS_ALLOW_TCP_CONNECT = true;
        ConnectSever();
        itkDeivceManager = new ITHKDeviceManager(this);

        /**
         * 物联初始化
         */
        DeviceTool.initProperties(this);
        // MessageHandle must exist before HandleCallBack wraps it and NetSDK.init installs that
        // callback, since SDK events and the connect timeout both go to mMessageHandle.
        mMessageHandle = new MessageHandle();
        mCallBack = new HandleCallBack(mMessageHandle);
        NetSDK.init(mCallBack);


        // The navigation bar colour is iron on devices whose model contains "vivo" and white
        // elsewhere; the status bar background is the same in both.
        if (BaseUitls.getSystemModel().contains("vivo")) {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.iron));
        } else {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white));
        }

        initviews();
        // The application object must be MyApi; its shared location service is configured, given
        // mListener, and started.
        locationService = ((MyApi) getApplication()).locationService;
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.registerListener(mListener);
        locationService.start();
        listener = this;

        instances = this;

        //涂鸦
        TuyaSdk.getEventBus();
        EventBus.getDefault().register(this);
        // The connectivity receiver is only registered from API 24 on; checkNet still reads the
        // current state once on every version.
        if (Build.VERSION.SDK_INT >= 24) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netBroadcastReceiver = new NetBroadcastReceiver();
            registerReceiver(netBroadcastReceiver, filter);
        }
        checkNet();

        // Gateway search only starts if the SDK reports a valid init; otherwise a toast says the
        // init failed.
        boolean valid = NetSDK.isValid();
        if (valid) {
            new Thread(networkTask).start();
        } else {
            BaseUitls.showShortToast(this, "初始化物联失败");
        }
        // Fetches and stores the CCU binding at startup; the code 1005 handler repeats this on
        // demand.
        getCuuid();

        if (isVersion) {

            Log.i("PLAN", "进来");

            tuyaDevice2 = new TuyaDevice("012004452c3ae83d68fa");
            tuyaDevice2.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String s, String s1) {
                    Log.i("PLAN", "接收器3 3" + s1);

                    boolean aBoolean;
                    try {
                        aBoolean = new JSONObject(s1).getBoolean("1");

                        String opttt = "";
                        if (aBoolean) {
                            opttt = "OPEN";
                        } else {
                            opttt = "STOP";
                        }
                        setOpen(opttt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onRemoved(String s) {
                    Log.i("PLAN", "onRemoved");
                }

                @Override
                public void onStatusChanged(String s, boolean b) {
                    Log.i("PLAN", "onStatusChanged " + s + " b " + b);
                }

                @Override
                public void onNetworkStatusChanged(String s, boolean b) {
                    Log.i("PLAN", "onNetworkStatusChanged");
                }

                @Override
                public void onDevInfoUpdate(String s) {
                    Log.i("PLAN", "onDevInfoUpdate " + s);

                }
            });
            tuyaDevice3 = new TuyaDevice("012004452c3ae83d6805");
            tuyaDevice3.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String s, String s1) {
                    Log.i("PLAN", "接收器4 3" + s1);

                    boolean aBoolean;
                    try {
                        aBoolean = new JSONObject(s1).getBoolean("1");

                        String opttt = "";
                        if (aBoolean) {
                            opttt = "CLOSE";
                        } else {
                            opttt = "STOP";
                        }
                        setOpen(opttt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onRemoved(String s) {
                    Log.i("PLAN", "onRemoved");
                }

                @Override
                public void onStatusChanged(String s, boolean b) {
                    Log.i("PLAN", "onStatusChanged " + s + " b " + b);
                }

                @Override
                public void onNetworkStatusChanged(String s, boolean b) {
                    Log.i("PLAN", "onNetworkStatusChanged");
                }

                @Override
                public void onDevInfoUpdate(String s) {
                    Log.i("PLAN", "onDevInfoUpdate " + s);

                }
            });

        }

    }

    /**
     * Creates the static TextToSpeech and, once the engine reports SUCCESS, sets US English; pitch
     * and rate are set to 1.0 right after construction.
     */
    private void setSpeechCobmation() {
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.US);

                }
            }
        });
        tts.setPitch(1.0f);
        tts.setSpeechRate(1.0f);

    }

    /**
     * Refreshes netType from NetUtil, shows a toast when it counts as disconnected, and returns
     * the same result as isNetConnect.
     */
    public boolean checkNet() {
        netType = NetUtil.getNetWorkState(this);
        if (!isNetConnect()) {
            BaseUitls.showShortToast(this, "网络不给力，请检查网络设置。");
        }
        return isNetConnect();
    }

    /**
     * Reads the stored TUSER name into converTname before building the tabs and the fragments.
     */
    private void initviews() {
        /**控件*/
        converTname = BaseUitls.getString(this, "TUSER", "");
        tabMain = (TabLayout) findViewById(R.id.tabain);
        initTab();
        initData();
    }

    private void initTuya(String converTname) {
        Log.i("MMM", converTname + " ----  ");
        if (BaseUitls.getEmptyDis(converTname)) {
            TuyaUser.getUserInstance().loginWithUid("86", converTname, converTname, new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    TuyaUser.getDeviceInstance().queryDevList();
                }

                @Override
                public void onError(String code, String error) {
                    Log.i("GGG", "涂鸦登录失败 ");
                }
            });

        } else {
            Log.i("GGG", "涂鸦没有账号 ");
        }
    }

    /**
     * Tab tags 0, 1 and 2 are parsed back into ints in onTabSelected and must match the fragment
     * list order.
     */
    private void initTab() {
        tabMain.addTab(tabMain.newTab().setIcon(R.drawable.dr_home).setText(R.string.tab_home).setTag(0));
        tabMain.addTab(tabMain.newTab().setIcon(R.drawable.dr_sence).setText(R.string.tab_sence).setTag(1));
        tabMain.addTab(tabMain.newTab().setIcon(R.drawable.dr_sett).setText(R.string.tab_sett).setTag(2));
        tabMain.setTabMode(TabLayout.MODE_FIXED);
        tabMain.setSelectedTabIndicatorHeight(0);
        tabMain.setFitsSystemWindows(false);
        // The first colour is for unselected tab text and the second for the selected tab.
        tabMain.setTabTextColors(Color.rgb(198, 210, 223), Color.rgb(251, 159, 105));
        tabMain.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Shows the home fragment first under tag "0"; the other two are added only when their tab is
     * first selected.
     */
    private void initData() {
        fragments.add(new HomeFragment());
        fragments.add(new SenceFragment());
        fragments.add(new SettingFragment());
        manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.frameLayout, fragments.get(0), "0").commit();
        tabMain.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag gives both the list index and the fragment-manager tag, e.g. tab 2 looks
                // up "2".
                int tag = Integer.parseInt(tab.getTag().toString());
                Fragment frag = manager.findFragmentByTag("" + tag);
                if (frag == null) {
                    // A fragment not yet in the manager is added in its own transaction before the
                    // show/hide pass.
                    manager.beginTransaction().add(R.id.frameLayout, fragments.get(tag), "" + tag).commit();
                }

                // Shows only the selected fragment and hides the rest; added fragments are hidden,
                // not replaced, so each keeps its state between tab switches.
                FragmentTransaction ft = manager.beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    if (i == tag) {
                        ft.show(fragments.get(i));
                    } else {
                        ft.hide(fragments.get(i));
                    }
                }
                ft.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Called by NetBroadcastReceiver with the new state; a toast appears when the new value does
     * not count as connected.
     */
    @Override
    public void onChangeListener(int netmobile) {

        this.netType = netmobile;
        Log.i("netType", "netType:" + netmobile);
        if (!isNetConnect()) {
            BaseUitls.showShortToast(this, "网络不给力，请检查网络设置。");
        }
    }

    /**
     * 判断网络
     */
    public boolean isNetConnect() {
        // Only 0 and 1 mean connected; -1 and any other value return false, e.g. a netType of 2 is
        // treated as offline.
        if (netType == 1 || netType == 0) {
            return true;
        } else if (netType == -1) {
            return false;
        }
        return false;
    }

    /**
     * Builds the dialog once and reuses it; the positive button opens the system Wi-Fi settings
     * and the dialog cannot be dismissed by cancelling.
     */
    private void showNetDialog() {
        if (alertDialog == null) {
            alertDialog = new MyAlertDialog(this).builder().setTitle("网络异常")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).setPositiveButton("设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 跳转到系统的WLAN设置界面
                            Intent intent = new Intent(
                                    Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    }).setCancelable(false);

        }
        alertDialog.show();
    }

    /**
     * Clears the reference after dismissing, so the next showNetDialog builds a fresh dialog.
     */
    private void hideNetDialog() {
        if (alertDialog != null)
            alertDialog.dismiss();
        alertDialog = null;
    }

    /**
     * Code 1005 asks for the stored CCU id to be refetched from the server.
     */
    @Subscribe(
            code = 1005,
            threadMode = ThreadMode.MAIN
    )
    public void event(String d) {
        Log.i("KKK", "-------唤醒ccuid----CommonUtils.RXBUS_ROUSE_CCUID-------------");
        getCuuid();
    }

    @Subscribe(
            code = 2,
            threadMode = ThreadMode.MAIN
    )
    public void event(RxStrBean data) {
        Log.i("KKK", "------------------------" + data.getType());

    }


    /**
     * Code 1013 carries either "API", which retries the smart-device login with the stored TUSER,
     * or "TUYA", which refetches the steward list without re-adding known devices.
     */
    @Subscribe(
            code = 1013,
            threadMode = ThreadMode.MAIN
    )
    public void event(RxApi data) {
        Log.i("MLKL", "------------------------" + data.getType());
        String type = data.getType();
        if ("API".equals(type)) {
            initTuyas(BaseUitls.getString(this, "TUSER", ""));
        } else if ("TUYA".equals(type)) {
            tokens = BaseUitls.getString(this, "access_token", "");
            getStewardList(tokens, false);
        }

    }

    String converTname;

    /**
     * Logs in with converTname as both uid and password under country code "86", only when
     * BaseUitls.getEmptyDis accepts the name.
     */
    private void initTuyas(String converTname) {
        Log.i("IOU", converTname + " ----  ");
        if (BaseUitls.getEmptyDis(converTname)) {
            TuyaUser.getUserInstance().loginWithUid("86", converTname, converTname, new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    Log.i("GGG", "涂鸦登功 ");
                }

                @Override
                public void onError(String code, String error) {
                    // A failed login posts code 1013 "API", which the handler above turns into
                    // another login attempt, so failures are retried through the bus.
                    RxBus.getDefault().post(1013, new RxApi("API", "LOGININ"));
                    Log.i("GGG", "涂鸦登录失败 ");

                }
            });

        }
    }

    /**
     * Stops speech, unregisters the listener on tuyaDevice, unregisters from RxBus, and
     * disconnects the gateways on a TaskExecutor thread.
     */
    @Override
    protected void onDestroy() {
        Log.i("MMM", "onDestroy");

        if (tts != null) {
            tts.shutdown();
        }
        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
        }
        RxBus.getDefault().unRegister(this);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NetSDK.disconnectAll();
            }
        });
        // Drops any pending 20 s connect timeout, so MSG_CONNECT_FAILED is not delivered after the
        // activity is gone.
        mMessageHandle.removeMessages(MessageHandle.MSG_CONNECT_FAILED);
        super.onDestroy();
        //涂鸦

        TuyaSdk.getEventBus().unregister(this);
        TuyaUser.getDeviceInstance().onDestroy();

        locationService.unregisterListener(mListener);
        locationService.stop();
        // Closes the push channel if one is open and then blocks further TCP connects through
        // IS_ALLOW_TCP_CONNECT.
        if (CommonUtils.ctxs != null) {
            CommonUtils.ctxs.channel().close();

        }
        CommonUtils.IS_ALLOW_TCP_CONNECT = false;

    }

    /**
     * The back key needs two presses within 2000 ms to finish; other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//点击返回键时

            // E.g. a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms is
            // 1500 ms later, not over 2000, so the activity finishes.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit_click_again), Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                Log.i("MMM", "双击返回---------------------");
                finish();
                Log.i("MMM", "正常腿粗推出");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives NetSDK events through HandleCallBack and the connect timeout; the constants are the
     * msg.what codes it checks.
     */
    public class MessageHandle extends Handler {
        public static final int MSG_CONNECT_FAILED = 0;
        public static final int MSG_CONNECT_SUCCESS = 1;
        public static final int MSG_DEVICE_UP = 2;
        public static final int MSG_DEVICE_DOWN = 3;
        public static final int MSG_DEVICE_DATA = 4;
        public static final int MSG_EXECEPTION = 5;
        public static final int MSG_ROOM_INFO = 6;
        public static final int MSG_SET_DEVICE_INFO = 7;
        public static final int MSG_DEVICE_OFFLINE_BACK = 8;
        public static final int MSG_SET_ROOM_INFO = 9;
        public static final int MSG_SET_DEVICE_INFO_MODE0 = 10;
        public static final int MSG_SET_DEVICE_DELETE = 13;
        public static final int MSG_GET_SCENEINFO = 15;
        public static final int MSG_SET_SCENEINFO_MODE0 = 16;//新增场景，无线同步场景id
        public static final int MSG_SET_SCENEINFO_MODE3 = 19;//执行场景
        public static final int MSG_Set_AutoProgram_TaskInfo = 21;
        public static final int MSG_GET_AutoProgram_TaskInfo = 22;
        public static final int MSG_SetBindSceneInfo = 23;

        @Override
        public void handleMessage(Message msg) {
            Log.i("WWW", "主程序---------------------------");
            //连接成功
            if (MSG_CONNECT_SUCCESS == msg.what) {
                // A successful login removes the pending timeout message.
                mMessageHandle.removeMessages(MSG_CONNECT_FAILED);
                Log.i("WWW", "登录成功 -- " + " " + msg.what);
            }
            //连接失败
            else if (msg.what == MSG_CONNECT_FAILED) {
                mMessageHandle.removeMessages(MSG_CONNECT_FAILED);
                Log.i("WWW", "登录错误 -- " + " " + msg.what);
            }
            //设备上线UI
            else if (MSG_DEVICE_UP == msg.what) {
                Log.i("WWW", "设备上线 MSG_DEVICE_UP " + msg.what);
                // For MSG_DEVICE_UP, msg.obj must be a DeviceInfo; its fields are only logged.
                DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
                String devID = deviceInfo.getDevID();
                String name = deviceInfo.getName();
                String type = deviceInfo.getType();
                String isOnline = deviceInfo.getIsOnline();
                Log.i("WWW", "name " + name + " devID " + devID + " type " + type + " isOnline " + isOnline);

            }
            //设备掉线UI
            else if (MSG_DEVICE_DOWN == msg.what) {

            }
            //设备修改UI
            else if (MSG_SET_DEVICE_INFO == msg.what) {

            }
            //设备删除UI
            else if (MSG_SET_DEVICE_DELETE == msg.what) {

            }
            else if (MSG_SET_DEVICE_INFO_MODE0 == msg.what) {

            }
            //设备操作UI
            else if (MSG_DEVICE_DATA == msg.what) {
                Log.i("WWW", "MSG_DEVICE_DATA 数据变化控制------控制设备-----------------------");
            }
            //执行场景
            else if (MSG_SET_SCENEINFO_MODE3 == msg.what) {

            }
            //房间
            else if (MSG_ROOM_INFO == msg.what) {

            }
            //房间
            else if (MSG_SET_ROOM_INFO == msg.what) {

            }
            //获取场景列表
            else if (MSG_GET_SCENEINFO == msg.what) {

            }
            //新增场景，无线同步场景id
            else if (MSG_SET_SCENEINFO_MODE0 == msg.what) {

            }
            //获取自动化
            else if (MSG_GET_AutoProgram_TaskInfo == msg.what) {

            }
            //设置自动化
            else if (MSG_Set_AutoProgram_TaskInfo == msg.what) {

            }
            //绑定场景
            else if (MSG_SetBindSceneInfo == msg.what) {
                Log.i("NNN", "24------------------------");
            }


        }

    }

    //点击任意位置隐藏软键盘

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden if the touch falls outside the focused EditText,
        // and the event then goes through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when the window does
        // not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen rectangle, and then also hides its cursor.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            String s = ((EditText) v).getText().toString();
            Log.i("LLL", "fsdf " + s);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict, so a touch exactly on an edge counts as outside. E.g. a field at
            // (100, 200) sized 300x50 gives right 400 and bottom 250; a touch at (150, 220) is
            // inside and returns false.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                ((EditText) v).setCursorVisible(false);// 失去光标
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on its own thread from onCreate: searches the local network through NetSDK.search and
     * hands the gateway list to mTalletroHander as what 902.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            // 搜索局域网内的网关，交给mTalletroHander连接
            Gson gson = new Gson();
            list = new ArrayList<>();
            // The search result's string form is parsed as JSON into a list of Gateway objects.
            list = JSON.parseObject(NetSDK.search().toString(), new TypeReference<List<Gateway>>() {
            });
            Bundle mConnGw = new Bundle();
            mConnGw.putSerializable("congw", (Serializable) list);
            // The list travels in a Bundle under "congw", the key that the 902 branch reads back.
            HandlerUtil.handleMsg(mTalletroHander, 902, mConnGw);
            Log.e("WWW", "list" + list.size());

        }
    };

    /**
     * Ignores null fixes and server errors; otherwise stores the city under "shanghaiCity" and
     * posts it on code 1000, or posts a fixed fallback city when BaseUitls.getEmptyDis rejects the
     * name.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                if (BaseUitls.getEmptyDis(location.getCity())) {
                    BaseUitls.saveString(MainActivity.this, "shanghaiCity", location.getCity());
                    RxBus.getDefault().post(1000, location.getCity());

                } else {
                    RxBus.getDefault().post(1000, "上海");
                }
            }

        }
    };

    /**
     * Asks the server for the user's CCU records with the stored token and saves the first
     * record's CCU id and device id.
     */
    public void getCuuid() {
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        X3HttpUtils.getInstance().postXJson("http://server.example:8084/api/kzn/findAll", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("KKK", "findAll " + result);
                Gson gson = new Gson();
                GetCCuID ccuBean = gson.fromJson(result, GetCCuID.class);
                List<GetCCuID.RspBean> rsp = ccuBean.getRsp();
                // Only the first record is used; an empty list stores the "NOBIND" marker for
                // CCUID instead.
                if (rsp.size() > 0) {
                    String ccuid = ccuBean.getRsp().get(0).getKzn_ccu_id();
                    String kzn_device_id = ccuBean.getRsp().get(0).getKzn_device_id();
                    BaseUitls.saveString(MainActivity.this, "CCUIDNAME", kzn_device_id);
                    BaseUitls.saveString(MainActivity.this, "CCUID", ccuid);
                } else {
                    BaseUitls.saveString(MainActivity.this, "CCUID", "NOBIND");
                    BaseUitls.saveString(MainActivity.this, "CCUIDNAME", "CCUIDNAME");
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("GGG", " show type  onFail " + result);
            }
        });
    }

    /**
     * Sends a password-grant token request with the given name and password; on errCode 0 it
     * stores the credentials, userid, TUSER, IUSER and access_token that later calls read.
     */
    public void showLogin(final String userName, final String passWord) {
        Log.i("GGG", userName);
        Map<String, Object> mapsLogin = new HashMap<>();
        mapsLogin.put("grant_type", "password");
        mapsLogin.put("client_id", "YOUR_CLIENT_ID");
        mapsLogin.put("client_secret", "YOUR_CLIENT_SECRET");
        mapsLogin.put("username", userName);
        mapsLogin.put("password", passWord);
        X3HttpUtils.getInstance().postFromObject("http://server.example:8084/oauth/access_token", mapsLogin, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("MLKL", "----" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    // A non-zero errCode and a failed request both leave the stored values
                    // unchanged.
                    if (errCode == 0) {
                        int userid = jsonObject.getInt("userid");
                        String access_token = jsonObject.getString("access_token");
                        BaseUitls.saveString(MainActivity.this, "userKey", userName);
                        BaseUitls.saveString(MainActivity.this, "userValue", passWord);
                        BaseUitls.saveString(MainActivity.this, "userid", String.valueOf(userid));
                        BaseUitls.saveString(MainActivity.this, "TUSER", jsonObject.getString("tuname"));
                        BaseUitls.saveString(MainActivity.this, "IUSER", jsonObject.getString("ithuname"));
                        BaseUitls.saveString(MainActivity.this, "access_token", access_token);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    /**
     * Fetches the steward device list with the given token; isFristUpdate true registers a
     * listener for every returned id, false only for ids not yet in mTuMap.
     */
    private void getStewardList(final String tokens, final boolean isFristUpdate) {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("need_default", "1");
        mapsright.put("house_keeper", "1");
        X3HttpUtils.getInstance().postMainStardJson2("http://server.example:8084/api/scene/houseKeeperFindAll", mapsright, tokens, new X3HttpUtils.X3HttpTUCallBack() {
            @Override
            public void onSucess(List<String> mList, final Map<String, TuBeean> mBackTuMap) {
                if (isFristUpdate) {
                    for (int i = 0; i < mList.size(); i++) {
                        final String macs = mList.get(i);
                        mTuMap.put(macs, mBackTuMap.get(macs));
                        tuyaDevice = new TuyaDevice(macs);
                        tuyaDevice.registerDevListener(new IDevListener() {
                            @Override
                            public void onDpUpdate(final String mac, final String result) {
                                Log.i("PLAN", "onDpUpdate----------------- " + isFristUpdate);
                                // Each data-point update is forwarded with the map and token of
                                // the fetch that registered it, not the latest ones.
                                BaseUitls.mOperatePanle(mac, mBackTuMap, result, tokens);
                            }

                            @Override
                            public void onRemoved(String s) {
                                Log.i("PLAN", "onRemoved");
                            }

                            @Override
                            public void onStatusChanged(String s, boolean b) {
                                Log.i("PLAN", "onStatusChanged " + s + " b " + b);
                            }

                            @Override
                            public void onNetworkStatusChanged(String s, boolean b) {
                                Log.i("PLAN", "onNetworkStatusChanged");
                            }

                            @Override
                            public void onDevInfoUpdate(String s) {
                                Log.i("PLAN", "onDevInfoUpdate " + s);
                            }
                        });
                    }
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        final String macs = mList.get(i);
                        TuBeean tuBeean = mTuMap.get(macs);
                        // Ids already present in mTuMap keep their existing listener and are only
                        // logged.
                        if (tuBeean == null) {
                            mTuMap.put(macs, mBackTuMap.get(macs));
                            tuyaDevice = new TuyaDevice(macs);
                            tuyaDevice.registerDevListener(new IDevListener() {
                                @Override
                                public void onDpUpdate(final String mac, final String result) {
                                    Log.i("PLAN", "onDpUpdate-----------------" + isFristUpdate);
                                    BaseUitls.mOperatePanle(mac, mBackTuMap, result, tokens);
                                }

                                @Override
                                public void onRemoved(String s) {
                                    Log.i("PLAN", "onRemoved");
                                }

                                @Override
                                public void onStatusChanged(String s, boolean b) {
                                    Log.i("PLAN", "onStatusChanged " + s + " b " + b);
                                }

                                @Override
                                public void onNetworkStatusChanged(String s, boolean b) {
                                    Log.i("PLAN", "onNetworkStatusChanged");
                                }

                                @Override
                                public void onDevInfoUpdate(String s) {
                                    Log.i("PLAN", "onDevInfoUpdate " + s);
                                }
                            });
                        } else {
                            Log.i("PLAN", "数据库中-------------------------------------" + isFristUpdate);
                        }
                    }
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("PLAN", "管家 失败\r\n" + result);
            }
        });
    }


    /**
     * Sends a MotorOpt action to a fixed device id; the option text, e.g. "OPEN", "CLOSE" or
     * "STOP", is put under "opt" and serialised by BaseUitls.getSendMsg into actionArg.
     */
    public void setOpen(String open) {
        String tok = BaseUitls.getString(this, "access_token", "");
        Map<String, Object> mapsOpenConfig = new HashMap<>();
        mapsOpenConfig.put("opt", open);
        String sendMsg = BaseUitls.getSendMsg(mapsOpenConfig);
        Map<String, Object> mapsOpen = new HashMap<>();
        mapsOpen.put("devid", 643);
        mapsOpen.put("action", "MotorOpt");
        mapsOpen.put("actionArg", sendMsg);

        X3HttpUtils.getInstance().postXJson("http://server.example:8084/api/kzn/optionDevice", mapsOpen, tok, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("PLAN", "返回值 " + result);
            }

            @Override
            public void onFail(String result) {
                Log.i("PLAN", result);
            }
        });


    }

}
