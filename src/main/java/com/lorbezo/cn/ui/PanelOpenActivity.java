/*
 * Lets the user pick open, pause or close for a device and binds that action to a panel button on
 * the server. initView uses the device series and type that initLayout reads from the intent to
 * decide which rows to show. Each row click records an action and opt, sets isornotopration and
 * moves the check marks. The add click builds the bind JSON from that shared state and posts it.
 * On errCode 0 it posts RxBus code 1012 and opens ShortcutActivity. A row must be chosen before
 * add; otherwise only a toast appears.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PanelOpenActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout mBack;
    private TextView mTitle;
    private TextView tv_store;
    private RelativeLayout re_open;
    private RelativeLayout re_puase;
    private RelativeLayout re_close;
    private ImageView iv_open_right;
    private ImageView iv_pause_right;
    private ImageView iv_stop_right;
    private RelativeLayout rl_add;
    int device_series;
    int device_id;
    String device_type;
    String device_name;
    String mOpt = "";
    String status = "";
    private int bind_devId;
    private String auto;
    String action = "";
    String opt = "";
    private boolean isornotopration = false;
    private int panel_devId;
    private int button_id;
    String tokens = "";

    @Override
    protected int initLayout() {
        Intent intent = getIntent();
        // These extras come from PanelActiveActivity. Missing ints become 0 and missing strings
        // become null.
        bind_devId = intent.getIntExtra("bind_devId", 0);
        device_series = intent.getIntExtra("device_series", 0);
        device_type = intent.getStringExtra("device_type");
        auto = intent.getStringExtra("auto");
        device_name = intent.getStringExtra("device_name");
        panel_devId = intent.getIntExtra("panel_devId", 0);
        button_id = intent.getIntExtra("button_id", 0);

        return R.layout.actiivty_sence_choose_auto;
    }

    @Override
    protected void initView() {

        // The token is read once here and reused by the bind request.
        tokens = BaseUitls.getString(this, "access_token", "");

        tv_store = (TextView) findViewById(R.id.tv_store);
        iv_open_right = (ImageView) findViewById(R.id.iv_open_right);
        iv_pause_right = (ImageView) findViewById(R.id.iv_pause_right);
        iv_stop_right = (ImageView) findViewById(R.id.iv_stop_right);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        re_open = (RelativeLayout) findViewById(R.id.re_open);
        re_open.setOnClickListener(this);
        re_puase = (RelativeLayout) findViewById(R.id.re_pause);
        re_puase.setOnClickListener(this);
        re_close = (RelativeLayout) findViewById(R.id.re_close);
        re_close.setOnClickListener(this);
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText(getResources().getString(R.string.xpower_sence_condition));
        // This only ever makes rows visible. The open row, and any row not named here, keeps the
        // visibility from the layout. With series 6, type "10" adds the close row and type "15"
        // adds pause and close. Any other series adds close.
        if (device_series == 6) {
            // device_type must be non-null whenever device_series is 6, because equals is called
            // on it.
            if (device_type.equals("10")) {
                re_close.setVisibility(View.VISIBLE);
            } else if (device_type.equals("15")) {
                re_puase.setVisibility(View.VISIBLE);
                re_close.setVisibility(View.VISIBLE);
            }

        } else {

            re_close.setVisibility(View.VISIBLE);
        }
        tv_store.setText(getResources().getString(R.string.xpower_i_store));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                isornotopration = false;
                finish();
                break;
            case R.id.re_open:
                // Every choice sets the flag that lets add send a request. For series 6, open
                // yields action MotorOpt with opt OPEN. Any other series yields doSwitch with opt
                // "1".
                isornotopration = true;
                status = "开";
                iv_open_right.setVisibility(View.VISIBLE);
                if (device_series == 6) {
                    // Only series 6 clears the pause mark, because the pause row is only shown for
                    // series 6.
                    iv_pause_right.setVisibility(View.INVISIBLE);
                    action = "MotorOpt";
                    opt = "OPEN";
                    mOpt = BaseUitls.getOptSendData("opt", "OPEN", "MotorOpt");
                } else {
                    action = "doSwitch";
                    opt = "1";
                }
                iv_stop_right.setVisibility(View.INVISIBLE);
                break;
            case R.id.re_pause:
                isornotopration = true;
                status = "暂停";
                iv_pause_right.setVisibility(View.VISIBLE);
                iv_open_right.setVisibility(View.INVISIBLE);
                iv_stop_right.setVisibility(View.INVISIBLE);
                // Pause always uses MotorOpt/STOP, since its row appears only for series 6, type
                // "15".
                action = "MotorOpt";
                opt = "STOP";
                break;
            case R.id.re_close:
                isornotopration = true;
                status = "关";
                iv_open_right.setVisibility(View.INVISIBLE);
                // Close mirrors open: series 6 gives MotorOpt/CLOSE, and anything else gives
                // doSwitch with opt "0".
                if (device_series == 6) {
                    iv_pause_right.setVisibility(View.INVISIBLE);
                    action = "MotorOpt";
                    opt = "CLOSE";
                } else {
                    action = "doSwitch";
                    opt = "0";
                }
                iv_stop_right.setVisibility(View.VISIBLE);

                break;
            case R.id.rl_add:


                Log.i("YUUUU", "bind_devId " + bind_devId + " device_series " + device_series + " device_type " + device_type + " device_name " + device_name + " action " + action + " opt " + opt + " status " + status);

                // The command is built from the last row clicked. If no row was clicked, action
                // and opt are still empty, and the flag check below keeps them from being sent.
                JSONObject obj = BaseUitls.bindPanelCmd(device_series, panel_devId, button_id, bind_devId, action, opt);
                String packgMsgInfo = obj.toString();
                if (isornotopration) {

                    X3HttpUtils.getInstance().postXJsonsString("http://api.example:8084/api/panel/bindDev", packgMsgInfo, tokens, new X3HttpUtils.X3HttpCallBack() {
                        @Override
                        public void onSucess(String result) {
                            Log.i("YUUUU", "onSucess " + result);

                            try {
                                JSONObject js = new JSONObject(result);
                                // getInt and getString throw JSONException when a key is missing.
                                // That case is only printed, with no toast and no navigation.
                                int errCode = js.getInt(("errCode"));
                                String errDesc = js.getString("errDesc");
                                if (errCode == 0) {

                                    // Subscribers to RxBus code 1012 are told a binding succeeded
                                    // before ShortcutActivity opens. This screen is not finished
                                    // here, so it stays on the back stack.
                                    RxBus.getDefault().post(1012, "1012");
                                    startActivity(new Intent(PanelOpenActivity.this, ShortcutActivity.class));

                                } else {

                                    BaseUitls.showShortToast(PanelOpenActivity.this, errDesc);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onFail(String result) {

                            Log.i("UUU", "onFail " + result);
                            // The server's failure text is only logged; the user sees a fixed
                            // message.
                            BaseUitls.showShortToast(PanelOpenActivity.this, "绑定失败");
                        }
                    });


                } else {

                    // This is reached when add is pressed before any action row was chosen.
                    BaseUitls.showShortToast(this, "您没有任何操作");
                }


                break;

        }

    }

    /**
     * Builds {"actions":{"action":..., key: opt}, "button_id", "panel_devId", "bind_devId"}. The
     * key is "opt" for series 6 and "is_status" otherwise. For example, series 6 with MotorOpt and
     * CLOSE gives actions {"action":"MotorOpt","opt":"CLOSE"}. A JSONException is printed and the
     * partly filled object is returned.
     */
    public static JSONObject LockCmd(int device_series, int panel_devId, int button_id, int bind_devId, String action, String opt) {
        JSONObject mFristBean = new JSONObject();
        try {
            JSONObject mSecordBean = new JSONObject();
            mFristBean.put("actions", mSecordBean);
            mSecordBean.put("action", action);
            if (device_series == 6) {
                mSecordBean.put("opt", opt);
            } else {

                mSecordBean.put("is_status", opt);
            }
            mFristBean.put("button_id", button_id);
            mFristBean.put("panel_devId", panel_devId);
            mFristBean.put("bind_devId", bind_devId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mFristBean;
    }
}
