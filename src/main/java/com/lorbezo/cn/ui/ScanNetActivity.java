/*
 * Waits for one kind of device to join the network. The series extra is mapped to mDevType through
 * CommonUtils.setKokenRule, a center animation runs, and the server is asked once for open-net
 * devices under the stored CCUID. If any returned entry's kzn_dev_type equals mDevType, the timer
 * stops and AddSelectRoomActivity opens with that device's id and mac. If the raw reply text does
 * not contain mDevType, a Timer posts openNet at once and then every two minutes. RxBus code 1002
 * pushes of new devices can trigger the same hand-off, and onDestroy unregisters, cancels the
 * timer and clears the animation.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.CCuBindBean;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.CommonUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;
import com.yanzhenjie.sofia.Sofia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanNetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the launching intent's "convername", "convertserice" and "converttype" extras in
     * initLayout.
     */
    String converTname;
    String convertserice;
    String converttype;

    /**
     * Type string that server entries (kzn_dev_type) and pushed devices (type) must equal exactly
     * to count as the wanted device.
     */
    public String mDevType = "";

    private RelativeLayout rl_back;
    private TextView tv_fu_title;
    private Animation operatingAnim;
    private ImageView iv_center;
    /**
     * Created only by setShude. The match paths and onDestroy cancel and null both fields so the
     * repeating task stops.
     */
    Timer mTimer = null;
    TimerTask mTask = null;

    @Override
    protected int initLayout() {
        // initView reads convertserice, so this relies on initLayout running before initView.
        Intent intent = getIntent();
        converttype = intent.getStringExtra("converttype");
        convertserice = intent.getStringExtra("convertserice");
        converTname = intent.getStringExtra("convername");
        return R.layout.actiivty_scan_main;
    }

    @Override
    protected void initView() {

        // The value mapped from convertserice becomes the type to match; it is logged next to its
        // key.
        mDevType = (String) CommonUtils.setKokenRule().get(convertserice);
        Log.i("UUU", "-----mDevType-----" + "convertserice" + convertserice + "\r\n" + mDevType);

        // Turns on the code 1002 subscriber in event(); onDestroy undoes this.
        RxBus.getDefault().register(this);

        if(BaseUitls.getSystemModel().contains("vivo")){
            Sofia.with(this).statusBarBackground(ContextCompat.getDrawable(this,R.mipmap.bg_lead)).navigationBarBackground(ContextCompat.getColor(this,R.color.iron));
        }else {
            Sofia.with(this).statusBarBackground(ContextCompat.getDrawable(this,R.mipmap.bg_lead)).navigationBarBackground(ContextCompat.getColor(this,R.color.white));
        }

        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText("组网");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        iv_center = (ImageView) findViewById(R.id.iv_center);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        // A linear interpolator makes the tip animation run at a constant rate instead of easing.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        iv_center.startAnimation(operatingAnim);

    }

    /**
     * Sends the stored CCUID, convertserice as device_type and a fixed device_series of 6; the
     * token travels separately to postXJson.
     */
    private void initConfig() {

        String ccuid = BaseUitls.getString(this, "CCUID", "");
        String tokens = BaseUitls.getString(this, "access_token", "");
        Map<String, Object> mapsLogin = new HashMap<>();
        mapsLogin.put("kzn_ccu_id", ccuid);
        mapsLogin.put("device_type", convertserice);
        mapsLogin.put("device_series", 6);
        X3HttpUtils.getInstance().postXJson("http://apic.vendor.example:8084/api/kzn/getOpenNetDevice", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("UUU", "绑定设备服务器回掉info \r\n" + result);
                // A plain substring test on the unparsed reply, run before parsing. If mDevType
                // appears nowhere in the text, the openNet timer starts; if it appears anywhere,
                // even in another field, no timer starts.
                if (!result.contains(mDevType)) {
                    setShude();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    // A non-zero errCode skips the loop with no message, leaving the screen to
                    // wait for a 1002 push.
                    if (errCode == 0) {
                        JSONArray rsp = jsonObject.getJSONArray("rsp");
                        for (int i = 0; i < rsp.length(); i++) {
                            JSONObject jsonObject1 = rsp.getJSONObject(i);
                            String kzn_dev_type = jsonObject1.getString("kzn_dev_type");
                            // The first matching entry wins; the timer is cancelled before
                            // leaving, and break skips the remaining entries.
                            if (kzn_dev_type.equals(mDevType)) {
                                if (mTimer != null) {
                                    mTimer.cancel();
                                    mTimer = null;
                                }
                                if (mTask != null) {
                                    mTask.cancel();
                                    mTask = null;
                                }
                                int id = jsonObject1.getInt("id");
                                // A missing extraInfo or mac throws into the catch, which clears
                                // the animation and shows a failure toast; a timer started above
                                // keeps running.
                                JSONObject extraInfo = jsonObject1.getJSONObject("extraInfo");
                                String mac = extraInfo.getString("mac");
                                iv_center.clearAnimation();
                                Intent intent = new Intent();
                                intent.putExtra("id", id);
                                intent.putExtra("mac", mac);
                                // The extras are the same as those built in event(): sid is a
                                // fixed string, type repeats convertserice, and devpassword is
                                // empty.
                                intent.putExtra("sid", "koken");
                                intent.putExtra("converttype", converttype);
                                intent.putExtra("convertserice", convertserice);
                                intent.putExtra("type", convertserice);
                                intent.putExtra("devpassword", "");
                                Log.i("UUU", "跳转传递参数\r\n"
                                        + "id " + id
                                        + " mac " + mac
                                        + " sid koken"
                                        + "converttype " + converttype
                                        + " convertserice " + convertserice
                                        + " type " + convertserice
                                        + " devpassword  "
                                );
                                intent.setClass(ScanNetActivity.this, AddSelectRoomActivity.class);
                                startActivity(intent);
                                // Finishing removes the wait screen from the back stack; onDestroy
                                // then unregisters and clears state.
                                finish();
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iv_center.clearAnimation();
                    Toast.makeText(ScanNetActivity.this, "获取设备失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("GGG", "onFail " + result);
                // A request failure stops the animation and toasts, with no retry.
                iv_center.clearAnimation();
                Toast.makeText(ScanNetActivity.this, "获取设备失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void initData() {
        initConfig();
    }

    /**
     * The task reads CCUID and token on each run, so later changes to the stored values are picked
     * up. It runs on the Timer's own background thread, not the main thread, and its callbacks
     * only log.
     */
    private void setShude() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                String ccuid = BaseUitls.getString(ScanNetActivity.this, "CCUID", "");
                String tokens = BaseUitls.getString(ScanNetActivity.this, "access_token", "");
                Map<String, Object> mapsLogin = new HashMap<>();
                mapsLogin.put("kzn_ccu_id", ccuid);
                X3HttpUtils.getInstance().postXJson("http://apic.vendor.example:8084/api/kzn/openNet", mapsLogin, tokens, new X3HttpUtils
                        .X3HttpCallBack() {
                    @Override
                    public void onSucess(String ccuBean) {
                        Log.i("UUU", "组网  \r\n" + ccuBean);
                    }

                    @Override
                    public void onFail(String result) {
                        Log.i("GGG", "onFail " + result);
                    }
                });
            }
        };
        // First run has zero delay, then repeats every 1000*60*2 = 120000 ms, i.e. two minutes.
        mTimer.schedule(mTask, 0, 1000 * 60 * 2);
    }

    @Override
    protected void initResumeShow() {

    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so it may touch iv_center and start
     * activities. The payload is parsed with Gson into CCuBindBean, and its new devices are
     * checked in order.
     */
    @Subscribe(code = 1002, threadMode = ThreadMode.MAIN)
    public void event(final String mWebInfo) {
        Log.i("UUU", "---------------------------Soceket-------------------------------------------");
        Log.i("UUU", mWebInfo);
        Gson gson = new Gson();
        CCuBindBean cCuBindBean = gson.fromJson(mWebInfo, CCuBindBean.class);
        List<CCuBindBean.PushMsgBean.NewDevicesBean> newDevices = cCuBindBean.getPushMsg().getNewDevices();
        int size = newDevices.size();
        for (int i = 0; i < size; i++) {
            CCuBindBean.PushMsgBean.NewDevicesBean newDevicesBean = newDevices.get(i);
            CCuBindBean.PushMsgBean.NewDevicesBean.ExtraInfoBean extraInfo = newDevicesBean.getExtraInfo();
            String mac = extraInfo.getMac();
            int id = newDevicesBean.getId();
            String type = newDevicesBean.getType();
            // Only an exact match against mDevType hands off; unmatched devices are skipped and
            // the loop moves on.
            if (mDevType.equals(type)) {
                iv_center.clearAnimation();
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                if (mTask != null) {
                    mTask.cancel();
                    mTask = null;
                }
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("mac", mac);
                intent.putExtra("sid", "koken");
                intent.putExtra("converttype", converttype);
                intent.putExtra("convertserice", convertserice);
                intent.putExtra("type", convertserice);
                intent.putExtra("devpassword", "");
                Log.i("UUU", "跳转传递参数\r\n"
                        + "id " + id
                        + " mac " + mac
                        + " sid koken"
                        + "converttype " + converttype
                        + " convertserice " + convertserice
                        + " type " + convertserice
                        + " devpassword  "
                );
                intent.setClass(this, AddSelectRoomActivity.class);
                startActivity(intent);
                finish();
                // Returns right after finish so no later device in the same push starts a second
                // activity.
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no 1002 event can arrive during the rest of teardown.
        RxBus.getDefault().unRegister(this);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        // iv_center is assigned only in initView, hence the null check.
        if (iv_center != null) {
            iv_center.clearAnimation();
        }
        super.onDestroy();
    }

}
