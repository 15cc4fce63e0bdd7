/*
 * Shows a live video view for one camera, identified by the launching intent's extras, and opens
 * the alarm screen or the device settings screen from it. initLayout copies the extras into
 * fields, and initView builds the video view and fills the container with it. initData starts
 * playback with sid and devicename, and onClick reuses the same bundle to start the next screens.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.solrinor.camera.control.ITHKVideoView;

//摄像头: 实时画面, 进入报警设置和设备设置
public class SolrinorOperateActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back, re_alarm, re_setting;
    private TextView tv_fu_title;
    private FrameLayout fl_video;
    private ITHKVideoView videoView;
    //首页传入的摄像头信息
    private Bundle mBundle;
    private String sid, devicename;

    @Override
    protected int initLayout() {
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle holding at least sid and devicename; initData and onClick read these
        // fields.
        mBundle = getIntent().getExtras();
        sid = mBundle.getString("sid");
        devicename = mBundle.getString("devicename");
        return R.layout.activity_solrinor_operate;
    }

    @Override
    protected void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        re_alarm = (RelativeLayout) findViewById(R.id.re_alarm);
        re_alarm.setOnClickListener(this);
        re_setting = (RelativeLayout) findViewById(R.id.re_setting);
        re_setting.setOnClickListener(this);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        fl_video = (FrameLayout) findViewById(R.id.fl_video);
        // The video view is created in code, not inflated, and added with MATCH_PARENT on both
        // axes so it fills fl_video.
        videoView = new ITHKVideoView(this);
        fl_video.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initData() {
        tv_fu_title.setText(devicename);
        videoView.playRealTimeVideoOfDevice(sid, devicename, "1.1");
    }

    @Override
    protected void initResumeShow() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.re_alarm:
                Intent alarm = new Intent(this, SolrinorAlarmSetActivity.class);
                // The alarm screen gets the whole bundle unchanged, with every key it holds.
                alarm.putExtras(mBundle);
                startActivity(alarm);
                break;
            case R.id.re_setting:
                Intent info = new Intent(this, IInfoActivity.class);
                // The settings screen takes userid and deviceid as ints, but this bundle holds
                // them as strings; Integer.parseInt throws NumberFormatException if either is
                // missing or not numeric. iscommon is read with getInt, which yields 0 when the
                // key is absent.
                info.putExtra("userid", Integer.parseInt(mBundle.getString("userid")));
                info.putExtra("deviceid", Integer.parseInt(mBundle.getString("deviceid")));
                info.putExtra("devicename", devicename);
                info.putExtra("sid", sid);
                info.putExtra("remark", mBundle.getString("remark"));
                info.putExtra("iscommon", mBundle.getInt("iscommon"));
                startActivity(info);
                break;
            default:
                break;
        }
    }
}
