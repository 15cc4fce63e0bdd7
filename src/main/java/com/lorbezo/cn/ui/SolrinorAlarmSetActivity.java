/*
 * Shows one camera's alarm and alarm-sound switches and its alarm hour window as "start-end". The
 * starting states come from string extras, where "1" means on. Each switch change sends "on" or
 * "off" for the sid through a single ITHKDeviceManager. That manager's two status listeners show a
 * success or failure toast and post an RxBus event on success. Tapping the time row opens
 * SolrinorSetTimeActivity with the current window, and an accepted result replaces both the stored
 * hours and the label.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinor.camera.control.ITHKDeviceManager;
import com.solrinor.camera.control.ITHKStatusListener;
import com.lorbezo.cn.R;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxsUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.yanzhenjie.sofia.Sofia;

/**
 * Screen for one camera's alarm settings, keyed by the "sid" extra. It covers alarm on/off, alarm
 * sound on/off, and the alarm hour window, which is edited in SolrinorSetTimeActivity.
 */
public class SolrinorAlarmSetActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout rl_add;
    private TextView tv_fu_title;
    private RelativeLayout rl_back;
    private RelativeLayout re_plice;
    private TextView tv_time;
    private CheckBox ck_plice_voice;
    private CheckBox ck_plice;
    private String mac;
    private String innerIP;
    private String sdcardAvailable;
    private String sdcardTotal;
    private String alarmStatus;
    private String alarmSoundStatus;
    private String soundLeadStatus;
    private String ledStatus;
    private String cloudStatus;
    private String sid;
    /**
     * The hour window is kept as the strings received. They are passed unchanged to
     * SolrinorSetTimeActivity, which parses them as integers, and are overwritten from its result
     * so a later edit starts from the saved values.
     */
    private String alarmStartTime;
    private String alarmEndTime;
    /**
     * One manager instance sends both kinds of switch command and delivers their results to the
     * listeners registered at the end of onCreate.
     */
    private ITHKDeviceManager ithkDeviceManager;
    private String remark;
    private String ver;
    private String name;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_settings);
        // The status bar always gets the same drawable; only the navigation bar colour depends on
        // the system model check, iron on a match and white otherwise.
        if (BaseUitls.getSystemModel().contains("vivo")) {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.iron));
        } else {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white));
        }

        ithkDeviceManager = new ITHKDeviceManager(this);
        // The extras must contain alarmStatus and alarmSoundStatus, since equals is called on both
        // below.
        Bundle bundle = getIntent().getExtras();
        sid = bundle.getString("sid");
        alarmStatus = bundle.getString("alarmStatus");
        alarmSoundStatus = bundle.getString("alarmSoundStatus");
        alarmStartTime = bundle.getString("alarmStartTime");
        alarmEndTime = bundle.getString("alarmEndTime");
        tv_time = findViewById(R.id.tv_time);
        // For example, extras "8" and "20" show "8-20".
        tv_time.setText(alarmStartTime + "-" + alarmEndTime);
        Log.i("NNN", "alarmStartTime " + alarmStartTime + " alarmEndTime " + alarmEndTime);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText(getResources().getString(R.string.xpower_i_bao_police));
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setVisibility(View.INVISIBLE);
        ck_plice = findViewById(R.id.ck_plice);
        ck_plice_voice = findViewById(R.id.ck_plice_voice);
        re_plice = findViewById(R.id.re_plice);
        re_plice.setOnClickListener(this);
        // The boxes are set before their listeners are attached, so restoring the saved state
        // sends no command to the device.
        if (alarmStatus.equals("1")) {
            ck_plice.setChecked(true);
        } else {
            ck_plice.setChecked(false);
        }
        if (alarmSoundStatus.equals("1")) {
            ck_plice_voice.setChecked(true);
        } else {
            ck_plice_voice.setChecked(false);
        }
        // A toggle sends its command at once; the outcome arrives later through the status
        // listener registered on the manager.
        ck_plice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ithkDeviceManager.changeDeviceAlarmStatusForSid(sid, "on");
                } else {
                    ithkDeviceManager.changeDeviceAlarmStatusForSid(sid, "off");
                }
            }
        });
        ck_plice_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ithkDeviceManager.changeDeviceAlarmSoundStatusForSid(sid, "on");
                } else {
                    ithkDeviceManager.changeDeviceAlarmSoundStatusForSid(sid, "off");
                }
            }
        });
        // Status 0 counts as success and any other value as failure. Only the toast reports a
        // failure; the checkbox keeps its new state.
        ithkDeviceManager.setChangeDeviceAlarmStatusListener(new ITHKStatusListener() {
            @Override
            public void ithkStatus(int status) {
                if (status == 0) {
                    BaseUitls.showShortToast(SolrinorAlarmSetActivity.this, "恭喜你，操作成功");
                    // Event code 1001 with RxsUtils("3", "Camera") reaches whatever RxBus
                    // subscribers listen for that code.
                    RxBus.getDefault().post(1001, new RxsUtils("3", "Camera"));
                } else {
                    BaseUitls.showShortToast(SolrinorAlarmSetActivity.this, "失败");
                }
            }
        });
        ithkDeviceManager.setChangeDeviceAlarmSoundStatusListener(new ITHKStatusListener() {
            @Override
            public void ithkStatus(int status) {
                if (status == 0) {
                    BaseUitls.showShortToast(SolrinorAlarmSetActivity.this, "恭喜你，操作成功");
                    RxBus.getDefault().post(1001, new RxsUtils("3", "Camera"));
                } else {
                    BaseUitls.showShortToast(SolrinorAlarmSetActivity.this, "失败");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.re_plice:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("sid", sid);
                bundle.putString("alarmStartTime", alarmStartTime);
                bundle.putString("alarmEndTime", alarmEndTime);
                intent.putExtras(bundle);
                intent.setClass(this, SolrinorSetTimeActivity.class);
                // Request code 10 is the one onActivityResult checks for.
                startActivityForResult(intent, 10);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SolrinorSetTimeActivity returns result code 10 only after the device reports status 0, so
        // backing out leaves the shown time unchanged.
        if (requestCode == 10 && resultCode == 10) {
            Log.i("NNN", "火来");
            // The returned extras hold the start and end hours as the strings
            // SolrinorSetTimeActivity sent to the device.
            Bundle bundle = data.getExtras();
            String mtvStart = bundle.getString("alarmStartTime");
            String mtvEnd = bundle.getString("alarmEndTime");
            Log.i("NNN", "火来 " + mtvStart + " " + mtvEnd);
            tv_time.setText(mtvStart + "-" + mtvEnd);
            // Storing the new values means reopening the time screen starts from the saved window,
            // not from the original extras.
            alarmStartTime = mtvStart;
            alarmEndTime = mtvEnd;
        }
    }
}
