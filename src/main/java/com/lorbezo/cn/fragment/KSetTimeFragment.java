/*
 * Lists, adds, edits, toggles and deletes a device's timers, each with an open time, close time,
 * weekday repeat and enabled flag, through an HTTP API, using a bottom popup to pick times and
 * weekdays. initView reads the user and device ids from stored preferences, and every request
 * sends them with an access token. The list loads once on entry and again after each swipe
 * refresh, add or edit. Tapping a row or the add button fills shared begin/end hour and minute
 * fields and the isShow flag, then opens the popup; its confirm button turns those fields and the
 * weekday boxes into an update or a create call. The row switch sends an update that keeps the
 * row's times and changes only the enabled flag, and a long press deletes the row after a
 * confirmation dialog.
 */
package com.lorbezo.cn.fragment;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.lorbezo.cn.base.BaseNoLoadFragment;
import com.lorbezo.cn.bean.KTimeList;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;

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

public class KSetTimeFragment extends BaseNoLoadFragment {


    /**
     * Wraps the list. It is hidden while the empty-state image shows, and setKTimer and
     * getTimeList2 drive its spinner.
     */
    private SwipeRefreshLayout swip;

    private ListView kk_TimerList;
    private ImageView iv_no_data;
    private RelativeLayout btn_dev_time;
    private RelativeLayout btn_sure;
    /**
     * A new popup is created on every showListBottonWindow call, and the confirm button dismisses
     * the current one.
     */
    private PopupWindow mRoomListPopupWindow;
    private TextView tv_start;
    private TextView tv_end;
    private RelativeLayout re_time_left_bg;
    private RelativeLayout re_time_right_bg;
    /**
     * Chooses which end of the range the TimePicker writes: false writes the begin time into
     * tv_start and beginhour/beginminute, true writes the end time. Each popup opening resets it
     * to false, so the start side is edited first.
     */
    private boolean isStart = false;

    /**
     * Set by any picker movement and cleared when an update request returns. While it is false, an
     * edit sends the row's original mStartTime and mEdntTime instead of times rebuilt from today's
     * date.
     */
    private boolean isSetTimerChange;
    /**
     * True while the popup edits an existing row (set in onItemClick), false for a new timer from
     * btn_dev_time; the confirm button uses it to choose between update and create.
     */
    private boolean isShow;
    /**
     * Copied from the tapped row: its id, its enable flag ("y" means enabled), and its open and
     * close strings in the server's yyyy-MM-dd-HH:mm:ss form.
     */
    private String mSettimerId;
    private String mSetTimeOpen;
    private String mStartTime;
    private String mEdntTime;
    private boolean mSetTimeBolean;//是修改列表中的开关的
    /**
     * Row index of the last toggled switch. setUpdataKTimerCheckBox copies it into a final before
     * sending, so the reply updates that row.
     */
    private int mSetTimePostion;

    private CheckBox weeks_one_check;
    private CheckBox weeks_two_check;
    private CheckBox weeks_three_check;
    private CheckBox weeks_four_check;
    private CheckBox weeks_five_check;
    private CheckBox weeks_six_check;
    private CheckBox weeks_seven_check;
    private KTimeListAdapter adapter;
    private int mDeviceId;
    private int mUserid;
    /**
     * Popup height in pixels, set in initView as heightPixels*684/1280-3; for example, a
     * 1920-pixel-high screen gives 1920*684/1280-3 = 1026-3 = 1023.
     */
    int height;
    /**
     * Hour and minute of the begin and end times. onItemClick seeds them or the add button zeroes
     * them, the picker overwrites them, and the confirm button reads them to build the request
     * strings.
     */
    private int beginhour;
    private int beginminute;
    private int endhour;
    private int endminute;
    private CheckBox time_beginCheck;
    private CheckBox time_endCheck;
    /**
     * A separately inflated copy of the fragment layout, used only as the anchor for
     * showAtLocation.
     */
    private View parent;
    /**
     * The base class's content view, looked up once and kept, so later initView calls reuse it.
     */
    private View view;
    /**
     * Last list from a successful load, against which isTimerIdUsed checks new random ids. It
     * starts empty, so a create before the first load checks against nothing.
     */
    private List<KTimeList.RspBean> mTimerList = new ArrayList<>();

