/*
 * Shows a fan remote screen with on, off, high, middle and low keys, and each key either sends a
 * stored infrared order or starts learning one. On start, initData posts the remote id, and the
 * reply fills a pair of fields for each key: a status and an order string. A click reads that
 * status: 0 opens a full-screen popup and asks the server to start learning, 1 sends the stored
 * order, and anything else shows a wait toast. Once learning starts, a Timer polls the learn
 * status every five seconds; when the server reports code 0, the popup closes and the order list
 * is fetched again, so learned keys switch to status 1. The timer, the popup and the destroyed
 * flag are shared state that setNull, mDismiss and onDestroy keep in step.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Implements OnClickListener itself, so one onClick handles every key and the back area by
 * switching on view id.
 */
public class AirfanInfoActivity extends BaseActivity implements View.OnClickListener{
    private View parent;
    private RelativeLayout mBack;
    private RelativeLayout mAdd;
    private TextView mTitle;
    /**
     * Token from the launching Intent; all requests except the status poll send it.
     */
    private String tokens = "";
    private String name = "";
    String kid = "";
    /**
     * Each key status starts at 10 as a sentinel, and onClick treats it as not ready until
     * getListInfo replaces it with the server status. For example, a tap on btn_on before the list
     * reply arrives finds 10 and only shows the toast.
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
     * Only these five keys are wired in initView; btn_high, btn_middle and btn_low use the home,
     * subtract and back status and order fields.
     */
    private Button btn_high, btn_off, btn_low, btn_middle, btn_on;
    /**
     * Non-null only while a learn-status poll is scheduled; setNull cancels it and resets it to
     * null, so a second learn start never leaves an older poll running.
     */
    Timer timer = null;
    /**
     * Set in onDestroy so a startLearn reply that arrives later does not schedule a new poll.
     */
    private boolean destroyed = false;

    /**
     * Defaults to 0 when the Intent carries no remote_id extra, and that 0 is then posted to the
     * find request.
     */
    private int mRemoteId;
    private String orderName = "";//学习键名称
    private String remoteName = "";//设备名称
    String result = "";

    /**
     * Holds the popup most recently built by showCenterNameWindow; mDismiss and mCLICKDismiss
     * dismiss whatever it holds.
     */
    private PopupWindow mCenterNamePopShow;
    private ImageView iv_keyboard_center;

    private Button btn_voice_add, btn_down, btn_top, btn_ok, btn_left, btn_right;

    private Vibrator mVibrator;
    String systemModel = "";

    @Override
    protected int initLayout() {
        // Reads the extras here because the base class calls initLayout first, and initView needs
        // name for the title.
        Intent intent = getIntent();
        tokens = intent.getStringExtra("token");
        name = intent.getStringExtra("name");
        kid = intent.getStringExtra("kid");
        mRemoteId = intent.getIntExtra("remote_id", 0);
        // Inflates a separate copy of the layout, kept only as the anchor view for showAtLocation
        // in the popup.
        parent = LayoutInflater.from(this).inflate(R.layout.actiivty_pulgn_fan, null);
        return R.layout.actiivty_pulgn_fan;
    }


    @Override
    protected void initView() {
        Log.i("LLL", "空调");
        // The Vibrator gives a 500 ms buzz on each key press and is cancelled in onDestroy.
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        systemModel = BaseUitls.getSystemModel();
        iv_keyboard_center = (ImageView) findViewById(R.id.iv_keyboard_center);

        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText(name);
        btn_on = (Button) findViewById(R.id.btn_on);
        btn_on.setOnClickListener(this);
        btn_high = (Button) findViewById(R.id.btn_high);
        btn_high.setOnClickListener(this);
        btn_off = (Button) findViewById(R.id.btn_off);
        btn_off.setOnClickListener(this);
        btn_low = (Button) findViewById(R.id.btn_low);
        btn_low.setOnClickListener(this);

        mAdd = (RelativeLayout) findViewById(R.id.rl_add);
        // The add button is hidden, not removed, so it still takes up its space in the layout.
        mAdd.setVisibility(View.INVISIBLE);

        btn_middle = (Button) findViewById(R.id.btn_middle);
        btn_middle.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Starts the only load of key statuses; later reloads come only from getStute after a
        // learn finishes.
        getListInfo(mRemoteId);
    }


