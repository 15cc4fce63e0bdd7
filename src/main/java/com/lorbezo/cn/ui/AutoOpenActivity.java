/*
 * Lets the user pick one state (open, pause or close) for a single device, and sends it back as an
 * automation condition or action. initLayout reads the device's id, series, type and name plus the
 * "auto" mode from the intent. initView shows the pause and close rows according to series and
 * type. Each row tap records a status label and the action/opt pair for that device, and marks
 * that a choice was made. Save wraps these values in a bean and posts it on the bus code for the
 * mode. It then starts the target screen and finishes.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.AutoActiveBean;
import com.lorbezo.cn.bean.SenceListBeanA;
import com.lorbezo.cn.utils.BaseUitls;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

public class AutoOpenActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout mBack;
    private TextView  mTitle;
    private RelativeLayout rl_add;
    private ImageView iv_open_right;
    private ImageView iv_pause_right;
    private ImageView iv_stop_right;
    private RelativeLayout re_open;
    private RelativeLayout re_puase;
    private RelativeLayout re_close;
    private TextView tv_store;
    int device_id;
    int device_series;
    String device_type;
    /**
     * The caller's mode. "condition", "active", "alteractive" and "altercondition" choose the bus
     * code and target screen on save. Any other value posts nothing, but save still closes the
     * screen.
     */
    private String auto;
    String mOpt = "";
    String status = "";
    String action = "";
    String opt = "";
    String device_name;
    private boolean isornotopration =false;//判断是否操作了点击事件;
    @Override
    protected int initLayout() {
        Intent intent = getIntent();
        device_id = intent.getIntExtra("device_id", 0);
        device_series = intent.getIntExtra("device_series", 0);
        device_type = intent.getStringExtra("device_type");
        auto = intent.getStringExtra("auto");
        device_name = intent.getStringExtra("device_name");
        return R.layout.actiivty_sence_choose_auto;
    }

    @Override
    protected void initView() {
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
        // Series 6 with type "10" shows close, and type "15" shows pause and close. Other series-6
        // types get neither row here. Any other series shows close. The open row is not touched.
        if (device_series == 6) {
            if (device_type.equals("10")){
                re_close.setVisibility(View.VISIBLE);
            }else
            if (device_type.equals("15")){
                re_puase.setVisibility(View.VISIBLE);
                re_close.setVisibility(View.VISIBLE);

            }
        }else {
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
                  // Open maps by series: 6 gives MotorOpt, 2 gives PANEL with OPEN, and any other
                  // gives doSwitch with "1". For series 6, type "15" reverses the opt, so open
                  // sends CLOSE, while series 6 type "10" sends MotorOpt with OPEN.
                  isornotopration = true;
                  status = "开";
                iv_open_right.setVisibility(View.VISIBLE);
                if (device_series == 6) {
                    iv_pause_right.setVisibility(View.INVISIBLE);
                    action = "MotorOpt";
                    if ("15".equals(device_type)) {
                        opt ="CLOSE";
                    }else {
                        opt ="OPEN";
                    }
                    mOpt = BaseUitls.getOptSendData("opt",
                            "OPEN", "MotorOpt");
                } else if (device_series == 2) {
                    action = "PANEL";
                    opt = "OPEN";
                } else {
                    action = "doSwitch";
                    opt = "1";
                }
                iv_stop_right.setVisibility(View.INVISIBLE);
                break;
            case R.id.re_pause:
                // Pause sets MotorOpt with STOP whatever the series. initView makes this row
                // visible only for series 6 type "15".
                isornotopration = true;
                status = "暂停";
                iv_pause_right.setVisibility(View.VISIBLE);
                iv_open_right.setVisibility(View.INVISIBLE);
                iv_stop_right.setVisibility(View.INVISIBLE);
                action = "MotorOpt";
                opt = "STOP";
                break;
            case R.id.re_close:
                // Close mirrors open. Series 6 gives MotorOpt with CLOSE, or OPEN for type "15".
                // Series 2 gives PANEL with CLOSE, and any other series gives doSwitch with "0".
                isornotopration = true;
                status = "关";
                iv_open_right.setVisibility(View.INVISIBLE);
                if (device_series == 6) {
                    iv_pause_right.setVisibility(View.INVISIBLE);
                    action = "MotorOpt";
                    if ("15".equals(device_type)) {
                        opt ="OPEN";
                    }else {
                        opt ="CLOSE";
                    }

                } else if (device_series == 2) {
                    action = "PANEL";
                    opt = "CLOSE";
                } else {
                    action = "doSwitch";
                    opt = "0";
                }
                iv_stop_right.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_add://添加
                // Nothing is saved until a row has been tapped. Otherwise a toast is shown and the
                // screen stays open.
                if (isornotopration) {
                    if ("condition".equals(auto)) {
                        // Condition mode posts a SenceListBeanA on 1007, which the add screen's
                        // condition handler receives.
                        SenceListBeanA senceListBeanA = new SenceListBeanA(device_id, device_series, device_type, device_name, action, opt, status);
                        RxBus.getDefault().post(1007, senceListBeanA);
                        startActivity(new Intent(AutoOpenActivity.this, AutoAddSenceActivity.class));
                    } else if ("active".equals(auto)) {
                        // Action mode posts an AutoActiveBean on 1008 for the add screen's action
                        // handler.
                        AutoActiveBean autoActiveBean = new AutoActiveBean(device_id, device_series, device_type, device_name, action, opt, status);
                        RxBus.getDefault().post(1008, autoActiveBean);
                        startActivity(new Intent(AutoOpenActivity.this, AutoAddSenceActivity.class));
                    }
                    else if ("alteractive".equals(auto)) {
                        // The edit modes post to 1010 and 1011 and go to AlterAutoSenceAtivity.
                        // The action edit uses SenceListBeanA and the condition edit uses
                        // AutoActiveBean, the reverse of the add modes.
                        SenceListBeanA bean = new SenceListBeanA(device_id, device_series, device_type, device_name, action, opt, status);//修改动作的
                        RxBus.getDefault().post(1010, bean);
                        startActivity(new Intent(AutoOpenActivity.this, AlterAutoSenceAtivity.class));
                    }
                    else if ("altercondition".equals(auto)) {//修改条件
                        AutoActiveBean bean = new AutoActiveBean(device_id, device_series, device_type, device_name, action, opt, status);
                        RxBus.getDefault().post(1011, bean);
                        startActivity(new Intent(AutoOpenActivity.this, AlterAutoSenceAtivity.class));
                    }
                    // Every bean is posted before its target screen starts. The screen then
                    // finishes in every mode, so it is not left on the back stack.
                    finish();
                }else {
                    BaseUitls.showShortToast(AutoOpenActivity.this,"您没有任何操作");
                }
                break;
            default:
                break;
        }
    }
}
