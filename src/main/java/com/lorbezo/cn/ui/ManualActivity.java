/*
 * Lets the user build a scene from device operations and save it as a new scene or as changes to
 * an existing one; a scene_id extra of 0 selects add mode, and any other value selects edit mode
 * with a delete bar. On start it loads the scene's actions from scene/find into mLists and the
 * adapter. More actions arrive as SenceListBeanA posts on RxBus code 1005 while the screen is
 * registered. Saving turns mLists by hand into a JSON body for scene/add or scene/edit. A
 * successful save or delete posts an RxsSenceUtils with the caller's position on code 1006 and
 * closes the screen.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.SenceAdapter;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.SenceListBeanA;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxsSenceUtils;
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

/**
 * 操作型场景的新增与编辑
 */

public class ManualActivity extends BaseActivity implements View.OnClickListener {


    //拼接请求后台的参数
    String mcenter = "";
    /**
     * Complete add request body: the header from setAddSence, then mcenter, then the closing "]}".
     * It is built right before the scene/add post and reset to empty in that request's callbacks.
     */
    String mSunData = "";
    /**
     * Comma-joined action objects for the edit request, built by setUpdataSence the same way
     * mcenter is built for adding.
     */
    String mEditcenter = "";


    /**
     * Complete edit request body sent to scene/edit; it is emptied together with mEditcenter when
     * that request returns.
     */
    String mEditSunData = "";
    private RelativeLayout mBack;
    private RelativeLayout mAdd;
    private TextView mTitle;
    private TextView edit_sence;
    private Context mContext;
    private RelativeLayout re_center;
    private RelativeLayout re_bootommm;
    /**
     * Actions that the save button turns into JSON, in list order, and that order becomes each
     * action's index. getSenceInfo replaces this list with the one the server returns, and in add
     * mode event appends beans received from RxBus.
     */
    List<SenceListBeanA> mLists = new ArrayList<>();
    private SenceAdapter adapter;


    /**
     * Scene being edited, taken from the intent. The default 0 selects add mode in initView and is
     * also the id getSenceInfo then queries.
     */
    int scene_id = 0;
    /**
     * Sent only in the add body; the edit body carries scene_id instead.
     */
    int default_scene_id = 0;//普通场景id
    /**
     * Caller's list position, read from the intent and only echoed back in each RxsSenceUtils
     * posted on code 1006.
     */
    int position = 0;
    /**
     * Icon for the scene; it is copied into both the add and the edit body.
     */
    int icon_id = 0;

    //是不是手工区分进入的是保存还是修改
    private boolean mDistinctionOperate = false;


    private String mCCUID;
    private String scene_name;
    private TextView tv_store;

    /**
     * initView and initData rely on the intent values read here, so this has to run before them.
     * Missing int extras default to 0, so a launch without scene_id opens in add mode.
     */
    @Override
    protected int initLayout() {

        Intent intent = getIntent();

        scene_id = intent.getIntExtra("scene_id", 0);

        scene_name = intent.getStringExtra("scene_name");


        default_scene_id = intent.getIntExtra("default_scene_id", 0);

        icon_id = intent.getIntExtra("icon_id", 0);

        position = intent.getIntExtra("position", 0);

        // Falls back to "NOBIND" when no CCUID preference is stored.
        mCCUID = BaseUitls.getString(this, "CCUID", "NOBIND");

        return R.layout.actiivty_manual;
    }

    private ListView lv;

    /**
     * Picks add or edit mode from scene_id and sets the matching bar visibility and texts. It also
     * registers for RxBus, which pairs with the unRegister call in onDestroy.
     */
    @Override
    protected void initView() {
        re_bootommm = findViewById(R.id.re_bootommm);
        re_bootommm.setOnClickListener(this);
        edit_sence = findViewById(R.id.edit_sence);
        tv_store = findViewById(R.id.tv_store);
        // From here until onDestroy, event receives every code 1005 post, and each delivered bean
        // reaches the adapter.
        RxBus.getDefault().register(this);

        mBack = findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mAdd = findViewById(R.id.rl_add);
        mAdd.setOnClickListener(this);
        mTitle = findViewById(R.id.tv_fu_title);
        // scene_id 0 means a new scene: the delete bar is hidden and saves go to setAddSence. Any
        // other id means editing: the delete bar is shown and saves go to setUpdataSence.
        if (scene_id == 0) {
            mDistinctionOperate = false;
            re_bootommm.setVisibility(View.INVISIBLE);

            tv_store.setText(getResources().getString(R.string.xpower_i_store));

            mTitle.setText(getResources().getString(R.string.xpower_sence_operate));
        } else {
            mDistinctionOperate = true;
            re_bootommm.setVisibility(View.VISIBLE);
            tv_store.setText(getResources().getString(R.string.xpower_edit));
            mTitle.setText(getResources().getString(R.string.xpower_edit_operate));
        }
        // The name is only displayed here; both request bodies take scene_name from the intent
        // value, never from this view.
        edit_sence.setText(scene_name);
        mContext = this;

        lv = findViewById(R.id.lv);
        re_center = findViewById(R.id.re_center);
        re_center.setOnClickListener(this);
    }

