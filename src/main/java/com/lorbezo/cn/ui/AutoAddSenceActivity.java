/*
 * Builds one automation rule from a condition and one or more actions, then saves it to the
 * server. The picker screens send their results over the bus. Code 1007 delivers the condition and
 * code 1008 delivers each action, and both arrive in the two event methods. Two flags record
 * whether a condition and an action exist, and they gate both the action picker and saving. On
 * save the condition's device type picks the payload: "6" uses the panel builder and the scene/add
 * path, and any other type uses the general builder. Only an errCode of 0 broadcasts the refresh
 * event and closes the screen.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.AutoSenceAdapter;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.AutoActiveBean;
import com.lorbezo.cn.bean.SenceListBeanA;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxApi;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动化情景添加界面
 */
public class AutoAddSenceActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mBack;
    private RelativeLayout mAdd;
    private TextView mTitle;
    private TextView edit_tv;
    private ListView lv;
    private AutoSenceAdapter adapter;
    private Context mContext;
    /**
     * Set only from a PANEL action's device series. Together with default_scene_id and mSenceName,
     * it feeds the panel payload on save.
     */
    private int scene_id;
    /**
     * Parsed from a PANEL action's device type string, so a type of "3" gives 3. It stays 0 until
     * such an action arrives.
     */
    private int default_scene_id;
    private String mCCUID;
    private RelativeLayout re_top;
    private RelativeLayout re_botom;
    /**
     * Device type of the current condition, copied from the latest 1007 event. "6" switches both
     * the action picker and the save payload to the panel variants. The empty default selects the
     * general ones.
     */
    String device_type = "";
    private boolean mDistinctionOperate = false;
    private boolean is_or_not_add_active;//用户是否添加了动作
    private ImageView dev_iv;
    private boolean is_or_not_add_condition;//用户是否添加了条件
    private TextView tv_store;
    private String scene_name;
    /**
     * Handed to the adapter in initData, and passed to both payload builders on save.
     */
    List<AutoActiveBean> mLists = new ArrayList<>();
    /**
     * Access token sent with the save request. It is read once in initView, so a token stored
     * later is not seen by this screen.
     */
    String tokens = "";
    @Override
    protected int initLayout() {
        // The stored CCUID is read, falling back to "NOBIND" when nothing is saved.
        mCCUID = BaseUitls.getString(this, "CCUID", "NOBIND");
        return R.layout.actiivty_autosenceadd;
    }

    @Override
    protected void initView() {
        tokens = BaseUitls.getString(this, "access_token", "");
        dev_iv = (ImageView) findViewById(R.id.dev_iv);
        tv_store = (TextView) findViewById(R.id.tv_store);
        // Subscribes this screen to the bus so the 1007 and 1008 events reach the two event
        // methods. onDestroy undoes this.
        RxBus.getDefault().register(this);
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mAdd = (RelativeLayout) findViewById(R.id.rl_add);
        mAdd.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText("自动");
        mContext = this;
        edit_tv = (TextView) findViewById(R.id.edit_tv);
        lv = (ListView) findViewById(R.id.lv);
        re_top = (RelativeLayout) findViewById(R.id.re_top);
        re_top.setOnClickListener(this);

        re_botom = (RelativeLayout) findViewById(R.id.re_botom);
        re_botom.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both row callbacks are empty, so tapping or long-pressing an action row does nothing
        // here.
        adapter = new AutoSenceAdapter(this, new AutoSenceAdapter.CallBack() {
            @Override
            public void mOnItemClick(int position, AutoActiveBean rspBean) {
            }

            @Override
            public void mOnItemLong(int position, AutoActiveBean rspBean) {

            }
        });
        lv.setAdapter(adapter);
        adapter.setNomalData(mLists);
    }

    @Override
    protected void initResumeShow() {

    }

    /**
     * Receives an action picked on another screen (bus code 1008) on the main thread. It adds the
     * action through the adapter and marks that an action exists, which unlocks saving.
     */
    @Subscribe(code = 1008, threadMode = ThreadMode.MAIN)
    public void event(AutoActiveBean rspBean) {
        Log.i("TAHJ","接受---is_or_not_add_active "+is_or_not_add_active+" "+rspBean.getDevice_name());
        String action = rspBean.getAction();
        // Only a PANEL action carries scene data. Its series becomes scene_id, its name plus the
        // suffix becomes the scene name, and its type string is parsed as the default scene id.
        // Other actions leave these fields as they were.
        if ("PANEL".equals(action)) {
            scene_id = rspBean.getDevice_series();
            mSenceName = rspBean.getDevice_name() + "场景";
            default_scene_id = Integer.parseInt(rspBean.getDevice_type());
        }
        adapter.setData(rspBean);
        // Nothing clears this flag, so once set it stays true while the screen lives.
        is_or_not_add_active = true;

    }
    /**
     * Scene name for the panel payload. It stays empty unless a PANEL action has arrived.
     */
    private String mSenceName = "";
    /**
     * Condition part of the save payload. It is null until a 1007 event arrives, and saving checks
     * is_or_not_add_condition before it is used.
     */
    JSONObject fristActiveArr;

    /**
     * Receives the picked condition (bus code 1007) on the main thread. A later event replaces the
     * earlier condition's type, payload part, label and icon rather than adding a second
     * condition.
     */
    @Subscribe(code = 1007, threadMode = ThreadMode.MAIN)
    public void event(SenceListBeanA rspBean) {
        String device_name = rspBean.getDevice_name();
        String opt = rspBean.getOpt();
        int dev_id = rspBean.getDev_id();

        String action = rspBean.getAction();
        is_or_not_add_condition = true;
        device_type = rspBean.getDevice_type();
        Log.i("UUU", "device_name II I " + device_name + " action " + action + " opt " + opt);

        // Built from the condition's device id, action and opt, for example a dev_id with MotorOpt
        // and OPEN.
        fristActiveArr = BaseUitls.getFristActiveArr(dev_id, action, opt);
        Log.i("UUU",fristActiveArr.toString());

        // The label joins name and opt with a space, so a device "Hall" with opt "OPEN" reads
        // "Hall OPEN".
        edit_tv.setText(device_name + " " + opt);
        Log.i("UUU", "device_name II I " + device_name + " " + device_type);
        // Chooses the icon by device type code. A code other than 6 or 10 to 16 leaves whatever
        // icon was shown before.
        if ("6".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.auto_panel_close);
        } else
        if ("10".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.rx_door_sensor);
        }
        else
        if ("11".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.rx_water);
        }
        else
        if ("12".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.rx_fire);
        }
        else
        if ("13".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.rx_gas);
        }
        else
        if ("14".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.rx_people);
        }else
        if ("15".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.app_wl_curtain_add);
        }else
        if ("16".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.app_wl_lock_add);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the condition picker, whose result comes back through the 1007 event.
            case R.id.re_top://条件
                startActivity(new Intent(AutoAddSenceActivity.this, AutoConditionActivity.class));
                break;
            case R.id.re_botom://动作
                // Actions need a condition first. A type-6 condition takes a single action from
                // SelectAutoActiveActivity and refuses a second with a toast. Any other type opens
                // the general action picker, and this method sets no limit on how many actions it
                // adds.
                if (is_or_not_add_condition) {
                    if ("6".equals(device_type)) {//条件是情景面板
                        if (is_or_not_add_active) {
                            BaseUitls.showShortToast(mContext, "情景面板只支持绑定一个场景,请点击保存");
                            return;
                        }
                        startActivity(new Intent(AutoAddSenceActivity.this, SelectAutoActiveActivity.class));
                    } else {
                        startActivity(new Intent(AutoAddSenceActivity.this, AutoActiveActivity.class));
                    }
                } else {
                    BaseUitls.showShortToast(mContext, "请您先添加条件");
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add://添加//保存
                // Saving needs both a condition and at least one action. The condition is checked
                // first, and each missing piece gets its own toast.
                if (is_or_not_add_condition) {
                    if (is_or_not_add_active) {

                        if ("6".equals(device_type)) {//条件是情景面板
                            Log.i("TAHJ","pack 为空我");
                            // The panel payload adds scene id, default scene id and the derived
                            // scene name to the actions and the condition part.
                            String pack = BaseUitls.getPackgSenceMsgInfo(scene_id, default_scene_id, mLists, mSenceName, 0, 0,fristActiveArr);
                            Log.i("UUU", "pack " + pack);
                            // The reply is JSON carrying errCode and errDesc. 0 means success, any
                            // other code shows errDesc as a toast, and a reply without those keys
                            // is only printed.
                            X3HttpUtils.getInstance().postXJsonsString("http://api.example:8084/api/scene/add", pack, tokens, new X3HttpUtils.X3HttpCallBack() {
                                @Override
                                public void onSucess(String result) {
                                    Log.i("UUU", "onSucess " + result);
                                    JSONObject js = null;
                                    try {
                                        js = new JSONObject(result);
                                        int errCode = js.getInt("errCode");
                                        String errDesc = js.getString("errDesc");
                                        if (errCode == 0) {
                                            // Broadcasts 1009 with "steward" so subscribers can
                                            // refresh. The panel case also posts 1013 with an
                                            // RxApi pair, then closes the screen.
                                            RxBus.getDefault().post(1009, "steward");
                                            RxBus.getDefault().post(1013, new RxApi("TUYA","UPDATAMAC"));
                                            finish();
                                        } else {
                                            BaseUitls.showShortToast(AutoAddSenceActivity.this, errDesc);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(String result) {
                                    Log.i("UUU", "onFail " + result);
                                    BaseUitls.showShortToast(AutoAddSenceActivity.this, "保存失败,请重试");
                                }
                            });
                        } else {
                            // The general payload uses the fixed name "管家" and carries no panel
                            // scene fields.
                            String pack = BaseUitls.getPackgMsgInfo(mLists, "管家", 0, 0,fristActiveArr);
                            Log.i("UUU", "pack " + pack);
                            X3HttpUtils.getInstance().postXJsonsString("http://api.example:8084/api/scene/add", pack, tokens, new X3HttpUtils.X3HttpCallBack() {
                                @Override
                                public void onSucess(String result) {
                                    Log.i("UUU", "onSucess " + result);

                                    JSONObject js = null;
                                    try {
                                        js = new JSONObject(result);
                                        int errCode = js.getInt("errCode");
                                        String errDesc = js.getString("errDesc");
                                        if (errCode == 0) {
                                            RxBus.getDefault().post(1009, "steward");
                                            finish();
                                        } else {
                                            BaseUitls.showShortToast(AutoAddSenceActivity.this, errDesc);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(String result) {
                                    // A transport failure keeps the screen open with a retry
                                    // toast, so the picked condition and actions remain.
                                    Log.i("UUU", "onFail " + result);
                                    BaseUitls.showShortToast(AutoAddSenceActivity.this, "保存失败,请重试");
                                }
                            });
                        }

                    } else {
                        BaseUitls.showShortToast(mContext, "请您先添加动作");
                    }

                } else {
                    BaseUitls.showShortToast(mContext, "请您先添加条件");
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
            // Unregistering stops bus events from being delivered to this screen after it is
            // destroyed.
            RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }
}
