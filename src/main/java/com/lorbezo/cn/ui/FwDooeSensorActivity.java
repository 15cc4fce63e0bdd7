/*
 * Screen for a door-contact sensor that belongs to a remote. It loads the remote's orders and
 * keeps only the dc_on one, saving its sensor id and binding state. Once loaded it either shows
 * the sensor's history in a pull-to-refresh list or shows the unbound picture. While unbound, the
 * bind button opens a full-screen popup and starts a learning session, and a Timer then polls the
 * learning status every five seconds until the server answers code 0; that closes the popup and
 * reloads the orders. The timer, the popup and the destroyed flag are shared by these callbacks,
 * and setNull stops the timer on every exit path.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.TracePluginDoorAdapter;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.DoorBean;
import com.lorbezo.cn.bean.DoorGetStudy;
import com.lorbezo.cn.bean.FwCuPluginBean;
import com.lorbezo.cn.bean.FwDoorBean;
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
 * 门磁传感器
 */
public class FwDooeSensorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Reads the launch extras before the layout is used; remote_id falls back to 0 when absent. It
     * also inflates a separate copy of the layout into parent, which later serves as the anchor
     * view for the learning popup.
     */
    @Override

    protected int initLayout() {
        Intent intent = getIntent();
        tokens = intent.getStringExtra("token");
        name = intent.getStringExtra("name");
        kid = intent.getStringExtra("kid");
        mRemoteId = intent.getIntExtra("remote_id", 0);//遥控器id
        parent = LayoutInflater.from(this).inflate(R.layout.actiivty_pulgn_fw_door, null);
        return R.layout.actiivty_pulgn_fw_door;
    }

    private RelativeLayout mBack;//返回
    private TextView mTitle;//标题
    private RelativeLayout mAdd;
    private String tokens = "";//token
    private String name = "";//名字
    String kid = "";
    private int mRemoteId;
    private ImageView iv_keyboard_center;
    private RelativeLayout top_center;//中间的图片根布局

    /**
     * Starts at 10, which matches neither 0 (unbound) nor 1 (bound), so until getListInfo answers,
     * a press on the bind button only shows the "too fast" toast.
     */
    private int onState = 10;//门磁绑定状态
    private String onOrdder = "";//门磁命令
    private int offState = 10;
    private String offOrdder = "";
    private int stopState = 10;
    private String stopOrdder = "";
    /**
     * Learning code returned by the start-learning request; the polling task reads this field on
     * each run and sends it to the status query.
     */
    private String orderName = "";//学习码
    private String remoteName = "";
    String result = "";

    private Button btn_on;//绑定按钮
    private Button btn_stop;//停止按钮
    private Button btn_off;//关按钮
    private PopupWindow mCenterNamePopShow;//弹出框

    @Override
    protected void initView() {
        Log.i("LLL", "空调");
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        tracerv = (RecyclerView) findViewById(R.id.tracerv);
        top_center = (RelativeLayout) findViewById(R.id.top_center);
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        systemModel = BaseUitls.getSystemModel();//获取手机厂商
        iv_keyboard_center = (ImageView) findViewById(R.id.iv_keyboard_center);
        mBack = (RelativeLayout) findViewById(R.id.rl_back);//返回
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);//标题
        mTitle.setText(name);

        btn_on = (Button) findViewById(R.id.btn_bind);//绑定
        btn_on.setOnClickListener(this);
        mAdd = (RelativeLayout) findViewById(R.id.rl_add);
        mAdd.setVisibility(View.INVISIBLE);
    }

    private Vibrator mVibrator;

    String systemModel = "";

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        getListInfo(mRemoteId);//门磁信息

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        tracerv.setLayoutManager(layoutManager);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("LLL", "shuaxin");
                // With no sensor id yet, meaning the orders have not loaded or had no dc_on entry,
                // the spinner is stopped at once instead of querying the history.
                if (BaseUitls.getEmptyTrue(menci_id)) {
                    swip.setRefreshing(false);
                } else {
                    getDoorRecord(kid, menci_id, false);//门磁日志
                }
            }
        });

    }

    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                Log.i("LLL", "rl_back");
                setNull();
                finish();
                break;
            case R.id.btn_bind://绑定
                setNull();
                // Vibrates for 500 ms as press feedback; onDestroy cancels any vibration still
                // running.
                mVibrator.vibrate(500);

                // Only state 0 starts learning. State 1 (already bound) does nothing, and any
                // other value, including the initial 10, gives the toast. The popup is created
                // before getStudy so that mDismiss, called from getStudy's failure path, has a
                // window to close.
                if (onState == 0) {//未绑定
                    showCenterNameWindow();
                    getStudy(kid, "dc_on");//门磁
                } else if (1 != onState) {
                    BaseUitls.showShortToast(this, "操作太快等待片刻");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Cancels the polling timer and clears the field. A cancelled java.util.Timer cannot accept
     * new tasks, so getStudy must build a fresh one on the next learning attempt.
     */
    private void setNull() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Fetches the remote's orders and scans every entry. Only the one of type dc_on updates
     * menci_id, onState and onOrdder; if several are present, the last one wins. Called on start
     * and again when learning finishes, so the screen switches from the bind view to the history
     * view.
     */
    private void getListInfo(final int remote_id) {
        //拿到数据
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("remote_id", remote_id);
        X3HttpUtils.getInstance().postXJson("http://api.vendor.example:8084/api/remote/find", mapsright,
                tokens, new X3HttpUtils.X3HttpCallBack() {
                    @Override
                    public void onSucess(String result) {
                        LogUtils.json("LLL", result, false);
                        FwDoorBean fwDCBean = BaseUitls.getFwDCBean(result);
                        FwDoorBean.RspBean rsp = fwDCBean.getRsp();
                        List<FwDoorBean.RspBean.OrdersBean> orders = rsp.getOrders();
                        for (int i = 0; i < orders.size(); i++) {
                            FwDoorBean.RspBean.OrdersBean ordersBean = orders.get(i);
                            String type = ordersBean.getType();
                            int status = ordersBean.getStatus();
                            String order = ordersBean.getOrder();
                            if ("dc_on".equals(type)) {
                                menci_id = ordersBean.getMenci_id();//门磁id
                                onState = status;
                                // Bound: hide the bind picture, show the spinner and load the
                                // history with isFrist true, so the list gets a new adapter.
                                if (onState == 1) {
                                    top_center.setVisibility(View.GONE);
                                    swip.setRefreshing(true);
                                    getDoorRecord(kid, menci_id, true);//门磁日志
                                } else {
                                    top_center.setVisibility(View.VISIBLE);
                                }

                                onOrdder = order;
                            }

                        }
                    }

                    @Override
                    public void onFail(String result) {
                        BaseUitls.showShortToast(FwDooeSensorActivity.this, "获取指令失败");
                    }
                });
    }

    TracePluginDoorAdapter adapter;
    String menci_id = "";//门磁id
    SwipeRefreshLayout swip;
    RecyclerView tracerv;

    /**
     * 门磁日志
     *
     * @param menci_id
     */
    private void getDoorRecord(String kid, String menci_id, final boolean isFrist) {
        //拿到数据
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("kid", kid);
        mapsright.put("menci_id", menci_id);
        X3HttpUtils.getInstance().postXJson("http://api.vendor.example:8084/api/remote/queryMcHistory", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                FwCuPluginBean curPluginBean = BaseUitls.getCurPluginBean(result);
                List<FwCuPluginBean.RspBean> rsp = curPluginBean.getRsp();
                if(isFrist || adapter == null){
                    adapter = new TracePluginDoorAdapter(FwDooeSensorActivity.this, rsp);
                    tracerv.setAdapter(adapter);
                }else{
                    adapter.mSetData(rsp);
                }
                swip.setRefreshing(false);

            }

            @Override
            public void onFail(String result) {
                swip.setRefreshing(false);
            }
        });
    }

    /**
     * Polling timer for the learning status; it is non-null only between a successful
     * start-learning reply and setNull.
     */
    Timer timer = null;
    /**
     * Set in onDestroy so that a start-learning reply arriving after the screen is gone does not
     * start a new timer.
     */
    private boolean destroyed = false;

    /**
     * Asks the server to start door-contact learning for kid. Polling begins only when errCode is
     * 0 and rsp code is 1; in every other reply orderName is cleared and no timer starts, which
     * leaves the popup open. A network failure closes the popup through mDismiss.
     */
    private void getStudy(final String kids, final String btnStype) {
        Log.i("LLL", "开始学习kid " + kids + " btnStype " + btnStype);
        //拿到数据
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("kid", kids);
        X3HttpUtils.getInstance().postXJson("http://api.vendor.example:8084/api/remote/DoorContactStartLearn", mapsright,
                tokens, new X3HttpUtils.X3HttpCallBack() {
                    @Override
                    public void onSucess(String result) {
                        LogUtils.json("LLL", result, false);
                        DoorBean tvStudy = BaseUitls.getDCStudy(result);
                        int errCode = tvStudy.getErrCode();
                        DoorBean.RspBean rsp = tvStudy.getRsp();
                        if (errCode == 0) {
                            if (rsp.getCode() == 1) {
                                orderName = rsp.getMcLearnCode();
                                if (destroyed) {
                                    return;
                                }
                                timer = new Timer();
                                // The first status query runs after 1000 ms, then every 5000 ms,
                                // for example at 1 s, 6 s and 11 s, until setNull cancels the
                                // timer. It runs on the Timer's own thread.
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        getStute(kid, mRemoteId, btnStype, orderName);
                                    }
                                }, 1000, 5000);
                            } else {
                                orderName = "";
                            }
                        } else {
                            orderName = "";
                        }

                    }

                    @Override
                    public void onFail(String result) {
                        mDismiss();
                    }
                });
    }

    /**
     * Tells the server to quit learning for kid with send_type 2. Only a result of -2 from
     * analysesNomal is reported, as a toast, and a network failure is ignored.
     */
    private void getCancleStudy(String kids) {
        //拿到数据
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("kid", kids);
        mapsright.put("send_type", 2);
        X3HttpUtils.getInstance().postXJson("http://api.vendor.example:8084/api/remote/quitLearn", mapsright,
                tokens, new X3HttpUtils.X3HttpCallBack() {
                    @Override
                    public void onSucess(String result) {
                        int value = BaseUitls.analysesNomal(result);
                        if (value == -2) {
                            BaseUitls.showShortToast(FwDooeSensorActivity.this, "错误信息");
                        }
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
    }

    /**
     * Polls the learning status with kid, remote_id, the button type and the learning code. The
     * token here comes from saved preferences under access_token (default empty), not from the
     * intent's token. Code 0 in a reply with errCode 0 ends learning. Any other reply, or a
     * failure, leaves the timer running for the next poll.
     */
    private void getStute(final String kids, final int remote_id, final String type, final String mcLearnCode) {
        String tokens = BaseUitls.getString(this, "access_token", "");
        //拿到数据
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("kid", kids);
        mapsright.put("remote_id", remote_id);
        mapsright.put("type", type);
        mapsright.put("mcLearnCode", mcLearnCode);
        Log.i("LLL", "网址 \r\n" + "http://api.vendor.example:8084/api/remote/DoorContactQueryLearnStatus");
        X3HttpUtils.getInstance().postXJson("http://api.vendor.example:8084/api/remote/DoorContactQueryLearnStatus", mapsright,
                tokens, new X3HttpUtils.X3HttpCallBack() {
                    @Override
                    public void onSucess(String result) {
                        LogUtils.json("LLL", result, false);
                        DoorGetStudy doorStudyStude = BaseUitls.getDoorStudyStude(result);
                        int errCode = doorStudyStude.getErrCode();
                        if (errCode == 0) {
                            DoorGetStudy.RspBean rsp = doorStudyStude.getRsp();
                            int code = rsp.getCode();
                            if (code == 0) {
                                mDismiss();
                                // Reloading the orders picks up the new binding state, which
                                // switches the screen to the history list when the server now
                                // reports status 1.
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
        mVibrator.cancel();
        Log.i("LLL", "onDestroy");
        destroyed = true;
        setNull();
        if (mCenterNamePopShow != null) {
            mCenterNamePopShow.dismiss();
        }
    }

    /**
     * Turns the system bars white-gray and shows a full-screen popup (-1 by -1, that is
     * MATCH_PARENT in both directions) at the top-left of parent. It does not take focus and
     * outside touches do not close it, so only its tv_1 image or the end of learning closes it.
     * The window alpha is kept at 1 both when the popup opens and when it closes.
     */
    private void showCenterNameWindow() {
        setShowTheme();//更改状态栏颜色
        //提示框
        View view = LayoutInflater.from(this).inflate(R.layout.pop_full_screem, null);
        mCenterNamePopShow = new PopupWindow(view, -1, -1);
        ImageView btn_sure = (ImageView) view.findViewById(R.id.tv_1);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCLICKDismiss();
            }
        });

        mCenterNamePopShow.setFocusable(false);//不获取焦点
        mCenterNamePopShow.setOutsideTouchable(false);//点击外边不消失
        mCenterNamePopShow.setBackgroundDrawable(new ColorDrawable());
        mCenterNamePopShow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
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

    private View parent;

    /**
     * Sets the status and navigation bars to white_gray to match the popup, whatever systemModel
     * contains.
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
     * Closes the popup without telling the server. It is used when learning succeeded or the start
     * request failed. It stops polling and restores the normal bar colors first.
     */
    public void mDismiss() {
        setNull();
        setTheme();
        mCenterNamePopShow.dismiss();
    }

    /**
     * User-initiated close: cancels learning on the server, then does the same cleanup as
     * mDismiss.
     */
    public void mCLICKDismiss() {
        getCancleStudy(kid);//取消门磁学习
        setNull();
        setTheme();
        mCenterNamePopShow.dismiss();
    }

    //更改状态栏为背景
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean sRet = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sRet = true;
        } else {
            Log.i("LLL", "onKeyDown");
            sRet = super.onKeyDown(keyCode, event);
        }
        return sRet;
    }


}
