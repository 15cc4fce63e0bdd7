/*
 * Lets the user choose open, pause or close for one device passed in through intent extras, and
 * turns that choice into action, opt and status strings. Each choice click overwrites those
 * strings and moves the check marks, so the last click wins. The store button then posts a
 * SenceListBeanA on RxBus and opens the next screen: code 1005 and ManualActivity when the "auto"
 * extra is "manual", otherwise code 1007 and AutoAddSenceActivity. Saving is refused with a toast
 * until a choice has been made.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.SenceListBeanA;
import com.lorbezo.cn.utils.BaseUitls;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

public class SenceOpenActivity extends BaseActivity implements View.OnClickListener {

    String mOpt = "";
    String status = "", action = "", opt = "";
    private RelativeLayout rl_add;
    private RelativeLayout mBack;
    private TextView mTitle;
    private TextView tv_store;
    private RelativeLayout re_open;
    private RelativeLayout re_puase;
    private RelativeLayout re_close;
    private ImageView iv_open_right;
    private ImageView iv_pause_right;
    private ImageView iv_stop_right;
    int device_series;
    int device_id;
    String device_type;
    String device_name;
    private String auto;
    /**
     * Set by any of the three choices and cleared by back; rl_add saves only while it is true.
     */
    private boolean isornotopration = false;

    @Override
    protected int initLayout() {
        // Extras are read here, before initView runs, because initView checks device_series;
        // missing ints become 0 and missing strings null.
        Intent intent = getIntent();
        device_id = intent.getIntExtra("device_id", 0);
        device_series = intent.getIntExtra("device_series", 0);
        device_type = intent.getStringExtra("device_type");
        auto = intent.getStringExtra("auto");
        device_name = intent.getStringExtra("device_name");
        return R.layout.actiivty_sence_choose;
    }

    @Override
    protected void initView() {
        tv_store = findViewById(R.id.tv_store);
        iv_open_right = findViewById(R.id.iv_open_right);
        iv_pause_right = findViewById(R.id.iv_pause_right);
        iv_stop_right = findViewById(R.id.iv_stop_right);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        re_open = findViewById(R.id.re_open);
        re_open.setOnClickListener(this);
        re_puase = findViewById(R.id.re_pause);
        re_puase.setOnClickListener(this);
        re_close = findViewById(R.id.re_close);
        re_close.setOnClickListener(this);
        mBack = findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTitle = findViewById(R.id.tv_fu_title);
        mTitle.setText(getResources().getString(R.string.xpower_sence_condition));

        // The pause row is made visible only when the series is 6.
        if (device_series == 6) {
            re_puase.setVisibility(View.VISIBLE);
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
                isornotopration = true;
                status = "开";
                iv_open_right.setVisibility(View.VISIBLE);
                // Series 6 uses MotorOpt, and type "15" reverses the direction. Series 6 with type
                // "15" tapping open gives MotorOpt/CLOSE, series 6 with another type gives
                // MotorOpt/OPEN, and any other series gives doSwitch/"1".
                if (device_series == 6) {
                    iv_pause_right.setVisibility(View.INVISIBLE);
                    action = "MotorOpt";
                    if ("15".equals(device_type)) {
                        opt = "CLOSE";
                        mOpt = BaseUitls.getOptSendData("opt", "CLOSE", "MotorOpt");
                    } else {
                        opt = "OPEN";
                        mOpt = BaseUitls.getOptSendData("opt", "OPEN", "MotorOpt");
                    }
                } else {
                    action = "doSwitch";
                    opt = "1";
                }
                // Choosing open hides the stop mark so that at most the open mark shows for this
                // choice.
                iv_stop_right.setVisibility(View.INVISIBLE);
                break;
            case R.id.re_pause:
                isornotopration = true;
                status = "暂停";
                iv_pause_right.setVisibility(View.VISIBLE);
                iv_open_right.setVisibility(View.INVISIBLE);
                iv_stop_right.setVisibility(View.INVISIBLE);
                // Pause sets MotorOpt/STOP whatever the series, unlike open and close, which check
                // it.
                action = "MotorOpt";
                opt = "STOP";

                break;
            case R.id.re_close:
                isornotopration = true;
                status = "关";
                iv_open_right.setVisibility(View.INVISIBLE);
                if (device_series == 6) {
                    iv_pause_right.setVisibility(View.INVISIBLE);
                    action = "MotorOpt";
                    // Mirrors the open case: type "15" sends OPEN for close, any other series-6
                    // type sends CLOSE, and other series send doSwitch/"0".
                    if ("15".equals(device_type)) {
                        opt = "OPEN";
                    } else opt = "CLOSE";
                } else {
                    action = "doSwitch";
                    opt = "0";
                }
                iv_stop_right.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_add:
                if (isornotopration) {
                    // The bean carries the extras unchanged plus the strings from the last choice
                    // clicked.
                    SenceListBeanA senceListBean = new SenceListBeanA(device_id, device_series, device_type, device_name,
                            action, opt, status);
                    // Only the exact string "manual" takes the manual route; null or any other
                    // value goes to code 1007 and AutoAddSenceActivity.
                    if ("manual".equals(auto)) {
                        RxBus.getDefault().post(1005, senceListBean);
                        startActivity(new Intent(SenceOpenActivity.this, ManualActivity.class));
                    } else {
                        RxBus.getDefault().post(1007, senceListBean);
                        startActivity(new Intent(SenceOpenActivity.this, AutoAddSenceActivity.class));
                    }
                    // Finishing after starting the next screen keeps back navigation from
                    // returning to this chooser.
                    finish();
                } else
                    BaseUitls.showShortToast(SenceOpenActivity.this, "您没有任何操作");
                break;
        }
    }
}
