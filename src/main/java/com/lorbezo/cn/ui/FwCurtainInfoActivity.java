/*
 * Drives a stored remote with three curtain commands, on, off and stop, each of which is either
 * sent or first learned. initData fetches the remote's orders and records a status and an order
 * string for curt_on, curt_off and curt_stop. A button whose status is 1 sends its stored order. A
 * status of 0 shows a full-screen popup and requests startLearn; on success a Timer polls
 * queryLearnStatus every 5 seconds until a completion code closes the popup and reloads the
 * orders, which lets the status become sendable. The timer, the popup and the destroyed flag are
 * shared state that setNull, mDismiss and onDestroy tear down.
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

public class FwCurtainInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mBack;
    private TextView mTitle;
    private RelativeLayout mAdd;
    /**
     * Inflated separately from the content view and used only as the anchor view for
     * showAtLocation.
     */
    private View parent;
    private Vibrator mVibrator;
    private PopupWindow mCenterNamePopShow;

    private ImageView iv_keyboard_center;

    private Button btn_on;
    private Button btn_off;
    private Button btn_stop;
    private int mRemoteId;

    @Override
    protected int initLayout() {
        Intent intent = getIntent();
        // The token for most requests comes from the intent here, while getStute reads its own
        // copy from preferences.
        tokens = intent.getStringExtra("token");
        name = intent.getStringExtra("name");
        kid = intent.getStringExtra("kid");
        mRemoteId = intent.getIntExtra("remote_id", 0);

        parent = LayoutInflater.from(this).inflate(R.layout.actiivty_pulgn_fw_curtain, null);
        return R.layout.actiivty_pulgn_fw_curtain;
    }

    private String tokens = "";
    private String name = "";

    String kid = "";


    /**
     * Status per command, starting at 10 before getListInfo has filled it in. In onClick a status
     * of 0 starts learning and 1 sends the stored order; any other value, including the initial 10
     * while the fetch is still pending, shows a wait toast.
     */
    private int onState = 10;
    /**
     * Order string sent for curt_on; it stays empty until getListInfo loads it.
     */
    private String onOrdder = "";
    private int offState = 10;
    private String offOrdder = "";
    private int stopState = 10;
    private String stopOrdder = "";
    /**
     * Model string tested by setShowTheme and setTheme to choose bar colors.
     */
    String systemModel = "";

    @Override
    protected void initView() {
        Log.i("LLL", "空调");

        // Gives 500 ms of vibration feedback on each command press; onDestroy cancels it.
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        systemModel = BaseUitls.getSystemModel();
        iv_keyboard_center = (ImageView) findViewById(R.id.iv_keyboard_center);

        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText(name);

        btn_on = (Button) findViewById(R.id.btn_on);
        btn_on.setOnClickListener(this);
        btn_off = (Button) findViewById(R.id.btn_off);
        btn_off.setOnClickListener(this);
        btn_stop = (Button) findViewById(R.id.btn_stop);
        btn_stop.setOnClickListener(this);

        mAdd = (RelativeLayout) findViewById(R.id.rl_add);
        // The add button is made invisible but still takes its space in the layout.
        mAdd.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        getListInfo(mRemoteId);
    }

    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                Log.i("LLL", "rl_back");
                // Cancels any learning poll before finishing, so the timer stops querying once the
                // screen closes.
                setNull();
                finish();
                break;
            case R.id.btn_on:
                // Each command press first cancels a running poll, so starting another learn or
                // sending a command ends the previous session's polling.
                setNull();
                mVibrator.vibrate(500);
                if (onState == 0) {
                    // The popup is shown before the request so the screen is covered while
                    // waiting; if the request fails, onFail closes it through mDismiss.
                    showCenterNameWindow();
                    getStudy(kid, 2, "curt_on");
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
                    getStudy(kid, 2, "curt_off");
                } else if (1 == offState) {
                    SendCommand(kid, offOrdder);
                } else {
                    BaseUitls.showShortToast(this, "操作太快等待片刻");
                }
                break;
            case R.id.btn_stop:
                setNull();
                mVibrator.vibrate(500);
                if (stopState == 0) {
                    showCenterNameWindow();
                    getStudy(kid, 2, "curt_stop");
                } else if (1 == stopState) {
                    SendCommand(kid, stopOrdder);
                } else {
                    BaseUitls.showShortToast(this, "操作太快等待片刻");
                }
                break;
        }
    }

    /**
     * Polling timer for the current learning session, null when no session is polling. setNull
     * cancels it and clears the reference, so calling setNull again does nothing.
     */
    Timer timer = null;
    /**
     * Set in onDestroy so that a late startLearn reply does not start a new timer after the screen
     * is gone.
     */
    private boolean destroyed = false;

    private void setNull() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Overwrites the three status and order pairs from the returned orders list. Types other than
     * the three curtain keys are ignored, and a key missing from the list keeps its earlier value
     * (10 on the first load). If a type appears twice, the later entry wins. The method runs again
     * after learning completes so the newly learned order becomes sendable.
     */
    private void getListInfo(int remote_id) {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("remote_id", remote_id);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/find", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                TvBean bean = BaseUitls.getBean(result);
                TvBean.RspBean rsp = bean.getRsp();
                List<TvBean.RspBean.OrdersBean> orders = rsp.getOrders();
                for (int i = 0; i < orders.size(); i++) {
                    TvBean.RspBean.OrdersBean ordersBean = orders.get(i);
                    String type = ordersBean.getType();
                    int status = ordersBean.getStatus();
                    String order = ordersBean.getOrder();
                    if ("curt_on".equals(type)) {
                        onState = status;
                        onOrdder = order;
                    } else if ("curt_off".equals(type)) {
                        offState = status;
                        offOrdder = order;
                    } else if ("curt_stop".equals(type)) {
                        stopState = status;
                        stopOrdder = order;
                    }
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(FwCurtainInfoActivity.this, "获取指令失败");
            }
        });
    }

    /**
     * Sends one stored order with send_type 2. A result of 0 from analysesNomal is treated as
     * success and stays silent; any other value, or a transport failure, shows a toast.
     */
    private void SendCommand(String kid, String order) {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("kid", kid);
        mapsright.put("order", order);
        mapsright.put("send_type", 2);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/sendOrder", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                int values = BaseUitls.analysesNomal(result);
                if (values == 0) {
                    //发送成功
                } else {
                    BaseUitls.showShortToast(FwCurtainInfoActivity.this, "命令失败");
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(FwCurtainInfoActivity.this, "命令失败");
            }
        });

    }

    /**
     * Requests learning mode for the device kid. Polling starts only when errCode is 0 and the
     * reply's code is 1; the orderName and remoteName from the reply are then passed, with the
     * button type, to every poll. Any other reply clears both names and leaves the popup open
     * until the user taps its button.
     */
    private void getStudy(String kids, int type, String btnStype) {
        Log.i("LLL", "开始学习kid " + kids + " type " + type + " btnStype " + btnStype);
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("kid", kids);
        mapsright.put("type", 2);
        mapsright.put("send_type", 2);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/startLearn", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                TvStudy tvStudy = BaseUitls.getTvStudy(result);
                int errCode = tvStudy.getErrCode();
                TvStudy.RspBean rsp = tvStudy.getRsp();
                if (errCode == 0) {
                    int code = rsp.getCode();
                    if (code == 1) {
                        orderName = rsp.getOrderName();
                        remoteName = rsp.getRemoteName();
                        if (destroyed) {
                            return;
                        }
                        // The task first runs after 1 s and then every 5 s on the Timer's
                        // background thread, for example at 1 s, 6 s and 11 s, until setNull
                        // cancels it.
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                getStute(kid, mRemoteId, btnStype, remoteName, orderName);
                            }
                        }, 1000, 5000);//延时1S，每隔5秒执行一次run方法
                    } else {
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
                mDismiss();
            }
        });
    }

    /**
     * Tells the server to leave learning mode. Only a result of -2 is reported to the user; other
     * non-zero values and transport failures pass silently.
     */
    private void getCancleStudy(String kids) {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("kid", kids);
        mapsright.put("send_type", 2);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/quitLearn", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                int values = BaseUitls.analysesNomal(result);
                if (values == 0) {
                    //发送成功
                } else if (values == -2) {
                    BaseUitls.showShortToast(FwCurtainInfoActivity.this, "错误信息");
                }
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    /**
     * Names returned by startLearn and handed to every status poll; cleared when startLearn does
     * not return code 1.
     */
    private String orderName = "";
    private String remoteName = "";
    String result = "";


    /**
     * Performs one learning-status poll. An errCode of 0 with an rsp code of 0 means learning
     * finished: mDismiss cancels the timer and closes the popup, and the orders are reloaded. Any
     * other code leaves the timer running for the next poll, and transport failures are ignored.
     */
    private void getStute(String kids, int remote_id, String type, String remoteName, String orderName) {
        Log.i("LLL", "获得学习状态参数  kid " + kid + " remote_id " + remote_id + " type " + type + " remoteName " + remoteName + " orderName " + orderName);
        // This local token, read from preferences, shadows the intent-supplied field for this
        // request.
        String tokens = BaseUitls.getString(this, "access_token", "");
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("kid", kids);
        mapsright.put("remote_id", remote_id);
        mapsright.put("type", type);
        mapsright.put("remoteName", remoteName);
        mapsright.put("orderName", orderName);
        mapsright.put("send_type", 2);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/queryLearnStatus", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                TvGetStudy tvStudyStude = BaseUitls.getTvStudyStude(result);
                int errCode = tvStudyStude.getErrCode();
                //0-成功
                if (errCode == 0) {
                    TvGetStudy.RspBean rsp = tvStudyStude.getRsp();
                    int code = rsp.getCode();
                    if (code == 0) { //0 完成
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
        super.onDestroy();
        // Stops any vibration still running from a recent press.
        mVibrator.cancel();
        Log.i("LLL", "onDestroy");
        // Set before setNull so that a startLearn reply arriving afterward returns early instead
        // of scheduling a new timer.
        destroyed = true;
        setNull();
        // The popup exists only if a learning session was started, hence the null check.
        if (mCenterNamePopShow != null) {
            mCenterNamePopShow.dismiss();
        }
    }

    /**
     * Creates a new full-screen popup on each call and replaces the reference in
     * mCenterNamePopShow. Because the popup is not focusable and ignores outside touches, it
     * closes only through its tv_1 image (which cancels learning via mCLICKDismiss), a completed
     * poll or a failed startLearn.
     */
    private void showCenterNameWindow() {
        setShowTheme();
        View view = LayoutInflater.from(this).inflate(R.layout.pop_full_screem, null);
        mCenterNamePopShow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView btn_sure = (ImageView) view.findViewById(R.id.tv_1);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCLICKDismiss();
            }
        });
        mCenterNamePopShow.setFocusable(false);
        mCenterNamePopShow.setOutsideTouchable(false);
        // 设置SelectPicPopupWindow弹出窗体的背景
        mCenterNamePopShow.setBackgroundDrawable(new ColorDrawable());
        mCenterNamePopShow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        WindowManager.LayoutParams lp =
                getWindow().getAttributes();
        // An alpha of 1 keeps the activity window fully opaque behind the popup.
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        mCenterNamePopShow.setOnDismissListener(new popupDismissListener());
    }

    /**
     * Switches the status and navigation bars to white_gray while the popup is showing; setTheme
     * restores them when it closes.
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
     * Closing path after learning completes or startLearn fails: stops polling, restores the bars
     * and closes the popup. It relies on the popup already existing, which holds because getStudy
     * is called only after showCenterNameWindow.
     */
    public void mDismiss() {
        setNull();
        setTheme();
        mCenterNamePopShow.dismiss();
    }

    /**
     * Closing path when the user cancels: does the same as mDismiss but first asks the server to
     * quit learning.
     */
    public void mCLICKDismiss() {
        getCancleStudy(kid);
        setNull();
        setTheme();
        mCenterNamePopShow.dismiss();
    }

    /**
     * Restores the bar colors: the status bar gets the bg_lead drawable, and the navigation bar is
     * iron when the model check matches and white otherwise.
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
     * Resets the window alpha to 1 whenever the popup is dismissed, by any path.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp =
                    getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }

    }

    // 安卓虚拟按键回退监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen can be left only through rl_back,
        // which also cancels polling; other keys go to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            Log.i("LLL", "onKeyDown");
            return super.onKeyDown(keyCode, event);
        }
    }
}
