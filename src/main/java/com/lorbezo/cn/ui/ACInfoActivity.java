/*
 * An activity that acts as an air-conditioner remote, with six buttons mapped to server-side
 * command types. On start, the command list for the remote is loaded and each button's status and
 * command string are cached. A click either sends the cached command or, if that command is not
 * yet recorded, opens a full-screen popup and starts learning mode. While learning runs, a Timer
 * polls the learn status every five seconds. When learning finishes, the popup closes and the list
 * is reloaded, so the button then sends its new command. The timer and the popup are shared state,
 * and they are cleared before each click and when the activity is destroyed.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.TvBean;
import com.lorbezo.cn.bean.TvGetStudy;
import com.lorbezo.cn.bean.TvStudy;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.LogUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.yanzhenjie.sofia.Sofia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles clicks for every button and the back bar in one onClick switch.
 */
public class ACInfoActivity extends BaseActivity implements View.OnClickListener {
    private PopupWindow mCenterNamePopShow;
    private Button btn_on, btn_home, btn_off, btn_back,btn_left, btn_ok, btn_right, btn_top, btn_down,btn_voice_add,btn_voice_subtract;
    private RelativeLayout mBack,mAdd;
    private ImageView iv_keyboard_center;
    private TextView mTitle;
    private String tokens = "";
    private String name = "";
    private Vibrator mVibrator;
    String kid = "";
    /**
     * Each button has a status and a command string. The status is filled by getListInfo: 0 means
     * the command is not yet recorded, so learning starts; 1 means it is sent. The starting value
     * 10 matches neither, so clicks before the list arrives only show a wait toast.
     */
    private int onState = 10;
    private String onOrdder = "";
    private int homeState = 10;
    private String homeOrdder = "";
    private int offState = 10;
    private String offOrdder = "";
    private int backState = 10;
    private String backOrdder = "";
    private int subtractState = 10;
    private String subtractOrdder = "";
    private int addState = 10;
    private String addOrdder = "";
    /**
     * Filled from entries of type ac_time. No click case in this class reads it.
     */
    private int leftState = 10;
    private String leftOrdder = "";
    private int okState = 10;
    private String okOrdder = "";
    private int rightState = 10;
    private String rightOrdder = "";

    private int topState = 10;
    private String topOrdder = "";
    private int downState = 10;
    private String downOrdder = "";


    /**
     * This is the polling timer created by getStudy. It is non-null only while a learn session is
     * being polled, and setNull cancels it and sets it back to null.
     */
    Timer timer = null;
    private int mRemoteId;
    private String orderName = "";
    private String remoteName = "";
    String result = "";
    /**
     * This view is inflated separately from the activity's content and is used only as the anchor
     * passed to showAtLocation for the learning popup.
     */
    private View parent;
    String systemModel="";

    @Override
    protected int initLayout() {
        // The token from the intent authorizes every request except getStute, which reads its own
        // token from preferences. The kid value identifies the target in send and learn calls.
        // remote_id defaults to 0 when the extra is absent.
        Intent intent = getIntent();
        tokens = intent.getStringExtra("token");
        name = intent.getStringExtra("name");
        kid = intent.getStringExtra("kid");
        mRemoteId = intent.getIntExtra("remote_id", 0);
        parent = LayoutInflater.from(this).inflate(R.layout.actiivty_pulgn_ac, null);
        return R.layout.actiivty_pulgn_ac;
    }

    @Override
    protected void initView() {
        Log.i("LLL", "空调");
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        systemModel = BaseUitls.getSystemModel();
        iv_keyboard_center = findViewById(R.id.iv_keyboard_center);

        mBack = findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);

        mTitle = findViewById( R.id.tv_fu_title);
        mTitle.setText(name);

