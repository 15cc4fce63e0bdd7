/*
 * Sends the entered Wi-Fi name and password to a new device and, once the device reports in, opens
 * AddSelectRoomActivity with its id and the type data from the previous screen. The bind button
 * picks the path by converttype: "T" gets a Tuya activation token and runs TuyaActivator, while
 * "K" runs SmartKUtil provisioning. Both paths end in setJump on success or setFail on error, and
 * both dismiss the shared pDialog. onDestroy stops whichever provisioning is still running.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.norvoro.smartklib.IProvisionCallback;
import com.norvoro.smartklib.SmartKUtil;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.json.JSONException;
import org.json.JSONObject;

//涂鸦设备(T)和K插座(K)配网: 输入wifi账号密码, 设备连上后跳转到选择房间页面
public class AddWifiActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mBack;
    private TextView mTilte;
    private Button btn_bind;
    private Context mContext;
    private EditText edit_wifiname, edit_wifipwd;
    //正在绑定对话框
    SweetAlertDialog pDialog;
    //涂鸦配网
    private TuyaActivator mTuyaActivator;
    //K插座配网中
    private boolean isKProvision = false;

    //上一页传入的设备信息
    String converTname, convertserice, converttype;

    @Override
    protected int initLayout() {
        // A missing extra leaves its field null. A null converttype matches neither "T" nor "K" in
        // onClick, so binding would then show the dialog and start nothing.
        Intent intent1 = getIntent();
        converttype = intent1.getStringExtra("converttype");
        convertserice = intent1.getStringExtra("convertserice");
        converTname = intent1.getStringExtra("convername");
        Log.i("GGG", "AddWifiActivity 系列 " + converttype + " 类别 " + convertserice + " 第三方注册名称 " + converTname);
        return R.layout.activity_add_wifix;
    }

    @Override
    protected void initView() {
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTilte = (TextView) findViewById(R.id.tv_fu_title);
        btn_bind = (Button) findViewById(R.id.btn_bind);
        btn_bind.setOnClickListener(this);
        mContext = this;
        edit_wifiname = (EditText) findViewById(R.id.edit_wifiname);
        edit_wifipwd = (EditText) findViewById(R.id.edit_wifipwd);

        // Being cancelable, the dialog can be closed by the user while provisioning keeps running
        // until success, failure or onDestroy.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("正在绑定，请稍等...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_50));
    }

    @Override
    protected void initData() {
        mTilte.setText(getResources().getString(R.string.app_add_deivie_wifi));
    }

    @Override
    protected void initResumeShow() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                String userName = edit_wifiname.getText().toString().trim();
                // The name is trimmed but the password is sent as typed, so leading or trailing
                // spaces in it reach the device.
                String passWord = edit_wifipwd.getText().toString();
                // The branches below treat true as a filled field. For example, a name with an
                // empty password gives nameDis true and pwdDis false, which shows the password
                // message.
                boolean nameDis = BaseUitls.getEmptyDis(userName);
                boolean pwdDis = BaseUitls.getEmptyDis(passWord);
                if (nameDis && pwdDis) {
                    pDialog.show();
                    if ("T".equals(converttype)) {
                        startTuyaConfig(userName, passWord);
                    } else if ("K".equals(converttype)) {
                        startKConfig(userName, passWord);
                    }
                } else if (nameDis && !pwdDis) {
                    BaseUitls.showShortToast(mContext, "wifi密码不能为空");
                } else if (!nameDis && pwdDis) {
                    BaseUitls.showShortToast(mContext, "wifi账号不能为空");
                } else if (!nameDis && !pwdDis) {
                    BaseUitls.showShortToast(mContext, "账号密码不能为空");
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    //涂鸦: 取配网token, 发送wifi信息, 等待设备连上
    private void startTuyaConfig(final String ssid, final String pwd) {
        TuyaActivator.getActivatorToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // The activator is built only inside the token callback, because the token is part
                // of its configuration.
                mTuyaActivator = new TuyaActivator.Builder().setSsid(ssid).setPassword(pwd).setToken(token)
                        .setTimeOut(100).setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String code, String error) {
                                setFail(code + " " + error);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean device) {
                                // Tuya devices go on with their device id passed as "mac" and an
                                // empty device password.
                                setJump(device.getDevId(), "");
                            }
                        }).build();
                mTuyaActivator.start();
            }

            @Override
            public void onFailure(String code, String error) {
                setFail(code + " " + error);
            }
        });
    }

    //K插座: 一键配网, 搜索到设备后得到mac和设备密码
    private void startKConfig(String ssid, String pwd) {
        // The flag is set before starting so that the callback and stopKConfig treat provisioning
        // as active.
        isKProvision = true;
        SmartKUtil.getInstance().startProvision(ssid, pwd, convertserice, this, mKCallback);
    }

    private IProvisionCallback mKCallback = new IProvisionCallback() {
        @Override
        public void success(String resultInfo) {
            Log.i("GGG", "K配网 " + resultInfo);
            try {
                JSONObject jsonObject = new JSONObject(resultInfo);
                // The flag drops results that arrive after stopKConfig. A result without "mac" is
                // ignored while waiting for one that has it. optString gives an empty string when
                // devpassword is missing.
                if (isKProvision && jsonObject.has("mac")) {
                    stopKConfig();
                    setJump(jsonObject.getString("mac"), jsonObject.optString("devpassword"));
                }
            } catch (JSONException e) {
                // A malformed result is only logged, so the dialog stays up and the wait goes on.
                e.printStackTrace();
            }
        }

        @Override
        public void fail(String errorInfo) {
            stopKConfig();
            setFail(errorInfo);
        }
    };

    private void stopKConfig() {
        // The flag makes repeated calls from success, fail and onDestroy stop SmartKUtil at most
        // once per start.
        if (isKProvision) {
            isKProvision = false;
            SmartKUtil.getInstance().stopProvision(this, mKCallback);
        }
    }

    private void setFail(String result) {
        Log.i("GGG", "配网失败 " + result);
        // The dialog closes and the user stays on this screen to retry.
        pDialog.dismiss();
        BaseUitls.showShortToast(mContext, "连接失败，请重置后连接");
    }

    //连接成功，就跳转到选择房间页面
    private void setJump(String mac, String devpassword) {
        pDialog.dismiss();
        Log.i("GGG", "连接成功 " + mac);
        Intent intent = new Intent();
        intent.putExtra("mac", mac);
        intent.putExtra("converttype", converttype);
        intent.putExtra("convertserice", convertserice);
        // type repeats convertserice, and sid is empty on this path.
        intent.putExtra("type", convertserice);
        intent.putExtra("sid", "");
        intent.putExtra("devpassword", devpassword);
        intent.setClass(AddWifiActivity.this, AddSelectRoomActivity.class);
        startActivity(intent);
        // Finishing means back from the room screen skips this form. onDestroy then still runs
        // stopKConfig and stops mTuyaActivator if one was built.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The activator is null when the K path was used or no Tuya token arrived.
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
        stopKConfig();
        super.onDestroy();
    }
}
