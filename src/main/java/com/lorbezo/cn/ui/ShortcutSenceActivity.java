/*
 * Shows a shortcut panel with three buttons. Each button triggers a named scene on the backend and
 * announces success by speech. The header either closes the screen or opens KokenInfoActivity with
 * the device extras received at launch. initView binds the views, caches the access token and
 * registers with RxBus, and onDestroy undoes that registration. A separate lookup path,
 * seSearchPanelList to update to setData, fetches the panel's three slots and draws each slot's
 * device icon, name and on/off indicator. Network results arrive through X3HttpUtils callbacks.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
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
import com.lorbezo.cn.MainActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutSenceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Launch extras: missing int extras fall back to 0 and a missing device name is null. All but
     * power are forwarded unchanged when KokenInfoActivity is opened.
     */
    private int mUserid;
    private String mDeviceName;
    private int mDeviceId;
    private int iscommon;
    private int power;
    private RelativeLayout mBack;
    /**
     * Holds a new, separately inflated copy of the layout rather than the on-screen content view;
     * it serves only as the anchor passed to showAtLocation for the bottom popup.
     */
    private View parent;
    private RelativeLayout rl_add;
    private TextView tv_fu_title;
    /**
     * The btn_iv views are the tappable scene buttons and also carry the on/off indicator. The
     * _change views carry the device-type icon and the tv_dev_name views the slot name. Suffix n
     * belongs to slot n-1 in setData.
     */
    ImageView btn_iv_1,btn_iv_2,btn_iv_3;
    TextView tv_dev_name_1,tv_dev_name_2,tv_dev_name_3;
    ImageView btn_iv_1_change,btn_iv_2_change,btn_iv_3_change;
    private String devMac;

    @Override
    protected int initLayout() {
        Intent intent = getIntent();
        // A missing extra yields 0, so later requests would carry 0 as the user or device id.
        mUserid = intent.getIntExtra("userid", 0);
        mDeviceName = intent.getStringExtra("devicename");
        mDeviceId = intent.getIntExtra("deviceid", 0);
        iscommon = intent.getIntExtra("iscommon", 0);
        power = intent.getIntExtra("power",0);

        return R.layout.actiivty_shortcut;
    }

    @Override
    protected void initView() {
         // A fresh hierarchy is inflated here, so view lookups on it would not reach the widgets
         // bound below through findViewById.
         parent = LayoutInflater.from(this).inflate(R.layout.actiivty_shortcut, null);
        // Registration routes code-1012 posts to event(); it stays balanced only because onDestroy
        // unregisters.
        RxBus.getDefault().register(this);
        // Cached once for the panel requests; ByNameControlSencee instead rereads the stored token
        // on every call.
        tokens= BaseUitls.getString(this,"access_token","");
        btn_iv_1 = (ImageView)findViewById(R.id.btn_iv_1);
        btn_iv_1.setOnClickListener(this);
        // Returning true consumes the long press, so lifting the finger afterwards does not also
        // fire onClick and trigger the scene; the same holds for the other two buttons.
        btn_iv_1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        btn_iv_2 = (ImageView)findViewById(R.id.btn_iv_2);
        btn_iv_2.setOnClickListener(this);
        btn_iv_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        btn_iv_3 = (ImageView)findViewById(R.id.btn_iv_3);
        btn_iv_3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        btn_iv_3.setOnClickListener(this);

        btn_iv_1_change = (ImageView)findViewById(R.id.btn_iv_1_change);
        btn_iv_2_change = (ImageView)findViewById(R.id.btn_iv_2_change);
        btn_iv_3_change = (ImageView)findViewById(R.id.btn_iv_3_change);

        tv_dev_name_1 = (TextView)findViewById(R.id.tv_dev_name_1);
        tv_dev_name_2 = (TextView)findViewById(R.id.tv_dev_name_2);
        tv_dev_name_3 = (TextView)findViewById(R.id.tv_dev_name_3);
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        tv_fu_title = (TextView)findViewById(R.id.tv_fu_title);
        // Title text meaning "shortcut panel".
        tv_fu_title.setText("快捷面板");

    }


    @Override
    protected void initData() {
    }
    //+++++++++++++++++++++++通知回调+++++++++++++++++++++++++++
    @Subscribe(code = 1012, threadMode = ThreadMode.MAIN)
    public void event(String data) {
        // Events with code 1012 are delivered on the main thread and are only logged; no view
        // changes.
        Log.i("OOOO",data+" data");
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
                // Each scene button sends a fixed keyword: 回家 (go home), 離家 style 离家 (leave home)
                // and 起床 (get up).
                ByNameControlSencee("回家");
                break;
            case R.id.btn_iv_2:
                ByNameControlSencee("离家");
                break;
            case R.id.btn_iv_3:
                ByNameControlSencee("起床");
                break;
            case R.id.rl_add:
                // Opens the device info screen with the same identity extras this screen received,
                // so that screen works on the same user and device.
                Intent intent = new Intent(this,KokenInfoActivity.class);
                intent.putExtra("userid",mUserid);
                intent.putExtra("devicename",mDeviceName);
                intent.putExtra("deviceid",mDeviceId);
                intent.putExtra("iscommon",iscommon);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Replaced in initView by the stored access token and shared by both panel requests.
     */
    String tokens = "";
    String imei = "";

    /**
     * Posts the panel device id to the panel lookup endpoint and hands the raw response body to
     * update, which redraws all three slots. A failure is only logged, so the slots keep whatever
     * they showed before.
     */
    public void seSearchPanelList(int panel_devId) {
        Map<String, Object> mapsOpen = new HashMap<>();
        mapsOpen.put("panel_devId", panel_devId);
        X3HttpUtils.getInstance().postXJson("http://backend.example:8084/api/panel/find", mapsOpen, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                update(result);

                LogUtils.json("YUUUU",result,false);
            }

            @Override
            public void onFail(String result) {
                Log.i("RRR",result);
            }
        });
    }

    /**
     * Sends one button press, as panel device id plus button id, to the panel operation endpoint.
     * The success body is ignored, so nothing here redraws the slots afterwards.
     */
    public void setPlanetOpen(int panel_devId, int button_id) {
        Map<String, Object> mapsOpen = new HashMap<>();
        mapsOpen.put("panel_devId", panel_devId);
        mapsOpen.put("button_id", button_id);
        X3HttpUtils.getInstance().postXJson("http://backend.example:8084/api/panel/opt", mapsOpen, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {

            }

            @Override
            public void onFail(String result) {
                Log.i("RRR",result);
            }
        });
    }
    /**
     * Latest device-type code per slot, overwritten by each update call.
     */
    String btn1Dev = "";
    String btn2Dev = "";
    String btn3Dev = "";
    int mActiveBtn = 0;
    /**
     * Parses the body with Gson and expects rsp to hold all three slot objects. For each slot it
     * passes status, type and name to setData with index 0, 1 and 2 in turn, recording the type in
     * the matching btnNDev field on the way.
     */
    public void update(String reslut){

        Gson gson=new Gson();
        PanalBean panal = gson.fromJson(reslut, PanalBean.class);
        //第一个按钮
        PanalBean.RspBean._$1Bean mBtn1 = panal.getRsp().get_$1();
        String device_type = mBtn1.getDevice_type();
        String status = mBtn1.getStatus();
        btn1Dev = mBtn1.getDevice_type();
        String device_name = mBtn1.getDevice_name();
        setData(0,status,device_type,device_name);

        //第二个按钮
        PanalBean.RspBean._$2Bean mBtn2 = panal.getRsp().get_$2();
        String device_type2 = mBtn2.getDevice_type();
        String status2 = mBtn2.getStatus();
        btn2Dev = mBtn2.getDevice_type();
        String device_name2 = mBtn2.getDevice_name();
        setData(1,status2,device_type2,device_name2);

        //第三个按钮
        PanalBean.RspBean._$3Bean mBtn3 = panal.getRsp().get_$3();
        String device_type3 = mBtn3.getDevice_type();
        String status3 = mBtn3.getStatus();
        btn3Dev = mBtn3.getDevice_type();
        String device_name3 = mBtn3.getDevice_name();
        setData(2,status3,device_type3,device_name3);
    }

    /**
     * postion picks the slot, 0 to 2, and any other value changes nothing. For example, setData(1,
     * "关", "6", "Lamp") sets tv_dev_name_2 to Lamp, btn_iv_2_change to app_light_2 and btn_iv_2 to
     * shrotcut_point_off.
     */
    public void  setData(int postion,String status,String device_type,String device_name){
        if (postion ==0){//第一个设备
            tv_dev_name_1.setText(device_name);
            // Type codes are compared as exact strings with the literal first, so a null type
            // matches no branch. An unlisted code leaves the previous icon in place, and an empty
            // code draws the add icon. Codes 4 and 5 share one icon.
            if ("".equals(device_type)){
                btn_iv_1_change.setImageResource(R.mipmap.short_add);
            }else if ("2".equals(device_type)){
                btn_iv_1_change.setImageResource(R.mipmap.app_light_1);
            }else if ("3".equals(device_type)){
                btn_iv_1_change.setImageResource(R.mipmap.app_k_1);
            }else if ("4".equals(device_type)){
                btn_iv_1_change.setImageResource(R.mipmap.app_k_2);
            }else if ("5".equals(device_type)){
                btn_iv_1_change.setImageResource(R.mipmap.app_k_2);
            }else if ("6".equals(device_type)){
                btn_iv_1_change.setImageResource(R.mipmap.app_light_2);
            }else if ("7".equals(device_type)){
                btn_iv_1_change.setImageResource(R.mipmap.app_x_shedeng);
            }else if ("8".equals(device_type)){
                btn_iv_1_change.setImageResource(R.mipmap.app_usb_1);
            }else if ("10".equals(device_type)){
                btn_iv_1_change.setImageResource(R.mipmap.rx_door_sensor);
            }else if ("15".equals(device_type)){
                btn_iv_1_change.setImageResource(R.mipmap.app_wl_curtain_add);
            }
            // An empty status draws the same indicator as 开 (on), and only 关 (off) switches to the
            // off image. Any other text, including null, keeps the current image.
            if ("".equals(status)){
                btn_iv_1.setImageResource(R.mipmap.shrotcut_point);
            }else if ("开".equals(status)){
                btn_iv_1.setImageResource(R.mipmap.shrotcut_point);
            }else if ("关".equals(status)){
                btn_iv_1.setImageResource(R.mipmap.shrotcut_point_off);
            }
        }else if (postion ==1){//第二个设备
            tv_dev_name_2.setText(device_name);
            if ("".equals(device_type)){
                btn_iv_2_change.setImageResource(R.mipmap.short_add);
            }else if ("2".equals(device_type)){
                btn_iv_2_change.setImageResource(R.mipmap.app_light_1);
            }else if ("3".equals(device_type)){
                btn_iv_2_change.setImageResource(R.mipmap.app_k_1);
            }else if ("4".equals(device_type)){
                btn_iv_2_change.setImageResource(R.mipmap.app_k_2);
            }else if ("5".equals(device_type)){
                btn_iv_2_change.setImageResource(R.mipmap.app_k_2);
            }else if ("6".equals(device_type)){
                btn_iv_2_change.setImageResource(R.mipmap.app_light_2);
            }else if ("7".equals(device_type)){
                btn_iv_2_change.setImageResource(R.mipmap.app_x_shedeng);
            }else if ("8".equals(device_type)){
                btn_iv_2_change.setImageResource(R.mipmap.app_usb_1);
            }else if ("10".equals(device_type)){
                btn_iv_2_change.setImageResource(R.mipmap.rx_door_sensor);
            }else if ("15".equals(device_type)){
                btn_iv_2_change.setImageResource(R.mipmap.app_wl_curtain_add);
            }
            if ("".equals(status)){
                btn_iv_2.setImageResource(R.mipmap.shrotcut_point);
            }else if ("开".equals(status)){
                btn_iv_2.setImageResource(R.mipmap.shrotcut_point);
            }else if ("关".equals(status)){
                btn_iv_2.setImageResource(R.mipmap.shrotcut_point_off);
            }
        }else if (postion ==2){//第三个设备
            tv_dev_name_3.setText(device_name);
            if ("".equals(device_type)){
                btn_iv_3_change.setImageResource(R.mipmap.short_add);
            }else if ("2".equals(device_type)){
                btn_iv_3_change.setImageResource(R.mipmap.app_light_1);
            }else if ("3".equals(device_type)){
                btn_iv_3_change.setImageResource(R.mipmap.app_k_1);
            }else if ("4".equals(device_type)){
                btn_iv_3_change.setImageResource(R.mipmap.app_k_2);
            }else if ("5".equals(device_type)){
                btn_iv_3_change.setImageResource(R.mipmap.app_k_2);
            }else if ("6".equals(device_type)){
                btn_iv_3_change.setImageResource(R.mipmap.app_light_2);
            }else if ("7".equals(device_type)){
                btn_iv_3_change.setImageResource(R.mipmap.app_x_shedeng);
            }else if ("8".equals(device_type)){
                btn_iv_3_change.setImageResource(R.mipmap.app_usb_1);
            }else if ("10".equals(device_type)){
                btn_iv_3_change.setImageResource(R.mipmap.rx_door_sensor);
            }else if ("15".equals(device_type)){
                btn_iv_3_change.setImageResource(R.mipmap.app_wl_curtain_add);
            }
            // Unlike the first two slots, the third also draws UNKONW with the on-style indicator.
            if ("".equals(status)||"UNKONW".equals(status)){
                btn_iv_3.setImageResource(R.mipmap.shrotcut_point);
            }else if ("开".equals(status)){
                btn_iv_3.setImageResource(R.mipmap.shrotcut_point);
            }else if ("关".equals(status)){
                btn_iv_3.setImageResource(R.mipmap.shrotcut_point_off);
            }
        }
    }


    /**
     * Builds a full-width bottom popup from andy_sence_bottom whose three buttons report to this
     * activity's onClick. Focusable mode with a non-null background lets a touch outside or the
     * back key dismiss it.
     */
    private void showBottonWindow() {
        //加载布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.andy_sence_bottom, null);
        //获取控件id
        btn_edit = (Button) view.findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(this);
        btn_delete = (Button) view.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        //创建一个弹窗，注意！！第二个参数是弹窗的大小，可改变
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.pop_anim_style);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //点开后背景变灰
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed to 0.7 while the popup shows. The dismiss listener restores 1.0, so
        // whatever closes the popup also undoes the dim.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { //退出后背景设置为亮色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    PopupWindow mPopupWindow;
    Button btn_edit, btn_delete, btn_cancel;


    //按名字控制场景
    public void ByNameControlSencee(final String name) {
        // Reread on each call, so a token stored after initView is still used here.
        String tokens = BaseUitls.getString(this, "access_token", "");
        Map<String, String> mapsLogin = new HashMap<>();
        // The scene is chosen by keyword text alone; no user or device id is sent.
        mapsLogin.put("scene_keywords", name);
        X3HttpUtils.getInstance().postJsonNomal("http://backend.example:8084/api/scene/optByName", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("GGG", "----" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("GGG", "承诺 " + errCode + " " + errDesc);
                    // errCode 0 is the success case. For example, tapping the third button speaks
                    // "起床场景打开" ("get up scene opened"). A non-zero code is only logged.
                    if (errCode == 0) {
                        // Uses the static speech engine held by MainActivity, which must already
                        // exist. QUEUE_ADD appends to speech already playing instead of cutting it
                        // off.
                        MainActivity.tts.speak(name+"场景" + "打开", TextToSpeech.QUEUE_ADD, null);
                    } else {
                        Log.i("GGG", "承诺" + "--------------" + " " + errCode + " " + errDesc);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("GGG",result);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops RxBus from delivering further events to the
        // finished activity.
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }
}
