/*
 * Shows a three-slot shortcut panel for one panel device, painting each slot's device name,
 * device-type icon and on/off dot from the JSON that the panel find endpoint returns for the
 * device id. The list is loaded in initData and reloaded whenever an RxBus event with code 1012
 * arrives; update parses the reply with Gson into PanalBean and hands each slot to setData. The
 * btn1Dev, btn2Dev and btn3Dev fields keep each slot's device type from the last good reply and
 * decide what a tap or long press does. A long press can open a bottom menu, and its edit entry
 * reuses the slot number stored in mActiveBtn. initLayout reads the intent extras, initView wires
 * views and registers with RxBus, and onDestroy unregisters.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.PanalBean;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.LogUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class ShortSenceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Panel device id from the "deviceid" extra, 0 if absent; sent as panel_devId in every request
     * and forwarded to the screens opened from here.
     */
    private int mDeviceId;
    private String mDeviceName;
    private int mUserid;
    private RelativeLayout mBack;
    private TextView tv_fu_title;
    private RelativeLayout rl_add;
    private int iscommon;
    private int power;
    ImageView btn_iv_1;
    ImageView btn_iv_1_change;
    ImageView btn_iv_2;
    ImageView btn_iv_2_change;
    ImageView btn_iv_3;
    ImageView btn_iv_3_change;
    TextView tv_dev_name_1;
    TextView tv_dev_name_2;
    TextView tv_dev_name_3;
    /**
     * A separately inflated copy of the layout, passed as the anchor to showAtLocation.
     */
    private View parent;
    PopupWindow mPopupWindow;
    Button btn_edit;
    Button btn_delete;
    Button btn_cancel;
    /**
     * Access token read from the "access_token" preference in initView and sent with every
     * request; empty until then.
     */
    String tokens = "";

    String imei = "";
    /**
     * Device type of each slot from the last accepted reply; starts empty and keeps its old value
     * when a reply fails the null checks in update.
     */
    String btn1Dev = "";
    String btn2Dev = "";
    String btn3Dev = "";

    /**
     * Slot number 1 to 3 set by the long press that opened the menu, 0 before any; read only by
     * the edit entry.
     */
    int mActiveBtn = 0;

    @Override
    protected int initLayout() {
        Intent intent = getIntent();
        mUserid = intent.getIntExtra("userid", 0);
        mDeviceName = intent.getStringExtra("devicename");
        mDeviceId = intent.getIntExtra("deviceid", 0);
        iscommon = intent.getIntExtra("iscommon", 0);
        power = intent.getIntExtra("power", 0);
        return R.layout.actiivty_shortcut;
    }

    @Override
    protected void initView() {
        parent = LayoutInflater.from(this).inflate(R.layout.actiivty_shortcut, null);
        // Registration lets event(String) receive code 1012 posts; it is paired with unRegister in
        // onDestroy.
        RxBus.getDefault().register(this);
        tokens = BaseUitls.getString(this, "access_token", "");
        btn_iv_1 = (ImageView) findViewById(R.id.btn_iv_1);
        btn_iv_1.setOnClickListener(this);

        // The menu opens only when getEmptyDis(btn1Dev) is true, the opposite of the tap test in
        // onClick, so each slot state allows either the tap action or the menu. Returning true
        // consumes the long press so the click listener does not also run.
        btn_iv_1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (BaseUitls.getEmptyDis(btn1Dev)) {
                    showBottonWindow();
                    // Set after the popup is shown, which is enough because the value is read only
                    // when edit is pressed later.
                    mActiveBtn = 1;
                }
                return true;
            }
        });

        btn_iv_2 = (ImageView) findViewById(R.id.btn_iv_2);
        btn_iv_2.setOnClickListener(this);

        btn_iv_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (BaseUitls.getEmptyDis(btn2Dev)) {
                    showBottonWindow();
                    mActiveBtn = 2;
                }
                return true;
            }
        });

        btn_iv_3 = (ImageView) findViewById(R.id.btn_iv_3);
        // Same rule as slot 1, using btn3Dev and slot number 3.
        btn_iv_3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (BaseUitls.getEmptyDis(btn3Dev)) {
                    showBottonWindow();
                    mActiveBtn = 3;
                }
                return true;
            }
        });
        btn_iv_3.setOnClickListener(this);


        btn_iv_1_change = findViewById(R.id.btn_iv_1_change);
        btn_iv_2_change = findViewById(R.id.btn_iv_2_change);
        btn_iv_3_change = findViewById(R.id.btn_iv_3_change);
        tv_dev_name_1 = findViewById(R.id.tv_dev_name_1);
        tv_dev_name_2 = findViewById(R.id.tv_dev_name_2);
        tv_dev_name_3 = findViewById(R.id.tv_dev_name_3);
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText("快捷面板");
    }

    @Override
    protected void initData() {
        // First load of the slot data; later loads come only from event.
        seSearchPanelList(mDeviceId);
    }

    @Subscribe(code = 1012, threadMode = ThreadMode.MAIN)
    public void event(String data) {
        Log.i("OOOO", data + " data");
        seSearchPanelList(mDeviceId);

    }

    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.btn_iv_1:
                // Tapping opens PanelActiveActivity only when getEmptyDis(btn1Dev) is false;
                // button_id is the 1-based slot number.
                if (!BaseUitls.getEmptyDis(btn1Dev)) {
                    Intent btn1 = new Intent(this, PanelActiveActivity.class);
                    btn1.putExtra("userid", mUserid);
                    btn1.putExtra("panel_devId", mDeviceId);
                    btn1.putExtra("button_id", 1);
                    startActivity(btn1);
                }

                break;


            case R.id.btn_iv_2:

                if (!BaseUitls.getEmptyDis(btn2Dev)) {
                    Intent btn2 = new Intent(ShortSenceActivity.this, PanelActiveActivity.class);
                    btn2.putExtra("userid", mUserid);
                    btn2.putExtra("panel_devId", mDeviceId);
                    btn2.putExtra("button_id", 2);
                    startActivity(btn2);
                }
                break;


            case R.id.btn_iv_3:

                if (!BaseUitls.getEmptyDis(btn3Dev)) {
                    Intent btn3 = new Intent(ShortSenceActivity.this, PanelActiveActivity.class);
                    btn3.putExtra("userid", mUserid);
                    btn3.putExtra("panel_devId", mDeviceId);
                    btn3.putExtra("button_id", 3);
                    startActivity(btn3);
                }

                break;

            case R.id.btn_cancel:
                mPopupWindow.dismiss();
                break;

            case R.id.btn_edit:
                // Uses the slot from the last long press: long-pressing btn_iv_2 sets mActiveBtn
                // to 2, so edit starts PanelActiveActivity with button_id 2.
                mPopupWindow.dismiss();
                Intent btn1 = new Intent(ShortSenceActivity.this, PanelActiveActivity.class);
                btn1.putExtra("userid", mUserid);
                btn1.putExtra("panel_devId", mDeviceId);
                btn1.putExtra("button_id", mActiveBtn);
                startActivity(btn1);
                break;

            case R.id.btn_delete:
                mPopupWindow.dismiss();

                break;
            case R.id.rl_add:

                // Opens KokenInfoActivity with the same user, device name, device id and iscommon
                // this screen received.
                Intent intent = new Intent(ShortSenceActivity.this, KokenInfoActivity.class);
                intent.putExtra("userid", mUserid);
                intent.putExtra("devicename", mDeviceName);
                intent.putExtra("deviceid", mDeviceId);
                intent.putExtra("iscommon", iscommon);
                startActivity(intent);
                break;
        }
    }

    /**
     * 查询面板各按键绑定的设备
     *
     * @param panel_devId
     */
    public void seSearchPanelList(int panel_devId) {

        // The body holds only panel_devId. A reply goes to update, which redraws all three slots;
        // a failure is only logged, so the screen keeps what it showed before.
        Map<String, Object> mapsOpen = new HashMap<>();
        mapsOpen.put("panel_devId", panel_devId);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/panel/find", mapsOpen, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                update(result);
                LogUtils.json("YUUUU", result, false);
            }

            @Override
            public void onFail(String result) {
                Log.i("RRR", result);
            }
        });

    }

    /**
     * 触发面板按键
     *
     * @param panel_devId
     */
    public void setPlanetOpen(int panel_devId, int button_id) {

        // Sends the device and slot number to the panel opt endpoint; the success body is ignored
        // and failures are logged.
        Map<String, Object> mapsOpen = new HashMap<>();
        mapsOpen.put("panel_devId", panel_devId);
        mapsOpen.put("button_id", button_id);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/panel/opt", mapsOpen, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {

            }

            @Override
            public void onFail(String result) {
                Log.i("RRR", result);
            }
        });

    }

    public void update(String reslut) {
        // Gson returns null for an empty reply, which the first null check catches.
        Gson gson = new Gson();
        PanalBean panal = gson.fromJson(reslut, PanalBean.class);
        // All three slot objects must be present or nothing is changed: no partial update, and
        // btn1Dev to btn3Dev keep their previous values.
        if (panal == null || panal.getRsp() == null || panal.getRsp().get_$1() == null
                || panal.getRsp().get_$2() == null || panal.getRsp().get_$3() == null) {
            return;
        }
        PanalBean.RspBean._$1Bean mBtn1 = panal.getRsp().get_$1();
        String device_type = mBtn1.getDevice_type();
        String status = mBtn1.getStatus();
        // Cached so later taps and long presses on slot 1 can test it; a reply with device_type
        // "2" here stores "2" and draws the slot with index 0.
        btn1Dev = mBtn1.getDevice_type();
        String device_name = mBtn1.getDevice_name();
        // setData takes a 0-based index, so slot 1 is 0, slot 2 is 1 and slot 3 is 2.
        setData(0, status, device_type, device_name);

        PanalBean.RspBean._$2Bean mBtn2 = panal.getRsp().get_$2();
        String device_type2 = mBtn2.getDevice_type();
        String status2 = mBtn2.getStatus();
        btn2Dev = mBtn2.getDevice_type();
        String device_name2 = mBtn2.getDevice_name();
        setData(1, status2, device_type2, device_name2);


        PanalBean.RspBean._$3Bean mBtn3 = panal.getRsp().get_$3();
        String device_type3 = mBtn3.getDevice_type();
        String status3 = mBtn3.getStatus();
        btn3Dev = mBtn3.getDevice_type();
        String device_name3 = mBtn3.getDevice_name();
        setData(2, status3, device_type3, device_name3);
    }

    public void setData(int postion, String status, String device_type, String device_name) {
        // Indexes other than 0, 1 and 2 change nothing.
        if (postion == 0) {
            tv_dev_name_1.setText(device_name);
            // An empty type shows the add icon, the listed codes pick a device icon (4 and 5 share
            // one), and any other code, or null since "".equals(null) is false, leaves the icon
            // from the previous update.
            if ("".equals(device_type)) {
                btn_iv_1_change.setImageResource(R.mipmap.short_add);
            } else if ("2".equals(device_type)) {
                btn_iv_1_change.setImageResource(R.mipmap.app_light_1);
            } else if ("3".equals(device_type)) {
                btn_iv_1_change.setImageResource(R.mipmap.app_k_1);
            } else if ("4".equals(device_type)) {
                btn_iv_1_change.setImageResource(R.mipmap.app_k_2);
            } else if ("5".equals(device_type)) {
                btn_iv_1_change.setImageResource(R.mipmap.app_k_2);
            } else if ("6".equals(device_type)) {
                btn_iv_1_change.setImageResource(R.mipmap.app_light_2);
            } else if ("7".equals(device_type)) {
                btn_iv_1_change.setImageResource(R.mipmap.app_x_shedeng);
            } else if ("8".equals(device_type)) {
                btn_iv_1_change.setImageResource(R.mipmap.app_usb_1);
            } else if ("10".equals(device_type)) {
                btn_iv_1_change.setImageResource(R.mipmap.rx_door_sensor);
            } else if ("15".equals(device_type)) {
                btn_iv_1_change.setImageResource(R.mipmap.app_wl_curtain_add);
            }

            // An empty status or "开" shows the normal dot and "关" shows the off dot; any other
            // status leaves the dot as it was.
            if ("".equals(status)) {
                btn_iv_1.setImageResource(R.mipmap.shrotcut_point);

            } else if ("开".equals(status)) {
                btn_iv_1.setImageResource(R.mipmap.shrotcut_point);
            } else if ("关".equals(status)) {
                btn_iv_1.setImageResource(R.mipmap.shrotcut_point_off);
            }

        } else if (postion == 1) {
            tv_dev_name_2.setText(device_name);
            if ("".equals(device_type)) {
                btn_iv_2_change.setImageResource(R.mipmap.short_add);
            } else if ("2".equals(device_type)) {
                btn_iv_2_change.setImageResource(R.mipmap.app_light_1);
            } else if ("3".equals(device_type)) {
                btn_iv_2_change.setImageResource(R.mipmap.app_k_1);
            } else if ("4".equals(device_type)) {
                btn_iv_2_change.setImageResource(R.mipmap.app_k_2);
            } else if ("5".equals(device_type)) {
                btn_iv_2_change.setImageResource(R.mipmap.app_k_2);
            } else if ("6".equals(device_type)) {
                btn_iv_2_change.setImageResource(R.mipmap.app_light_2);
            } else if ("7".equals(device_type)) {
                btn_iv_2_change.setImageResource(R.mipmap.app_x_shedeng);
            } else if ("8".equals(device_type)) {
                btn_iv_2_change.setImageResource(R.mipmap.app_usb_1);
            } else if ("10".equals(device_type)) {
                btn_iv_2_change.setImageResource(R.mipmap.rx_door_sensor);
            } else if ("15".equals(device_type)) {
                btn_iv_2_change.setImageResource(R.mipmap.app_wl_curtain_add);
            }
            if ("".equals(status)) {
                btn_iv_2.setImageResource(R.mipmap.shrotcut_point);

            } else if ("开".equals(status)) {
                btn_iv_2.setImageResource(R.mipmap.shrotcut_point);
            } else if ("关".equals(status)) {
                btn_iv_2.setImageResource(R.mipmap.shrotcut_point_off);
            }
        } else if (postion == 2) {
            tv_dev_name_3.setText(device_name);
            if ("".equals(device_type)) {
                btn_iv_3_change.setImageResource(R.mipmap.short_add);
            } else if ("2".equals(device_type)) {
                btn_iv_3_change.setImageResource(R.mipmap.app_light_1);
            } else if ("3".equals(device_type)) {
                btn_iv_3_change.setImageResource(R.mipmap.app_k_1);
            } else if ("4".equals(device_type)) {
                btn_iv_3_change.setImageResource(R.mipmap.app_k_2);
            } else if ("5".equals(device_type)) {
                btn_iv_3_change.setImageResource(R.mipmap.app_k_2);
            } else if ("6".equals(device_type)) {
                btn_iv_3_change.setImageResource(R.mipmap.app_light_2);
            } else if ("7".equals(device_type)) {
                btn_iv_3_change.setImageResource(R.mipmap.app_x_shedeng);
            } else if ("8".equals(device_type)) {
                btn_iv_3_change.setImageResource(R.mipmap.app_usb_1);
            } else if ("10".equals(device_type)) {
                btn_iv_3_change.setImageResource(R.mipmap.rx_door_sensor);
            } else if ("15".equals(device_type)) {
                btn_iv_3_change.setImageResource(R.mipmap.app_wl_curtain_add);
            }
            // Only slot 3 also treats "UNKONW" like an empty status and shows the normal dot.
            if ("".equals(status) || "UNKONW".equals(status) ) {
                btn_iv_3.setImageResource(R.mipmap.shrotcut_point);

            } else if ("开".equals(status)) {
                btn_iv_3.setImageResource(R.mipmap.shrotcut_point);
            } else if ("关".equals(status)) {
                btn_iv_3.setImageResource(R.mipmap.shrotcut_point_off);
            }
        }

    }


    /**
     * 显示底部菜单
     */
    private void showBottonWindow() {

        // Each call inflates a fresh menu and replaces btn_edit, btn_delete, btn_cancel and
        // mPopupWindow, so onClick always reaches the menu that is open.
        View view = LayoutInflater.from(this).inflate(R.layout.andy_sence_bottom, null);
        btn_edit = (Button) view.findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(this);
        btn_delete = (Button) view.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus a background drawable lets the back key and touches outside the popup
        // dismiss it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.pop_anim_style);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 70% opacity while the menu is open.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal path, whether cancel, edit, delete, back or an outside
                // touch, so the window always returns to full opacity.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down so no 1012 event reaches this destroyed
        // screen.
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }
}
