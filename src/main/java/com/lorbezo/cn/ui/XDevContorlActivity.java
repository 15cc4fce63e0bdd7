/*
 * Shows one switchable device and lets the user turn it on or off through the server. The
 * launching intent supplies the user id, device id, name, state and flags. onResume asks the
 * server whether the device is online and stores the answer in flag, and a tap on the device icon
 * is only sent on when flag is true. A successful switch updates mDevState and the icon, and both
 * that path and the back button post event 1001 on RxBus so listeners can refresh. The add button
 * passes the same identifiers on to KInfoActivity.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxsUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.yanzhenjie.sofia.Sofia;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XDevContorlActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    private RelativeLayout rl_add;
    private RelativeLayout rl_back, btn_dev_time;
    private TextView tv_fu_title;
    private ImageView iv_dev_contol;

    /***
     * 1标识开，0标识关
     */
    private int mDevState;
    private int mUserid;
    /**
     * Defaults to 0 when the intent carries no deviceid extra, and that 0 is then sent as devid in
     * both server requests.
     */
    private int mDeviceId;
    private String mDeviceNames;
    /**
     * Online status from the last successful getOnlineState reply. It starts false, so a tap made
     * before the first reply arrives shows the offline toast.
     */
    private boolean flag;
    private int iscommon;
    private String devMac;
    private boolean isNend;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x_dev_contol);
        //设置状态栏背景图片和导航栏颜色
        if (BaseUitls.getSystemModel().contains("vivo")) {
            Sofia.with(this).statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.iron));
        } else {
            Sofia.with(this).statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white));
        }
        context = this;
        Intent intent = getIntent();
        mUserid = intent.getIntExtra("userid", 0);
        mDeviceId = intent.getIntExtra("deviceid", 0);
        mDeviceNames = intent.getStringExtra("devicename");
        // Read under the key devimac, while the add button sends it on under devicemac.
        devMac = intent.getStringExtra("devimac");
        mDevState = intent.getIntExtra("devstate",0);
        iscommon = intent.getIntExtra("iscommon",0);
        Log.i("GGG",mUserid+" "+mDeviceId+" "+ mDeviceNames);
        imei = BaseUitls.getIMEI(this);
        initviews();
        tv_fu_title.setText(mDeviceNames);
        // Any devstate other than 1, including the default 0 when the extra is absent, shows the
        // closed icon.
        if (mDevState==1){
            iv_dev_contol.setImageResource(R.mipmap.k_device_open_andy);
        }else {
            iv_dev_contol.setImageResource(R.mipmap.k_device_close_andy);
        }
    }

    private void initviews() {
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        iv_dev_contol = (ImageView) findViewById(R.id.iv_dev_contol);
        iv_dev_contol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_dev_contol:
                // The requested state is the opposite of the current one: a state of 1 sends 0,
                // and any other value sends 1.
                if (flag) {
                    if (mDevState==1){
                        controlDeviceOpen(0);
                    }else {
                        controlDeviceOpen(1);
                    }
                } else {
                    BaseUitls.showShortToast(context, "设备离线");
                }
                break;
            case R.id.rl_back: {
                // Posts the same event code and payload as a successful switch before closing, so
                // listeners also refresh when the user leaves.
                RxBus.getDefault().post(1001, new RxsUtils("3", ""));
                finish();
            }
            break;
            case R.id.rl_add: {
                Intent intent = new Intent(this, KInfoActivity.class);
                intent.putExtra("userid", mUserid);
                intent.putExtra("deviceid", mDeviceId);
                intent.putExtra("devicename", mDeviceNames);
                intent.putExtra("devicemac", devMac);
                intent.putExtra("iscommon", iscommon);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only once at creation, so the online flag is checked again
        // after returning from KInfoActivity or another app.
        getDEVOnLineSTATE();//获得设备在线状态
    }

    String imei = "";

    /**
     * mDevStates is final so the anonymous callback can read it. It holds the requested state, and
     * mDevState is only overwritten with it after the server answers errCode 0, so a failed
     * request leaves the shown state unchanged.
     */
    private void controlDeviceOpen(final int mDevStates) {
        Log.i("NNN",mDevStates+" 进来 ");
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("is_status", mDevStates);
        X3HttpUtils.getInstance().postFromHead("http://device-server.example:8084/api/dev/doSwitch", mapsright,tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    // errDesc is read before errCode is checked, so a reply without errDesc throws
                    // and ends in the catch with the failure toast even when errCode is 0.
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("NNN","开关接陈宫"+errCode+" "+errDesc);
                    if (errCode == 0) {
                        RxBus.getDefault().post(1001, new RxsUtils("3", ""));
                        mDevState=mDevStates;
                        Log.i("NNN",mDevState+" 结束 ");
                        if (mDevState==0){
                            iv_dev_contol.setImageResource(R.mipmap.k_device_close_andy);
                        }else {
                            iv_dev_contol.setImageResource(R.mipmap.k_device_open_andy);
                        }
                    }else {
                        BaseUitls.showShortToast(context,errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BaseUitls.showShortToast(context, "操作失败");
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "f2  " + result);
                // Unlike the online-state request, a failed switch request shows a toast.
                BaseUitls.showShortToast(context, "操作失败");
            }
        });
    }

    private void getDEVOnLineSTATE() {
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        X3HttpUtils.getInstance().postFromHead("http://device-server.example:8084/api/dev/getOnlineState", mapsright,tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("GGG", "获得设备在线状态r esult "+result);
                    if (errCode == 0) {
                        // Only an online value of exactly 1 counts as online, and any other value
                        // sets flag false. When errCode is non-zero or parsing fails, flag keeps
                        // its previous value.
                        int online = jsonObject.getInt("online");
                        Log.i("GGG", "online "+online);
                        if (online==1){
                            flag = true;
                        }else {
                            flag = false;
                        }
                    }else {
                        BaseUitls.showShortToast(context,errDesc);
                    }
                } catch (JSONException e) {
                    // Parse errors here are only printed, leaving flag as it was and showing no
                    // toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "f2  " + result);
            }
        });
    }
}
