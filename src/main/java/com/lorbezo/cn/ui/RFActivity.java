/*
 * Shows the list of remotes fetched with send_type 2 and lets the user open, add, rename or delete
 * them through popup windows. initLayout reads kid from the launching intent, initView wires the
 * list and pull-to-refresh, and initData builds the three add options before the first getList
 * request. Every server call posts JSON with the stored access token. A successful add reloads the
 * whole list, while rename and delete patch the adapter in place. Each popup dims the activity
 * window, and its dismiss listener restores full opacity.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.FwDevAdapter;
import com.lorbezo.cn.adapter.InfraRedAdapter;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.InfraedBean;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.LogUtils;
import com.lorbezo.cn.utils.X3HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;

public class RFActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Access token read in initView. It is sent with every request and passed to the detail
     * screens as the "token" extra.
     */
    String tokens = "";
    /**
     * A separate inflation of the layout, kept only as the anchor view that all three popups pass
     * to showAtLocation.
     */
    private View parent;
    private PopupWindow mCenterNamePopShow;
    private PopupWindow mDeletePopShow;
    private EditText mEditName;
    SwipeRefreshLayout swip;
    private TextView mTitle;
    private RelativeLayout mBack;
    private RelativeLayout mAdd;
    private PopupWindow mRoomListPopupWindow;
    private Button btn_andy_cancle;
    private Button btn_andy_sure;
    private RecyclerView recycleview;
    private FwDevAdapter selectRoomAdapter;
    /**
     * Pixel height of the add popup, three fifths of the screen height, computed in initviews.
     */
    int height;
    /**
     * Id taken from the launching intent and sent with every add request.
     */
    String kid;
    /**
     * Type sent with an add request. The option callback keeps it in step with btnClickData, and 4
     * matches the default selection "0".
     */
    int remote_type = 4;
    ListView lv;
    ImageView iv_klx;
    private Context mContext;
    InfraRedAdapter adapter;
    private String roomName;
    private EditText medit_rmname;
    /**
     * Option keys "0", "1", "2" in display order, filled once by initNomalData.
     */
    private ArrayList<String> iconInfos = new ArrayList<>();
    /**
     * Maps each option key to its default device name, which is copied into the name field when
     * that option is picked.
     */
    private Map<String, String> iconAndNames = new HashMap<>();
    /**
     * Key of the option picked last in the add popup.
     */
    String btnClickData = "0";
    /**
     * Selection flags per option key, shared with FwDevAdapter. The option callback leaves exactly
     * one of them true.
     */
    private Map<String, Boolean> iconFalse = new HashMap<>();
    private String mNeedRoomId = "100";

    @Override
    protected int initLayout() {
        parent = LayoutInflater.from(this).inflate(R.layout.actiivty_infrared, null);
        // Read here, before initView runs, so kid is set before any add request can be made.
        kid = getIntent().getStringExtra("kid");
        return R.layout.actiivty_infrared;
    }

    @Override
    protected void initView() {
        mContext = this;
        // The third argument is the fallback used when nothing is stored under that key.
        tokens = BaseUitls.getString(mContext, "access_token", "");
        Log.i("LLL", "--token--");
        initviews();
    }

    private void initviews() {
        lv = findViewById(R.id.lv);
        mBack = findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        iv_klx = findViewById(R.id.iv_klx);
        mTitle = findViewById(R.id.tv_fu_title);
        mTitle.setText("射频列表");
        iv_klx.setImageResource(R.mipmap.app_home_add);
        mAdd = findViewById(R.id.rl_add);
        mAdd.setOnClickListener(this);
        swip = findViewById(R.id.swip);
        // Pulling down reloads the whole list, and both callbacks of getList stop the spinner.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
            }
        });
        // The spinner starts before the first getList call in initData and stops when that request
        // answers.
        swip.setRefreshing(true);
        adapter = new InfraRedAdapter(this, new InfraRedAdapter.CallBackMethod() {
            @Override
            public void mOnItemClick(int position, InfraedBean.RspBean rspBean) {
                int remote_id = rspBean.getRemote_id();
                int typeValue = rspBean.getRemote_type();
                // This local kid comes from the tapped item and hides the field of the same name.
                String kid = rspBean.getKid();
                if (typeValue == 4){
                    Log.i("LLL", "--token--");
                    Intent intent = new Intent(RFActivity.this, FwDooeSensorActivity.class);
                    intent.putExtra("remote_id",remote_id);
                    intent.putExtra("token",tokens);
                    intent.putExtra("kid",kid);
                    intent.putExtra("name",rspBean.getRemote_name());
                    startActivity(intent);
                }else if(typeValue == 5){
                    Log.i("LLL", "--token--");
                    Intent intent = new Intent(RFActivity.this, FwCurtainInfoActivity.class);
                    intent.putExtra("remote_id",remote_id);
                    intent.putExtra("token",tokens);
                    intent.putExtra("kid",kid);
                    intent.putExtra("name",rspBean.getRemote_name());
                    startActivity(intent);
                }else  if(typeValue == 6){
                    Log.i("LLL", "--token--");
                    BaseUitls.showLongToast(RFActivity.this,"攻城狮正在构建产品,敬请期待");
                }
            }

            @Override
            public void mOnItemLong(int position, InfraedBean.RspBean rspBean) {
                // A long press opens the rename popup, and the row button opens the delete
                // confirmation.
                showCenterNameWindow(position, rspBean.getRemote_id());
            }

            @Override
            public void mOnBtnClick(int position, InfraedBean.RspBean rspBean) {
                showDeleteWindow(position, rspBean.getRemote_id());
            }
        });
        lv.setAdapter(adapter);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1920 px tall screen gives 1920 * 3 / 5 = 1152 px.
        height = dm.heightPixels * 3 / 5;
    }

    @Override
    protected void initData() {
        // The options must exist before the add popup can open, because onClick binds
        // selectRoomAdapter to the popup's grid.
        initNomalData();
        getList();
    }

    /**
     * The reply replaces the adapter data only when it parses and errCode is 0. A parse failure or
     * null result is logged and leaves the list unchanged, and any other errCode is ignored. The
     * spinner is stopped first, so it also ends in those cases.
     */
    private void getList() {
        Log.i("LLL", "--token--");
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("send_type", "2");
        X3HttpUtils.getInstance().postXJson("http://api.vendor.example:8084/api/remote/findAll", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                swip.setRefreshing(false);
                Gson gson = new Gson();
                InfraedBean homeBean;
                try {
                    // Gson throws a RuntimeException subclass on malformed JSON. It is caught here
                    // and handled like a null result.
                    homeBean = gson.fromJson(result, InfraedBean.class);
                } catch (RuntimeException e) {
                    homeBean = null;
                }
                if (homeBean == null) {
                    Log.i("LLL", "错误 " + result);
                    return;
                }
                int errCode = homeBean.getErrCode();
                if (errCode == 0) {
                    List<InfraedBean.RspBean> rsp = homeBean.getRsp();
                    adapter.setNomalData(rsp);
                }
            }

            @Override
            public void onFail(String result) {
                swip.setRefreshing(false);
                Log.i("LLL", "错误 " + result);
            }
        });
    }

    private void addDev(String name, String kid, int remote_type) {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("remote_name", name);
        mapsright.put("kid", kid);
        mapsright.put("remote_type", remote_type);
        // This request sends send_type as an int, whereas getList sends it as the string "2".
        mapsright.put("send_type", 2);
        X3HttpUtils.getInstance().postXJson("http://api.vendor.example:8084/api/remote/add", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                // An analysesNomal result of 0 counts as success, and the list is then reloaded so
                // the new item appears with server data. Any other value is dropped without a
                // message.
                int value = BaseUitls.analysesNomal(result);
                if (value == 0) {
                    getList();
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(RFActivity.this, "添加失败");
            }
        });
    }

    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Order matters here. showListBottonWindow inflates the popup and assigns recycleview,
            // so the grid can only be set up after it returns. Each tap builds a new popup but
            // reuses the same selectRoomAdapter and its selection flags.
            case R.id.rl_add:
                showListBottonWindow();
                // Three options per row.
                recycleview.setLayoutManager(new GridLayoutManager(this, 3));
                recycleview.setAdapter(selectRoomAdapter);
                break;
        }
    }


    private void showListBottonWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.room_pop_add_4, null);
        medit_rmname = view.findViewById(R.id.medit_rmname);
        recycleview = view.findViewById(R.id.recycleview);
        btn_andy_cancle = view.findViewById(R.id.btn_andy_cancle);
        btn_andy_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel marks option "0" as selected again, and resets remote_type to 4 when a
                // different option had been picked.
                if (btnClickData.equals("0")) {
                    iconFalse.put("0", true);
                } else {
                    iconFalse.put(btnClickData, false);
                    iconFalse.put("0", true);
                    remote_type = 4;
                }
                mRoomListPopupWindow.dismiss();
            }
        });
        btn_andy_sure = view.findViewById(R.id.btn_andy_sure);
        btn_andy_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed name must be non-empty. The request is then sent with the currently
                // chosen type and the kid from the intent.
                roomName = medit_rmname.getText().toString().trim();
                Log.i("LLL", roomName + " " + btnClickData + "remote_type " + remote_type);
                if (BaseUitls.getEmptyDis(roomName)) {
                    mRoomListPopupWindow.dismiss();
                    addDev(roomName, kid, remote_type);
                } else {
                    BaseUitls.showShortToast(RFActivity.this, "设备名称不能为空");
                }
            }
        });
        // The popup spans the full width and uses the height from initviews. It is focusable so
        // its EditText can take input, and ADJUST_RESIZE lets the keyboard resize it.
        mRoomListPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        mRoomListPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mRoomListPopupWindow.setFocusable(true);
        mRoomListPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mRoomListPopupWindow.setAnimationStyle(R.style.pop_anim_style);
        mRoomListPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //设置添加屏幕的背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 70% opacity while the popup is up. The dismiss listener restores
        // 1.0 and clears the same window flag.
        lp.alpha = 0.7f;
        getWindow().addFlags(2);
        getWindow().setAttributes(lp);
        //监听窗口
        mRoomListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置屏幕背景恢复
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(2);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Builds the three add options, with "0" selected first to match the default remote_type 4.
     * Picking an option maps key 0/1/2 to type 4/5/6, fills the name field with that option's
     * label, and updates the flags.
     */
    private void initNomalData() {
        //默认第一个
        iconInfos.add("0");
        iconAndNames.put("0", getResources().getString(R.string.koke_fw_dc));
        iconFalse.put("0", true);
        iconInfos.add("1");
        iconAndNames.put("1", getResources().getString(R.string.koke_fw_curtain));
        iconFalse.put("1", false);
        iconInfos.add("2");
        iconAndNames.put("2", getResources().getString(R.string.koke_fw_nomal));
        iconFalse.put("2", false);
        selectRoomAdapter = new FwDevAdapter(iconInfos, iconAndNames, iconFalse, new FwDevAdapter.BtnOnCallback() {
            @Override
            public void mOnItemClickMsg(String icon) {
                btnClickData = icon;
                Log.i("LLL", btnClickData + " --- ");
                if ("0".equals(btnClickData)) {
                    remote_type = 4;
                } else if ("1".equals(btnClickData)) {
                    remote_type = 5;
                } else if ("2".equals(btnClickData)) {
                    remote_type = 6;
                }

                String name = iconAndNames.get(icon);
                // medit_rmname is assigned by showListBottonWindow. This callback fires only from
                // that popup's grid, so the field is already set here.
                medit_rmname.setText(name);

                //遍历集合
                for (int i = 0; i < iconInfos.size(); i++) {
                    String s = iconInfos.get(i);
                    if (s.equals(icon)) {
                        iconFalse.put(icon, true);
                    } else {
                        iconFalse.put(s, false);
                    }
                    if (i == iconInfos.size() - 1) {
                        selectRoomAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Rename popup for the list row at position. It is 300 dp wide and closes on an outside touch.
     */
    private void showCenterNameWindow(int position, int remote_id) {
        View view = LayoutInflater.from(this).inflate(R.layout.andy_pop_dev_rename, null);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        mEditName = view.findViewById(R.id.tv_content2);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEditName.getText().toString().trim();
                boolean emptyDis = BaseUitls.getEmptyDis(name);
                if (emptyDis) {
                    mCenterNamePopShow.dismiss();
                    // The popup is dismissed first and the request sent afterwards. The row text
                    // changes only after the server confirms.
                    rename(name, remote_id, position);
                } else {
                    BaseUitls.showShortToast(RFActivity.this, "设备名称不能为空");
                }
            }
        });

        Button btn_cancle = view.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCenterNamePopShow.dismiss();
            }
        });
        // dip2px converts 300 dp into pixels for the current screen density.
        mCenterNamePopShow = new PopupWindow(view, DensityUtil.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        mCenterNamePopShow.setFocusable(true);
        mCenterNamePopShow.setOutsideTouchable(true);
        mCenterNamePopShow.setBackgroundDrawable(new ColorDrawable());
        mCenterNamePopShow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //设置添加屏幕的背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //监听窗口
        mCenterNamePopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置屏幕背景恢复
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * On success, the adapter row at postion gets the new name locally with no reload. A non-zero
     * analysesNomal result changes nothing and shows nothing.
     */
    private void rename(String name, int remote_id, int postion) {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("remote_name", name);
        mapsright.put("remote_id", remote_id);
        X3HttpUtils.getInstance().postXJson("http://api.vendor.example:8084/api/remote/rename", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                int value = BaseUitls.analysesNomal(result);
                if (value == 0) {
                    adapter.rename(postion, name);
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(RFActivity.this, "重命名失败");
            }
        });
    }

    /**
     * On success, the adapter removes the row at postion instead of reloading the list.
     */
    private void deleteDev(int postion, int remote_id) {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("remote_id", remote_id);
        Log.i("LLL", "remote_id: " + remote_id + " postion " + postion + "\r\n" + "http://api.vendor.example:8084/api/remote/delete");
        X3HttpUtils.getInstance().postXJson("http://api.vendor.example:8084/api/remote/delete", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                int value = BaseUitls.analysesNomal(result);
                if (value == 0) {
                    adapter.delete(postion);
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(RFActivity.this, "删除失败");
            }
        });
    }

    /**
     * Delete confirmation popup. Confirming sends the request and dismisses the popup at once,
     * without waiting for the reply.
     */
    private void showDeleteWindow(int position, int remote_id) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_red_delete, null);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDev(position, remote_id);
                mDeletePopShow.dismiss();
            }
        });

        Button btn_cancle = view.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeletePopShow.dismiss();
            }
        });
        mDeletePopShow = new PopupWindow(view, DensityUtil.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDeletePopShow.setFocusable(true);
        mDeletePopShow.setOutsideTouchable(true);
        mDeletePopShow.setBackgroundDrawable(new ColorDrawable());
        mDeletePopShow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //设置添加屏幕的背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //监听窗口
        mDeletePopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置屏幕背景恢复
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


}