    /**
     * The adapter has to exist before getSenceInfo runs, because that method's success callback
     * hands the loaded list straight to it.
     */
    @Override
    protected void initData() {
        // Item taps only show a toast and long presses do nothing. The list content changes only
        // through getSenceInfo and event.
        adapter = new SenceAdapter(this, new SenceAdapter.CallBack() {
            @Override
            public void mOnItemClick(int position, SenceListBeanA rspBean) {
                BaseUitls.showShortToast(mContext, "单机");
            }

            @Override
            public void mOnItemLong(int position, SenceListBeanA rspBean) {

            }
        });
        lv.setAdapter(adapter);
        // In add mode this queries scene_id 0. Whatever list comes back becomes mLists, so beans
        // added before the reply arrives are replaced by it.
        getSenceInfo(scene_id);
    }

    /**
     * Posts {scene_id} with the stored access token to scene/find; X3HttpUtils delivers the reply
     * already parsed into a list of SenceListBeanA.
     */
    public void getSenceInfo(int scene_id) {
        Map<String, Object> mapsright = new HashMap<String, Object>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("scene_id", scene_id);
        X3HttpUtils.getInstance().postXSenceJson("http://api.example:8084/api/scene/find", mapsright, tokens,
                new X3HttpUtils.XSencce3HttpCallBack() {
                    @Override
                    public void onSucess(List<SenceListBeanA> mList) {

                        // The returned list object itself becomes mLists, so later appends in
                        // event go into this same list.
                        mLists = mList;

                        Log.i("UUU", "进来  " + mLists.size());
                        adapter.setNomalData(mList);

                    }

                    @Override
                    public void onFail(String result) {

                        Log.i("UUU", "cuowi");
                        // On failure mLists keeps whatever it held before.
                        BaseUitls.showShortToast(ManualActivity.this, "加载失败");
                    }
                });
    }

    @Override
    protected void initResumeShow() {

    }

