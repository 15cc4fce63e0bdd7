/*
 * Drives a TV remote-control screen whose keys either send a server-stored order for the device
 * kid or, for keys not yet learned, start a learning session. initData loads the key list from the
 * find endpoint and fills a status/order pair for each key type. A click or touch release reads
 * that status: 0 opens a full-screen popup and calls startLearn, 1 posts the order to sendOrder,
 * and anything else shows a wait toast. While learning, a Timer polls queryLearnStatus until the
 * server reports code 0; then the popup closes and the list reloads. The timer, popup and
 * destroyed flag are shared state: every key press and onDestroy cancel the timer, and polling
 * starts only while the popup is still showing.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class TVInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mBack, mAdd;
    private TextView mTitle;
    /**
     * Full-screen popup shown during learning. It is null until the first learn starts, and
     * whether it is showing decides if a startLearn reply may start polling.
     */
    private PopupWindow mCenterNamePopShow;
    private Button btn_on, btn_home, btn_back, btn_off, btn_voice_add, btn_voice_subtract,
            btn_ok, btn_right, btn_left,btn_top, btn_down;
    private ImageView iv_keyboard_center;
    /**
     * Token sent with the find, sendOrder, startLearn and quitLearn requests; the status query
     * reads its own token from preferences instead.
     */
    private String tokens = "";
    private String name = "";
    /**
     * Device id posted as kid with every command and learning request.
     */
    String kid = "";
    /**
     * Each key has a status/order pair filled by getListInfo: status 0 means learn, 1 means send
     * the order. The initial 10 matches neither, so pressing a key before the list arrives, or for
     * a type the server did not return, only shows the wait toast.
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
    private Vibrator mVibrator;
    private View parent;
    private int leftState = 10;
    private String leftOrdder = "";private int okState = 10;
    private String okOrdder = "";
    private int rightState = 10;
    private String rightOrdder = "";private int topState = 10;
    private String topOrdder = "";
    private int downState = 10;
    private String downOrdder = "";
    /**
     * Polling timer for the learning status. It is null whenever no poll is scheduled, which
     * setNull checks before cancelling.
     */
    Timer timer = null;
    /**
     * Names returned by startLearn and echoed back in each status query.
     */
    private String orderName = "";
    private String remoteName = "";
    String result = "";
    /**
     * Remote id from the intent, 0 when the extra is absent; used to load the key list and to
     * refresh it after learning.
     */
    private int mRemoteId;
    String systemModel = "";
    /**
     * Set in onDestroy so that late network replies neither start polling nor touch the popup.
     */
    private boolean destroyed = false;

    @Override
    protected int initLayout() {
        // The extras are read here: name becomes the title in initView, and remote_id drives
        // getListInfo.
        Intent intent = getIntent();
        tokens = intent.getStringExtra("token");
        name = intent.getStringExtra("name");
        kid = intent.getStringExtra("kid");
        mRemoteId = intent.getIntExtra("remote_id", 0);
        // A separately inflated copy of the layout, kept only as the anchor view passed to
        // showAtLocation.
        parent = LayoutInflater.from(this).inflate(R.layout.actiivty_pulgn_tv, null);
        return R.layout.actiivty_pulgn_tv;
    }

    @Override
    protected void initView() {

        // Gives the 500 ms feedback on each key press; it is cancelled in onDestroy.
        mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Device model string; setTheme chooses the navigation bar colour by checking whether it
        // contains "vivo".
        systemModel = BaseUitls.getSystemModel();
        iv_keyboard_center = (ImageView) findViewById(R.id.iv_keyboard_center);
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText(name);
        btn_on = (Button) findViewById(R.id.btn_on);
        btn_on.setOnClickListener(this);
        btn_home = (Button) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(this);
        btn_off = (Button) findViewById(R.id.btn_off);
        btn_off.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        mAdd = (RelativeLayout) findViewById(R.id.rl_add);
        mAdd.setVisibility(View.INVISIBLE);
        btn_voice_subtract = (Button) findViewById(R.id.btn_voice_subtract);
        btn_voice_subtract.setOnClickListener(this);
        btn_voice_add = (Button) findViewById(R.id.btn_voice_add);
        btn_voice_add.setOnClickListener(this);
        // One touch listener serves the OK key and the four direction keys and switches on the
        // view id. Touch events let ACTION_DOWN swap the centre image and ACTION_UP restore it
        // before acting.
        BtnOnPress b = new BtnOnPress();
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnTouchListener(b);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnTouchListener(b);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setOnTouchListener(b);
        btn_top = (Button) findViewById(R.id.btn_top);
        btn_top.setOnTouchListener(b);
        btn_down = (Button) findViewById(R.id.btn_down);
        btn_down.setOnTouchListener(b);
    }

    @Override
    protected void initData() {
        // Loads the key statuses; until this succeeds, every key keeps status 10.
        getListInfo(mRemoteId);
    }

    @Override
    protected void initResumeShow() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_voice_add://音量+
                setNull();
                mVibrator.vibrate(500);
                if (addState ==0) {
                    showCenterNameWindow();
                    getStudy(kid,2,"voice_add");
                } else if (1 == addState) {
                    SendCommand(kid,addOrdder);
                } else {
                    BaseUitls.showShortToast(TVInfoActivity.this, "操作太快等待片刻");
                }

                break;
            case R.id.btn_voice_subtract://音量-
                setNull();
                mVibrator.vibrate(500);
                if (subtractState == 0) {
                    showCenterNameWindow();
                    getStudy(kid,2,"voice_subtract");
                } else if (1 == subtractState) {
                    SendCommand(kid,subtractOrdder);
                } else {
                    BaseUitls.showShortToast(TVInfoActivity.this, "操作太快等待片刻");
                }

                break;
            case R.id.btn_on:
                setNull();
                mVibrator.vibrate(500);
                if (onState == 0) {
                    showCenterNameWindow();
                    getStudy(kid,2,"tv_on");
                } else if (1 == onState) {
                    SendCommand(kid,onOrdder);
                } else {
                    BaseUitls.showShortToast(TVInfoActivity.this, "操作太快等待片刻");
                }

                break;
            case R.id.btn_home:
                setNull();
                mVibrator.vibrate(500);
                if (homeState == 0) {
                    showCenterNameWindow();
                    getStudy(kid,2,"tv_home");
                } else if (1 == homeState) {
                    SendCommand(kid,homeOrdder);
                } else {
                    BaseUitls.showShortToast(TVInfoActivity.this, "操作太快等待片刻");
                }

                break;
            case R.id.btn_off:
                setNull();
                mVibrator.vibrate(500);
                if (offState == 0) {
                    showCenterNameWindow();
                    getStudy(kid,2,"tv_off");
                } else if (1 == offState) {
                    SendCommand(kid,offOrdder);

                } else {
                    BaseUitls.showShortToast(TVInfoActivity.this, "操作太快等待片刻");
                }

                break;
            case R.id.btn_back:
                setNull();
                mVibrator.vibrate(500);
                if (backState == 0) {
                    showCenterNameWindow();
                    getStudy(kid,2,"tv_back");
                } else if (1 == backState) {
                    SendCommand(kid,backOrdder);
                } else {
                    BaseUitls.showShortToast(TVInfoActivity.this, "操作太快等待片刻");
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
     * Cancels and drops the polling timer; when no timer exists, the call does nothing.
     */
    private void setNull() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 遥控器按键exInfo
     *
     * @param remote_id
     */
    private void getListInfo(int remote_id) {

        // Posts remote_id to the find endpoint with the intent token and fills the key fields from
        // the reply.
        Map<String, Object> mapsright = new HashMap<String, Object>();
        mapsright.put("remote_id", remote_id);
        X3HttpUtils.getInstance().postXJson("http://api.remote.example:8084/api/remote/find", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL",result,false);
                TvBean bean = BaseUitls.getBean(result);
                TvBean.RspBean rsp = bean.getRsp();
                List<TvBean.RspBean.OrdersBean> orders = rsp.getOrders();

                // Each returned order is matched by its type string to one status/order pair.
                // Unknown types are ignored, a repeated type is overwritten by its later entry,
                // and keys missing from the reply keep their previous values.
                for(int i =0; i< orders.size(); i++){
                    TvBean.RspBean.OrdersBean ordersBean =  orders.get(i);
                    String type = ordersBean.getType();
                    int status = ordersBean.getStatus();
                    String order = ordersBean.getOrder();
                    if("tv_ok".equals(type)){
                        okState = status;
                        okOrdder = order;
                    }else if("tv_on".equals(type)){
                        onState = status;
                        onOrdder = order;
                    }else if("tv_off".equals(type)){
                        offState = status;
                        offOrdder = order;
                    }else if("voice_add".equals(type)){
                        addState = status;
                        addOrdder = order;
                    }else if("voice_subtract".equals(type)){
                        subtractState = status;
                        subtractOrdder = order;
                    }else if("tv_home".equals(type)){
                        homeState = status;
                        homeOrdder = order;
                    }else if("tv_back".equals(type)){
                        backState = status;
                        backOrdder = order;
                    }else if("tv_left".equals(type)){
                        leftState = status;
                        leftOrdder = order;
                    }else if("tv_right".equals(type)){
                        rightState = status;
                        rightOrdder = order;
                    }else if("tv_top".equals(type)){
                        topState = status;
                        topOrdder = order;
                    }else if("tv_down".equals(type)){
                        downState = status;
                        downOrdder = order;
                    }
                }
            }

            @Override
            public void onFail(String result) {
                // On failure no status changes, so after a failed first load every key still only
                // shows the wait toast.
                BaseUitls.showShortToast(TVInfoActivity.this, "获取指令失败");
            }
        });

    }

    /**
     * 命令发送
     *
     * @param kid
     * @param order
     */
    private void SendCommand(String kid, String order) {
        // Posts the key's order for device kid. A value other than 0 from analysesNomal, or a
        // failed request, shows the same command-failed toast; nothing else changes.
        Map<String, Object> mapsright = new HashMap<String, Object>();
        mapsright.put("kid", kid);
        mapsright.put("order", order);
        X3HttpUtils.getInstance().postXJson("http://api.remote.example:8084/api/remote/sendOrder", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL",result,false);
                int value = BaseUitls.analysesNomal(result);
                if(value != 0){
                    BaseUitls.showShortToast(TVInfoActivity.this,"命令失败");
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(TVInfoActivity.this,"命令失败");
            }
        });

    }


    /**
     * 开始学习，成功后定时查询学习状态
     */
    private void getStudy(String kids, final int type, final String btnStype) {
        Log.i("LLL", "开始学习kid " + kids + " type " + type + " btnStype " + btnStype);
        // The request body carries kid together with the literal type 2.
        Map<String, Object> mapsright = new HashMap<String, Object>();
        mapsright.put("kid", kids);
        mapsright.put("type", 2);
        X3HttpUtils.getInstance().postXJson("http://api.remote.example:8084/api/remote/startLearn", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {

                LogUtils.json("LLL",result,false);
                TvStudy tvStudy = BaseUitls.getTvStudy(result);
                int errCode = tvStudy.getErrCode();
                TvStudy.RspBean rsp = tvStudy.getRsp();
                // Polling starts only when errCode is 0 and rsp code is 1. Any other combination
                // clears the stored names and closes the popup through learnFailed.
                if (errCode == 0) {
                    int code = rsp.getCode();
                    if (code == 1) {
                        orderName = rsp.getOrderName();
                        remoteName = rsp.getRemoteName();
                        // The reply can arrive after the user closed the popup or left the screen;
                        // returning here keeps a timer from starting in either case.
                        if (destroyed || mCenterNamePopShow == null || !mCenterNamePopShow.isShowing()) {
                            return;
                        }
                        // The first status query runs 1000 ms after scheduling and then every 5000
                        // ms (at 1 s, 6 s, 11 s, and so on) on the Timer's own background thread.
                        // Each query passes the button type string along with the stored names.
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            public void run() {
                                getStute(kid, mRemoteId, btnStype, remoteName, orderName);
                            }
                        }, 1000, 5000);
                    } else {
                        orderName = "";
                        remoteName = "";
                        learnFailed();
                    }
                } else {
                    orderName = "";
                    remoteName = "";
                    learnFailed();
                }


            }

            @Override
            public void onFail(String result) {
                // A network failure has no names to clear and also closes the popup through
                // learnFailed.
                learnFailed();
            }
        });


    }

    /**
     * Acts only while the popup is still up and the screen is alive. A failure that arrives after
     * the user cancelled therefore shows no toast and dismisses nothing.
     */
    private void learnFailed() {
        if (!destroyed && mCenterNamePopShow != null && mCenterNamePopShow.isShowing()) {
            mDismiss();
            BaseUitls.showShortToast(TVInfoActivity.this, "学习失败");
        }
    }


    /**
     * 取消学习
     *
     * @param kids
     */
    private void getCancleStudy(String kids) {
        // Called from the popup's close image; asks the quitLearn endpoint to stop learning for
        // kid. Only a parsed value of -2 shows an error toast, and a request failure is ignored.
        Map<String, Object> mapsright = new HashMap<String, Object>();
        mapsright.put("kid", kids);
        X3HttpUtils.getInstance().postXJson("http://api.remote.example:8084/api/remote/quitLearn", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                int value = BaseUitls.analysesNomal(result);
                if( value == -2){
                    BaseUitls.showShortToast(TVInfoActivity.this,"错误信息");
                }

            }

            @Override
            public void onFail(String result) {

            }
        });


    }

    /**
     * 获得学习状态
     * kid
     * remoteName
     * orderName
     */
    private void getStute(String kids, int remote_id, String type, String remoteName, String orderName) {
        // Runs from the polling TimerTask. The token is a local value read from the access_token
        // preference, and it hides the tokens field for this request.
        Log.i("LLL", "获得学习状态参数  kid " + kid + " remote_id " + remote_id + " type " + type + " remoteName " + remoteName + " orderName " + orderName);
        String tokens = BaseUitls.getString(this, "access_token", "");
        Map<String, Object> mapsright = new HashMap<String, Object>();
        mapsright.put("kid", kids);
        mapsright.put("remote_id", remote_id);
        mapsright.put("type", type);
        mapsright.put("remoteName", remoteName);
        mapsright.put("orderName", orderName);
        X3HttpUtils.getInstance().postXJson("http://api.remote.example:8084/api/remote/queryLearnStatus", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {

                LogUtils.json("LLL",result,false);
                TvGetStudy  tvStudyStude = BaseUitls.getTvStudyStude(result);
                int errCode = tvStudyStude.getErrCode();
                    // Any reply other than errCode 0 with code 0, and any request failure, changes
                    // nothing. The timer then keeps polling every 5 s until a key press, the close
                    // image or onDestroy cancels it.
                    if (errCode == 0) {
                        TvGetStudy .RspBean rsp = tvStudyStude.getRsp();
                        int code = rsp.getCode();
                        if (code == 0) {
                        // 学习完成：取消定时并刷新按键信息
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
     * Setting destroyed before cancelling the timer means replies still in flight see the flag and
     * skip their popup and polling work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVibrator.cancel();
        Log.i("LLL", "onDestroy");
        destroyed = true;
        setNull();
    }

    /**
     * Builds a new full-screen popup each time learning starts and stores it in the field. The
     * popup is not focusable and ignores outside touches; its tv_1 image cancels learning and also
     * notifies the server.
     */
    private void showCenterNameWindow() {
        setShowTheme();
        View view = LayoutInflater.from(TVInfoActivity.this).inflate(R.layout.pop_full_screem, null);
        mCenterNamePopShow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView btn_sure = (ImageView) view.findViewById(R.id.tv_1);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCLICKDismiss();
            }
        });
        mCenterNamePopShow.setFocusable(false);
        mCenterNamePopShow.setOutsideTouchable(false);
        mCenterNamePopShow.setBackgroundDrawable(new ColorDrawable());
        mCenterNamePopShow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        // Window alpha is set to 1.0 both on show and on dismiss, so the screen behind is not
        // dimmed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);

        mCenterNamePopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Colours the status and navigation bars white_gray while the popup is shown; setTheme
     * restores them afterwards.
     */
    private void setShowTheme() {
        if (systemModel.contains("vivo")) {
            Sofia.with(TVInfoActivity.this).statusBarBackground(ContextCompat.getColor(this, R.color.white_gray)).navigationBarBackground(ContextCompat.getColor(this, R.color.white_gray));
        } else {
            Sofia.with(TVInfoActivity.this).statusBarBackground(ContextCompat.getColor(this, R.color.white_gray)).navigationBarBackground(ContextCompat.getColor(this, R.color.white_gray));
        }
    }

    /**
     * Closes the popup when learning ends on its own. It calls dismiss on the field directly, so
     * the popup must have been created first.
     */
    public void mDismiss() {
        setNull();
        setTheme();
        mCenterNamePopShow.dismiss();
    }

    /**
     * User-cancel path: the same steps as mDismiss, but it first asks the server to quit learning.
     */
    public void mCLICKDismiss() {
        getCancleStudy(kid);
        setNull();
        setTheme();
        mCenterNamePopShow.dismiss();
    }

    /**
     * Restores the normal bars: the bg_lead image for the status bar, plus an iron navigation bar
     * on models containing vivo and a white one otherwise.
     */
    private void setTheme() {
        if (systemModel.contains("vivo")) {
            Sofia.with(TVInfoActivity.this).statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead)).navigationBarBackground(ContextCompat.getColor(this, R.color.iron));
        } else {
            Sofia.with(TVInfoActivity.this).statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead)).navigationBarBackground(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * The Back key is consumed without calling super, so the default back handling does not run
     * and the screen is left through rl_back. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            b = true;
        } else {
            Log.i("LLL", "onKeyDown");
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * On ACTION_DOWN this listener shows the direction image, cancels polling and vibrates. The
     * action happens on ACTION_UP, after the normal image is restored, using the same 0/1/other
     * status rule as onClick. Returning true consumes every event, so these buttons never receive
     * clicks.
     */
    private class BtnOnPress implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (v.getId() == R.id.btn_ok) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_keyboard_center.setImageResource(R.mipmap.tv_keyboard_ok);
                    setNull();
                    mVibrator.vibrate(500);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    iv_keyboard_center.setImageResource(R.mipmap.tv_keyboard_nomal);
                    // The direction keys below follow the same flow and differ only in image,
                    // status field, order field and type string. For example, releasing left with
                    // leftState 0 starts learning type tv_left.
                    if (okState == 0) {//开始学习
                        showCenterNameWindow();
                        getStudy(kid, 2, "tv_ok");

                    } else if (1 == okState) {//发命令
                        SendCommand(kid,okOrdder);

                    } else {
                        BaseUitls.showShortToast(TVInfoActivity.this, "操作太快等待片刻");

                    }
                }
            } else if (v.getId() == R.id.btn_left) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_keyboard_center.setImageResource(R.mipmap.tv_keyboard_left);
                    setNull();
                    mVibrator.vibrate(500);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    iv_keyboard_center.setImageResource(R.mipmap.tv_keyboard_nomal);
                    if (leftState == 0) {//开始学习
                        showCenterNameWindow();
                        getStudy(kid, 2, "tv_left");

                    } else if (1 == leftState) {//发命令
                        SendCommand(kid,leftOrdder);

                    } else {
                        BaseUitls.showShortToast(TVInfoActivity.this, "操作太快等待片刻");
                    }
                }
            } else if (v.getId() == R.id.btn_right) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_keyboard_center.setImageResource(R.mipmap.tv_keyboard_right);
                    setNull();
                    mVibrator.vibrate(500);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    iv_keyboard_center.setImageResource(R.mipmap.tv_keyboard_nomal);
                    if (rightState == 0) {//开始学习
                        showCenterNameWindow();
                        getStudy(kid, 2, "tv_right");
                    } else if (1 == rightState) {//发命令
                        SendCommand(kid,rightOrdder);
                    } else {
                        BaseUitls.showShortToast(TVInfoActivity.this, "操作太快等待片刻");
                    }
                }
            } else if (v.getId() == R.id.btn_top) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_keyboard_center.setImageResource(R.mipmap.tv_keyboard_top);
                    setNull();
                    mVibrator.vibrate(500);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    iv_keyboard_center.setImageResource(R.mipmap.tv_keyboard_nomal);
                    if (topState == 0) {//开始学习
                        showCenterNameWindow();
                        getStudy(kid, 2, "tv_top");
                    } else if (1 == topState) {//发命令
                        SendCommand(kid,topOrdder);
                    } else {
                        BaseUitls.showShortToast(TVInfoActivity.this, "操作太快等待片刻");
                    }
                }
            } else if (v.getId() == R.id.btn_down) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_keyboard_center.setImageResource(R.mipmap.tv_keyboard_down);
                    setNull();
                    mVibrator.vibrate(500);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    iv_keyboard_center.setImageResource(R.mipmap.tv_keyboard_nomal);
                    if (downState == 0) {//开始学习
                        showCenterNameWindow();
                        getStudy(kid, 2, "tv_down");
                    } else if (1 ==downState) {//发命令
                        SendCommand(kid,downOrdder);
                    } else {
                        BaseUitls.showShortToast(TVInfoActivity.this, "操作太快等待片刻");
                    }
                }
            }

            return true;

        }

    }

    /**
     * Static helper that vibrates for the given milliseconds through the vibrator service of the
     * context passed in, not through the activity's mVibrator.
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }


}
