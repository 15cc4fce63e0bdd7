/*
 * Shows one device's power switch and its list of on/off timers, and lets the user toggle the
 * device and create, edit, enable, disable or delete timers through POST calls that carry the
 * stored access token. onCreate reads the user, device, name and common flag from the intent and
 * fetches the switch state, and onResume fetches the timer list into mTimerList and the adapter. A
 * single bottom popup with a time picker and seven weekday boxes serves both for new timers and
 * for editing a tapped row. The fields isShow, isStart, isSetTimerChange and the four hour/minute
 * ints carry state between opening that popup, moving the picker and pressing its confirm button.
 * Adding, editing and pull-to-refresh reload the list through getTimeList2, while delete and the
 * row switch patch the adapter in place.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.KTimeListAdapter;
import com.lorbezo.cn.bean.KTimeList;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxsUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.yanzhenjie.sofia.Sofia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for its own buttons and for the popup's controls, dispatching on
 * view id in onClick.
 */
public class HomeDeviceInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Popup height in pixels, set at the end of onCreate to 60% of the screen height; for example,
     * a 1920 px screen gives 1152.
     */
    int height;
    Context context;
    private int mUserid;
    private int mDeviceId;
    private String mDeviceNames;
    private int iscommon;
    /**
     * Receives whole lists from the refresh calls, and single-row removals and enable changes from
     * the delete and switch callbacks.
     */
    private KTimeListAdapter adapter;
    private ListView kk_TimerList;
    /**
     * Weekday boxes of the current popup, re-bound on each showListBottonWindow call; addWeeks
     * reads them, so it only works after a popup has been built.
     */
    private CheckBox weeks_one_check, weeks_two_check, weeks_three_check, weeks_four_check, weeks_five_check, weeks_six_check, weeks_seven_check;
    private PopupWindow mRoomListPopupWindow;
    /**
     * A separate inflation of the activity layout that is never shown itself; it is only used as
     * the anchor view passed to showAtLocation.
     */
    private View parent;
    private TextView tv_start, tv_end;
    private RelativeLayout btn_sure, re_time_left_bg, re_time_right_bg;
    /**
     * Hours and minutes sent on confirm: set to zero for a new timer or from the tapped row, then
     * overwritten by the picker.
     */
    private int beginhour, beginminute, endhour, endminute;
    private RelativeLayout rl_back, btn_dev_time,rl_add;
    private ImageView iv_dev_contol, iv_no_data;
    private TextView tv_fu_title;
    /**
     * 3 means the switch state is not known yet; getDeviceSatet replaces it with the server's
     * state, and controlDeviceOpen with the value it sent once the server accepts.
     */
    private int mDevState = 3;
    private SwipeRefreshLayout swip;
    /**
     * Selects which side the picker edits: false writes the start time and true writes the end
     * time; the two tabs in the popup toggle it.
     */
    private boolean isStart = false;
    /**
     * Snapshot of the row being edited: its id, its enable flag (later compared with "y"), and its
     * original open and close strings in yyyy-MM-dd-HH:mm:ss form.
     */
    private String mSettimerId, mSetTimeOpen, mStartTime, mEdntTime;
    /**
     * isShow is true when the popup edits an existing row and false for a new timer;
     * isSetTimerChange becomes true once the picker moves and decides, on confirm, whether picked
     * or original times are sent.
     */
    private boolean isShow, isSetTimerChange;
    private boolean mSetTimeBolean;
    /**
     * Row index of the pending enable toggle, copied into the request callback by
     * setUpdataKTimerCheckBox.
     */
    private int mSetTimePostion;
    /**
     * Latest list from the server; isTimerIdUsed checks new random ids against it.
     */
    private List<KTimeList.RspBean> mTimerList = new ArrayList<>();

    String imei = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_home_device_info);
        if (BaseUitls.getSystemModel().contains("vivo")) {
            Sofia.with(this).statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead)).navigationBarBackground(ContextCompat.getDrawable(this, R.mipmap.app_bar_gray));
        } else {
            Sofia.with(this).statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead)).navigationBarBackground(ContextCompat.getDrawable(this, R.mipmap.app_bar_gray));
        }
        context = this;
        parent = LayoutInflater.from(this).inflate(R.layout.actiivty_home_device_info, null);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        imei = BaseUitls.getIMEI(this);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        // Pull-to-refresh uses getTimeList2, which stops the spinner on success as well as on
        // failure.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTimeList2();
            }
        });
        kk_TimerList = (ListView) findViewById(R.id.kk_timerList);
        Intent intent = getIntent();
        // Missing extras default to 0 for the ints and to null for the name.
        mUserid = intent.getIntExtra("userid", 0);
        mDeviceId = intent.getIntExtra("deviceid", 0);
        mDeviceNames = intent.getStringExtra("devicename");
        iscommon = intent.getIntExtra("iscommon", 0);
        // Requested only once here; until the answer arrives, mDevState stays 3 and taps on the
        // switch only show a toast.
        getDeviceSatet(mUserid, mDeviceId);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText(mDeviceNames);
        btn_dev_time = (RelativeLayout) findViewById(R.id.btn_dev_time);
        btn_dev_time.setOnClickListener(this);
        iv_dev_contol = (ImageView) findViewById(R.id.iv_dev_contol);
        iv_dev_contol.setOnClickListener(this);

        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);

        // The adapter reports three row gestures: a tap opens the popup to edit the row, a long
        // press asks to delete it, and the row's switch changes its enable flag.
        adapter = new KTimeListAdapter(context, new KTimeListAdapter.Callback() {
            @Override
            public void onItemClick(int position, final KTimeList.RspBean rspBean) {
                Log.i("NNN", position + " 电控");
                // Puts the picker on the start side and marks the popup as an edit.
                isStart = false;
                isShow = true;
                mSettimerId = rspBean.getTimerId();
                mSetTimeOpen = rspBean.getTimerEnable();
                mStartTime = rspBean.getOpenTime();
                mEdntTime = rspBean.getCloseTime();
                String beginTime = getResources().getString(R.string.kk_itemtime_beginTime);
                String endTime = getResources().getString(R.string.kk_itemtime_endTime);
                // Server times have the form yyyy-MM-dd-HH:mm:ss, and only the hour and minute are
                // used; a value ending in 07:30:00 gives hour 7 and minute 30.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                Date validFormat1 = null;
                Date validFormat2 = null;
                try {
                    validFormat1 = simpleDateFormat.parse(rspBean.getOpenTime());
                    validFormat2 = simpleDateFormat.parse(rspBean.getCloseTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The two string resources take the hour and minute as strings and produce the
                // label texts shown in the popup.
                final String startTime = String.format(beginTime, String.valueOf(validFormat1.getHours()), String.valueOf(validFormat1.getMinutes()));
                final String overTime = String.format(endTime, String.valueOf(validFormat2.getHours()), String.valueOf(validFormat2.getMinutes()));
                // All four fields are seeded, so a confirm that moves only one side keeps the
                // other side at the row's stored time.
                beginhour = validFormat1.getHours();
                beginminute = validFormat1.getMinutes();
                endhour = validFormat2.getHours();
                endminute = validFormat2.getMinutes();
                showListBottonWindow(startTime, overTime);

            }

            @Override
            public void onItemLongClick(final int position, final KTimeList.RspBean rspBean) {
                // Captured before the dialog so that the confirm handler deletes this row's id at
                // this position.
                final String timerId = rspBean.getTimerId();

                new SweetAlertDialog(HomeDeviceInfoActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("您需要删除这条记录吗")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                removeTimeList(timerId, position);
                            }
                        }).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }).show();
            }

            @Override
            public void onItemBtnClick(int position, boolean isopen, KTimeList.RspBean rspBean) {
                Log.i("NNN", isopen + "---------------------------chceckBo");
                // Stored for setUpdataKTimerCheckBox, which copies the position before the request
                // goes out.
                mSetTimePostion = position;
                mSetTimeBolean = isopen;
                // Resends the row's own times and repeat string with only the enable flag changed;
                // the id is parsed as an int, so a non-numeric id throws NumberFormatException
                // here.
                setUpdataKTimerCheckBox(Integer.parseInt(rspBean.getTimerId()), rspBean.getOpenTime(), rspBean.getCloseTime(), rspBean.getRepeat(), isopen);
            }
        });

        kk_TimerList.setAdapter(adapter);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 60% of the screen height, used as the popup height in showListBottonWindow.
        height = dm.heightPixels * 60 / 100;


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dev_contol:
                // While the state is unknown, the tap only shows a warning; a known state of 1
                // sends 0, and any other state sends 1.
                if (mDevState == 3) {
                    BaseUitls.showShortToast(context, "正在请求服务器，请等待片刻。。");
                } else if (mDevState == 1) {
                    controlDeviceOpen(0);
                } else {
                    controlDeviceOpen(1);
                }
                break;
            case R.id.btn_dev_time:
                // A new timer starts at 00:00 to 00:00 with the picker on the start side; isShow
                // false makes confirm create a timer rather than update one.
                isStart = false;
                isShow = false;
                beginhour = 0;
                beginminute = 0;
                endhour = 0;
                endminute = 0;
                showListBottonWindow("00:00", "00:00");
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_sure:
                Log.i("NNN", beginhour + " " + beginminute + " " + endhour + " " + endminute);
                // New ids are drawn from 0 to 999 and drawn again as long as isTimerIdUsed finds
                // them in the current list.
                Random rand = new Random();
                int mRandid = rand.nextInt(1000);
                while (isTimerIdUsed(mRandid)) {
                    mRandid = rand.nextInt(1000);
                }
                // Both times are built on today's date with seconds set to zero, so only the
                // chosen hour and minute matter; for example, 7:30 becomes today's date followed
                // by -07:30:00.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                long beginTimeInMillis;
                long endTimeInMillis;
                Calendar begindate = Calendar.getInstance();
                begindate.set(year, month, day, beginhour, beginminute, 0);
                beginTimeInMillis = begindate.getTimeInMillis();
                Calendar enddate = Calendar.getInstance();
                enddate.set(year, month, day, endhour, endminute, 0);
                endTimeInMillis = enddate.getTimeInMillis();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                String beginTime = simpleDateFormat.format(beginTimeInMillis);
                String endTime = simpleDateFormat.format(endTimeInMillis);
                // addWeeks returns "0" when no weekday is checked, and the test below rejects that
                // value.
                String repeat = addWeeks();
                Log.i("NNN", "确定  " + beginTime + " " + endTime + " " + repeat + " " + isSetTimerChange);
                // Proceeds only when all three strings pass BaseUitls.getEmptyDis and at least one
                // weekday is checked; otherwise a toast reports missing information and the popup
                // stays open.
                if (BaseUitls.getEmptyDis(beginTime) && BaseUitls.getEmptyDis(endTime) && BaseUitls.getEmptyDis(repeat) && !repeat.equals("0")) {

                    // Editing keeps the row's enable flag: "y" sends true and anything else sends
                    // false.
                    if (isShow) {
                        mRoomListPopupWindow.dismiss();
                        if (mSetTimeOpen.equals("y")) {
                            // If the picker was not touched, the row's original server strings are
                            // sent back unchanged, so only the weekdays change.
                            if (isSetTimerChange) {
                                setUpdataKTimer(Integer.parseInt(mSettimerId), beginTime, endTime, repeat, true);
                            } else {
                                setUpdataKTimer(Integer.parseInt(mSettimerId), mStartTime, mEdntTime, repeat, true);
                            }
                        } else {
                            if (isSetTimerChange) {
                                setUpdataKTimer(Integer.parseInt(mSettimerId), beginTime, endTime, repeat, false);
                            } else {
                                setUpdataKTimer(Integer.parseInt(mSettimerId), mStartTime, mEdntTime, repeat, false);
                            }
                        }

                    } else {
                        // New timers are always created enabled.
                        mRoomListPopupWindow.dismiss();
                        setKTimer(mRandid, beginTime, endTime, repeat, true);
                    }

                } else {
                    BaseUitls.showShortToast(context, "信息不全");
                }
                break;
            case R.id.rl_add:
                // Opens KInfoActivity with the same four extras this activity received.
                Intent intent = new Intent(this, KInfoActivity.class);
                intent.putExtra("userid", mUserid);
                intent.putExtra("deviceid", mDeviceId);
                intent.putExtra("devicename", mDeviceNames);
                intent.putExtra("iscommon", iscommon);
                startActivity(intent);
                break;
            case R.id.re_time_left_bg:
                // The left tab points picker changes at the start time and highlights itself; the
                // right tab points them at the end time.
                isStart = false;
                re_time_left_bg.setBackgroundResource(R.mipmap.t_timer_check_press);
                re_time_right_bg.setBackgroundResource(R.mipmap.t_timer_check_nomal);

                break;
            case R.id.re_time_right_bg:
                isStart = true;
                re_time_right_bg.setBackgroundResource(R.mipmap.t_timer_check_press);
                re_time_left_bg.setBackgroundResource(R.mipmap.t_timer_check_nomal);

                break;
        }

    }

    //获取设备的开关状态
    private void getDeviceSatet(int mUserId, int deivid) {
        // Posts the user and device ids together with the stored access token. A reply with
        // errCode 0 carries a state, which is stored in mDevState; the icon then shows closed for
        // 0 and open for any other value.
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserId);
        mapsright.put("devid", deivid);
        X3HttpUtils.getInstance().postFromHead("http://iot-service.example:8084/api/dev/getState", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        mDevState = jsonObject.getInt("state");
                        Log.i("NNN", "状态 " + mDevState + "---------------------");
                        if (mDevState == 0) {
                            iv_dev_contol.setImageResource(R.mipmap.k_device_close_andy);
                        } else {
                            iv_dev_contol.setImageResource(R.mipmap.k_device_open_andy);
                        }
                    } else {
                        BaseUitls.showShortToast(context, errDesc);
                    }
                } catch (JSONException e) {
                    // If the reply is malformed or a key is missing, only the stack trace is
                    // printed, and mDevState keeps its previous value of 3.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                // Failures are only logged, which leaves mDevState at 3, so the switch keeps
                // refusing taps.
                Log.i("NNN", "f  " + result);
            }
        });
    }


    //开关控制
    private void controlDeviceOpen(final int mDevStates) {
        // mDevStates is the requested state, 0 or 1, and is sent as is_status.
        Log.i("NNN", mDevStates + " 进来 ");
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("is_status", mDevStates);
        X3HttpUtils.getInstance().postFromHead("http://iot-service.example:8084/api/dev/doSwitch", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("NNN", "开关接陈宫" + errCode + " " + errDesc);
                    if (errCode == 0) {
                        // When the server accepts, an event with code 1001 is posted on the
                        // default RxBus for subscribers elsewhere in the app, before the local
                        // state changes.
                        RxBus.getDefault().post(1001, new RxsUtils("3", ""));
                        // The local state follows the request only after errCode 0; a rejected
                        // switch leaves both the state and the icon unchanged.
                        mDevState = mDevStates;
                        Log.i("NNN", mDevState + " 结束 ");
                        if (mDevState == 0) {
                            iv_dev_contol.setImageResource(R.mipmap.k_device_close_andy);
                        } else {
                            iv_dev_contol.setImageResource(R.mipmap.k_device_open_andy);
                        }
                    } else {
                        BaseUitls.showShortToast(context, errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "f2  " + result);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list every time the screen comes back to the front, for example after
        // KInfoActivity closes.
        getTimeList();

    }


    //获取定时器列表
    private void getTimeList() {
        // Parses the timer list with Gson into KTimeList. An empty list shows the no-data image
        // and hides the list without passing it to the adapter. getTimeList2 differs here: it
        // always hands the list to the adapter and stops the refresh spinner.
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        X3HttpUtils.getInstance().postFromHead("http://iot-service.example:8084/api/dev/getTimerList", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Gson gson = new Gson();
                KTimeList kListData = gson.fromJson(result, KTimeList.class);
                List<KTimeList.RspBean> rsp = kListData.getRsp();
                Log.i("NNN", "rsp " + rsp.toString());
                int errCode = kListData.getErrCode();
                String errDesc = kListData.getErrDesc();
                if (errCode == 0) {
                    // Kept for the id check in isTimerIdUsed.
                    mTimerList = rsp;
                    if (rsp.size() == 0) {
                        iv_no_data.setVisibility(View.VISIBLE);
                        swip.setVisibility(View.INVISIBLE);
                    } else {
                        iv_no_data.setVisibility(View.INVISIBLE);
                        swip.setVisibility(View.VISIBLE);
                        adapter.mDeviceUp(rsp);
                    }

                } else {
                    BaseUitls.showShortToast(context, errDesc);
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "f  " + result);
            }
        });
    }


    /**
     * Builds a fresh popup on each call and re-binds the weekday boxes, labels, tabs and confirm
     * button with this activity as click listener. opentime and endtime are only label text; the
     * times sent come from the four hour/minute fields.
     */
    private void showListBottonWindow(String opentime, String endtime) {
        View view = LayoutInflater.from(this).inflate(R.layout.k_pop_timer, null);
        TimePicker timers = (TimePicker) view.findViewById(R.id.kk_timepicker);
        timers.setIs24HourView(true);
        weeks_one_check = (CheckBox) view.findViewById(R.id.kk_dialog_weeks_one);
        weeks_two_check = (CheckBox) view.findViewById(R.id.kk_dialog_weeks_two);
        weeks_three_check = (CheckBox) view.findViewById(R.id.kk_dialog_weeks_three);
        weeks_four_check = (CheckBox) view.findViewById(R.id.kk_dialog_weeks_four);
        weeks_five_check = (CheckBox) view.findViewById(R.id.kk_dialog_weeks_five);
        weeks_six_check = (CheckBox) view.findViewById(R.id.kk_dialog_weeks_six);
        weeks_seven_check = (CheckBox) view.findViewById(R.id.kk_dialog_weeks_seven);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        tv_start.setText(opentime);
        tv_end = (TextView) view.findViewById(R.id.tv_end);
        tv_end.setText(endtime);
        re_time_left_bg = (RelativeLayout) view.findViewById(R.id.re_time_left_bg);
        re_time_left_bg.setOnClickListener(this);
        re_time_right_bg = (RelativeLayout) view.findViewById(R.id.re_time_right_bg);
        re_time_right_bg.setOnClickListener(this);
        btn_sure = (RelativeLayout) view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        // Any picker move sets isSetTimerChange and writes the hour and minute, unpadded as in
        // 7:5, to the side chosen by isStart.
        timers.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isSetTimerChange = true;
                Log.i("NNN", hourOfDay + " " + minute);
                if (isStart) {
                    tv_end.setText(hourOfDay + ":" + minute);
                    endhour = hourOfDay;
                    endminute = minute;
                } else {
                    tv_start.setText(hourOfDay + ":" + minute);
                    beginhour = hourOfDay;
                    beginminute = minute;
                }

            }
        });
        // The popup is full width and 60% of the screen high; being focusable with a background
        // drawable, it is dismissed by touches outside it or by the back key.
        mRoomListPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        mRoomListPopupWindow.setFocusable(true);
        mRoomListPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mRoomListPopupWindow.setAnimationStyle(R.style.pop_anim_style);
        mRoomListPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dims the activity window to 70% opacity while the popup is shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mRoomListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//消失时恢复屏幕不透明
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });
    }


    /**
     * Compares the decimal form of id with each row's string id, so 42 matches "42"; a null list
     * counts as no ids used.
     */
    private boolean isTimerIdUsed(int id) {
        if (mTimerList != null) {
            for (KTimeList.RspBean bean : mTimerList) {
                if (String.valueOf(id).equals(bean.getTimerId())) {
                    return true;
                }
            }
        }
        return false;
    }

    //周日为1，周一至周六为2-7，都未选时为0
    private String addWeeks() {
        // Collects the day codes in ascending order, Sunday's box first, and joins them with
        // commas; for example, Monday and Wednesday give "2,4". The "0" added when nothing is
        // checked keeps the builder non-empty for the comma removal below.
        List<String> weeks = new ArrayList<>();
        if (weeks_seven_check.isChecked()) {
            weeks.add("1");
        }
        if (weeks_one_check.isChecked()) {
            weeks.add("2");
        }
        if (weeks_two_check.isChecked()) {
            weeks.add("3");
        }
        if (weeks_three_check.isChecked()) {
            weeks.add("4");
        }
        if (weeks_four_check.isChecked()) {
            weeks.add("5");
        }
        if (weeks_five_check.isChecked()) {
            weeks.add("6");
        }
        if (weeks_six_check.isChecked()) {
            weeks.add("7");
        }
        if (!weeks_seven_check.isChecked() && !weeks_one_check.isChecked() && !weeks_two_check.isChecked() && !weeks_three_check.isChecked() &&
                !weeks_four_check.isChecked() && !weeks_five_check.isChecked() && !weeks_six_check.isChecked()) {
            weeks.add("0");
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String item : weeks) {
            String str = item + ",";
            stringBuilder.append(str);
        }
        // Removes the trailing comma left by the loop.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Creates a timer through setTimerTask using the random id, the given times and repeat string,
     * and with both open and close enabled.
     */
    private void setKTimer(int mRandid, String beginTime, String endTime, String repeat, boolean timerEnable) {
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("timerId", mRandid);
        mapsright.put("timerEnable", timerEnable);
        mapsright.put("openEnable", true);
        mapsright.put("openTime", beginTime);
        mapsright.put("closeEnable", true);
        mapsright.put("closeTime", endTime);
        mapsright.put("repeat", repeat);
        X3HttpUtils.getInstance().postFromHead("http://iot-service.example:8084/api/dev/setTimerTask", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("NNN", "成功 " + errCode + " " + errDesc);
                    if (errCode == 0) {
                        BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_add_sucess));
                        iv_no_data.setVisibility(View.INVISIBLE);
                        swip.setVisibility(View.VISIBLE);
                        // Shows the list and its spinner before getTimeList2 runs; getTimeList2
                        // stops the spinner when it gets an answer.
                        swip.setRefreshing(true);
                        getTimeList2();
                    } else {
                        BaseUitls.showShortToast(context, errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "f  " + result);
            }
        });
    }

    /**
     * Sends the same request as getTimeList and is used after adding or editing a timer and by
     * pull-to-refresh. It stops the spinner on any answer and gives the adapter the list even when
     * it is empty, so an empty result also clears the rows.
     */
    private void getTimeList2() {
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        X3HttpUtils.getInstance().postFromHead("http://iot-service.example:8084/api/dev/getTimerList", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                swip.setRefreshing(false);
                Gson gson = new Gson();
                KTimeList kListData = gson.fromJson(result, KTimeList.class);
                List<KTimeList.RspBean> rsp = kListData.getRsp();
                Log.i("NNN", "K的定时列表 " + result);
                int errCode = kListData.getErrCode();
                String errDesc = kListData.getErrDesc();
                if (errCode == 0) {
                    mTimerList = rsp;
                    if (rsp.size() == 0) {
                        iv_no_data.setVisibility(View.VISIBLE);
                        swip.setVisibility(View.INVISIBLE);
                    } else {
                        iv_no_data.setVisibility(View.INVISIBLE);
                        swip.setVisibility(View.VISIBLE);
                    }
                    adapter.mDeviceUp(rsp);
                } else {
                    BaseUitls.showShortToast(context, errDesc);
                }
            }

            @Override
            public void onFail(String result) {
                swip.setRefreshing(false);
                Log.i("NNN", "f  " + result);
            }
        });
    }

    /**
     * Updates an existing timer, identified by its id, through the same setTimerTask endpoint used
     * for creation; on success the whole list is reloaded.
     */
    private void setUpdataKTimer(int mRandid, String beginTime, String endTime, String repeat, boolean timerEnable) {
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("timerId", mRandid);
        mapsright.put("timerEnable", timerEnable);
        mapsright.put("openEnable", true);
        mapsright.put("openTime", beginTime);
        mapsright.put("closeEnable", true);
        mapsright.put("closeTime", endTime);
        mapsright.put("repeat", repeat);
        X3HttpUtils.getInstance().postFromHead("http://iot-service.example:8084/api/dev/setTimerTask", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("NNN", "成功 " + errCode + " " + errDesc);
                    // Both flags are cleared on success and on failure, unless the reply cannot be
                    // parsed; opening the popup does not clear isSetTimerChange itself.
                    isShow = false;
                    isSetTimerChange = false;
                    if (errCode == 0) {
                        BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_alter_sucess));
                        Log.i("NNN", mSetTimeBolean + "----------------mSetTimeBolean-----------");
                        getTimeList2();
                    } else {
                        BaseUitls.showShortToast(context, errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                isShow = false;
                isSetTimerChange = false;
                Log.i("NNN", "f  " + result);
            }
        });
    }

    /**
     * Deletes a timer by its string id; on errCode 0, the adapter drops the row at postion locally
     * without reloading the list.
     */
    public void removeTimeList(String timerId, final int postion) {
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("timerId", timerId);
        X3HttpUtils.getInstance().postFromHead("http://iot-service.example:8084/api/dev/removeTimerTask", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        adapter.removeDev(postion);
                        BaseUitls.showShortToast(HomeDeviceInfoActivity.this, getResources().getString(R.string.xpower_delete_sucess));
                    } else {
                        BaseUitls.showShortToast(HomeDeviceInfoActivity.this, errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "f  " + result);
            }
        });
    }

    /**
     * Sends the same request as setUpdataKTimer, but on success it only updates that one row's
     * switch in the adapter instead of reloading the list.
     */
    private void setUpdataKTimerCheckBox(int mRandid, String beginTime, String endTime, String repeat, boolean timerEnable) {
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("timerId", mRandid);
        mapsright.put("timerEnable", timerEnable);
        mapsright.put("openEnable", true);
        mapsright.put("openTime", beginTime);
        mapsright.put("closeEnable", true);
        mapsright.put("closeTime", endTime);
        mapsright.put("repeat", repeat);
        // The position and flag are copied into finals so the callback updates the row that was
        // toggled, even if another toggle changes mSetTimePostion before this reply arrives.
        final int setPosition = mSetTimePostion;
        final boolean setEnable = timerEnable;
        X3HttpUtils.getInstance().postFromHead("http://iot-service.example:8084/api/dev/setTimerTask", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("NNN", "成功 " + errCode + " " + errDesc);
                    isShow = false;
                    isSetTimerChange = false;
                    if (errCode == 0) {
                        Log.i("NNN", mSetTimeBolean + "----------------mSetTimeBolean-----------");
                        adapter.addUpdataCheckBoxSetTime(setPosition, setEnable);
                    } else {
                        BaseUitls.showShortToast(context, errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                isShow = false;
                isSetTimerChange = false;
                Log.i("NNN", "f  " + result);
            }
        });
    }


}
