/*
 * Lets the user step the alarm start and end hours and save them to the camera named by the "sid"
 * extra. Both hours arrive as string extras, are parsed to ints, and are then changed one step at
 * a time by four buttons that also refresh tv_start and tv_end. Saving copies the shown text into
 * mtvStart and mtvEnd and sends the hours through ITHKDeviceManager. The screen stays open until
 * the device's status callback fires, and on success the callback returns those strings to the
 * caller.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinor.camera.control.ITHKDeviceManager;
import com.solrinor.camera.control.ITHKStatusListener;
import com.lorbezo.cn.R;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxsUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.yanzhenjie.sofia.Sofia;

/**
 * 设置报警时间
 */
public class SolrinorSetTimeActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout rl_add;
    private TextView tv_fu_title;
    private RelativeLayout rl_back;
    private String sid;
    private TextView tv_start_subtract;
    private TextView tv_start;
    private TextView tv_start_add;
    private TextView tv_end_subtract;
    private TextView tv_end;
    private TextView tv_end_add;
    private TextView tv_store;
    /**
     * These are the working hours. The onClick guards keep each of them between 0 and 24
     * inclusive.
     */
    private int alarmStartTime;
    private int alarmEndTime;
    private ITHKDeviceManager ithkDeviceManager;
    /**
     * This text is captured when saving and read later by the status listener. As a result, the
     * values returned always match what was sent, even if the buttons are pressed while waiting.
     */
    String mtvStart;
    String mtvEnd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_i_settime);
        if (BaseUitls.getSystemModel().contains("vivo")) {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.iron));
        } else {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white));
        }
        Bundle bundle = getIntent().getExtras();
        sid = bundle.getString("sid");
        // parseInt throws NumberFormatException if the extra is missing or not a whole number, so
        // the caller must pass numeric strings.
        alarmStartTime = Integer.parseInt(bundle.getString("alarmStartTime"));
        alarmEndTime = Integer.parseInt(bundle.getString("alarmEndTime"));
        ithkDeviceManager = new ITHKDeviceManager(this);
        Log.i("NNN", "sid " + sid + " alarmStartTime " + alarmStartTime + " " + alarmEndTime);
        initviews();
    }

    private void initviews() {
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText(getResources().getString(R.string.xpower_i_bao_time));
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setVisibility(View.INVISIBLE);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_start_subtract = findViewById(R.id.tv_start_subtract);
        tv_start_subtract.setOnClickListener(this);
        // The labels show the parsed ints, so an extra of "08" is displayed as "8".
        tv_start.setText(String.valueOf(alarmStartTime));
        tv_end.setText(String.valueOf(alarmEndTime));
        tv_start_add = findViewById(R.id.tv_start_add);
        tv_start_add.setOnClickListener(this);
        tv_end_subtract = findViewById(R.id.tv_end_subtract);
        tv_end_subtract.setOnClickListener(this);
        tv_end_add = findViewById(R.id.tv_end_add);
        tv_end_add.setOnClickListener(this);
        tv_store = findViewById(R.id.tv_store);
        tv_store.setOnClickListener(this);
        // Result of setAlarmTimeForSid. Only status 0 closes the screen, returning result code 10,
        // which SolrinorAlarmSetActivity matches. Statuses 1, 2, 7 and -1 show their messages, and
        // any other status shows nothing and keeps the screen open.
        ithkDeviceManager.setSetAlarmTimeListener(new ITHKStatusListener() {
            @Override
            public void ithkStatus(int status) {
                if (status == 0) {
                    // The event is posted before the result is set and the screen closes.
                    RxBus.getDefault().post(1001, new RxsUtils("3", "Camera"));
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("alarmStartTime", mtvStart);
                    bundle.putString("alarmEndTime", mtvEnd);
                    intent.putExtras(bundle);
                    intent.setClass(SolrinorSetTimeActivity.this, SolrinorAlarmSetActivity.class);
                    setResult(10, intent);
                    finish();
                } else if (status == 2) {
                    Toast.makeText(SolrinorSetTimeActivity.this, getResources().getString(R.string.itk_AlarmMessage_kIS_ErrorCode), Toast.LENGTH_SHORT).show();
                } else if (status == 1) {
                    Toast.makeText(SolrinorSetTimeActivity.this, getResources().getString(R.string.itk_AlarmMessage_kIS_Error), Toast.LENGTH_SHORT).show();
                } else if (status == 7) {
                    Toast.makeText(SolrinorSetTimeActivity.this, getResources().getString(R.string.itk_AlarmSettings_Equipment_offline), Toast.LENGTH_SHORT).show();
                } else if (status == -1) {
                    Toast.makeText(SolrinorSetTimeActivity.this, getResources().getString(R.string.itk_BindSW_Toast_networkerror), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_subtract:
                // At 0, the minus button does nothing, so the hour never goes negative.
                if (alarmStartTime != 0) {
                    alarmStartTime--;
                    tv_start.setText(String.valueOf(alarmStartTime));
                }
                break;
            case R.id.tv_start_add:
                // Increments happen only below 24: 23 becomes 24, and further taps are ignored.
                if (alarmStartTime < 24) {
                    alarmStartTime++;
                    tv_start.setText(String.valueOf(alarmStartTime));
                }
                break;
            // The end hour is bounded on its own, without comparing it to the start hour, so a
            // window such as 22 to 6 can be saved.
            case R.id.tv_end_subtract:
                if (alarmEndTime != 0) {
                    alarmEndTime--;
                    tv_end.setText(String.valueOf(alarmEndTime));
                }
                break;
            case R.id.tv_end_add:
                if (alarmEndTime < 24) {
                    alarmEndTime++;
                    tv_end.setText(String.valueOf(alarmEndTime));
                }
                break;
            case R.id.tv_store:
                // Reading the labels gives the same numbers as the int fields, because every
                // change updates both together.
                mtvStart = tv_start.getText().toString();
                mtvEnd = tv_end.getText().toString();
                // The call returns before the device answers. Closing or staying open is decided
                // only in the status listener.
                ithkDeviceManager.setAlarmTimeForSid(sid, Integer.parseInt(mtvStart), Integer.parseInt(mtvEnd));
                break;
            case R.id.rl_back:
                // Finishing without setResult gives the caller RESULT_CANCELED, so its
                // request-and-result check does not match.
                finish();
                break;
            default:
                break;
        }
    }
}
