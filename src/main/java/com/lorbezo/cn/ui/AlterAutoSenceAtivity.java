/*
 * Edits an existing automation scene. It loads the scene's current actions from scene/find into
 * the list adapter and shows one trigger condition, taken from the launching intent or from a
 * later bus event. It then saves the whole scene to scene/edit. Results arrive through RxBus code
 * 1010 (one action) and code 1011 (one condition), and both are handled on the main thread. The
 * flags is_or_not_add_condition and is_or_not_add_active, together with mRecordDevType, decide
 * which picker screen opens and which packaging helper builds the save body. A successful save
 * posts code 1009 and closes the screen.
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
import com.lorbezo.cn.adapter.AlterAutoSenceAdapter;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.AutoActiveBean;
import com.lorbezo.cn.bean.SenceListBeanA;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterAutoSenceAtivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private RelativeLayout mBack, mAdd;
    private TextView mTitle;
    private Context mContext;
    private AlterAutoSenceAdapter adapter;
    private RelativeLayout re_top, re_botom;
    /**
     * is_or_not_add_condition turns true only inside setContionParam. is_or_not_add_active turns
     * true after the first 1010 event, and onClick uses it to limit a panel scene to one action.
     */
    private boolean is_or_not_add_condition, is_or_not_add_active;
    private TextView edit_tv;
    private ImageView dev_iv;
    private TextView tv_store;

    private boolean mDistinctionOperate = false;

    /**
     * This list is handed to the adapter in initData, and the save button refuses to send while it
     * is empty.
     */
    List<SenceListBeanA> mLists = new ArrayList<>();

    String tokens = "";
    /**
     * scene_id names the scene being edited and is sent to both find and edit. A dev_id of 100000
     * means the screen starts with no condition.
     */
    int scene_id = 0, dev_id = 0;
    String opt = "", action = "", device_name = "";
    String device_type = "";
    private String mCCUID;
    private String scene_name;
    /**
     * scene_ids and default_scene_id are filled from a PANEL action's device_series and numeric
     * device_type, then passed to the panel save helper. They stay 0 if no PANEL action is ever
     * seen.
     */
    private int scene_ids;
    private int default_scene_id;

    @Override
    protected int initLayout() {
        // String extras come back null when absent, and the int extras fall back to 0. These
        // fields are read later by initView and by the save step.
        Intent intent = getIntent();
        scene_id = intent.getIntExtra("scene_id", 0);

        action = intent.getStringExtra("action");
        device_name = intent.getStringExtra("device_name");
        device_type = intent.getStringExtra("device_type");
        dev_id = intent.getIntExtra("dev_id", 0);
        opt = intent.getStringExtra("opt");
        mCCUID = BaseUitls.getString(this, "CCUID", "NOBIND");
        return R.layout.actiivty_autosenceadd;
    }

    @Override
    protected void initView() {
        tokens = BaseUitls.getString(this, "access_token", "");
        dev_iv = (ImageView) findViewById(R.id.dev_iv);
        tv_store = (TextView) findViewById(R.id.tv_store);
        // Registration is paired with the unRegister in onDestroy, so events 1010 and 1011 reach
        // this screen only between the two calls.
        RxBus.getDefault().register(this);
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mAdd = (RelativeLayout) findViewById(R.id.rl_add);
        mAdd.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText("修改");
        mContext = this;
        edit_tv = (TextView) findViewById(R.id.edit_tv);
        lv = (ListView) findViewById(R.id.lv);
        re_top = (RelativeLayout) findViewById(R.id.re_top);
        re_top.setOnClickListener(this);
        re_botom = (RelativeLayout) findViewById(R.id.re_botom);
        re_botom.setOnClickListener(this);

        // 100000 marks that no condition device was passed in
        if (dev_id == 100000) {
            is_or_not_add_condition = false;
        } else {
            // A real device becomes the condition at once. Its type is kept so that type "6"
            // routes both the action picker and the save body to the panel variants.
            setContionParam(device_type, device_name, opt, dev_id, action);
            mRecordDevType = device_type;
        }


    }

    @Override
    protected void initData() {
        // Both callbacks are empty, so tapping or long-pressing a listed action does nothing on
        // this screen.
        adapter = new AlterAutoSenceAdapter(this, new AlterAutoSenceAdapter.CallBack() {
            @Override
            public void mOnItemClick(int position, SenceListBeanA rspBean) {

            }

            @Override
            public void mOnItemLong(int position, SenceListBeanA rspBean) {

            }
        });
        lv.setAdapter(adapter);

        // The local list is attached first. getSenceInfo then fills the adapter asynchronously
        // through setFristData once the server answers.
        adapter.setNomalData(mLists);
        getSenceInfo(scene_id);
    }

    @Override
    protected void initResumeShow() {

    }

    /**
     * Receives one chosen action. A PANEL action also sets the scene name (device name plus a
     * suffix), the series and the default scene id. Its device_type must be numeric, or parseInt
     * throws NumberFormatException. The local action shadows the field, which stays unchanged.
     */
    @Subscribe(code = 1010, threadMode = ThreadMode.MAIN)
    public void event(SenceListBeanA mBeanA) {
        Log.i("TAHJ", "接受---is_or_not_add_active " + is_or_not_add_active);
        String action = mBeanA.getAction();
        if ("PANEL".equals(action)){
            mSenceName = mBeanA.getDevice_name() + "场景";
            scene_ids = mBeanA.getDevice_series();
            default_scene_id = Integer.parseInt(mBeanA.getDevice_type());
        }
        adapter.setData(mBeanA);
        // From here on, a panel condition makes the lower row show a toast instead of opening
        // another picker.
        is_or_not_add_active = true;
    }

    private String mRecordDevType = "";

    /**
     * Replaces the condition with a newly chosen device. The locals shadow the fields, so only
     * mRecordDevType and what setContionParam sets are updated.
     */
    @Subscribe(code = 1011, threadMode = ThreadMode.MAIN)
    public void event(AutoActiveBean mBean) {
        String device_name = mBean.getDevice_name();
        String opt = mBean.getOpt();
        int dev_id = mBean.getDev_id();
        String action = mBean.getAction();
        String device_type = mBean.getDevice_type();
        mRecordDevType = device_type;

        setContionParam(device_type, device_name, opt, dev_id, action);
    }

    /**
     * Marks a condition as present and builds the condition JSON sent on save. It shows the device
     * name followed by its operation, so name "Door" with opt "open" reads "Door open". The icon
     * is chosen by the device_type string, and a type not listed keeps the previous image.
     */
    private void setContionParam(String device_type, String device_name, String opt, int dev_id, String action) {
        is_or_not_add_condition = true;
        fristActiveArr = BaseUitls.getFristActiveArr(dev_id, action, opt);
        Log.i("UUU", "device_name II I " + device_name + " action " + action + " opt " + opt + "\r\n" + fristActiveArr.toString());
        edit_tv.setText(device_name + " " + opt);
        Log.i("UUU", "device_name II I " + device_name + " " + device_type);
        if ("10".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.rx_door_sensor);
        } else if ("11".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.rx_water);
        } else if ("12".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.rx_fire);
        } else if ("13".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.rx_gas);
        } else if ("14".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.rx_people);
        } else if ("15".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.app_wl_curtain_add);
        } else if ("16".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.app_wl_lock_add);
        } else if ("6".equals(device_type)) {
            dev_iv.setImageResource(R.mipmap.auto_panel_close);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_top:
                startActivity(new Intent(this, AlterAutoConditionActivity.class));
                break;
            case R.id.re_botom:
                // An action can only be picked after a condition exists. With a panel condition
                // (type "6") one action is allowed, so a second tap after an action has arrived
                // only shows a toast.
                if (is_or_not_add_condition) {
                    if ("6".equals(mRecordDevType)) {
                        if (is_or_not_add_active) {
                            BaseUitls.showShortToast(mContext, "情景面板只支持绑定一个场景,请点击保存");
                        } else {

                            startActivity(new Intent(this, SelectAlterActiveActivity.class));
                        }
                    } else {
                        startActivity(new Intent(this, AlterAutoActiveActivity.class));
                    }

                } else {
                    BaseUitls.showShortToast(this, "请添加条件");
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                // Saving needs a condition and a non-empty mLists. Type "6" builds the body with
                // the panel helper, which also takes the PANEL series, default scene id and scene
                // name. Other types use a fixed scene name. Both bodies carry scene_id, so the
                // existing scene is edited rather than a new one created.
                if (is_or_not_add_condition) {
                    if (!mLists.isEmpty()) {
                        if ("6".equals(mRecordDevType)) {
                            Log.i("UUU", "pack "+mLists.size());
                            String pack = BaseUitls.getPackgMsgPanelInfo(scene_ids, default_scene_id,
                                    mLists, mSenceName, 0, scene_id, fristActiveArr);
                            Log.i("UUU", pack);
                            X3HttpUtils.getInstance().postXJsonsString("http://api.example:8084/api/scene/edit", pack, tokens, new X3HttpUtils.X3HttpCallBack() {
                                @Override
                                public void onSucess(String result) {
                                    Log.i("UUU", "onSucess " + result);
                                    try {
                                        JSONObject js = new JSONObject(result);
                                        // errCode 0 means the scene was saved: code 1009 is posted
                                        // with "steward" and the screen closes. Any other code
                                        // shows errDesc. A response missing either key throws
                                        // JSONException, which is only printed, so the screen
                                        // stays open with no message.
                                        int errCode = js.getInt("errCode");
                                        String errDesc = js.getString("errDesc");
                                        if (errCode == 0) {
                                            RxBus.getDefault().post(1009, "steward");
                                            finish();
                                        } else {
                                            BaseUitls.showShortToast(AlterAutoSenceAtivity.this, errDesc);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(String result) {
                                    Log.i("UUU", "onFail " + result);
                                    BaseUitls.showShortToast(AlterAutoSenceAtivity.this, "保存失败,请重试");
                                }
                            });
                        } else {
                            String pack = BaseUitls.getPackgMsgInfo2(mLists, "管家", 0, scene_id, fristActiveArr);
                            Log.i("UUU", "pack " + pack);
                            X3HttpUtils.getInstance().postXJsonsString("http://api.example:8084/api/scene/edit", pack, tokens, new X3HttpUtils.X3HttpCallBack() {
                                @Override
                                public void onSucess(String result) {
                                    Log.i("UUU", "onSucess " + result);
                                    try {
                                        JSONObject js = new JSONObject(result);
                                        // The response is handled the same way as in the panel
                                        // branch.
                                        int errCode = js.getInt("errCode");
                                        String errDesc = js.getString("errDesc");
                                        if (errCode == 0) {
                                            RxBus.getDefault().post(1009, "steward");
                                            finish();
                                        } else {
                                            BaseUitls.showShortToast(AlterAutoSenceAtivity.this, errDesc);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(String result) {
                                    Log.i("UUU", "onFail " + result);
                                    BaseUitls.showShortToast(AlterAutoSenceAtivity.this, "保存失败,请重试");
                                }
                            });
                        }
                    } else {
                        BaseUitls.showShortToast(mContext, "请添加动作");
                    }
                } else {
                    BaseUitls.showShortToast(mContext, "请您先添加条件");
                }
                break;
            default:
                break;
        }
    }

    private String mSenceName = "";

    /**
     * Asks for the scene's current actions by scene id with house_keeper "1". The token is read
     * fresh from preferences instead of from the tokens field.
     */
    public void getSenceInfo(int scene_id) {

        Map<String, Object> mapsright = new HashMap<String, Object>();
        String token = BaseUitls.getString(this, "access_token", "");
        mapsright.put("scene_id", scene_id);
        mapsright.put("house_keeper", "1");
        X3HttpUtils.getInstance().postXSenceJson("http://api.example:8084/api/scene/find", mapsright, token,
                new X3HttpUtils.XSencce3HttpCallBack() {
                    @Override
                    public void onSucess(List<SenceListBeanA> mList) {
                        adapter.setFristData(mList);
                        // Checks every returned action for a PANEL entry. If several exist the
                        // last one wins, and if none exist mSenceName stays empty while the ids
                        // keep any earlier values.
                        for (SenceListBeanA bean : mList) {
                            if ("PANEL".equals(bean.getAction())) {
                                mSenceName = bean.getDevice_name() + "场景";
                                scene_ids = bean.getDevice_series();
                                default_scene_id = Integer.parseInt(bean.getDevice_type());
                            }
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        Log.i("UUU", "cuowi");
                        // On failure the adapter keeps only the list attached in initData.
                        BaseUitls.showShortToast(AlterAutoSenceAtivity.this, "加载失败");
                    }
                });
    }

    /**
     * Holds the condition JSON built by setContionParam. It is null until a condition is set, but
     * the save is gated on the same flag that method sets.
     */
    JSONObject fristActiveArr;

    @Override
    protected void onDestroy() {
        // Undoes the register call in initView, so the bus keeps no reference to this activity
        // after it is destroyed.
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }
}
