/*
 * Sends a device-control request for device 616 and logs command strings built on the device,
 * driven by two buttons. onCreate loads the stored access token once, and setOpen sends it with
 * its HTTP call, so a token saved after this screen opens is not used until the screen is
 * recreated. The lock button posts the request through X3HttpUtils and also logs a command built
 * by BaseUitls, while the curtain button only logs its command.
 */
package com.lorbezo.cn.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.actionArg;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestKokenActivity extends Activity implements View.OnClickListener {

    private Button btn_kotln;
    private Button btn_kotln2;
    /**
     * Stays empty when no access_token has been saved, because the lookup falls back to the empty
     * default.
     */
    String tokens = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test44);
        tokens = BaseUitls.getString(this, "access_token", "");
        btn_kotln = (Button)findViewById(R.id.btn_kotln);
        btn_kotln.setOnClickListener(this);
        btn_kotln2 = (Button)findViewById(R.id.btn_kotln2);
        btn_kotln2.setOnClickListener(this);

    }
    String id ;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kotln:
               // The request is only started here and its reply arrives later through the
               // callback, so the log line below can print before any server answer.
               setOpen("LockSwitch","123456",true);
                String mLock = BaseUitls.doorLockCmd(616,"LockSwitch","123456",true);
                Log.i("UUU", mLock);
                break;
           case R.id.btn_kotln2:
               String mCur = BaseUitls.curtainCmd(616,"MotorOpt","STOP");
                Log.i("UUU", mCur);
                break;
        }
    }

    public void setOpen(String action, String password, boolean on) {
        Map<String, Object> mapsOpenConfig = new HashMap<>();
        mapsOpenConfig.put("on", on);
        mapsOpenConfig.put("password", password);
        BaseUitls.getSendMsg(mapsOpenConfig);
        actionArg arg = new actionArg(password, on);
        Map<String, Object> mapsOpen = new HashMap<>();
        Gson gson = new Gson();
        // The arguments are serialised to JSON text first and stored under actionArg as a string
        // value, so the server receives nested JSON text rather than a nested object.
        String jsonStr = gson.toJson(arg);
        mapsOpen.put("devid", 616);
        mapsOpen.put("action", action);
        mapsOpen.put("actionArg", jsonStr);
        X3HttpUtils.getInstance().postXJson("http://device-server.example:8084/api/kzn/optionDevice", mapsOpen, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("UUU", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-integer errCode throws JSONException and reaches the catch,
                    // which shows the same failure toast as a non-zero code.
                    int errCode = jsonObject.getInt("errCode");//0,成功 ，其他失败
                    if (errCode == 0) {
                        BaseUitls.showShortToast(TestKokenActivity.this, "开锁成功");
                    } else {
                        BaseUitls.showShortToast(TestKokenActivity.this, "开锁失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BaseUitls.showShortToast(TestKokenActivity.this, "开锁失败");
                }
            }

            @Override
            public void onFail(String result) {
                // Network failures are only logged, and the user sees no toast.
                Log.i("UUU", result);
            }
        });
    }
}