    @Override
    protected int setContentView() {
        // Inflates the same layout a second time into parent to anchor the popup, and returns the
        // layout id for the base class.
        parent = LayoutInflater.from(getActivity()).inflate(R.layout.frag_k2_timer, null);
        return R.layout.frag_k2_timer;
    }

    @Override
    protected void initView() {
        if (view==null){
            view = getContentView();
        }
        // Both ids are stored as strings, default to "0" when absent and are parsed to int here; a
        // non-numeric stored value makes parseInt throw NumberFormatException.
        mUserid = Integer.parseInt(BaseUitls.getString(getActivity(), "userid", "0"));
        mDeviceId = Integer.parseInt(BaseUitls.getString(getActivity(), "deviceidd", "0"));
        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        kk_TimerList = (ListView) view.findViewById(R.id.kk_timerList);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        btn_dev_time = (RelativeLayout) view.findViewById(R.id.btn_dev_time);
        // The adapter reports three row gestures: a tap opens the row in the popup for editing, a
        // long press asks to delete it, and the row's switch enables or disables it.
        adapter = new KTimeListAdapter(getActivity(), new KTimeListAdapter.Callback() {
            @Override
            public void onItemClick(int position, KTimeList.RspBean rspBean) {
               Log.i("NNN",""+position+" 电控");
                // Edit mode: isShow sends the confirm button down the update path, and isStart
                // false makes the picker edit the start time first.
                isStart = false;
                isShow = true;
                mSettimerId = rspBean.getTimerId();
                mSetTimeOpen = rspBean.getTimerEnable();

                mStartTime = rspBean.getOpenTime();
                mEdntTime = rspBean.getCloseTime();


                String beginTime = getResources().getString(R.string.kk_itemtime_beginTime);
                String endTime = getResources().getString(R.string.kk_itemtime_endTime);
                // The server's time strings use this pattern; for example, a value ending in
                // -08:05:00 parses to hour 8, minute 5.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                Date parse1 = null;
                Date parse2 = null;
                // A ParseException is only printed, and the Date variable that failed stays null.
                try {
                    parse1 = simpleDateFormat.parse(rspBean.getOpenTime());
                    parse2 = simpleDateFormat.parse(rspBean.getCloseTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The resource strings are format patterns filled with the hour and minute as
                // unpadded strings, so 08:05 passes "8" and "5".
                String  startTime = String.format(beginTime, parse1.getHours()+"", parse1.getMinutes()+"");
                String  overTime= String.format(endTime, parse2.getHours()+"", parse2.getMinutes()+"");
                // Seeding the shared fields means that confirming without touching the picker
                // still posts the row's own hour and minute.
                beginhour = parse1.getHours();
                beginminute = parse1.getMinutes();
                endhour = parse2.getHours();
                endminute = parse2.getMinutes();

                showListBottonWindow(startTime,overTime);

            }

            @Override
            public void onItemLongClick(int position, KTimeList.RspBean rspBean) {
                // Captured as final for use inside the dialog listener.
                final String timerId = rspBean.getTimerId();
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("您需要删除这条记录吗")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Deletion only starts after the confirm button; the cancel button
                                // just closes the dialog.
                                sDialog.dismissWithAnimation();
                                removeTimeList(timerId, position);
                            }
                        })
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }

            @Override
            public void onItemBtnClick(int position, boolean isopen, KTimeList.RspBean rspBean) {
                Log.i("NNN", isopen + "---------------------------chceckBo");
                // Position and new state are stored before the request. The request reuses the
                // row's open time, close time and repeat, so only the enable flag changes. The
                // row's timerId string is parsed to int here.
                mSetTimePostion = position;
                mSetTimeBolean = isopen;
                setUpdataKTimerCheckBox(Integer.parseInt(rspBean.getTimerId()), rspBean.getOpenTime(), rspBean.getCloseTime(), rspBean.getRepeat(), isopen);

            }
        });
        kk_TimerList.setAdapter(adapter);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Multiplying before the integer division keeps the ratio from truncating: 684/1280 on its
        // own would be 0.
        height = dm.heightPixels*684 / 1280 -3;