    @Override
    protected void initResumeShow() {

    }


    @Override
    public void onClick(View v) {
        // Every key branch calls setNull first, so pressing any key stops a poll that is still
        // running.
        switch (v.getId()) {
            case R.id.btn_on:
                setNull();
                mVibrator.vibrate(500);
                // Status 0 means the key has no learned order yet, so the popup is shown and
                // learning starts with the server type name for this key.
                if (onState == 0) {
                    showCenterNameWindow();
                    getStudy(kid, 2, "wind_on");
                } else if (1 == onState) {
                    SendCommand(kid, onOrdder);
                } else {
                    BaseUitls.showShortToast(this, "操作太快等待片刻");
                }

                break;
            case R.id.btn_off:
                setNull();
                mVibrator.vibrate(500);
                if (offState == 0) {
                    showCenterNameWindow();
                    getStudy(kid, 2, "wind_off");
                } else if (1 == offState) {
                    SendCommand(kid, offOrdder);
                } else {
                    BaseUitls.showShortToast(this, "操作太快等待片刻");
                }
                break;
            case R.id.btn_high:
            setNull();
                mVibrator.vibrate(500);
                // The high key keeps its status in homeState, which getListInfo fills from the
                // wind_height entry.
                if (homeState == 0) {
                    showCenterNameWindow();
                    getStudy(kid, 2, "wind_height");
                } else if (1 == homeState) {
                    SendCommand(kid, homeOrdder);
                } else {
                    BaseUitls.showShortToast(this, "操作太快等待片刻");
                }
                break;
            case R.id.btn_middle:
            setNull();
                mVibrator.vibrate(500);
                // The middle key keeps its status in subtractState, which getListInfo fills from
                // the wind_middle entry.
                if (subtractState == 0) {
                    showCenterNameWindow();
                    getStudy(kid, 2, "wind_middle");
                } else if (1 == subtractState) {
                    SendCommand(kid, subtractOrdder);
                } else {
                    BaseUitls.showShortToast(this, "操作太快等待片刻");
                }
                break;
            case R.id.btn_low:
                setNull();
                mVibrator.vibrate(500);
                // The low key keeps its status in backState, which getListInfo fills from the
                // wind_low entry.
                if (backState == 0) {
                    showCenterNameWindow();
                    getStudy(kid, 2, "wind_low");
                } else if (1 == backState) {
                    SendCommand(kid, backOrdder);
                } else {
                    BaseUitls.showShortToast(this, "操作太快等待片刻");
                }
                break;

            // Leaving by the back area cancels any poll first, so no TimerTask outlives the screen
            // because of this path.
            case R.id.rl_back:
                Log.i("LLL", "rl_back");
                setNull();
                finish();
                break;
        }
    }

