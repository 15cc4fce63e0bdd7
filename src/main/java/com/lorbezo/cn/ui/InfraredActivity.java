/*
 * Shows the user's infrared remotes from the server and lets the user open, add, rename or delete
 * them. getList posts to the findAll endpoint with the stored access token and passes the parsed
 * rows to InfraRedAdapter. A tap opens a detail screen chosen by remote type, a long press opens a
 * rename popup, and the row button opens a delete popup. The add popup shows a three-cell grid
 * from InfraredDevAdapter whose selection lives in the shared iconFalse map. A successful add
 * reloads the whole list, while rename and delete patch only the adapter row at the saved
 * position.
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
import com.lorbezo.cn.adapter.InfraRedAdapter;
import com.lorbezo.cn.adapter.InfraredDevAdapter;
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

public class InfraredActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mBack;
    ImageView iv_klx;
    private TextView mTitle;
    /**
     * A separate inflation of the layout that initLayout returns; the popups use it only as the
     * anchor passed to showAtLocation.
     */
    private View parent;

    private RelativeLayout mAdd;
    private EditText medit_rmname;
    private RecyclerView recycleview;
    private Button btn_andy_cancle;
    private Button btn_andy_sure;
    private String roomName;
    private InfraredDevAdapter selectRoomAdapter;
    private ArrayList<String> iconInfos = new ArrayList<String>();
    private Map<String, String> iconAndNames = new HashMap<>();
    /**
     * Key of the grid cell chosen in the add popup, one of "0", "1" or "2". It starts at "0",
     * matching the cell that initNomalData marks as selected.
     */
    String btnClickData = "0";
    /**
     * Per-key selection flags shared with InfraredDevAdapter. After each grid click, exactly one
     * key is true.
     */
    private Map<String, Boolean> iconFalse = new HashMap<>();

    private String mNeedRoomId = "100";

    private PopupWindow mRoomListPopupWindow;
    private PopupWindow mCenterNamePopShow;
    /**
     * Popup height in pixels, computed in initviews and used for the add popup.
     */
    int height;
    /**
     * Access token read in initView and sent with every request and every detail intent; it
     * defaults to "" when nothing is stored.
     */
    String tokens = "";
    ListView lv;
    InfraRedAdapter adapter;

    //命名窗口的编辑框
    private EditText mEditName;
    //删除窗口
    private PopupWindow mDeletePopShow;

    SwipeRefreshLayout swip;

    String kid;
    /**
     * Remote type sent with the add request. Grid keys 0, 1 and 2 map to 1, 2 and 3, and the
     * default 1 matches the preselected key "0".
     */
    int remote_type = 1;

    @Override
    protected int initLayout() {
        parent = LayoutInflater.from(InfraredActivity.this).inflate(R.layout.actiivty_infrared, null);
        // This kid is sent only with add requests; the detail screens get the kid stored on each
        // list row instead.
        kid = getIntent().getStringExtra("kid");
        return R.layout.actiivty_infrared;
    }

    @Override
    protected void initView() {
        mContext = this;
        // The token is read before initviews so the adapter callbacks and getList can use it.
        tokens = BaseUitls.getString(mContext, "access_token", "");
        initviews();

    }

    private void initviews() {
        lv = (ListView) findViewById(R.id.lv);
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);

        iv_klx = (ImageView) findViewById(R.id.iv_klx);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText("红外列表");
        iv_klx.setImageResource(R.mipmap.app_home_add);

        mAdd = (RelativeLayout) findViewById(R.id.rl_add);
        mAdd.setOnClickListener(this);

        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList();

            }
        });
        // Shows the spinner until the first getList callback clears it; both success and failure
        // paths turn it off.
        swip.setRefreshing(true);

        adapter = new InfraRedAdapter(this, new InfraRedAdapter.CallBackMethod() {
            @Override
            public void mOnItemClick(int postion, InfraedBean.RspBean bean) {
                // Remote type picks the detail screen: 2 opens TVInfoActivity, 3 opens
                // AirfanInfoActivity and 1 opens ACInfoActivity; any other value does nothing.
                int remote_id = bean.getRemote_id();
                int typeValue = bean.getRemote_type();

                // This local kid shadows the field, so each detail screen gets the row's own kid.
                String kid = bean.getKid();
                if (typeValue == 2) {
                    Intent intent = new Intent(InfraredActivity.this, TVInfoActivity.class);
                    intent.putExtra("remote_id", remote_id);
                    intent.putExtra("token", tokens);
                    intent.putExtra("kid",kid);
                    intent.putExtra("name", bean.getRemote_name());
                    startActivity(intent);

                } else if (typeValue == 3) {
                    Intent intent = new Intent(InfraredActivity.this, AirfanInfoActivity.class);
                    intent.putExtra("remote_id", remote_id);
                    intent.putExtra("token", tokens);
                    intent.putExtra("kid",kid);
                    intent.putExtra("name", bean.getRemote_name());
                    startActivity(intent);

                } else if (typeValue == 1) {
                    Intent intent = new Intent(InfraredActivity.this, ACInfoActivity.class);
                    intent.putExtra("remote_id", remote_id);
                    intent.putExtra("token", tokens);
                    intent.putExtra("kid",kid);
                    intent.putExtra("name", bean.getRemote_name());
                    startActivity(intent);
                }
            }

            @Override
            public void mOnItemLong(int postion, InfraedBean.RspBean bean) {
                // The row position is passed along so a successful rename can update that row in
                // place.
                showCenterNameWindow(postion, bean.getRemote_id());
            }

            @Override
            public void mOnBtnClick(int postion, InfraedBean.RspBean bean) {
                showDeleteWindow(postion, bean.getRemote_id());
            }
        });
        lv.setAdapter(adapter);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //宽是所有
        //高是3/5
        height = dm.heightPixels * 3 / 5;
    }

    @Override
    protected void initData() {
        // Builds selectRoomAdapter and the three grid entries; the add button's handler attaches
        // that adapter to the grid.
        initNomalData();
        //数据请求
        getList();


    }

    private void getList() {
        Map<String, Object> mapsright = new HashMap<>();
        // The body is empty; the request relies on the token alone.
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/findAll", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                // Turned off before parsing so that every return path below leaves the spinner
                // stopped.
                swip.setRefreshing(false);
                Gson gson = new Gson();
                InfraedBean homeBean;
                // Gson throws a RuntimeException subclass on malformed JSON and returns null for
                // empty input; both cases end in the null check below.
                try {
                    homeBean = gson.fromJson(result, InfraedBean.class);
                } catch (RuntimeException e) {
                    homeBean = null;
                }
                if (homeBean == null) {
                    Log.i("LLL", "错误 " + result);
                    return;
                }
                int errCode = homeBean.getErrCode();
                // A nonzero errCode leaves the current list as it is, with no message to the user.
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

    private void addDev(String s, String kid, int remote_type) {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("remote_name", s);
        mapsright.put("kid", kid);
        mapsright.put("remote_type", remote_type);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/add", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                // A result of 0 from analysesNomal means success. The response is not read for the
                // new row, so the whole list is fetched again.
                int value = BaseUitls.analysesNomal(result);
                if (value == 0) {
                    //刷新
                    getList();
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(InfraredActivity.this, "操作失败，请检查网络");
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
            case R.id.rl_add:
                // showListBottonWindow assigns recycleview from a freshly inflated view, so the
                // grid setup must come after it and is redone on each open.
                showListBottonWindow();
                recycleview.setLayoutManager(new GridLayoutManager(this, 3));
                recycleview.setAdapter(selectRoomAdapter);
                break;
            default:
                break;
        }
    }

    private void showListBottonWindow() {

        View view = LayoutInflater.from(this).inflate(R.layout.room_pop_add_3, null);
        medit_rmname = (EditText) view.findViewById(R.id.medit_rmname);
        recycleview = view.findViewById(R.id.recycleview);
        btn_andy_cancle = (Button) view.findViewById(R.id.btn_andy_cancle);
        btn_andy_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                if (btnClickData.equals("0")) {
                    iconFalse.put("0", true);
                } else {
                    iconFalse.put(btnClickData, false);
                    iconFalse.put("0", true);
                    remote_type = 1;
                }
                mRoomListPopupWindow.dismiss();
            }
        });

        btn_andy_sure = (Button) view.findViewById(R.id.btn_andy_sure);
        btn_andy_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                roomName = medit_rmname.getText().toString().trim();
                Log.i("LLL", roomName + " " + btnClickData);
                boolean b = BaseUitls.getEmptyDis(roomName);
                if (b) {
                    mRoomListPopupWindow.dismiss();
                    // Uses the kid from the launching intent together with the type chosen in the
                    // grid.
                    addDev(roomName, kid,remote_type);
                } else {
                    BaseUitls.showShortToast(InfraredActivity.this, "设备名称不能为空");
                }
            }
        });

        // Full width and 3/5 of the screen height. Focusability lets the name field take input,
        // ADJUST_RESIZE lets the popup shrink when the keyboard opens, and the empty drawable lets
        // taps outside dismiss it.
        mRoomListPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        mRoomListPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mRoomListPopupWindow.setFocusable(true);
        mRoomListPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mRoomListPopupWindow.setAnimationStyle(R.style.pop_anim_style);
        mRoomListPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //设置页面显示透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity with both alpha and FLAG_DIM_BEHIND; the dismiss listener below undoes
        // both.
        lp.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        //监听
        mRoomListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    private void initNomalData() {

        // The order of insertion sets the grid order. Only key "0" starts selected, which matches
        // the defaults of btnClickData and remote_type.
        iconInfos.add("0");
        iconAndNames.put("0", getResources().getString(R.string.koke_redplug_ac));
        iconFalse.put("0", true);

        iconInfos.add("1");
        iconAndNames.put("1", getResources().getString(R.string.koke_redplug_tv));
        iconFalse.put("1", false);

        iconInfos.add("2");
        iconAndNames.put("2", getResources().getString(R.string.koke_redplug_sound));
        iconFalse.put("2", false);

        selectRoomAdapter = new InfraredDevAdapter(iconInfos, iconAndNames, iconFalse, new InfraredDevAdapter.BtnOnCallback() {
            @Override
            public void mOnItemClickMsg(String data) {
                //数据传过来
                btnClickData = data;
                Log.i("LLL", btnClickData + " --- ");
                // Keys are mapped to types here; a key outside 0 to 2 keeps the previous type.
                if ("0".equals(btnClickData)) {
                    //空调
                    remote_type = 1;
                } else if ("1".equals(btnClickData)) {
                    //电视
                    remote_type = 2;
                } else if ("2".equals(btnClickData)) {
                    remote_type = 3;
                    //音响
                }
                // Prefills the name field with the chosen cell's label. The callback can only fire
                // while the popup is open, so medit_rmname belongs to the current popup.
                String roomName = iconAndNames.get(data);
                medit_rmname.setText(roomName);
                // Sets the clicked key to true and every other key to false, then redraws the grid
                // once on the last index rather than on every step.
                for (int i = 0; i < iconInfos.size(); i++) {
                    String s = iconInfos.get(i);
                    if (s.equals(data)) {
                        iconFalse.put(data, true);
                    } else {
                        iconFalse.put(s, false);
                    }

                    if (i == iconInfos.size() - 1) {
                        //刷新数据
                        selectRoomAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    //居中的命名
    private void showCenterNameWindow(int postion, int remote_id) {

        // A new view is inflated on each call, and mEditName is rebound to it so the confirm
        // handler reads this popup's field.
        View view = LayoutInflater.from(this).inflate(R.layout.andy_pop_dev_rename, null);
        //确定
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        mEditName = (EditText) view.findViewById(R.id.tv_content2);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跟新数据
                String name = mEditName.getText().toString().trim();
                boolean bool = BaseUitls.getEmptyDis(name);
                if (bool) {
                    // The popup closes before the request is sent; on failure only a toast reports
                    // it.
                    mCenterNamePopShow.dismiss();
                    //发送命名指令
                    rename(name, remote_id, postion);

                } else {
                    BaseUitls.showShortToast(InfraredActivity.this, "设备名称不能为空");
                }
            }
        });

        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCenterNamePopShow.dismiss();

            }
        });
        /**默认位于窗口中央居中并能点击空白消失的窗口*/
        mCenterNamePopShow = new PopupWindow(view,
                DensityUtil.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fixed width of 300 dp. Focus, outside touch and a background drawable together let a
        // tap outside close the popup.
        mCenterNamePopShow.setFocusable(true);
        mCenterNamePopShow.setOutsideTouchable(true);
        mCenterNamePopShow.setBackgroundDrawable(new ColorDrawable());
        mCenterNamePopShow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //设置页面显示透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Only alpha is lowered here, with no dim flag, so the dismiss listener restores only
        // alpha.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //监听
        mCenterNamePopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void rename(String name, int remote_id, int postion) {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("remote_name", name);
        mapsright.put("remote_id", remote_id);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/rename", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                int value = BaseUitls.analysesNomal(result);
                if (value == 0) {
                    //刷新
                    adapter.rename(postion, name);
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(InfraredActivity.this, "操作失败，请检查网络");
            }
        });
    }

    private void deleteDev(int postion, int remote_id) {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("remote_id", remote_id);
        Log.i("LLL", "remote_id: " + remote_id +
                " postion " + postion +
                "\r\nhttp://api.example:8084/api/remote/delete");
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/remote/delete", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                LogUtils.json("LLL", result, false);
                int value = BaseUitls.analysesNomal(result);
                if (value == 0) {
                    //只删除一个
                    adapter.delete(postion);
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(InfraredActivity.this, "操作失败，请检查网络");
            }
        });
    }

    private void showDeleteWindow(int position, int remote_id) {

        View view = LayoutInflater.from(this).inflate(R.layout.pop_red_delete, null);
        //确定
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes right after the request is started, without waiting for the
                // reply.
                deleteDev(position, remote_id);
                mDeletePopShow.dismiss();
            }
        });

        //取消
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeletePopShow.dismiss();

            }
        });
        /**默认位于窗口中央居中并能点击空白消失的窗口*/
        mDeletePopShow = new PopupWindow(view,
                DensityUtil.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDeletePopShow.setFocusable(true);
        mDeletePopShow.setOutsideTouchable(true);
        mDeletePopShow.setBackgroundDrawable(new ColorDrawable());
        mDeletePopShow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //设置页面显示透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims by alpha alone, matching the rename popup; onDismiss sets alpha back to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //监听
        mDeletePopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
}
