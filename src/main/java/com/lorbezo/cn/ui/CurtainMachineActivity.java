/*
 * Shows a control screen for one motorized curtain device and turns button presses and seek bar
 * drags into device-operation requests. initLayout reads the device id, user id, name, common
 * flag, last motor position and switch state from the launching intent before initView builds the
 * views, so those values are in place when the seek bar and state icon are first drawn. The open,
 * close and stop buttons go through setOpen and the seek bar goes through setCurProgress. Both
 * post to the same endpoint with the device id, an action name and an argument string serialized
 * from a one-entry map.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CurtainMachineActivity extends BaseActivity implements View.OnClickListener{

    private int mUserid;
    private String mDeviceName;
    private int mDeviceId;
    /**
     * Access token read from preferences in initView and sent with every request; it stays empty
     * until then.
     */
    String tokens="";
    private TextView mTitle;
    RelativeLayout mBack;
    private RelativeLayout mSett;
    private ImageView btn_end;
    private ImageView btn_puase;
    private ImageView btn_open;
    private SeekBar sb;
    private int iscommon;
    /**
     * Initial seek bar position taken from the intent; it is 0 when the extra is absent.
     */
    int motorPos=0;
    /**
     * True makes the state icon start as cur_close and false as cur_open, the same icons setOpen
     * shows after a successful OPEN or other command.
     */
    boolean switchStatus;
    private ImageView iv_change_state;

    @Override
    protected int initLayout() {
        // Missing int extras default to 0 and a missing boolean to false, so without a deviceid
        // extra every request carries devid 0.
        Intent intent = getIntent();
        mUserid = intent.getIntExtra("userid",0);
        mDeviceName = intent.getStringExtra("devicename");
        mDeviceId = intent.getIntExtra("deviceid",0);
        iscommon =intent.getIntExtra("iscommon",0);
        motorPos=intent.getIntExtra("motorPos",0);
        switchStatus=intent.getBooleanExtra("switchStatus",false);
        return R.layout.actiivty_kk_curtain;
    }

    @Override
    protected void initView() {
        sb = (SeekBar) findViewById(R.id.sb);
        Log.i("LLLL", "switchStatus "+switchStatus+" motorPos "+motorPos+" mDeviceId "+mDeviceId);
        tokens= BaseUitls.getString(this, "access_token", "");
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTitle=(TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText("窗帘电机");
        mSett = (RelativeLayout) findViewById(R.id.rl_add);
        mSett.setOnClickListener(this);

        btn_end = (ImageView) findViewById(R.id.btn_end);
        btn_end.setOnClickListener(this);

        btn_puase = (ImageView) findViewById(R.id.btn_puase);
        btn_puase.setOnClickListener(this);

        btn_open = (ImageView) findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);

        iv_change_state = (ImageView) findViewById(R.id.iv_change_state);
        iv_change_state.setImageResource(switchStatus ? R.mipmap.cur_close : R.mipmap.cur_open);
        // The progress is set before the listener below is attached, so this initial value never
        // reaches mProgress through onProgressChanged.
        sb.setProgress(motorPos);

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only remembers the value; nothing is sent while the thumb is moving.
                mProgress=progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends one request per drag, using the last value seen in onProgressChanged; for
                // example, dragging through 20, 35 and 60 sends only 60 on release.
                setCurProgress("DooyaMotorSeek",mProgress);
            }
        });

    }
    /**
     * Latest seek bar value, written by onProgressChanged and read by onStopTrackingTouch.
     */
    private int mProgress=0;
    @Override
    protected void initData() {

    }


    /**
     * Wraps the motor command under the key opt, serializes it with getSendMsg into actionArg and
     * posts it with the device id. When errCode is 0, OPEN switches the icon to cur_close, while
     * CLOSE and STOP both switch it to cur_open. Any other errCode shows a toast with errDesc. If
     * the reply lacks errCode or errDesc, the JSONException is only printed and the icon stays as
     * it was. Transport failures are only logged.
     */
    public void setOpen(String action, final String open){
        final Map<String, Object> mapsOpenConfig = new HashMap<>();
        mapsOpenConfig.put("opt", open);
        String sendMsg = BaseUitls.getSendMsg(mapsOpenConfig);
        final Map<String, Object> mapsOpen = new HashMap<>();
        mapsOpen.put("devid", mDeviceId);
        mapsOpen.put("action", action);
        mapsOpen.put("actionArg", sendMsg);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/kzn/optionDevice", mapsOpen, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("KKK", result);
                try {
                    JSONObject jsbean=new JSONObject(result);
                    int errCode = jsbean.getInt("errCode");
                    String errDesc = jsbean.getString("errDesc");
                    if(errCode==0){
                        if(open.equals("OPEN"))
                        {
                            iv_change_state.setImageResource(R.mipmap.cur_close);
                        }else {
                            iv_change_state.setImageResource(R.mipmap.cur_open);
                        }
                    }else{
                        BaseUitls.showShortToast(CurtainMachineActivity.this,"失败描述： "+errDesc);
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


    /**
     * Sends the position under the key progress with the given action. Success is silent, and only
     * a non-zero errCode produces a toast, so the seek bar keeps the user's position even when the
     * device rejects it.
     */
    public void setCurProgress(String action, int prpgress){
        final Map<String, Object> mapsOpenConfig = new HashMap<>();
        mapsOpenConfig.put("progress", prpgress);
        String sendMsg = BaseUitls.getSendMsg(mapsOpenConfig);
        final Map<String, Object> mapsOpen = new HashMap<>();
        mapsOpen.put("devid", mDeviceId);
        mapsOpen.put("action", action);
        mapsOpen.put("actionArg", sendMsg);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/kzn/optionDevice", mapsOpen, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("LLLL", result);
                try {
                    JSONObject jsbean=new JSONObject(result);
                    int errCode = jsbean.getInt("errCode");
                    if(errCode!=0){
                        BaseUitls.showShortToast(CurtainMachineActivity.this,"操作失败");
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



    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View v) {
        // Maps button ids to motor commands under the MotorOpt action: the pause button sends
        // STOP, the end button sends CLOSE and the open button sends OPEN.
        switch (v.getId()){
            case R.id.btn_puase:
                setOpen("MotorOpt","STOP");
                break;
            case R.id.btn_end:
                setOpen("MotorOpt","CLOSE");
                break;
            case R.id.btn_open:
                setOpen("MotorOpt","OPEN");
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:  //设置
                // Passes on the identifying extras this screen received, but not motorPos or
                // switchStatus.
                Intent intent = new Intent(this,KokenInfoActivity.class);
                intent.putExtra("userid",mUserid);
                intent.putExtra("devicename",mDeviceName);
                intent.putExtra("deviceid",mDeviceId);
                intent.putExtra("iscommon",iscommon);
                startActivity(intent);
                break;
        }
    }



}