    /**
     * Safe to call many times: once timer is null it does nothing, and Timer.cancel lets a task
     * that is already running finish but stops later runs.
     */
    private void setNull() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    //获得指令列表
    private void getListInfo(int remote_id) {
        // Posts the remote id, and the reply lists every order with its type, status and order
        // string.
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("remote_id", remote_id);
        X3HttpUtils.getInstance().postXJson("http://api.remote.example:8084/api/remote/find", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                // The reply is read as TvBean, and bean, rsp and orders are used without null
                // checks.
                TvBean bean = BaseUitls.getBean(result);
                TvBean.RspBean rsp =bean.getRsp();
                List<TvBean.RspBean.OrdersBean> orders = rsp.getOrders();

                // Entries with any other type are skipped; if a type appears twice, the later
                // entry overwrites the earlier one.
                for (int i = 0; i < orders.size(); i++) {
                    TvBean.RspBean.OrdersBean ordersBean = orders.get(i);
                    String type = ordersBean.getType();
                    int status = ordersBean.getStatus();
                    String order = ordersBean.getOrder();

                    if ("wind_on".equals(type)) {
                        onState = status;
                        onOrdder = order;
                    } else if ("wind_off".equals(type)) {
                        offState = status;
                        offOrdder = order;
                    } else if ("wind_low".equals(type)) {
                        backState = status;
                        backOrdder = order;
                    } else if ("wind_middle".equals(type)) {
                        subtractState = status;
                        subtractOrdder = order;
                    } else if ("wind_height".equals(type)) {
                        homeState = status;
                        homeOrdder = order;
                    }
                }

            }

            @Override
            public void onFail(String result) {
                // On failure every status keeps its current value, which is 10 on the first load,
                // so every key only shows the wait toast.
                BaseUitls.showShortToast(AirfanInfoActivity.this, "获取指令失败");
            }
        });
    }

    //发送指令
    private void SendCommand(String kid, String order) {
        // Sends the device kid with the order string; a reply whose analysesNomal value is not 0,
        // or a failed request, both give the same failure toast.
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("kid", kid);
        mapsright.put("order", order);
        X3HttpUtils.getInstance().postXJson("http://api.remote.example:8084/api/remote/sendOrder", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                int value = BaseUitls.analysesNomal(result);
                if (value != 0) {
                    BaseUitls.showShortToast(AirfanInfoActivity.this, "命令失败");
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(AirfanInfoActivity.this, "命令失败");
            }
        });
    }

    //开始学习
    private void getStudy(String kids, int type, String btnStype) {
        // The type argument only appears in this log line; the request body below does not use it.
        Log.i("LLL", "开始学习kid " + kids + " type " + type +" btnStype "+btnStype);
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("kid", kids);
        mapsright.put("type", 2);
        X3HttpUtils.getInstance().postXJson("http://api.remote.example:8084/api/remote/startLearn", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                TvStudy tvStudy = BaseUitls.getTvStudy(result);
                int errCode = tvStudy.getErrCode();
                TvStudy.RspBean rsp = tvStudy.getRsp();
                // A poll starts only when both errCode is 0 and rsp code is 1; in every other case
                // the names are cleared and no timer is made, so the popup stays open until the
                // user taps it.
                if (errCode == 0) {
                   if(rsp.getCode() == 1){
                       orderName = rsp.getOrderName();
                       remoteName = rsp.getRemoteName();
                       // Checked after the names are stored but before the Timer is made, so a
                       // reply that arrives after onDestroy creates no thread.
                       if (destroyed) {
                           return;
                       }
                       // The first poll runs after 1000 ms and then every 5000 ms on the Timer's
                       // own thread, until setNull cancels it.
                       timer = new Timer();
                       timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               // Passes the activity fields kid and mRemoteId, the button type
                               // captured from the click, and the names from this reply.
                               getStute(kid, mRemoteId,btnStype,remoteName,orderName);
                           }
                       }, 1000, 5000);
                   }else{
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
                // A failed startLearn request closes the popup that onClick already opened and
                // cancels any timer.
                mDismiss();
                BaseUitls.showShortToast(AirfanInfoActivity.this, "学习失败");
            }
        });
    }


    //取消学习
    private void getCancleStudy(String kids) {
        // Asks the server to stop learning on the device; only a result of -2 shows a toast, and
        // other non-zero results or a failed request pass silently.
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("kid", kids);
        X3HttpUtils.getInstance().postXJson("http://api.remote.example:8084/api/remote/quitLearn", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                int value = BaseUitls.analysesNomal(result);
                if (value != 0) {
                    if (value == -2) {
                        BaseUitls.showShortToast(AirfanInfoActivity.this, "错误信息");
                    }
                }

            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    //获得学习状态
    private void getStute(String kids, int remote_id, String type,String remoteName,String orderName) {
        // Runs on each Timer tick; the log uses the kid field, while the request uses the kids
        // argument.
        Log.i("LLL", "获得学习状态参数 "+" kid "+kid+" remote_id "+remote_id+" type "+type+" remoteName "+remoteName + " orderName "+orderName);
        // This local token comes from stored preferences under access_token and hides the Intent
        // token field inside this method.
        String tokens = BaseUitls.getString(this, "access_token", "");
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("kid", kids);
        mapsright.put("remote_id", remote_id);
        mapsright.put("type", type);
        mapsright.put("remoteName", remoteName);
        mapsright.put("orderName", orderName);
        X3HttpUtils.getInstance().postXJson("http://api.remote.example:8084/api/remote/queryLearnStatus", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                TvGetStudy tvStudyStude = BaseUitls.getTvStudyStude(result);
                int errCode = tvStudyStude.getErrCode();
                if (errCode == 0 ) {
                  TvGetStudy.RspBean rsp = tvStudyStude.getRsp();
                 int code = rsp.getCode();
                    // Code 0 marks the learn as finished: the popup closes, the poll stops inside
                    // mDismiss, and the list is reloaded so this key now reads status 1; any other
                    // code keeps polling.
                    if(code == 0 ){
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


    @Override
    protected void onDestroy() {
        // The base class cleanup runs first, then the vibration, timer and popup are released.
        super.onDestroy();
        mVibrator.cancel();
        Log.i("LLL", "onDestroy");
        // Set before setNull so the startLearn callback cannot schedule a new timer once the
        // current one is cancelled.
        destroyed = true;
        setNull();
        // The null check covers screens where no key ever needed learning, since the popup is only
        // built on the first status-0 press.
        if (mCenterNamePopShow != null) {
            mCenterNamePopShow.dismiss();
        }

    }


    /**
     * Builds a new full-screen popup on every call and first recolors the system bars with
     * setShowTheme.
     */
    private void showCenterNameWindow() {
        setShowTheme();
        View view = LayoutInflater.from(this).inflate(R.layout.pop_full_screem, null);
        // MATCH_PARENT in both directions makes the popup cover the whole screen while learning.
        mCenterNamePopShow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        ImageView btn_sure = (ImageView) view.findViewById(R.id.tv_1);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCLICKDismiss();
            }
        });
        // Not focusable and not outside-touchable, so the popup is closed only by its image tap or
        // by code paths that call dismiss.
        mCenterNamePopShow.setFocusable(false);
        mCenterNamePopShow.setOutsideTouchable(false);
        mCenterNamePopShow.setBackgroundDrawable(new ColorDrawable());

        // Shown at 0,0 with no gravity, and the window alpha is kept at 1.0 so the screen behind
        // is not dimmed.
        mCenterNamePopShow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);

        //添加pop窗口关闭事件
        mCenterNamePopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores alpha to 1.0 on any dismissal, whether from a tap, from the poll, or
                // from onDestroy.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Both branches set the status and navigation bars to white_gray while the popup is up.
     */
    private void setShowTheme() {
        if (systemModel.contains("vivo")) {
            Sofia.with(this).
                    statusBarBackground(ContextCompat.getColor(this, R.color.white_gray))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white_gray));
        } else {
            Sofia.with(this).
                    statusBarBackground(ContextCompat.getColor(this, R.color.white_gray))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white_gray));
        }
    }
    /**
     * Called when learning ends or fails: it stops the poll, restores the bar theme and closes the
     * popup, and it expects mCenterNamePopShow to be set already.
     */
    public void mDismiss() {
        setNull();
        setTheme();
        mCenterNamePopShow.dismiss();
    }


    /**
     * Called from the popup tap; unlike mDismiss it also sends quitLearn to the server before
     * stopping the local poll.
     */
    public void mCLICKDismiss() {
        getCancleStudy(kid);
        setNull();
        setTheme();
        mCenterNamePopShow.dismiss();
    }


    /**
     * Puts back the normal bars, with the bg_lead drawable on the status bar; the navigation bar
     * is iron on models whose name contains vivo and white on all others.
     */
    private void setTheme() {
        if (systemModel.contains("vivo")) {
            Sofia.with(this).
                    statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.iron));
        } else {
            Sofia.with(this).
                    statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the hardware back key never closes this
        // screen; only rl_back calls finish.
        boolean flag = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flag = true;
        } else {
            Log.i("LLL", "onKeyDown");
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
