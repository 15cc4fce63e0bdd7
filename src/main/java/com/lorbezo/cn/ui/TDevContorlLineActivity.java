/*
 * Shows a control screen for one lamp device and drives it by publishing small JSON data-point
 * maps through a TuyaDevice built from the device MAC. onCreate reads the user, device and on/off
 * state from the launching Intent, binds the views and registers a device listener; onDestroy
 * releases that listener. The power icon flips the shared flag first, publishes it, and flips it
 * back on error; on success it repaints the icon and posts the new state on RxBus code 1001. The
 * scene buttons send a mode string under key "2" together with a fixed string under key "6". The
 * color picker callbacks only log the picked color as hex.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorbezo.cn.R;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxsUtils;
import com.lorbezo.cn.view.ColorPicker;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IDevListener;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.yanzhenjie.sofia.Sofia;

import java.util.HashMap;
import java.util.Map;

public class TDevContorlLineActivity extends AppCompatActivity implements View.OnClickListener {
    private int mUserid;
    private int mDeviceId;
    private String mDeviceNames;
    private String devMac;
    private ImageView iv_dev_contol;
    private Button btn_wan, btn_yue, btn_xiu, btn_bin;
    private RelativeLayout rl_back;
    private TextView tv_fu_title;
    /**
     * Current on/off state shown by iv_dev_contol. It starts from the "devicestate" extra, is
     * changed before each power publish, and is restored if that publish fails.
     */
    private boolean flag;
    private RelativeLayout rl_add;
    /**
     * Kept so Toasts inside SDK callbacks get the Activity, because `this` there is the anonymous
     * callback.
     */
    Context context;
    private int iscommon;
    /**
     * Created in onCreate from devMac. Every publish method uses it, so none of them may run
     * before onCreate.
     */
    private TuyaDevice tuyaDevice;
    private RelativeLayout btn_dev_time;
    private Button btn_xuan;
    private Button btn_ban;
    ColorPicker colorv;
    int i = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_dev_contol_line);
        // The status bar always gets the bg_lead drawable; only the navigation bar color depends
        // on whether the system model string contains the checked substring.
        if (BaseUitls.getSystemModel().contains("vivo")) {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.iron));//设置导航栏颜色
        } else {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white));//设置导航栏颜色
        }
        context = this;
        Intent intent = getIntent();
        // Missing extras fall back to 0, null or false, so an absent "devicestate" shows the lamp
        // as off.
        mUserid = intent.getIntExtra("userid", 0);
        mDeviceId = intent.getIntExtra("deviceid", 0);
        mDeviceNames = intent.getStringExtra("devicename");
        // The MAC is read under key "devimac" and later serves as the device id passed to
        // TuyaDevice.
        devMac = intent.getStringExtra("devimac");
        iscommon = intent.getIntExtra("iscommon", 0);
        flag = intent.getBooleanExtra("devicestate", false);
        Log.i("NNN", mUserid + " " + mDeviceId + " " + mDeviceNames + " " + flag);
        // This must run before the next lines, which use tv_fu_title, iv_dev_contol and colorv and
        // would throw NullPointerException while those fields are still null.
        initviews();
        tv_fu_title.setText(mDeviceNames);
        if (flag == true) {
            iv_dev_contol.setImageResource(R.mipmap.k_device_open_andy);
        } else {
            iv_dev_contol.setImageResource(R.mipmap.k_device_close_andy);
        }
        colorv.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

                Log.i("NNN", color + " ");
                /**
                 * 获取rgb的值
                 */
                int R = (0xff & (color >> 0x10));
                int G = (0xff & (color >> 0x8));
                int B = (0xff & (color));
                Log.i("NNN", "RGB->   " + R + " " + G + " " + B);
                String strRed = Integer.toHexString(R);
                String strgreen = Integer.toHexString(G);
                String strblue = Integer.toHexString(B);
                Log.i("NNN", "RGB-> setOnColorChangedListener   #" + BaseUitls.hexAdd0Oprate(strRed) + BaseUitls.hexAdd0Oprate(strgreen) + BaseUitls.hexAdd0Oprate(strblue));

            }
        });

        // Uses the same decoding as the change listener and only logs the result; nothing is sent
        // to the device.
        colorv.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {

                /**
                 * 获取rgb的值
                 */
                int R = (0xff & (color >> 0x10));
                int G = (0xff & (color >> 0x8));
                int B = (0xff & (color));
                Log.i("NNN", "RGB-> setOnColorSelectedListener  " + R + " " + G + " " + B);
                String strRed = Integer.toHexString(R);
                String strgreen = Integer.toHexString(G);
                String strblue = Integer.toHexString(B);
                Log.i("NNN", "RGB->    #" + BaseUitls.hexAdd0Oprate(strRed) + BaseUitls.hexAdd0Oprate(strgreen) + BaseUitls.hexAdd0Oprate(strblue));

            }
        });

        // Handles finger lift with the same decoding and logs under tag UUU. None of the three
        // color callbacks publishes a data point.
        colorv.setOnColorUPListerer(new ColorPicker.OnColorUPListerer() {
            @Override
            public void onColorSelectedUP(int color) {
                /**
                 * 获取rgb的值
                 */
                int R = (0xff & (color >> 0x10));
                int G = (0xff & (color >> 0x8));
                int B = (0xff & (color));
                Log.i("NNN", "抬起------------------------" + R + " " + G + " " + B);
                String strRed = Integer.toHexString(R);
                String strgreen = Integer.toHexString(G);
                String strblue = Integer.toHexString(B);
                Log.i("UUU", "抬起------------------------ #" + BaseUitls.hexAdd0Oprate(strRed) + BaseUitls.hexAdd0Oprate(strgreen) + BaseUitls.hexAdd0Oprate(strblue));
            }
        });

        tuyaDevice = new TuyaDevice(devMac);
        // Every callback only logs, and onRemoved does nothing, so device-side updates never
        // change flag or the icon.
        tuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.i("NNN", devId + " " + dpStr + "dpStr");
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                Log.i("NNN", "设备在线状态" + online + "123");
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                Log.i("NNN", "网络状态监听 " + status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                Log.i("NNN", "目前只有设备名称变化" + devId);
            }
        });

    }

    private void initviews() {
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_fu_title = findViewById(R.id.tv_fu_title);
        iv_dev_contol = findViewById(R.id.iv_dev_contol);
        iv_dev_contol.setOnClickListener(this);

        btn_wan = findViewById(R.id.btn_wan);
        btn_wan.setOnClickListener(this);
        btn_yue = findViewById(R.id.btn_yue);
        btn_yue.setOnClickListener(this);
        btn_xiu = findViewById(R.id.btn_xiu);
        btn_xiu.setOnClickListener(this);
        btn_bin = findViewById(R.id.btn_bin);
        btn_bin.setOnClickListener(this);
        btn_xuan = findViewById(R.id.btn_xuan);
        btn_xuan.setOnClickListener(this);
        btn_ban = findViewById(R.id.btn_ban);
        btn_ban.setOnClickListener(this);
        colorv = findViewById(R.id.colorv);


    }

    @Override
    public void onClick(View v) {
        // Scene buttons map as follows: btn_wan sends "scene", btn_xiu sends "colour", btn_bin
        // sends "scene_1", btn_xuan sends "scene_4" and btn_ban sends "scene_3", all through
        // openLampSence. btn_yue sends "scene" through openLampSence2, which carries a different
        // key-6 value.
        switch (v.getId()) {
            case R.id.iv_dev_contol:
                // Both branches invert flag before calling openLamp, so openLamp publishes the
                // desired new state. For example, if flag was true, the lamp is sent "1": false.
                if (flag == true) {
                    flag = false;
                    openLamp();
                } else {
                    flag = true;
                    openLamp();
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_wan:
                openLampSence("scene");

                break;
            case R.id.btn_yue:
                openLampSence2("scene");
                break;
            case R.id.btn_xiu:
                openLampSence("colour");
                break;
            case R.id.btn_bin:
                openLampSence("scene_1");
                break;
            case R.id.btn_xuan:
                openLampSence("scene_4");
                break;
            case R.id.btn_ban:
                openLampSence("scene_3");
                break;
            case R.id.rl_add:
                // Passes the same identifiers on to TInfoActivity, with the MAC stored under key
                // "devicemac".
                Intent intent = new Intent(TDevContorlLineActivity.this, TInfoActivity.class);
                intent.putExtra("userid", mUserid);
                intent.putExtra("deviceid", mDeviceId);
                intent.putExtra("devicename", mDeviceNames);
                intent.putExtra("devicemac", devMac);
                intent.putExtra("iscommon", iscommon);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before tuyaDevice.onDestroy. The null check covers a
        // destroy that happens before onCreate reached the construction.
        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
            tuyaDevice.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void openLamp() {
        // fastjson turns the map into text such as {"1":true,"2":"white"}. Key "1" carries the
        // power state and key "2" the fixed "white" value; key order follows the HashMap.
        Map<String, Object> map = new HashMap<>();
        map.put("1", flag);
        map.put("2", "white");
        String jsonParams = JSON.toJSONString(map);
        tuyaDevice.publishDps(jsonParams, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                // Reverting flag keeps it matching the icon, which is only repainted on success.
                // Without this step, the next tap would send the wrong state.
                flag = !flag;
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                String data;
                if (flag == true) {
                    iv_dev_contol.setImageResource(R.mipmap.k_device_open_andy);
                    // The bus payload is the MAC plus ":1" or ":0", for example "<mac>:1" after a
                    // successful turn-on. It is wrapped in RxsUtils with "4" and posted on code
                    // 1001.
                    data = devMac + ":" + 1;
                } else {
                    iv_dev_contol.setImageResource(R.mipmap.k_device_close_andy);
                    data = devMac + ":" + 0;
                }
                RxBus.getDefault().post(1001, new RxsUtils("4", data));
            }
        });
    }

    public void openLampSence(String senece) {
        // Key "2" carries the mode string and key "6" a fixed string. Both go out in a single
        // publish.
        Map<String, Object> map = new HashMap<>();
        map.put("2", senece);
        map.put("6", "ff00470168ffff");
        String jsonParams = JSON.toJSONString(map);
        Log.i("UUU", jsonParams);
        tuyaDevice.publishDps(jsonParams, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
                // Scene publishes do not change flag, so success only redraws the icon from the
                // existing state and shows a toast.
                if (flag == true) {
                    iv_dev_contol.setImageResource(R.mipmap.k_device_open_andy);
                } else {
                    iv_dev_contol.setImageResource(R.mipmap.k_device_close_andy);
                }
            }
        });
    }

    /**
     * Same as openLampSence except for the fixed key-6 string; btn_yue is the only caller in this
     * class.
     */
    public void openLampSence2(String senece) {
        Map<String, Object> map = new HashMap<>();
        map.put("2", senece);
        map.put("6", "0052ff0168ffff");
        String jsonParams = JSON.toJSONString(map);
        Log.i("UUU", jsonParams);
        tuyaDevice.publishDps(jsonParams, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
                if (flag == true) {
                    iv_dev_contol.setImageResource(R.mipmap.k_device_open_andy);
                } else {
                    iv_dev_contol.setImageResource(R.mipmap.k_device_close_andy);
                }
            }
        });
    }

    /**
     * Publishes one caller-chosen key and value as a JSON string. Success only logs, and failure
     * shows a toast.
     */
    public void openLampColor(String type, String senece) {
        Map<String, Object> map = new HashMap<>();
        map.put(type, senece);
        String jsonParams = JSON.toJSONString(map);
        tuyaDevice.publishDps(jsonParams, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess() {
                Log.i("NNN", "成功--------------------");
            }
        });
    }

    public void openLampbrightness(int brightvlue) {
        Map<String, Object> map = new HashMap<>();
        // The brightness is stored as an int, so the JSON carries a number under key "3", for
        // example {"3":200}, rather than a string.
        map.put("3", brightvlue);
        String jsonParams = JSON.toJSONString(map);
        tuyaDevice.publishDps(jsonParams, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                // Unlike the other publish methods, the failure toast here includes the SDK's
                // error code and message.
                Toast.makeText(context, "失败" + code + " " + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
