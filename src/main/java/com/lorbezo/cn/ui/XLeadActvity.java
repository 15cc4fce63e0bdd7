/*
 * Guides the user to join the device's Wi-Fi before adding it, and carries three string extras
 * through to the next step. initLayout reads the extras from the starting intent, and the jump
 * button sends them on unchanged under the same keys to AddXWifiActivity. The next-step button
 * only opens the system Wi-Fi settings screen.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;

public class XLeadActvity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_fu_title;
    String converttype ,convertserice,converTname;
    private Button btn_next_step,btn_jump;

    @Override
    protected int initLayout() {
        // Any extra missing from the starting intent stays null here and is sent on as null by the
        // jump button.
        Intent intent1 = getIntent();
        converttype=intent1.getStringExtra("converttype");//系列
        convertserice=intent1.getStringExtra("convertserice");//类别
        converTname=intent1.getStringExtra("convername");//三方注册名称
        Log.i("GGG", "XLeadActvity 系列 "+converttype+" 类别 "+convertserice+" 第三方注册名称 "
                +converTname);
        return R.layout.actiivty_x_lead;
    }

    @Override
    protected void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        btn_jump = (Button) findViewById(R.id.btn_jump);
    }

    @Override
    protected void initData() {
        // Listeners are attached to views looked up in initView, so this relies on initView having
        // run first.
        btn_jump.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);

        tv_fu_title.setText(getResources().getString(R.string.xpower_lead_title));
    }

    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step: {
                //wifi配置界面
                Intent wifiintent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiintent);

            }
            break;

            case R.id.rl_back: {
                finish();
            }
            break;
            case R.id.btn_jump: {
                Intent intent = new Intent();
                // The keys match those read in initLayout, so AddXWifiActivity receives the values
                // under the same names.
                intent.putExtra("converttype",converttype);
                intent.putExtra("convertserice", convertserice);
                intent.putExtra("convername",converTname);
                intent.setClass(this, AddXWifiActivity.class);
                startActivity(intent);
            }
            break;
        }
    }
}
