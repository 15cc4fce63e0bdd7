/*
 * Drives the sound-wave step of adding a camera. When the user taps the button, the Wi-Fi name and
 * password received from the previous screen are played as a sound wave, and a bind-status
 * listener waits for the result while a 40-second timer and a ripple animation run. A success
 * status is posted to the handler, which opens AddSelectRoomActivity with the MAC addresses
 * collected from the account's device list. The timer's finish, status 4 and onDestroy each stop
 * the playback and the status check.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alnorio.support.countdowntimer.CountDownTimerSupport;
import com.alnorio.support.countdowntimer.OnCountDownTimerListener;
import com.solrinor.camera.control.ITHKDeviceManager;
import com.solrinor.camera.control.ITHKSWBindManager;
import com.solrinor.camera.control.ITHKStatusListener;
import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.DeviceBean;
import com.lorbezo.cn.bean.SolrinorBean;
import com.lorbezo.cn.utils.CountDownButtonHelper;
import com.lorbezo.cn.view.WaterRippleView;

import java.util.ArrayList;
import java.util.List;

public class IBindActivity extends BaseActivity implements View.OnClickListener{
    private Button btn_next_step;
    private RelativeLayout mBack;
    private TextView mTilte;
    private WaterRippleView mWaterWrv;
    /**
     * Each tap of the button calls reset and then start, so every bind attempt gets its own
     * 40-second window.
     */
    private CountDownTimerSupport mTimer;
    String converttype;
    String convertserice;
    String converTname;
    String wifiname="";
    String wifipwd="";
    private ITHKDeviceManager itkDeivceManager;   //设备管理者
    CountDownButtonHelper helper;
    List<DeviceBean> deviceBeanList;
    /**
     * Filled asynchronously from the device list fetched in initView and passed on as the "list"
     * extra after a successful bind. If that fetch has not finished with status 0, the list is
     * passed on empty.
     */
    ArrayList<String> mMacList;
    private ITHKSWBindManager ithkSWBind;   //声波绑定设备管理者
    private boolean isSatrtLoading=false;
    String macAddress="";
    String sid="";

    @Override
    protected int initLayout() {
        // Extras are read here, before initView runs. convertserice must not be null, because
        // bindSolrinor calls equals on it.
        Intent intent=getIntent();
        converttype=intent.getStringExtra("converttype");   //不同系列的类型
        convertserice=intent.getStringExtra("convertserice");  //不同系列里面再划分不同的设备类别
        converTname=intent.getStringExtra("convername");
        wifiname=intent.getStringExtra("wifiname");
        wifipwd=intent.getStringExtra("wifipwd");

        Log.i("GGG","  ----------------------------AddWifiActivity---------------------------------------- ");
        Log.i("GGG","Wifi绑定界面 系列 " +converttype+" 类别 "+convertserice+" 第三方注册名称 "+converTname);

        return R.layout.activity_solrinor_bind;
    }

    @Override
    protected void initView() {
        mMacList = new ArrayList<>();

        itkDeivceManager = new ITHKDeviceManager(this);  //统计库里面的MAC地址，排除二次添加错误
        ithkSWBind=new ITHKSWBindManager(this);
        //获取设备列表-支持分页
        itkDeivceManager.getDeviceListPage(1, 100);
        // The listener parses deviceListJsonChar only on status 0, and any other status leaves
        // mMacList empty. For example, a page holding 3 devices adds their 3 MAC addresses in list
        // order.
        itkDeivceManager.setGetDeivceListListener(new ITHKStatusListener() {
            @Override
            public void ithkStatus(int status) {
                //获取设备列表完成
                if (status == 0) {
                    SolrinorBean solrinorBean = JSON.parseObject(itkDeivceManager.deviceListJsonChar, SolrinorBean.class);
                    deviceBeanList = solrinorBean.getDeviceList();
                    for(int j=0;j<deviceBeanList.size();j++){
                        mMacList.add(deviceBeanList.get(j).getMacAddress());
                    }
                    Log.i("GGG","库里 size "+deviceBeanList.size());
                }
            }
        });
        mBack=(RelativeLayout)findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);

        mTilte=(TextView)findViewById(R.id.tv_fu_title);
        mTilte.setText(getResources().getString(R.string.xpower_lead_pic));

        btn_next_step=(Button) findViewById(R.id.btn_next_step);
        btn_next_step.setOnClickListener(this);

         mWaterWrv = (WaterRippleView)findViewById(R.id.wrv_water);
         // The string literals are parsed into 40000 ms total and 1000 ms per tick, which gives
         // about 40 ticks per attempt.
         mTimer = new CountDownTimerSupport(Long.parseLong("40000"), Long.parseLong("1000")); // 总时长，间隔时间
          mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick sets the same in-progress text, so no remaining time is shown.
            btn_next_step.setText(getResources().getString(R.string.xpower_lead_pic2));
        }
        @Override
        public void onFinish() {
            // On timeout the button is re-enabled and both the sound wave and the status check are
            // stopped, so neither runs past the attempt.
            btn_next_step.setText(getResources().getString(R.string.xpower_lead_pic));
            mWaterWrv.stop();
            btn_next_step.setEnabled(true);
            ithkSWBind.stopSoundWaveWithSSID();   // 停止播放声波
            ithkSWBind.stopSWCheckBindStartStatus();  //停止声波绑定检测
            Log.i("TTT","时间到----");
        }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.btn_next_step:
                  // The button stays disabled until the timer finishes, status 4 arrives or the
                  // handler gets a success message, which keeps a second attempt from overlapping
                  // the first.
                  bindSolrinor(wifiname,wifipwd);
                 mWaterWrv.start();
                 btn_next_step.setEnabled(false);  //禁止点击
                 //开始计时
                 mTimer.reset();
                 mTimer.start();
                 Log.i("TTT","开始绑定----");
                 break;
            case R.id.rl_back:
                // Back stops only the timer and the ripple; the sound wave and the status check
                // are stopped in onDestroy after finish.
                if (mTimer!=null){
                    mTimer.stop();
                    btn_next_step.setEnabled(true);
                    mWaterWrv.stop();
                }
                finish();
                break;
        }
    }

    public void bindSolrinor(String wifi_name,String wifi_pwd){

        // A convertserice of "1" selects playSoundWaveWithSSID and any other value selects the V3S
        // variant. Both calls receive this activity's handler.
        if(convertserice.equals("1")){
            Log.i("GGG","SolriNor 新版本---------------");
            ithkSWBind.playSoundWaveWithSSID(wifi_name,wifi_pwd,0,handler);
        }else {
            ithkSWBind.playSoundWaveWithSSIDV3S(wifi_name,wifi_pwd,0,handler);
            Log.i("GGG","SolriNor 老版本---------------");
        }
        //开始检测声波绑定结果
        ithkSWBind.startSWCheckBindStartStatus();
        // A new listener is registered on every call, after the status check has been started.
        ithkSWBind.setCheckVoiceBindStatusListener(new ITHKStatusListener() {
            @Override
            public void ithkStatus(int status) {
                System.out.println("绑定状态->" + status);
                // Status 0 is not handled here but posted to the handler as what 100, where the
                // success path runs.
                if (status == 0) {
                    Log.i("GGG", "ITHKStatus.kIS_OK");
                    Message msg = Message.obtain();
                    msg.what = 100;
                    handler.sendMessage(msg);
                } else if (status == 3) {  //正在检测
                    Log.i("GGG", "检测绑定状态---------------");
                } else if (status == 4) {  //被其他人绑定
                    // Status 4 ends the attempt the same way a timeout does, then puts adminUid,
                    // read from the bind manager at this moment, into the dialog text.
                    String mBindUser = ithkSWBind.adminUid;
                    Log.i("GGG", "摄像头已被绑定，请联系管理员解绑" + mBindUser);
                    String mInfo = "摄像头已被 " + mBindUser + " 用户绑定，请手机截图并联系管理员解绑";
                    mTimer.stop();
                    btn_next_step.setText(getResources().getString(R.string.xpower_lead_pic));
                    mWaterWrv.stop();
                    btn_next_step.setEnabled(true);
                    ithkSWBind.stopSoundWaveWithSSID();   // 停止播放声波
                    ithkSWBind.stopSWCheckBindStartStatus();  //停止声波绑定检测
                    new SweetAlertDialog(IBindActivity.this)
                            .setTitleText("温馨提示")
                            .setContentText(mInfo)
                            .show();
                }else if(status == 111){  //不支持的摄像机类型
                    Log.i("GGG", "不支持的摄像机类型---------------");
                    // Statuses 111 and 1 show a dialog but, unlike status 4, leave the timer,
                    // ripple and sound wave running until the timer finishes.
                    new SweetAlertDialog(IBindActivity.this)
                            .setTitleText("温馨提示")
                            .setContentText(getResources().getString(R.string.itk_BindSW_Toast_nozhichi))
                            .show();
                }else if(status == -1){   //网络超时
                    // Statuses -1, 2 and 3 only log, so the attempt goes on until another status
                    // or the timeout.
                    Log.i("GGG", "网络超时---------------");
                } else if (status == 2) {  //合作厂商代码错误
                    Log.i("GGG", "合作厂商代码错误---------------");
                } else if(status == 1){   //提交参数信息错误
                    Log.i("GGG", "提交参数信息错误---------------");
                    new SweetAlertDialog(IBindActivity.this)
                            .setTitleText("温馨提示")
                            .setContentText("提交参数信息错误")
                            .show();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an activity destroyed before initView created the timer and the
        // bind manager.
        if (mTimer != null) {
            mTimer.stop();
        }
        if (ithkSWBind != null) {
            ithkSWBind.stopSoundWaveWithSSID();   // 停止播放声波
            ithkSWBind.stopSWCheckBindStartStatus();  //停止声波绑定检测
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the activity, which is normally the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100:
                    //绑定成功
                    mTimer.stop();
                    btn_next_step.setText(getResources().getString(R.string.xpower_lead_pic));
                    mWaterWrv.stop();
                    btn_next_step.setEnabled(true);
                    // The mac, devpassword and sid extras are sent as empty strings, and type
                    // repeats convertserice.
                    Intent intent=new Intent();
                    intent.putExtra("mac", "");
                    intent.putExtra("converttype",converttype);
                    intent.putExtra("convertserice",convertserice);
                    intent.putExtra("type",convertserice);
                    intent.putExtra("devpassword","");
                    intent.putExtra("sid", "");
                    intent.putStringArrayListExtra("list", mMacList);
                    intent.setClass(IBindActivity.this,AddSelectRoomActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from room selection does not
                    // return to the binding page.
                    finish();
                    break;
                case 108:
                    // what 108 only logs arg1 and changes no state.
                    int pro = msg.arg1;
                    Log.i("GGG","播放声波所需要的事件的时间（毫秒）->"+pro);
                    break;
            }
        }
    };

}