    /**
     * Receives beans posted with code 1005 on the main thread, so the adapter can be updated
     * directly. Each bean reaches the adapter, but it is appended to mLists only in add mode. In
     * edit mode mLists changes only through getSenceInfo.
     */
    @Subscribe(code = 1005, threadMode = ThreadMode.MAIN)
    public void event(SenceListBeanA bean) {
        Log.i("UUU", "接受 III");
        adapter.setData(bean);
        Log.i("UUU", "  " + mLists.size());

        if (!mDistinctionOperate) {
            mLists.add(bean);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_center:
                startActivity(new Intent(this, ConditionActivity.class));
                break;
            case R.id.re_bootommm:

                // Sends the delete request for the scene_id this screen was opened with.
                getDeleteopt(scene_id);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:


                // Each save re-reads the access token and picks the endpoint by the mode fixed in
                // initView.
                Log.i("UUU", "size " + mLists.size());
                String tokens = BaseUitls.getString(this, "access_token", "");

                if (!mDistinctionOperate) {
                    setAddSence(tokens);
                } else {
                    setUpdataSence(tokens);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Posts {scene_id} to scene/delete. On errCode 0 it posts code 1006 with this screen's
     * position and scene id 0, then finishes. Any other errCode shows errDesc and keeps the screen
     * open. A reply lacking these JSON keys, or a transport failure, is only logged.
     */
    private void getDeleteopt(int scene_id) {
        String tokens = BaseUitls.getString(this, "access_token", "");
        Map<String, Object> mapsright = new HashMap<String, Object>();
        mapsright.put("scene_id", scene_id);

        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/scene/delete", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {


                    JSONObject jsonObject = new JSONObject(result);


                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");

                    if (errCode == 0) {
                        // Add and edit send a real scene id in this event, while deletion sends 0.
                        RxBus.getDefault().post(1006, new RxsSenceUtils(position, 0));
                        ManualActivity.this.finish();
                    } else {
                        BaseUitls.showShortToast(ManualActivity.this, errDesc);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("UUU", "失败 SenceFragment " + result);
            }
        });


    }


    /**
     * 添加场景
     *
     * @param tokens
     */

    private void setAddSence(String tokens) {
        // Header of the add body. JSONObject.quote escapes scene_name and supplies its surrounding
        // quotes. The actions array is left open here for mcenter and closed by endData.
        String start = "{\"scene_name\":" + JSONObject.quote(scene_name) + "," +
                "\"icon_id\":" + icon_id + "," +
                "\"default_scene_id\":" + default_scene_id + "," +
                "\"actions\":[";
        String endData = "]}";

        // An empty list only shows a toast and sends nothing.
        if (mLists.size() == 0) {
            BaseUitls.showShortToast(this, "没有任何操作");
        } else if (mLists.size() > 0) {
            // One pass builds the actions array in mcenter and sends the request when it reaches
            // the last index, so each save with actions sends exactly one request. The first entry
            // assigns mcenter, which discards leftovers from an earlier save, and every entry
            // before the last ends with a comma. Example: MotorOpt on device 5 with opt open, then
            // doSwitch on device 7 with opt 1. i=0 sets
            // {"index":0,"devid":5,...,"actionArg":{"opt":"open"}}}, plus a comma. i=1 appends the
            // same shape with "is_status":"1" and sends start+mcenter+"]}".
            for (int i = 0; i < mLists.size(); i++) {

                SenceListBeanA senceListBeanA = mLists.get(i);
                senceListBeanA.getDev_id();
                String action = senceListBeanA.getAction();
                int dev_id = senceListBeanA.getDev_id();
                String opt = senceListBeanA.getOpt();

                // A single action is both first and last, so mcenter is assigned rather than
                // appended and the body is sent at once.
                if (i == 0 && i == mLists.size() - 1) {
                    //只有一个

                    if (action.equals("MotorOpt")) {
                        // MotorOpt actions carry their opt value under "opt", and doSwitch actions
                        // carry the same value under "is_status"; any other action adds no entry.
                        mcenter = "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"opt\":" + "\"" + opt + "\"" + "}}}";
                    } else if (action.equals("doSwitch")) {
                        mcenter = "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"is_status\":" + "\"" + opt + "\"" + "}}}";
                    }


                    // Wraps the array in the header and the closing brackets.
                    mSunData = start + mcenter + endData;
                    Log.i("UUU", "整合的数据 " + mSunData);

                    // On errCode 0 the reply's new scene_id is posted on code 1006 with position,
                    // then the screen finishes; a nonzero errCode shows errDesc instead. Both of
                    // these outcomes and a transport failure empty mcenter and mSunData. A JSON
                    // parse error leaves them as they are.
                    X3HttpUtils.getInstance().postXJsonsString("http://api.example:8084/api/scene/add", mSunData, tokens,
                            new X3HttpUtils.X3HttpCallBack() {
                                @Override
                                public void onSucess(String mList) {
                                    Log.i("UUU", "姐搜 " + mList);
                                    try {
                                        JSONObject jsonObject = new JSONObject(mList);
                                        int errCode = jsonObject.getInt("errCode");
                                        String errDesc = jsonObject.getString("errDesc");
                                        if (errCode == 0) {
                                            mSunData = "";
                                            mcenter = "";
                                            // This local scene_id shadows the field and holds the
                                            // id the server assigned.
                                            int scene_id = jsonObject.getInt("scene_id");
                                            Log.i("UUU", "----------------------------- " + scene_id);

                                            RxBus.getDefault().post(1006, new RxsSenceUtils(position, scene_id));
                                        ManualActivity. this.finish();
                                        }else {
                                            mSunData = "";
                                            mcenter = "";
                                            BaseUitls.showShortToast(ManualActivity.this,errDesc);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(String result) {
                                    mSunData = "";
                                    mcenter = "";
                                    BaseUitls.showShortToast(ManualActivity.this,"添加失败");
                                }
                            });


                } else if (i == mLists.size() - 1) {
                    //最后一个
                    if (action.equals("MotorOpt")) {
                        // The last of several entries is appended without a trailing comma, so the
                        // array ends properly before the body is sent.
                        mcenter = mcenter + "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"opt\":" + "\"" + opt + "\"" + "}}}";
                    } else if (action.equals("doSwitch")) {
                        mcenter = mcenter + "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"is_status\":" + "\"" + opt + "\"" + "}}}";
                    }


                    mSunData = start + mcenter + endData;

                    Log.i("UUU", "整合的数据 " + mSunData);
                    // Same reply handling as in the single-action branch above.
                    X3HttpUtils.getInstance().postXJsonsString("http://api.example:8084/api/scene/add", mSunData, tokens,
                            new X3HttpUtils.X3HttpCallBack() {
                                @Override
                                public void onSucess(String mList) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(mList);
                                        int errCode = jsonObject.getInt("errCode");
                                        String errDesc = jsonObject.getString("errDesc");
                                        if (errCode == 0) {
                                            mSunData = "";
                                            mcenter = "";
                                            int scene_id = jsonObject.getInt("scene_id");
                                            Log.i("UUU", "----------------------------- " + scene_id);

                                            RxBus.getDefault().post(1006, new RxsSenceUtils(position, scene_id));
                                            ManualActivity.this.finish();
                                        }else {
                                            mSunData = "";
                                            mcenter = "";
                                            BaseUitls.showShortToast(ManualActivity.this,errDesc);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(String result) {
                                    mSunData = "";
                                    mcenter = "";
                                    Log.i("UUU", "cuowi");
                                    BaseUitls.showShortToast(ManualActivity.this,"添加失败");
                                }
                            });
                } else if (i > 0 && i < mLists.size() - 1) {
                    //中间
                    if (action.equals("MotorOpt")) {
                        // Middle entries are appended and end with a comma, since another entry
                        // follows.
                        mcenter = mcenter + "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"opt\":" + "\"" + opt + "\"" + "}}},";
                    } else if (action.equals("doSwitch")) {
                        mcenter = mcenter + "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"is_status\":" + "\"" + opt + "\"" + "}}},";
                    }

                } else if (i == 0) {
                    //第一个
                    if (action.equals("MotorOpt")) {
                        // The first of several entries replaces mcenter and ends with a comma; no
                        // request is sent until the last index.
                        mcenter = "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"opt\":" + "\"" + opt + "\"" + "}}},";
                    } else if (action.equals("doSwitch")) {
                        mcenter = "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"is_status\":" + "\"" + opt + "\"" + "}}},";
                    }
                }
            }
        }
    }

    /**
     * Works like setAddSence but for an existing scene. The body carries scene_id in place of
     * default_scene_id, is built in mEditcenter and mEditSunData, and goes to scene/edit. On
     * errCode 0 it posts code 1006 with position and the unchanged scene_id, then finishes.
     */
    private void setUpdataSence(String tokens) {

        String start = "{\"scene_name\":" + JSONObject.quote(scene_name) + "," +
                "\"icon_id\":" + icon_id + "," +
                 "\"scene_id\":" + scene_id + "," +
                "\"actions\":[";


        String endData = "]}";
        // No actions means no request, only a toast.
        if (mLists.size() == 0) {
            BaseUitls.showShortToast(this, "没有任何操作");
        } else if (mLists.size() > 0) {
            for (int i = 0; i < mLists.size(); i++) {

                SenceListBeanA senceListBeanA = mLists.get(i);
                senceListBeanA.getDev_id();
                String action = senceListBeanA.getAction();
                int dev_id = senceListBeanA.getDev_id();
                String opt = senceListBeanA.getOpt();

                // One action is assigned, wrapped and sent at once. With more actions, entries
                // accumulate and the last index sends, exactly as in setAddSence.
                if (i == 0 && i == mLists.size() - 1) {
                    //只有一个

                    if (action.equals("MotorOpt")) {
                        mEditcenter = "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"opt\":" + "\"" + opt + "\"" + "}}}";
                    } else if (action.equals("doSwitch")) {
                        mEditcenter = "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"is_status\":" + "\"" + opt + "\"" + "}}}";
                    }


                    mEditSunData = start + mEditcenter + endData;
                    Log.i("UUU", "整合的数据 " + mEditSunData);

                    X3HttpUtils.getInstance().postXJsonsString("http://api.example:8084/api/scene/edit", mEditSunData, tokens,
                            new X3HttpUtils.X3HttpCallBack() {
                                @Override
                                public void onSucess(String mList) {
                                    Log.i("UUU", mList);
                                    // Emptied before parsing, so even an unparseable reply resets
                                    // both buffers, unlike the add callbacks.
                                    mEditSunData = "";
                                    mEditcenter = "";
                                    try {
                                        JSONObject jsonObject = new JSONObject(mList);
                                        int errCode = jsonObject.getInt("errCode");
                                        String errDesc = jsonObject.getString("errDesc");
                                        if (errCode == 0) {
                                            RxBus.getDefault().post(1006, new RxsSenceUtils(position, scene_id));
                                            ManualActivity.this.finish();
                                        } else {
                                            BaseUitls.showShortToast(ManualActivity.this, errDesc);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onFail(String result) {
                                    mEditSunData = "";
                                    mEditcenter = "";
                                    Log.i("UUU", "cuowi");
                                    BaseUitls.showShortToast(ManualActivity.this, "保存失败,请重试");
                                }
                            });


                } else if (i == mLists.size() - 1) {
                    //最后一个
                    if (action.equals("MotorOpt")) {
                        // Last entry: appended without a comma, then the body is sent.
                        mEditcenter = mEditcenter + "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"opt\":" + "\"" + opt + "\"" + "}}}";
                    } else if (action.equals("doSwitch")) {
                        mEditcenter = mEditcenter + "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"is_status\":" + "\"" + opt + "\"" + "}}}";
                    }


                    mEditSunData = start + mEditcenter + endData;

                    Log.i("UUU", "整合的数据 " + mEditSunData);
                    // Handled as in the single-action branch: the buffers are emptied first, then
                    // errCode decides between finishing and showing errDesc.
                    X3HttpUtils.getInstance().postXJsonsString("http://api.example:8084/api/scene/edit", mEditSunData, tokens,
                            new X3HttpUtils.X3HttpCallBack() {
                                @Override
                                public void onSucess(String mList) {
                                    mEditSunData = "";
                                    mEditcenter = "";

                                    Log.i("UUU", mList);
                                    try {
                                        JSONObject jsonObject = new JSONObject(mList);
                                        int errCode = jsonObject.getInt("errCode");
                                        String errDesc = jsonObject.getString("errDesc");
                                        if (errCode == 0) {
                                            RxBus.getDefault().post(1006, new RxsSenceUtils(position, scene_id));
                                            ManualActivity.this.finish();
                                        } else {
                                            BaseUitls.showShortToast(ManualActivity.this, errDesc);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(String result) {
                                    mEditSunData = "";
                                    mEditcenter = "";
                                    Log.i("UUU", "cuowi");
                                    BaseUitls.showShortToast(ManualActivity.this, "保存失败,请重试");
                                }
                            });
                } else if (i > 0 && i < mLists.size() - 1) {
                    //中间
                    if (action.equals("MotorOpt")) {
                        // Middle entries keep a trailing comma.
                        mEditcenter = mEditcenter + "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"opt\":" + "\"" + opt + "\"" + "}}},";
                    } else if (action.equals("doSwitch")) {
                        mEditcenter = mEditcenter + "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"is_status\":" + "\"" + opt + "\"" + "}}},";
                    }

                } else if (i == 0) {
                    //第一个
                    if (action.equals("MotorOpt")) {
                        // First of several entries: overwrites any leftover mEditcenter and ends
                        // with a comma.
                        mEditcenter = "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"opt\":" + "\"" + opt + "\"" + "}}},";
                    } else if (action.equals("doSwitch")) {
                        mEditcenter = "{\"index\":" + i + ","
                                + "\"devid\":" + dev_id + ","
                                + "\"devOpt\":{"
                                + "\"action\":" + "\"" + action + "\"" + ","
                                + "\"actionArg\":{"
                                + "\"is_status\":" + "\"" + opt + "\"" + "}}},";
                    }
                }
            }
        }

    }

    /**
     * Pairs with the register call in initView; after this, code 1005 posts no longer reach event.
     */
    @Override
    protected void onDestroy() {
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }
}
