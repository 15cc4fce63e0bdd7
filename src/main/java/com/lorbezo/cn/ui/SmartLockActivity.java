/*
 * Shows a smart door lock screen for one device, which the launching Intent identifies along with
 * its user. When the confirm button is tapped, the typed password is wrapped into an unlock
 * command and posted to the lock server with the stored access token, and the reply's errCode
 * picks a success or failure toast. The settings button opens KokenInfoActivity with the same user
 * and device extras; the back button closes the screen.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartLockActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btn_end;
    private ImageView btn_open;
    private ImageView btn_puase;
    private ImageView iv_change_state;
    RelativeLayout mBack;
    private TextView mTitle;
    private RelativeLayout mSett;
    private String mDeviceName;
    private int mUserid;
    private int mDeviceId;
    private int iscommon;
    private TextView tv_sure;
    private EditText edit_lock_pwd;
    /**
     * Filled from preferences in initView and sent with every command, so a token saved after the
     * view is built is not seen here.
     */
    String tokens="";
    /**
     * motorPos and switchStatus come from the Intent but are only logged in this class.
     */
    int motorPos = 0;
    boolean switchStatus;//控制开关
    @Override
    protected int initLayout() {
        // Missing int extras default to 0, a missing device name leaves null, and a missing
        // switchStatus gives false.
        Intent intent = getIntent();
        mUserid = intent.getIntExtra("userid",0);
        mDeviceName = intent.getStringExtra("devicename");
        mDeviceId = intent.getIntExtra("deviceid",0);
        iscommon = intent.getIntExtra("iscommon",0);
        motorPos = intent.getIntExtra("motorPos",0);
        switchStatus = intent.getBooleanExtra("switchStatus",false);
        return R.layout.actiivty_kk_samrtlock;
    }

    @Override
    protected void initView() {
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        edit_lock_pwd = (EditText) findViewById(R.id.edit_lock_pwd);
        Log.i("LLLL","switchStatus "+switchStatus+" motorPos "+motorPos);
        tokens = BaseUitls.getString(this,"access_token","");
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText("智能门锁");
        mSett = (RelativeLayout) findViewById(R.id.rl_add);
        mSett.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {


    }
    /**
     * Builds a two-level payload: password and on are serialized to one string by
     * BaseUitls.getSendMsg, and that string goes in as actionArg next to devid and action; for
     * example, the confirm button sends action LockSwitch, the typed password and on true.
     */
    public void setOpen(String action,String password,boolean on){
        Map<String,Object> mapsOpenConfig = new HashMap<>();
        mapsOpenConfig.put("password",password);
        mapsOpenConfig.put("on",on);

        String sendMsg = BaseUitls.getSendMsg(mapsOpenConfig);

        Map<String,Object> mapsOpen = new HashMap<>();
        mapsOpen.put("devid",mDeviceId);
        mapsOpen.put("action",action);
        mapsOpen.put("actionArg",sendMsg);

        // A reply with errCode 0 shows the success toast and any other code shows the failure
        // toast. A body that is not JSON or lacks errCode raises JSONException, which only prints
        // a stack trace, so no toast appears; onFail only logs.
        X3HttpUtils.getInstance().postXJson("http://lockserver.example:8084/api/kzn/optionDevice",mapsOpen,tokens,new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("KKK",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    if(errCode==0){
                        BaseUitls.showShortToast(SmartLockActivity.this,"开锁成功");
                    }else{
                        BaseUitls.showShortToast(SmartLockActivity.this,"开锁失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("LLLL",result);

            }
        });
    }
    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                // The password is sent exactly as typed, even when empty, with no check on the
                // device.
                String pwd = edit_lock_pwd.getText().toString();
                setOpen("LockSwitch",pwd,true);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                // Forwards the four extras this screen received, but not motorPos or switchStatus.
                Intent intent = new Intent(this, KokenInfoActivity.class);
                intent.putExtra("userid",mUserid);
                intent.putExtra("devicename",mDeviceName);
                intent.putExtra("deviceid",mDeviceId);
                intent.putExtra("iscommon",iscommon);
                startActivity(intent);
                break;
            default:break;
        }
    }

}
