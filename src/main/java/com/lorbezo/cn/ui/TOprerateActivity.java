/*
 * Drives a remote control screen for one Tuya-connected lamp, turning taps and seek-bar moves into
 * data-point commands. onCreate reads the device's identity and last known on/off state from the
 * launching Intent, builds a TuyaDevice for it, and wires up a logging device listener and two
 * seek bars. Clicks and slider moves go to the openLamp* methods, which each put data-point ids
 * and values into a map, serialise it to JSON with fastjson and publish it, reporting failure with
 * a toast. The flag field is the on/off state shared by the click handler, the publish callbacks
 * and the switch icon. onDestroy unregisters and releases the device.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorbezo.cn.R;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxsUtils;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IDevListener;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.yanzhenjie.sofia.Sofia;

import java.util.HashMap;

public class TOprerateActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout rl_add, btn_dev_time, rl_back;
    private TextView tv_fu_title;
    /**
     * Current on/off state of the lamp as this screen believes it. It is seeded from the
     * "devicestate" extra, flipped by the switch icon before publishing, and flipped back if that
     * publish fails.
     */
    private boolean flag;
    private ImageView iv_dev_contol;
    private String mDeviceNames, devMac;
    private int mUserid, mDeviceId, iscommon;
    /**
     * Created in onCreate. Every command in this class is published through this one instance, so
     * it must exist before any click or seek-bar callback fires.
     */
    private TuyaDevice tuyaDevice;
    private Button btn_wan, btn_yue, btn_xiu, btn_bin, btn_xuan, btn_ban, btn_left, btn_center, btn_right;
    Context context;
    int i = 0;
    /**
     * sb sends its progress plus 25 as data point "3"; sb2 sends its raw progress as data point
     * "4".
     */
    private SeekBar sb, sb2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_dev_contol_reset);
        context = this;
        // Vivo models get the "iron" navigation-bar colour and every other model gets white. The
        // status bar uses the same drawable in both branches.
        if (BaseUitls.getSystemModel().contains("vivo")) {
            Sofia.with(this).statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead)).navigationBarBackground(ContextCompat.getColor(this, R.color.iron));
        } else {
            Sofia.with(this).statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead)).navigationBarBackground(ContextCompat.getColor(this, R.color.white));
        }
        sb = (SeekBar) findViewById(R.id.sb);
        sb2 = (SeekBar) findViewById(R.id.sb2);

        Intent intent = getIntent();
        // Missing extras fall back to 0 for the ints and false for devicestate. The two string
        // extras come back null if they were not supplied.
        mUserid = intent.getIntExtra("userid", 0);
        mDeviceId = intent.getIntExtra("deviceid", 0);
        mDeviceNames = intent.getStringExtra("devicename");
        devMac = intent.getStringExtra("devimac");
        iscommon = intent.getIntExtra("iscommon", 0);
        flag = intent.getBooleanExtra("devicestate", false);

        Log.i("NNN", mUserid + " " + mDeviceId + " " + mDeviceNames + " " + flag);

        // initviews must run before the title and switch icon are set below, because it is what
        // assigns tv_fu_title and iv_dev_contol.
        initviews();
        tv_fu_title.setText(mDeviceNames);
        // The icon shows the state handed in by the caller, not a state read from the device. It
        // only changes later when a publish succeeds.
        if (flag) {
            iv_dev_contol.setImageResource(R.mipmap.app_t_switchon);
        } else {
            iv_dev_contol.setImageResource(R.mipmap.app_t_switchoff);
        }
        // The device handle is built from the "devimac" extra.
        tuyaDevice = new TuyaDevice(devMac);
        // Every callback here only logs or does nothing. Reports from the device, including
        // data-point updates, do not change flag or the icon.
        tuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                //此回调为DP点更新变化回调，当设备上报的DP时进入该回调，
                //devId : 设备ID；dpStr：设备DP点集合的json字符串；
                Log.i("NNN", devId + " " + dpStr + "dpStr");
            }

            @Override
            public void onRemoved(String devId) {
                //此回调为删除设备回调，当设备被移除，会进入该回调，
                //devId : 设备ID；

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                //此回调为设备在线状态变化回调，当设备在线或者离线会进入该回调，
                //devId : 设备ID；online : 设备的当前状态，在线或者离线
                Log.i("NNN", "设备在线状态" + online + "123");
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                //此回调为设备网络状态变化回调，
                //devId : 设备ID；status : 网络状态
                Log.i("NNN", "网络状态监听 " + status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                //此回调为设备信息变化回调，如设备名称修改，会进入该回调，
                //devId : 设备ID；
                Log.i("NNN", "目前只有设备名称变化" + devId);
            }
        });

        // Each progress change publishes at once, because fromUser is not checked. A drag
        // therefore sends one command per step, and a change made in code also sends one.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The 25 offset means progress 0 sends 25 and progress 50 sends 75. Any value sent
                // is always at least 25 above the bar's minimum.
                openLampLight("3", progress + 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("NNN", "onStartTrackingTouch ");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("NNN", "onStopTrackingTouch ");
            }
        });
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike brightness, this value goes out with no offset and without forcing data
                // point "2", so progress 30 sends {"4":30}.
                openLampHot("4", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("NNN", "onStartTrackingTouch ");

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("NNN", "onStopTrackingTouch ");

            }
        });

    }


    /**
     * 定义控件基本属性
     */
    private void initviews() {
        // Only the add and back areas, the switch icon and the six scene buttons get this activity
        // as click listener. btn_left, btn_center and btn_right are never looked up, so they stay
        // null.
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        iv_dev_contol = (ImageView) findViewById(R.id.iv_dev_contol);
        iv_dev_contol.setOnClickListener(this);

        btn_wan = (Button) findViewById(R.id.btn_wan);
        btn_wan.setOnClickListener(this);
        btn_yue = (Button) findViewById(R.id.btn_yue);
        btn_yue.setOnClickListener(this);
        btn_xiu = (Button) findViewById(R.id.btn_xiu);
        btn_xiu.setOnClickListener(this);
        btn_bin = (Button) findViewById(R.id.btn_bin);
        btn_bin.setOnClickListener(this);
        btn_xuan = (Button) findViewById(R.id.btn_xuan);
        btn_xuan.setOnClickListener(this);
        btn_ban = (Button) findViewById(R.id.btn_ban);
        btn_ban.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // flag is inverted before openLamp is called, because openLamp reads flag to build its
            // payload. Both branches make the same call with the new value.
            case R.id.iv_dev_contol://总开关键
                if (flag) {
                    flag = false;
                    openLamp();
                } else {
                    flag = true;
                    openLamp();
                }
                break;
            case R.id.rl_back://返回键
                finish();
                break;
            // Each scene case highlights its own button with bg_circle_wan and teal text and
            // resets the other five to bg_circle_yue with white text. The highlight is applied
            // before publishing and is not undone if the publish fails.
            case R.id.btn_wan://挽
                btn_wan.setBackgroundResource(R.drawable.bg_circle_wan);
                btn_wan.setTextColor(Color.rgb(0, 156, 167));
                btn_yue.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_yue.setTextColor(Color.rgb(255, 255, 255));

                btn_xiu.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_xiu.setTextColor(Color.rgb(255, 255, 255));
                btn_bin.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_bin.setTextColor(Color.rgb(255, 255, 255));
                btn_xuan.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_xuan.setTextColor(Color.rgb(255, 255, 255));
                btn_ban.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_ban.setTextColor(Color.rgb(255, 255, 255));
                // 挽 and 悦 both send the "white" scene, so the device receives the same command for
                // either button. Only the highlight tells them apart.
                openLampSence("white");
                break;
            case R.id.btn_yue://悦
                btn_yue.setBackgroundResource(R.drawable.bg_circle_wan);
                btn_yue.setTextColor(Color.rgb(0, 156, 167));
                btn_wan.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_wan.setTextColor(Color.rgb(255, 255, 255));
                btn_xiu.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_xiu.setTextColor(Color.rgb(255, 255, 255));
                btn_bin.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_bin.setTextColor(Color.rgb(255, 255, 255));
                btn_xuan.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_xuan.setTextColor(Color.rgb(255, 255, 255));
                btn_ban.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_ban.setTextColor(Color.rgb(255, 255, 255));
                openLampSence("white");
                break;
            case R.id.btn_xiu://绣
                btn_xiu.setBackgroundResource(R.drawable.bg_circle_wan);
                btn_xiu.setTextColor(Color.rgb(0, 156, 167));
                btn_yue.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_yue.setTextColor(Color.rgb(255, 255, 255));
                btn_wan.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_wan.setTextColor(Color.rgb(255, 255, 255));
                btn_bin.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_bin.setTextColor(Color.rgb(255, 255, 255));
                btn_xuan.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_xuan.setTextColor(Color.rgb(255, 255, 255));
                btn_ban.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_ban.setTextColor(Color.rgb(255, 255, 255));
                // 绣 sends the "colour" mode value on data point "2".
                openLampSence("colour");
                break;
            case R.id.btn_bin://宾
                btn_bin.setBackgroundResource(R.drawable.bg_circle_wan);
                btn_bin.setTextColor(Color.rgb(0, 156, 167));
                btn_xiu.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_xiu.setTextColor(Color.rgb(255, 255, 255));
                btn_yue.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_yue.setTextColor(Color.rgb(255, 255, 255));
                btn_wan.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_wan.setTextColor(Color.rgb(255, 255, 255));
                btn_xuan.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_xuan.setTextColor(Color.rgb(255, 255, 255));
                btn_ban.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_ban.setTextColor(Color.rgb(255, 255, 255));
                // 宾, 轩 and 般 send scene_1, scene_4 and scene_3 respectively. The order is not
                // sequential, so keep this mapping if buttons are reordered.
                openLampSence("scene_1");
                break;
            case R.id.btn_xuan://轩
                btn_xuan.setBackgroundResource(R.drawable.bg_circle_wan);
                btn_xuan.setTextColor(Color.rgb(0, 156, 167));
                btn_xiu.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_xiu.setTextColor(Color.rgb(255, 255, 255));
                btn_yue.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_yue.setTextColor(Color.rgb(255, 255, 255));
                btn_wan.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_wan.setTextColor(Color.rgb(255, 255, 255));
                btn_bin.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_bin.setTextColor(Color.rgb(255, 255, 255));
                btn_ban.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_ban.setTextColor(Color.rgb(255, 255, 255));
                openLampSence("scene_4");
                break;
            case R.id.btn_ban://般
                btn_ban.setBackgroundResource(R.drawable.bg_circle_wan);
                btn_ban.setTextColor(Color.rgb(0, 156, 167));
                btn_xiu.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_xiu.setTextColor(Color.rgb(255, 255, 255));
                btn_yue.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_yue.setTextColor(Color.rgb(255, 255, 255));
                btn_wan.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_wan.setTextColor(Color.rgb(255, 255, 255));
                btn_bin.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_bin.setTextColor(Color.rgb(255, 255, 255));
                btn_xuan.setBackgroundResource(R.drawable.bg_circle_yue);
                btn_xuan.setTextColor(Color.rgb(255, 255, 255));
                openLampSence("scene_3");
                break;
            case R.id.rl_add://添加键
                // Passes the same user id, device id, name and common flag on to the info screen.
                // The MAC goes under the key "devicemac", which differs from the "devimac" key
                // read in onCreate.
                Intent intent2 = new Intent(this, TInfoActivity.class);
                intent2.putExtra("userid", mUserid);
                intent2.putExtra("deviceid", mDeviceId);
                intent2.putExtra("devicename", mDeviceNames);
                intent2.putExtra("devicemac", devMac);
                intent2.putExtra("iscommon", iscommon);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a teardown where onCreate stopped before tuyaDevice was assigned.
        // The listener is unregistered before the device handle is destroyed.
        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
            tuyaDevice.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //控制台灯开关
    public void openLamp() {
        //控制开关键
        HashMap<String, Object> map = new HashMap<>();
        // Data point "1" carries the new on/off value. "2" is always forced to "white", so
        // switching on also resets any chosen scene, and the screen's scene highlight is not
        // reset. With flag true the payload is {"1":true,"2":"white"}, though HashMap may order
        // the keys differently.
        map.put("1", flag);
        map.put("2", "white");
        String commandStr = JSON.toJSONString(map); //或者自己拼接字符串,注意格式
        // On failure flag is flipped back so it matches the icon, which was never changed. Only on
        // success is the new state announced and drawn.
        tuyaDevice.publishDps(commandStr, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                //DP控制失败回调，返回错误编码和错误描述
                flag = !flag;
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                //DP控制成功回调
                RxBus.getDefault().post(1001, new RxsUtils("4", devMac + ":" + (flag ? 1 : 0)));
                if (flag) {
                    iv_dev_contol.setImageResource(R.mipmap.app_t_switchon);
                } else {
                    iv_dev_contol.setImageResource(R.mipmap.app_t_switchoff);

                }
            }
        });
    }

    //控制台灯场景模式
    public void openLampSence(String senece) {
        // Only data point "2" is sent, so power and the slider values are left as they were on the
        // device.
        HashMap<String, Object> map = new HashMap<>();
        map.put("2", senece);
        String commandStr = JSON.toJSONString(map); //或者自己拼接字符串,注意格式
        // The success branch redraws the switch icon from flag without changing flag, so a scene
        // change never alters the recorded power state.
        tuyaDevice.publishDps(commandStr, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                //DP控制失败回调，返回错误编码和错误描述
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                //DP控制成功回调
                if (flag) {
                    iv_dev_contol.setImageResource(R.mipmap.app_t_switchon);
                } else {
                    iv_dev_contol.setImageResource(R.mipmap.app_t_switchoff);

                }
            }
        });
    }

    //控制台灯调节颜色模式
    public void openLampColor(String type, String senece) {
        // Sends one caller-chosen data point with a string value, such as {"5":"..."} for type
        // "5". Unlike the others, its success callback changes nothing on screen.
        HashMap<String, Object> map = new HashMap<>();
        map.put(type, senece);
        String commandStr = JSON.toJSONString(map); //或者自己拼接字符串,注意格式
        tuyaDevice.publishDps(commandStr, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                //DP控制失败回调，返回错误编码和错误描述
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                //DP控制成功回调
                Log.i("NNN", "成功--------------------");

            }
        });
    }


    //控制台灯调节亮度
    public void openLampLight(String type, int value) {
        // Data point "2" is forced to "white" alongside the brightness, so moving sb after picking
        // a colour or scene mode sends the device back to white. The scene button highlight is
        // left as it was.
        HashMap<String, Object> map = new HashMap<>();
        map.put(type, value);
        map.put("2", "white");
        String commandStr = JSON.toJSONString(map); //或者自己拼接字符串,注意格式
        Log.i("NNN", "发送中的值 " + commandStr);
        // Failure shows a toast but leaves sb where the user dragged it, so the slider can differ
        // from the device until the next successful move.
        tuyaDevice.publishDps(commandStr, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                //DP控制失败回调，返回错误编码和错误描述
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                //DP控制成功回调
                Log.i("NNN", "成功--------------------");

            }
        });
    }

    //控制台灯调节色温
    public void openLampHot(String type, int value) {
        // The type and value are sent as they are, with no range check, so the slider's max is the
        // only bound on what the device receives.
        HashMap<String, Object> map = new HashMap<>();
        map.put(type, value);
        String commandStr = JSON.toJSONString(map); //或者自己拼接字符串,注意格式
        Log.i("NNN", "发送中的值 " + commandStr);
        tuyaDevice.publishDps(commandStr, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                //DP控制失败回调，返回错误编码和错误描述
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess() {
                //DP控制成功回调
                Log.i("NNN", "成功--------------------");
            }
        });
    }
}