        btn_on = (Button) findViewById(R.id.btn_on);
        btn_on.setOnClickListener(this);
        btn_home = (Button) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(this);
        btn_off = (Button) findViewById(R.id.btn_off);
        btn_off.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        // The extra panel is hidden but still takes up layout space. Only the temperature buttons
        // are wired.
        mAdd = findViewById(R.id.rl_add);
        mAdd.setVisibility(View.INVISIBLE);
        btn_voice_subtract = (Button) findViewById(R.id.btn_voice_subtract);
        btn_voice_subtract.setOnClickListener(this);
        btn_voice_add = (Button) findViewById(R.id.btn_voice_add);
        btn_voice_add.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        // The command list loads asynchronously, so the status fields stay at 10 until the
        // response arrives.
        getListInfo(mRemoteId);
    }

    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_voice_add:
                // Every button first cancels any running learn poll, so only one poll runs at a
                // time. Pressing a new button abandons polling for the previous one.
                setNull();
                mVibrator.vibrate(500);
                // Example: if the list returned tem_add with status 0, a click shows the popup and
                // starts learning. With status 1 it sends addOrdder. While the status is still 10
                // it only toasts.
                if (addState == 0) {
                    showCenterNameWindow();
                    getStudy(kid, 2, "tem_add");
                } else if (1 == addState) {
                    SendCommand(kid, addOrdder);
                } else {
                    BaseUitls.showShortToast(ACInfoActivity.this, "操作太快等待片刻");
                }
                break;
            case R.id.btn_voice_subtract:
                setNull();
                mVibrator.vibrate(500);
                if (subtractState == 0) {
                    showCenterNameWindow();
                    getStudy(kid, 2, "tem_subtract");
                } else if (1 == subtractState) {
                    SendCommand(kid, subtractOrdder);
                } else {
                    BaseUitls.showShortToast(ACInfoActivity.this, "操作太快等待片刻");
                }
                break;
            case R.id.btn_on:
                setNull();
                mVibrator.vibrate(500);
                if (onState == 0) {
                    showCenterNameWindow();
                    getStudy(kid, 2, "ac_on");
                } else if (1 == onState) {
                    SendCommand(kid, onOrdder);
                } else {
                    BaseUitls.showShortToast(ACInfoActivity.this, "操作太快等待片刻");
                }
                break;
            case R.id.btn_home:
                setNull();

                mVibrator.vibrate(500);
                if (homeState == 0) {
                    showCenterNameWindow();
                    // This button maps to the ac_wind_speed type on the server, not to any home
                    // action.
                    getStudy(kid, 2, "ac_wind_speed");
                } else if (1 == homeState) {
                    SendCommand(kid, homeOrdder);
                } else {
                    BaseUitls.showShortToast(ACInfoActivity.this, "操作太快等待片刻");
                }
                break;
            case R.id.btn_off:
                setNull();
                mVibrator.vibrate(500);
                if (offState == 0) {
                    showCenterNameWindow();
                    // The off button learns and sends the ac_mo type.
                    getStudy(kid, 2, "ac_mo");
                } else if (1 == offState) {
                    SendCommand(kid, offOrdder);
                } else {
                    BaseUitls.showShortToast(ACInfoActivity.this, "操作太快等待片刻");
                }
                break;
            case R.id.btn_back:
                setNull();
                mVibrator.vibrate(500);
                if (backState == 0) {
                    showCenterNameWindow();
                    // The back button learns and sends the ac_normal type.
                    getStudy(kid, 2, "ac_normal");
                } else if (1 == backState) {
                    SendCommand(kid, backOrdder);
                } else {
                    BaseUitls.showShortToast(ACInfoActivity.this, "操作太快等待片刻");
                }
                break;

            case R.id.rl_back:
                Log.i("LLL", "rl_back");
                setNull();
                finish();
                break;
        }
    }

    /**
     * Cancelling discards the timer's scheduled tasks. Setting it to null lets getStudy create a
     * fresh Timer, since a cancelled Timer cannot schedule again.
     */
    private void setNull() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Fetches every stored command for the remote and copies each entry's status and command
     * string into the matching button fields. Fields for types that are absent keep their previous
     * values.
     */
    private void getListInfo(int remote_id) {
        Map<String, Object> mapsright = new HashMap<String, Object>();
        mapsright.put("remote_id", remote_id);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/find", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                TvBean bean = BaseUitls.getBean(result);
                TvBean.RspBean rsp = bean.getRsp();
                List<TvBean.RspBean.OrdersBean> orders = rsp.getOrders();
                // Entries are matched by type string, and unknown types are skipped. If a type
                // repeats, the last entry in the list overwrites the earlier ones.
                for (int i = 0; i < orders.size(); i++) {
                    TvBean.RspBean.OrdersBean ordersBean = orders.get(i);
                    String type = ordersBean.getType();
                    int status = ordersBean.getStatus();
                    String order = ordersBean.getOrder();
                    if ("ac_on".equals(type)) {
                        onState = status;
                        onOrdder = order;
                    } else if ("ac_mo".equals(type)) {
                        offState = status;
                        offOrdder = order;
                    } else if ("tem_add".equals(type)) {
                        addState = status;
                        addOrdder = order;
                    } else if("tem_subtract".equals(type)){
                        subtractState = status;
                        subtractOrdder = order;
                    }else if ("ac_wind_speed".equals(type)) {
                        homeState = status;
                        homeOrdder = order;
                    } else if ("ac_normal".equals(type)) {
                        backState = status;
                        backOrdder = order;
                    } else if ("ac_time".equals(type)) {
                        leftState = status;
                        leftOrdder = order;
                    }
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(ACInfoActivity.this, "获取指令失败");
            }
        });

    }

    /**
     * Posts the cached command string for the given kid. The user is told only of failure, either
     * a transport failure or a nonzero result code.
     */
    private void SendCommand(String kid, String order) {
        Map<String, Object> mapsright = new HashMap<String, Object>();
        mapsright.put("kid", kid);
        mapsright.put("order", order);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/sendOrder", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                // analysesNomal returns the response's result code, and 0 counts as success.
                int value = BaseUitls.analysesNomal(result);
                if (value != 0) {
                    BaseUitls.showShortToast(ACInfoActivity.this, "命令失败");
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(ACInfoActivity.this, "命令失败");
            }
        });
    }


    /**
     * Asks the server to enter learning mode for the kid. On success it schedules repeated status
     * queries for btnStype, the command type the poll will check.
     */
    private void getStudy(String kids, int type, final String btnStype) {
        Log.i("LLL", "开始学习kid " + kids + " type " + type + " btnStype " + btnStype);
        Map<String, Object> mapsright = new HashMap<String, Object>();
        mapsright.put("kid", kids);
        mapsright.put("type", 2);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/startLearn", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                TvStudy tvStudy = BaseUitls.getTvStudy(result);
                int errCode = tvStudy.getErrCode();
                TvStudy.RspBean rsp = tvStudy.getRsp();
                if (errCode == 0) {
                    int code = rsp.getCode();
                    // Polling starts only when the server answers with code 1 and the popup is
                    // still open. If the user has already closed the popup, no timer is created.
                    if (code == 1 && mCenterNamePopShow != null && mCenterNamePopShow.isShowing()) {
                        orderName = rsp.getOrderName();
                        remoteName = rsp.getRemoteName();
                        // A new Timer is safe here because onClick called setNull before showing
                        // the popup.
                        timer = new Timer();
                        // Poll the learning status every 5 seconds
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                // This runs on the Timer's background thread, not the UI thread.
                                // It reads the fields orderName and remoteName, which this
                                // callback has just set.
                                getStute(kid, mRemoteId, btnStype, remoteName, orderName);
                            }
                        }, 1000, 5000);
                    } else {
                        // The learn names are cleared so a later poll cannot reuse values from a
                        // previous session.
                        orderName = "";
                        remoteName = "";
                    }
                } else {
                    orderName = "";
                    remoteName = "";
                }

            }

            @Override
            public void onFail(String result) {
                // A transport failure closes the popup and stops polling.
                mDismiss();
            }
        });
    }

    /**
     * Tells the server to leave learning mode for the kid. Only result code -2 gives user
     * feedback. Other results and transport failures are silent.
     */
    private void getCancleStudy(String kids) {
        Map<String, Object> mapsright = new HashMap<String, Object>();
        mapsright.put("kid", kids);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/quitLearn", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                int value = BaseUitls.analysesNomal(result);
                if (value == 0) {

                } else if (value == -2) {
                    BaseUitls.showShortToast(ACInfoActivity.this, "错误信息");
                }
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    /**
     * Queries the learn status for one command type, sending the remote id and the names returned
     * by startLearn. A result code of 0 ends the session.
     */
    private void getStute(String kids, int remote_id, final String type, String remoteName, String orderName) {
        Log.i("LLL", "获得学习状态参数 " + " kid " + kid + " remote_id " + remote_id + " type " + type + " remoteName " + remoteName + " orderName " + orderName);
        // This local token hides the field. It comes from stored preferences under access_token
        // and falls back to an empty string.
        String tokens = BaseUitls.getString(ACInfoActivity.this, "access_token", "");
        Map<String, Object> mapsright = new HashMap<String, Object>();
        mapsright.put("kid", kids);
        mapsright.put("remote_id", remote_id);
        mapsright.put("type", type);
        mapsright.put("remoteName", remoteName);
        mapsright.put("orderName", orderName);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/queryLearnStatus", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                TvGetStudy tvStudyStude = BaseUitls.getTvStudyStude(result);
                int errCode = tvStudyStude.getErrCode();
                if (errCode == 0) {
                    TvGetStudy.RspBean rsp = tvStudyStude.getRsp();
                    int code = rsp.getCode();
                    // Code 0 means learning has finished. The popup is closed, which also stops
                    // the timer, and the list is reloaded so the button's status changes to 1.
                    // Other codes keep the poll running.
                    if (code == 0) {
                        mDismiss();
                        getListInfo(mRemoteId);
                    }
                }
            }

            @Override
            public void onFail(String result) {

            }
        });


    }


    /**
     * The timer is cancelled so no queries fire after the activity ends. The popup is dismissed so
     * its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVibrator.cancel();
        Log.i("LLL", "onDestroy");
        setNull();
        if (mCenterNamePopShow != null) {
            mCenterNamePopShow.dismiss();
        }
    }

    /**
     * A new full-screen popup is built on each call and replaces the field's reference. Its image
     * button cancels learning on the server side as well as closing the popup.
     */
    private void showCenterNameWindow() {
        setShowTheme();
        View view = LayoutInflater.from(this).inflate(R.layout.pop_full_screem, null);
        mCenterNamePopShow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView btn_sure = view.findViewById(R.id.tv_1);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCLICKDismiss();
            }
        });
        // The popup is neither focusable nor outside-touchable, so a tap outside it does not
        // dismiss it. It is closed only by its own button or by code.
        mCenterNamePopShow.setFocusable(false);
        mCenterNamePopShow.setOutsideTouchable(false);
        mCenterNamePopShow.setBackgroundDrawable(new ColorDrawable());
        // The popup is placed at offset 0,0 with no gravity, covering the screen because of
        // MATCH_PARENT.
        mCenterNamePopShow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        // The window alpha is set to full opacity here and again on dismiss, so the activity
        // behind is never left dimmed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        mCenterNamePopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Both branches apply the same white_gray bars while the popup is shown.
     */
    private void setShowTheme() {
        if (systemModel.contains("vivo")) {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getColor(this, R.color.white_gray))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white_gray));
        } else {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getColor(this, R.color.white_gray))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white_gray));
        }
    }

    /**
     * Closes the popup without notifying the server, for cases where learning has ended or the
     * start request failed. It stops polling and restores the normal bar colors.
     */
    public void mDismiss() {
        setNull();
        setTheme();
        mCenterNamePopShow.dismiss();

    }

    /**
     * Closes the popup at the user's request. Unlike mDismiss, it first tells the server to quit
     * learning.
     */
    public void mCLICKDismiss() {
        getCancleStudy(kid);
        setNull();
        setTheme();
        mCenterNamePopShow.dismiss();

    }

    /**
     * Restores the normal bars: the bg_lead image for the status bar, and an iron navigation bar
     * on vivo models or white on others.
     */
    private void setTheme() {
        if (systemModel.contains("vivo")) {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.iron));

        } else {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white));

        }
    }

    /**
     * Any other key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here
        } else {
            Log.i("LLL", "onKeyDown");
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