        // First load of the list. Unlike getTimeList2, it does not touch the swipe spinner.
        getTimeList();
    }

    @Override
    protected void initData() {
        Log.i("NNN", "3------------");
        Log.i("NNN", "initData");
        // Pull-to-refresh reloads through getTimeList2, which stops the spinner when the reply
        // arrives, whether it succeeds or fails.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTimeList2();
            }
        });
        btn_dev_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode: isShow false makes the confirm button create a new timer, and all four
                // time fields start at 0 to match the 00:00 labels.
                isStart = false;
                isShow = false;
                beginhour = 0;
                beginminute = 0;
                endhour = 0;
                endminute = 0;
                showListBottonWindow("00:00", "00:00");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("NNN", "    KSetTimeFragment onResume");


    }

    /**
     * Builds and shows a fresh popup on each call: it binds the weekday boxes and time labels to
     * fields, wires the start/end toggle, the confirm button and the picker, then dims the
     * activity window until the popup is dismissed. opentime and endtime are only display text;
     * the times actually sent come from the begin/end hour and minute fields.
     */
    private void showListBottonWindow(String opentime, String endtime) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.k_pop_timer, null);
        final TimePicker timers = (TimePicker) view.findViewById(R.id.kk_timepicker);
        // Shows hours 0..23 with no AM/PM toggle, matching the HH pattern used in requests.
        timers.setIs24HourView(true);
        // The weekday boxes are reassigned to this popup's views, so addWeeks reads the most
        // recently opened popup.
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
        // The left box sends the picker to the start time; its pressed background marks the active
        // side.
        re_time_left_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = false;
                re_time_left_bg.setBackgroundResource(R.mipmap.t_timer_check_press);
                re_time_right_bg.setBackgroundResource(R.mipmap.t_timer_check_nomal);
            }
        });
        re_time_right_bg = (RelativeLayout) view.findViewById(R.id.re_time_right_bg);
        // The right box sends the picker to the end time, swapping the two backgrounds.
        re_time_right_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = true;
                re_time_right_bg.setBackgroundResource(R.mipmap.t_timer_check_press);
                re_time_left_bg.setBackgroundResource(R.mipmap.t_timer_check_nomal);
            }
        });

        btn_sure = (RelativeLayout) view.findViewById(R.id.btn_sure);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("NNN", beginhour + " " + beginminute + " " + endhour + " " + endminute);

                // Draws ids from 0 to 999 until one is not in mTimerList; only the create branch
                // uses the result.
                Random rand = new Random();
                int mRandid = rand.nextInt(1000);
                while (isTimerIdUsed(mRandid)) {
                    mRandid = rand.nextInt(1000);
                }

                // Both times are placed on today's date with seconds set to 0, and only the hour
                // and minute come from the fields; for example, beginhour 8 and beginminute 5
                // format as today's date followed by -08:05:00.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                Calendar begindate = Calendar.getInstance();
                begindate.set(year, month, day, beginhour, beginminute, 0);
                long beginTimeInMillis = begindate.getTimeInMillis();

                Calendar enddate = Calendar.getInstance();
                enddate.set(year, month, day, endhour, endminute, 0);
                long endTimeInMillis = enddate.getTimeInMillis();

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                String beginTime = simpleDateFormat.format(beginTimeInMillis);
                String endTime = simpleDateFormat.format(endTimeInMillis);

                // Comma-separated day codes, or "0" when no box is checked.
                String repeat = addWeeks();

                Log.i("NNN", "确定  " + beginTime + " " + endTime + " " + repeat+" "+isSetTimerChange);

                // A request is sent only when all three strings pass BaseUitls.getEmptyDis and at
                // least one day is checked. Otherwise the popup stays open and a short toast is
                // shown.
                if (BaseUitls.getEmptyDis(beginTime) && BaseUitls.getEmptyDis(endTime) && BaseUitls.getEmptyDis(repeat) && !repeat.equals("0")) {
                    // Editing keeps the row's enable flag ("y" becomes true). If the picker moved,
                    // the rebuilt times are sent; if not, the row's original strings are sent,
                    // keeping their original date part.
                    if (isShow) {
                        mRoomListPopupWindow.dismiss();
                        if (mSetTimeOpen.equals("y")) {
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

                        // Creating: a new timer is always enabled and uses the random id.
                        mRoomListPopupWindow.dismiss();
                        setKTimer(mRandid, beginTime, endTime, repeat, true);
                    }

                } else {
                    BaseUitls.showShortToast(getContext(), "信息不全");
                }

            }
        });
        timers.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Any movement marks the edit as changed, even if the user later returns to the
                // original time.
                isSetTimerChange = true;
                String mins = "";
                String st = String.valueOf(minute);
                // Pads single-digit minutes, so 5 shows as 05; the hour stays unpadded, giving
                // 8:05.
                if (st.length() == 1) {
                    mins = "0" + st;
                } else {
                    mins = st;
                }


                Log.i("NNN", hourOfDay + " " + minute + " minsff" + mins);

                // Only the side chosen by the left/right boxes is updated; the other side keeps
                // its earlier value.
                if (isStart) {
                    tv_end.setText(hourOfDay + ":" + mins);
                    endhour = hourOfDay;
                    endminute = minute;
                } else {
                    tv_start.setText(hourOfDay + ":" + mins);
                    beginhour = hourOfDay;
                    beginminute = minute;

                }


            }
        });


        // Full width, with the height computed in initView.
        mRoomListPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        mRoomListPopupWindow.setFocusable(true);

        mRoomListPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mRoomListPopupWindow.setAnimationStyle(R.style.pop_anim_style);
        mRoomListPopupWindow.showAtLocation(parent,Gravity.BOTTOM,0,0);

        // Dims the activity to 70% alpha while the popup is up; the dismiss listener restores 1.0.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);

        mRoomListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Linear scan comparing the decimal string of id with each row's timerId; for example, id 42
     * matches a row whose timerId is "42" but not one whose timerId is "042".
     */
    private boolean isTimerIdUsed(int id) {
        for (KTimeList.RspBean bean : mTimerList) {
            if (String.valueOf(id).equals(bean.getTimerId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the seven boxes to codes in a fixed order: weeks_seven_check gives "1", weeks_one_check
     * "2", and so on up to weeks_six_check "7", joined by commas. For example, weeks_one_check and
     * weeks_three_check checked give "2,4". With nothing checked the list holds just "0", so it is
     * never empty and the trailing-comma removal always has a character to delete.
     */
    private String addWeeks() {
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
        if (!weeks_seven_check.isChecked() && !weeks_one_check.isChecked() && !weeks_two_check.isChecked() && !weeks_three_check.isChecked() && !weeks_four_check.isChecked() && !weeks_five_check.isChecked() && !weeks_six_check.isChecked()) {
            weeks.add("0");
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String item : weeks) {
            item = item + ",";
            stringBuilder.append(item);
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

       return  stringBuilder.toString();
    }

    /**
     * Sends an update for an existing timer id to the same endpoint that creates timers. Open and
     * close are always flagged enabled, and timerEnable carries the row's state. errCode 0 reloads
     * the list with getTimeList2, and any other code shows errDesc.
     */
    private void setUpdataKTimer(int mRandid, String beginTime, String endTime, String repeat, boolean timerEnable) {
        Map<String, Object> mapsright = new HashMap<>();
        String url = "http://timer-api.example:8084/api/dev/setTimerTask";
        // The stored access token, empty when absent, is handed to postFromHead along with the
        // parameter map.
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");

        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("timerId", mRandid);
        mapsright.put("timerEnable", timerEnable);
        mapsright.put("openEnable", true);
        mapsright.put("openTime", beginTime);

        mapsright.put("closeEnable", true);
        mapsright.put("closeTime", endTime);
        mapsright.put("repeat", repeat);

        X3HttpUtils.getInstance().postFromHead(url, mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                // If the reply is not JSON or lacks errCode or errDesc, the JSONException is only
                // printed: no toast appears and isShow and isSetTimerChange keep their values.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("NNN", "成功 " + errCode + " " + errDesc);
                    isShow = false;
                    isSetTimerChange = false;
                    if (errCode == 0) {
                        BaseUitls.showShortToast(getActivity(), "修改成功");
                        Log.i("NNN", mSetTimeBolean + "----------------mSetTimeBolean-----------");
                        getTimeList2();
                    } else {
                        BaseUitls.showShortToast(getActivity(), errDesc);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(String result) {
                // The flags are reset on failure too, so a later edit that leaves the picker alone
                // sends the row's original times.
                isShow = false;
                isSetTimerChange = false;
                Log.i("NNN", "f  " + result);
            }
        });

    }

    /**
     * Same request shape as setUpdataKTimer but for a new id. It leaves isShow and
     * isSetTimerChange unchanged.
     */
    private void setKTimer(int mRandid, String beginTime, String endTime, String repeat, boolean timerEnable) {
        Map<String, Object> mapsright = new HashMap<>();
        String url = "http://timer-api.example:8084/api/dev/setTimerTask";
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");

        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("timerId", mRandid);
        mapsright.put("timerEnable", timerEnable);
        mapsright.put("openEnable", true);
        mapsright.put("openTime", beginTime);

        mapsright.put("closeEnable", true);
        mapsright.put("closeTime", endTime);
        mapsright.put("repeat", repeat);

        X3HttpUtils.getInstance().postFromHead(url, mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("NNN", "成功 " + errCode + " " + errDesc);
                    if (errCode == 0) {
                        BaseUitls.showShortToast(getActivity(), "添加成功");
                        // On success the list area is shown and the spinner started before
                        // reloading, so the new timer replaces the empty-state image at once;
                        // getTimeList2 stops the spinner when its reply arrives.
                        iv_no_data.setVisibility(View.INVISIBLE);
                        swip.setVisibility(View.VISIBLE);
                        swip.setRefreshing(true);
                        getTimeList2();
                    } else {
                        BaseUitls.showShortToast(getActivity(), errDesc);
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
     * 刷新列表
     */
    private void getTimeList2() {

        // Reloads the list after the refresh gesture and after a create or update. Unlike
        // getTimeList, it clears the spinner in both callbacks and passes the list to the adapter
        // even when it is empty, so an empty reply clears the adapter's rows.
        Map<String, Object> mapsright = new HashMap<>();
        String url = "http://timer-api.example:8084/api/dev/getTimerList";
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);


        X3HttpUtils.getInstance().postFromHead(url, mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                // Stops the spinner before parsing, so it ends even when errCode is non-zero.
                swip.setRefreshing(false);
                Gson gson = new Gson();
                // Gson parses the reply into KTimeList. errCode 0 means success; any other code
                // shows errDesc and leaves the shown list as it is.
                KTimeList kListData = gson.fromJson(result, KTimeList.class);
                List<KTimeList.RspBean> rsp = kListData.getRsp();
                Log.i("NNN", "K的定时列表 " + result);
                int errCode = kListData.getErrCode();
                String errDesc = kListData.getErrDesc();
                if (errCode == 0) {
                    // Replacing mTimerList keeps the random-id check in step with the rows on
                    // screen.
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
                    BaseUitls.showShortToast(getActivity(), errDesc);
                }

            }

            @Override
            public void onFail(String result) {
                // A failure only stops the spinner and logs; the shown list is kept.
                swip.setRefreshing(false);

                Log.i("NNN", "f  " + result);
            }
        });

    }

    /**
     * Deletes one timer on the server. On errCode 0 it removes the row at postion from the adapter
     * without reloading the list; failures are only logged.
     */
    public void removeTimeList(String timerId, final int postion) {

        Map<String, Object> mapsright = new HashMap<>();
        String url = "http://timer-api.example:8084/api/dev/removeTimerTask";
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        // timerId is sent as the string taken from the row, whereas the set calls send an int.
        mapsright.put("timerId", timerId);


        X3HttpUtils.getInstance().postFromHead(url, mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        adapter.removeDev(postion);
                        BaseUitls.showShortToast(getActivity(), "恭喜你，删除定时成功");
                    } else {
                        BaseUitls.showShortToast(getActivity(), errDesc);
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
     * Handles a row's switch: sends the row's existing times and repeat with the new enable flag.
     * On errCode 0 it tells the adapter to set that row's state instead of reloading the list.
     */
    private void setUpdataKTimerCheckBox(int mRandid, String beginTime, String endTime, String repeat, boolean timerEnable) {
        Map<String, Object> mapsright = new HashMap<>();
        String url = "http://timer-api.example:8084/api/dev/setTimerTask";
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");

        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("timerId", mRandid);
        mapsright.put("timerEnable", timerEnable);
        mapsright.put("openEnable", true);
        mapsright.put("openTime", beginTime);

        mapsright.put("closeEnable", true);
        mapsright.put("closeTime", endTime);
        mapsright.put("repeat", repeat);
        // Copied to finals at send time, so a later tap that overwrites mSetTimePostion cannot
        // redirect this reply to another row.
        final int setPosition = mSetTimePostion;
        final boolean setEnable = timerEnable;


        X3HttpUtils.getInstance().postFromHead(url, mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("NNN", "成功 " + errCode + " " + errDesc);
                    // Also resets the popup flags, as setUpdataKTimer does.
                    isShow = false;
                    isSetTimerChange = false;
                    if (errCode == 0) {
                        Log.i("NNN", mSetTimeBolean + "----------------mSetTimeBolean-----------");
                        adapter.addUpdataCheckBoxSetTime(setPosition, setEnable);

                    } else {
                        BaseUitls.showShortToast(getActivity(), errDesc);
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
     * 获取列表首次进入
     */
    private void getTimeList() {

        // Loads the list on first entry. An empty reply only shows the empty-state image and is
        // not passed to the adapter, and the swipe spinner is not touched.
        Map<String, Object> mapsright = new HashMap<>();
        String url = "http://timer-api.example:8084/api/dev/getTimerList";
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);


        X3HttpUtils.getInstance().postFromHead(url, mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("NNN", "rsp  kaishi onResume  " + result);


                    Gson gson = new Gson();
                    KTimeList kListData = gson.fromJson(result, KTimeList.class);

                    List<KTimeList.RspBean> rsp = kListData.getRsp();

                    Log.i("NNN", "rsp " + rsp.toString());

                    int errCode = kListData.getErrCode();
                    String errDesc = kListData.getErrDesc();
                    if (errCode == 0) {
                        // Stored before the size check, so even an empty reply replaces the list
                        // that random ids are checked against.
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
                        BaseUitls.showShortToast(getActivity(), errDesc);
                    }
            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "f  " + result);
            }
        });

    }
}
