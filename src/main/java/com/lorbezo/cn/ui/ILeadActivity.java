/*
 * Shows an instruction step in a device-adding flow and forwards the three launch extras
 * converttype, convertserice and convername unchanged to ICloseActivity when the next button is
 * tapped. initLayout reads and logs the extras, and initView wires the back and next buttons and
 * sets the title. Back simply finishes this screen.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;

public class ILeadActivity extends BaseActivity implements View.OnClickListener {

    String converttype;
    String convertserice;
    String converTname;
    private TextView tv_fu_title;
    private RelativeLayout rl_back;
    private Button btn_next_step;

    @Override
    protected int initLayout() {
        Intent intent = getIntent();
        // Missing extras stay null and are forwarded as null.
        converttype = intent.getStringExtra("converttype");
        convertserice = intent.getStringExtra("convertserice");
        converTname = intent.getStringExtra("convername");
        Log.i("GGG", "  ----------------------------AddWifiActivity---------------------------------------- ");
        Log.i("GGG",  "Wifi绑定界面 系列 " + converttype + " 类别 " + convertserice + " 第三方注册名称 " + converTname);
        return R.layout.actiivty_solrinor_lead;
    }

    @Override
    protected void initView() {
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        btn_next_step.setOnClickListener(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText(getResources().getString(R.string.xpower_solrinor_tip));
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
            case R.id.btn_next_step:
                // Uses the values captured at launch, so the next screen receives exactly what
                // this one was given.
                setJump(converttype,  convertserice, converTname);
                break;

            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 跳转到下一个界面
     *
     * @param typeVlue
     * @param typeSerice
     * @param tname
     */
    private void setJump(String typeVlue, String typeSerice, String tname) {
        Log.i("GGG", "跳转到下一个界面 系列 " + typeVlue + " 类别 " + typeSerice + " 第三方注册名称 " + tname);
        Intent intent = new Intent();
        // The outgoing keys match the incoming ones, so the next screen reads them by the same
        // names. This activity is not finished, so it stays on the back stack.
        intent.putExtra("converttype", typeVlue);
        intent.putExtra("convertserice", typeSerice);
        intent.putExtra("convername", tname);
        intent.setClass(ILeadActivity.this, ICloseActivity.class);
        startActivity(intent);
    }
}
