/*
 * Screen that controls one Tuya lamp. It reads the device identity and on/off state from the
 * launching Intent, binds a TuyaDevice to the MAC, and turns taps, slider moves and colour picks
 * into JSON data-point commands sent with publishDps. Each command is a HashMap with string keys,
 * serialised by fastjson: "1" carries the switch, "2" the mode, "3" and "4" slider values, and "6"
 * a colour string. The boolean flag is the shared state: the power tap flips it before sending, a
 * failed switch flips it back, and the switch and scene success callbacks redraw the icon from it.
 * The device listener is registered in onCreate and released in onDestroy.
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
import com.lorbezo.cn.view.ColorPicker;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IDevListener;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.yanzhenjie.sofia.Sofia;

import java.util.HashMap;

/**
 * Implements OnClickListener itself so that initviews can register this activity as the handler
 * for every clickable view, and onClick dispatches on the view id.
 */
public class TDevContorlActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_dev_contol;
    private SeekBar sb, sb2, sb_light, sb_bri;
    private ColorPicker colorv;
    /**
     * Created in onCreate from devMac. Every publish method dereferences it, so none of them may
     * run before onCreate has built it.
     */
    private TuyaDevice tuyaDevice;
    private RelativeLayout rl_add, rl_back, btn_dev_time;
    private TextView tv_fu_title;
    int i = 0;
    /**
     * Has the same layout as the string built when the colour picker is released: ffffff for the
     * colour, then the fixed 0168ffff suffix.
     */
    String mNomalValue = "ffffff0168ffff";
    /**
     * Written on each sb_light move, but the value sent on release is recomputed from the bar, so
     * this field only feeds the log line.
     */
    private int mProgress = 0;
    private Button btn_wan, btn_xiu, btn_bin, btn_yue, btn_ban, btn_xuan;

    /**
     * Kept so the anonymous publish callbacks can show Toasts. It is set to this at the start of
     * onCreate, before any callback can fire.
     */
    Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_dev_contol_reset);
        context = this;

        colorv = (ColorPicker) findViewById(R.id.colorv);

        // Only the navigation bar colour depends on this check: iron when the model string from
        // BaseUitls.getSystemModel() contains the literal tested here, white otherwise. The status
        // bar gets bg_lead in both branches.
        if (BaseUitls.getSystemModel().contains("vivo")) {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.iron));
        } else {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white));
        }

        colorv.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int integer) {
                Log.i("UUU", integer + " ");
                // The masks drop the alpha byte and split out the colour bytes: 0xFF336699 gives
                // red 0x33 = 51, green 0x66 = 102, blue 0x99 = 153.
                int red = (integer & 0xff0000) >> 16;
                int green = (integer & 0x00ff00) >> 8;
                int blue = (integer & 0x0000ff);
                Log.i("UUU", "RGB->   " + red + " " + green + " " + blue);

                // Integer.toHexString writes no leading zero, so 5 becomes "5". Each part goes
                // through BaseUitls.hexAdd0Oprate before the parts are joined.
                String strRed = Integer.toHexString(red);
                String strgreen = Integer.toHexString(green);
                String strblue = Integer.toHexString(blue);
                Log.i("UUU", "RGB-> setOnColorChangedListener   #" + BaseUitls.hexAdd0Oprate(strRed) + BaseUitls.hexAdd0Oprate(strgreen) + BaseUitls.hexAdd0Oprate(strblue));
            }
        });

        colorv.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int integer) {
                // Like the change listener above, this one only logs. The lamp receives a colour
                // only from the lift-up listener below.
                int red = (integer & 0xff0000) >> 16;
                int green = (integer & 0x00ff00) >> 8;
                int blue = (integer & 0x0000ff);
                Log.i("UUU", "RGB-> setOnColorSelectedListener  " + red + " " + green + " " + blue);


                String strRed = Integer.toHexString(red);
                String strgreen = Integer.toHexString(green);
                String strblue = Integer.toHexString(blue);
                Log.i("UUU", "RGB->    #" + BaseUitls.hexAdd0Oprate(strRed) + BaseUitls.hexAdd0Oprate(strgreen) + BaseUitls.hexAdd0Oprate(strblue));
            }
        });


        colorv.setOnColorUPListerer(new ColorPicker.OnColorUPListerer() {
            @Override
            public void onColorSelectedUP(int integer) {
                int red = (integer & 0xff0000) >> 16;
                int green = (integer & 0x00ff00) >> 8;
                int blue = (integer & 0x0000ff);
                Log.i("UUU", "抬起------------------------" + red + " " + green + " " + blue);


                String strRed = Integer.toHexString(red);
                String strgreen = Integer.toHexString(green);
                String strblue = Integer.toHexString(blue);
                Log.i("UUU", "抬起------------------------ #" + BaseUitls.hexAdd0Oprate(strRed) + BaseUitls.hexAdd0Oprate(strgreen) + BaseUitls.hexAdd0Oprate(strblue));
                // colour value sent to the lamp: RRGGBB followed by a fixed suffix
                String mNomalValues = BaseUitls.hexAdd0Oprate(strRed) + BaseUitls.hexAdd0Oprate(strgreen) + BaseUitls.hexAdd0Oprate(strblue) + "0168ffff";
                // This sends "2" as "scene" and the colour string under "6" in one command. A
                // failed colour change shows a Toast.
                openLampLightsss(mNomalValues);
            }
        });


        sb_bri = (SeekBar) findViewById(R.id.sb_bri);
        sb_light = (SeekBar) findViewById(R.id.sb_light);
        sb = (SeekBar) findViewById(R.id.sb);
        sb2 = (SeekBar) findViewById(R.id.sb2);


        Intent intent = getIntent();

        // Missing int extras fall back to 0, and a missing devicestate falls back to false, which
        // shows the off icon.
        mUserid = intent.getIntExtra("userid", 0);
        mDeviceId = intent.getIntExtra("deviceid", 0);
        mDeviceNames = intent.getStringExtra("devicename");
        devMac = intent.getStringExtra("devimac");
        iscommon = intent.getIntExtra("iscommon", 0);
        flag = intent.getBooleanExtra("devicestate", false);
        Log.i("NNN", mUserid + " " + mDeviceId + " " + mDeviceNames + " " + flag);


        // Must run before the next lines, because tv_fu_title and iv_dev_contol are looked up
        // inside initviews.
        initviews();

        tv_fu_title.setText(mDeviceNames);
        if (flag) {
            iv_dev_contol.setImageResource(R.mipmap.app_t_switchon);
        } else {
            iv_dev_contol.setImageResource(R.mipmap.app_t_switchoff);
        }

        // The value read under the key "devimac" is the id given to TuyaDevice. onClick passes the
        // same field on to TInfoActivity under "devicemac".
        tuyaDevice = new TuyaDevice(devMac);

        // Device events are only logged. None of these callbacks changes flag or the switch icon,
        // so the screen's on/off state comes from the Intent and from its own commands.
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


        // This bar only logs touch start and stop, and sends no command to the lamp.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                i = i + 25;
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

        sb_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                Log.i("UUU", "onProgressChanged sb_light");


                // The value is the bar position plus 25: progress 0 gives 25 and progress
                // 40 gives 65. It is only sent when tracking stops, and is then taken from the
                // bar position at release.
                mProgress = progress + 25;
                Log.i("UUU", "progress " + progress + " mProgress " + mProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("UUU", "onStartTrackingTouch ");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("UUU", "onStopTrackingTouch ");
                // Calls the openLampLight(String, int) overload, so the command carries "3"
                // together with "2" = "white". A bar released at 40 sends 65.
                openLampLight("3", seekBar.getProgress() + 25);
            }
        });

        sb_bri.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Publishes on every progress change, with no throttling and whatever the third
                // argument says. A drag from 10 to 20 can therefore send up to ten commands with
                // key "4".
                openLampHot("4", i);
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
     * Binds the header, the power icon and the six scene buttons, and makes this activity the
     * click handler for each of them.
     */
    private void initviews() {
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

    /**
     * Filled from the Intent in onCreate and forwarded to TInfoActivity when rl_add is tapped.
     */
    private int mUserid, mDeviceId, iscommon;
    private String mDeviceNames;
    private String devMac;
    private boolean flag;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dev_contol:
                // The flag is flipped before openLamp so that the command carries the new state.
                // Both branches then send, and openLamp's error callback flips the flag back.
                if (flag) {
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
                // Each scene button follows this pattern: the tapped button gets bg_circle_wan
                // with teal text rgb(0,156,167), and the other five get bg_circle_yue with white
                // text. The highlight changes at once, before the device answers, and a failed
                // send does not undo it.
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
                // Sets mode key "2" to "colour". The colour itself is sent only from the picker's
                // lift-up listener.
                openLampSence("colour");
                break;
            case R.id.btn_yue:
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
            case R.id.btn_xiu:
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

                // Sends only mode key "2" with this scene name. Power, brightness and colour keys
                // stay as they are.
                openLampSence("scene_4");
                break;
            case R.id.btn_bin:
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

                openLampSence("scene_1");
                break;
            case R.id.btn_xuan:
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
                // The scene name is a literal passed straight through openLampSence into key "2".
                openLampSence("scene_4");
                break;
            case R.id.btn_ban:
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


            case R.id.rl_add:
                // Opens the info screen with the ids, name, MAC and common flag that this screen
                // received.
                Intent intent = new Intent(this, TInfoActivity.class);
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
        // The guard is needed because tuyaDevice is only assigned partway through onCreate. The
        // listener is removed before the device object is released.
        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
            tuyaDevice.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Always sends the switch state together with mode "white", so turning the lamp on or off also
     * resets the mode key. With flag true, the map is {"1":true,"2":"white"}.
     */
    public void openLamp() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("1", flag);
        hashMap.put("2", "white");
        String cmd = JSON.toJSONString(hashMap);
        tuyaDevice.publishDps(cmd, new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                // Undoes the flip made in onClick, so flag again matches the state before the tap.
                // The icon was never changed, so nothing needs to be redrawn.
                flag = !flag;
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                // A successful switch posts RxsUtils("4","<mac>:<1|0>") under code 1001 on the default
                // RxBus, so other screens can see the change. Scene and colour sends post nothing.
                RxBus.getDefault().post(1001,new RxsUtils("4",devMac + ":" + (flag ? 1 : 0)));
                // The icon changes only after the device confirms the switch, and it is drawn from
                // the already flipped flag.
                if (flag) {
                    iv_dev_contol.setImageResource(R.mipmap.app_t_switchon);
                } else {
                    iv_dev_contol.setImageResource(R.mipmap.app_t_switchoff);
                }
            }
        });

    }

    /**
     * Sends only key "2". On success it redraws the icon from flag, which this method never
     * changes, so the icon simply repeats the current power state.
     */
    public void openLampSence(String senece) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("2", senece);
        String cmd = JSON.toJSONString(hashMap);
        tuyaDevice.publishDps(cmd, new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                if (flag) {
                    iv_dev_contol.setImageResource(R.mipmap.app_t_switchon);
                } else {
                    iv_dev_contol.setImageResource(R.mipmap.app_t_switchoff);
                }
            }
        });
    }

    /**
     * Both the key and the string value come from the caller. For example, ("2", "white") sends
     * {"2":"white"}. Success is only logged.
     */
    public void openLampColor(String type, String senece) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(type, senece);
        String cmd = JSON.toJSONString(hashMap);
        tuyaDevice.publishDps(cmd, new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Log.i("NNN", "成功--------------------");
            }
        });
    }

    /**
     * Sends three keys in one command: the int under "3", mode "scene", and the string under "6".
     * A failure shows a Toast, and success is only logged.
     */
    public void openLampLight(int d, String value) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("3", d);
        hashMap.put("2", "scene");
        hashMap.put("6", value);
        String cmd = JSON.toJSONString(hashMap);
        Log.i("NNN", "发送中的值 " + cmd);
        tuyaDevice.publishDps(cmd, new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Log.i("NNN", "成功--------------------");
            }
        });
    }

    /**
     * Same as the three-key overload above but without "3", so brightness is left alone while the
     * colour string is applied.
     */
    public void openLampLightsss( String value) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("2", "scene");
        hashMap.put("6", value);
        String cmd = JSON.toJSONString(hashMap);
        Log.i("NNN", "发送中的值   话 " + cmd);
        tuyaDevice.publishDps(cmd, new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Log.i("NNN", "成功--------------------");
            }
        });
    }

    /**
     * The caller picks the key for the int, and mode "2" is forced to "white" in the same command.
     * For example, sb_light calls it with key "3" and the bar position plus 25.
     */
    public void openLampLight(String type, int d) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(type, d);
        hashMap.put("2", "white");
        String cmd = JSON.toJSONString(hashMap);
        Log.i("NNN", "发送中的值 " + cmd);
        tuyaDevice.publishDps(cmd, new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Log.i("NNN", "成功--------------------");
            }
        });
    }

    /**
     * Only the given key is sent and "2" is left untouched. A failure shows a Toast.
     */
    public void openLampHot(String type, int d) {
        // With type "4" and d 50, the command is the JSON text {"4":50}, an int value and not a
        // string.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(type, d);
        String cmd = JSON.toJSONString(hashMap);
        Log.i("NNN", "发送中的值 " + cmd);
        tuyaDevice.publishDps(cmd, new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Log.i("NNN", "成功--------------------");
            }
        });
    }

}
