/*
 * Lists the user's rooms from the server and lets the user rename or delete a room through
 * centered popups, or add one through a bottom sheet with a room-type grid. The room list is
 * loaded by getServiceleft on start and on pull-to-refresh. A long press stores the room id and
 * list position in fields, which the rename and delete requests read later. Each request sends the
 * stored user id and access token. A successful add, rename or delete posts event 1001 on RxBus.
 * The room-type grid shares three collections with SelectAddRoomAdapter: iconInfos, iconAndNames
 * and iconFalse.
 */
package com.lorbezo.cn.ui;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.RoomOperateAdapter;
import com.lorbezo.cn.adapter.SelectAddRoomAdapter;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.HomeBeanLeft;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxsUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class RoomOperaActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Pull-to-refresh container. Its spinner is turned on before each room-list request and turned
     * off in both of that request's callbacks.
     */
    private SwipeRefreshLayout swip;
    private ListView lv_room;
    private TextView tv_fu_title;
    private RelativeLayout rl_back, rl_add;
    private String mNeedRoomId = "100";
    /**
     * Height of the add-room sheet, three fifths of the screen height; it is computed in initView.
     */
    private int height;
    private EditText medit_rmname;
    private RecyclerView recycleview;
    private Button btn_andy_cancle, btn_andy_sure;
    /**
     * Popups in use: the add-room sheet, the rename/delete chooser and the rename dialog. Each is
     * created again every time it is shown.
     */
    private PopupWindow mRoomListPopupWindow, mCenterPopShow, mCenterNamePopShow;
    private SelectAddRoomAdapter selectRoomAdapter;
    private ArrayList<String> iconInfos = new ArrayList<>();
    /**
     * Maps each room-type key to its localized default name; the name fills the name field when
     * that type is picked.
     */
    private Map<String, String> iconAndNames = new HashMap<>();
    /**
     * Key of the room type selected in the grid; "0" is the default. It is sent as room_type and
     * tells the cancel handler how to reset iconFalse.
     */
    String btnClickData = "0";//标识符
    private RoomOperateAdapter adapter;
    /**
     * Separately inflated copy of the layout, used only as the anchor view passed to
     * showAtLocation.
     */
    private View parent;//根布局
    private String roomName;
    /**
     * Room id and list position saved on long press; deleteRoomMethods and renameRoomMethods read
     * them when they build the request and apply the result.
     */
    private int mRoomId;
    private LinearLayout ll_alter_name, ll_delete;
    private int mUserId;
    private EditText mEditName;
    private int mPostion;


    @Override
    protected int initLayout() {
        // Inflates the same layout a second time so that parent exists before any popup is shown;
        // the returned id is what the base class uses.
        parent = LayoutInflater.from(this).inflate(R.layout.activity_room_operate, null);
        return R.layout.activity_room_operate;
    }

    @Override
    protected void initView() {
        // The stored userid must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException on anything else, including the empty default.
        mUserId = Integer.parseInt(BaseUitls.getString(RoomOperaActivity.this, "userid", ""));

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        rl_back.setOnClickListener(RoomOperaActivity.this);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setVisibility(View.INVISIBLE);
        rl_add.setOnClickListener(RoomOperaActivity.this);
        tv_fu_title.setText(getResources().getString(R.string.app_add_room_list));
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        // Shows the spinner before the first load; the getServiceleft callbacks started from
        // initData turn it off.
        swip.setRefreshing(true);
        // Builds the room-type data and selectRoomAdapter now, so both exist before the add sheet
        // can be opened.
        initNomalData();


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer arithmetic: a 1920 px tall screen gives 1920 * 3 / 5 = 1152 px for the add
        // sheet.
        height = dm.heightPixels * 3 / 5;


        lv_room = (ListView) findViewById(R.id.lv_room);
        adapter = new RoomOperateAdapter(this, new RoomOperateAdapter.Callback() {
            @Override
            public void onItemClick(int position, HomeBeanLeft.RspBean beanLeft) {
                Log.i("NNN", "电科技 " + position + " " + beanLeft.getRoom_name());

            }

            @Override
            public void onItemLongClick(int position, HomeBeanLeft.RspBean beanLeft) {
                Log.i("NNN", "长点击 " + position + " " + beanLeft.getRoom_name());
                // Stores which room the chooser acts on. A later long press overwrites these
                // values, so a request whose reply comes later uses the newest values.
                mRoomId = beanLeft.getRoom_id();
                mPostion = position;
                //更改房间名和删除房间CenterWindow
                showCenterWindow();
            }
        });
        lv_room.setAdapter(adapter);

        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                swip.setRefreshing(true);
                Log.i("NNN", "----------------------");
                // Reloads the whole list; the spinner is cleared in either callback.
                getServiceleft();

            }
        });


    }

    @Override
    protected void initData() {

        getServiceleft();
    }

    @Override
    protected void initResumeShow() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Creates a room from the typed name and the selected type. medit_rmname and
            // mRoomListPopupWindow exist only after showListBottonWindow has run.
            case R.id.btn_andy_sure://创建房间
                roomName = medit_rmname.getText().toString().trim();

                Log.i("NNN", roomName + " " + btnClickData);
                // A true result is handled as a name being present; false shows the empty-name
                // toast and keeps the sheet open.
                boolean emptyDis = BaseUitls.getEmptyDis(roomName);
                if (emptyDis) {
                    mRoomListPopupWindow.dismiss();
                    Map<String, Object> mapsLogin = new HashMap<>();
                    String tokens = BaseUitls.getString(RoomOperaActivity.this, "access_token", "");
                    mapsLogin.put("userid", mUserId);
                    mapsLogin.put("room_type", btnClickData);
                    mapsLogin.put("room_name", roomName);
                    // Sends userid as an int, room_type as the selected key string and room_name,
                    // with the stored access token.
                    X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/room/add", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
                        @Override
                        public void onSucess(String result) {
                            Log.i("NNN", "s " + result);
                            try {

                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("errCode");
                                // Resets the grid marks: with btnClickData "3", key "0" becomes
                                // true and key "3" becomes false, so the next sheet starts on the
                                // default type.
                                iconFalse.put("0", true);
                                iconFalse.put(btnClickData, false);
                                String dese = jsonObject.getString("errDesc");
                                BaseUitls.showShortToast(RoomOperaActivity.this, dese);
                                if (code == 0) {
                                    // Event 1001 is posted for code 0 only; other codes only show
                                    // errDesc in a toast.
                                    RxBus.getDefault().post(1001, new RxsUtils("1", ""));
                                    Log.i("MMM", "添加成功");
                                    // Opens MainActivity on success; this activity is not finished
                                    // here.
                                    startActivity(new Intent(RoomOperaActivity.this, MainActivity.class));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onFail(String result) {
                            Log.i("NNN", "f  " + result);
                            iconFalse.put("0", true);
                            iconFalse.put(btnClickData, false);
                            BaseUitls.showShortToast(RoomOperaActivity.this, "添加失败");
                        }
                    });
                } else {
                    BaseUitls.showShortToast(RoomOperaActivity.this, "房间名称不能为空");
                }
                break;
            case R.id.btn_andy_cancle:
                // With the default type still selected, only "0" needs re-marking. Otherwise the
                // chosen key is cleared first and "0" is then set true, so "0" is never left
                // false.
                if (btnClickData.equals("0")) {
                    iconFalse.put("0", true);
                } else {
                    iconFalse.put(btnClickData, false);
                    iconFalse.put("0", true);
                }
                mRoomListPopupWindow.dismiss();
                break;
            case R.id.rl_add://添加房间，弹出PopupWindow
                showListBottonWindow();
                // The RecyclerView is newly inflated with each sheet, so it needs its 3-column
                // layout manager and adapter each time; six types fill two rows.
                recycleview.setLayoutManager(new GridLayoutManager(RoomOperaActivity.this, 3));
                recycleview.setAdapter(selectRoomAdapter);
                break;
        }

    }

    /**
     * Loads every room for mUserId. The id is sent as a string here, while the other requests send
     * it as an int.
     */
    private void getServiceleft() {
        Map<String, String> mapsLogin = new HashMap<>();
        String tokens = BaseUitls.getString(RoomOperaActivity.this, "access_token", "");
        mapsLogin.put("userid", mUserId + "");

        X3HttpUtils.getInstance().postJsonAddHeader2("http://api.example:8084/api/room/findAll", mapsLogin, tokens, new X3HttpUtils.X3HttpBeanCallBack() {
            @Override
            public void onSucess(List<HomeBeanLeft.RspBean> rsp) {
                // Drops the first entry of the server list before display. The list must hold at
                // least one entry, because remove(0) on an empty list throws
                // IndexOutOfBoundsException.
                rsp.remove(0);
                Log.i("NNN", rsp.size() + " size");
                swip.setRefreshing(false);
                // Hands the remaining rooms to the list adapter, which drives the ListView.
                adapter.mDeviceUp(rsp);

            }

            @Override
            public void onFail(String result) {
                swip.setRefreshing(false);
                Log.i("NNN", "f  " + result);

            }
        });
    }

    /**
     * Shows a centered chooser for the long-pressed room. Each option first dismisses the chooser,
     * then opens the rename dialog or sends the delete request.
     */
    private void showCenterWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.andy_bus_center_pop, null);
        ll_alter_name = (LinearLayout) view.findViewById(R.id.ll_alter_name);
        ll_alter_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCenterPopShow.dismiss();
                showCenterNameWindow();
            }
        });

        ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("NNN", "nnn2");
                mCenterPopShow.dismiss();
                //删除房间
                deleteRoomMethods();

            }
        });

        // Width is 300 dp turned into pixels, for example 600 px at density 2; height wraps the
        // content.
        mCenterPopShow = new PopupWindow(view, DensityUtil.dip2px(300.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        mCenterPopShow.setFocusable(true);
        // Outside touches dismiss the popup only when a background drawable is set, so the empty
        // ColorDrawable on the next line is needed.
        mCenterPopShow.setOutsideTouchable(true);//需要设置背景
        mCenterPopShow.setBackgroundDrawable(new ColorDrawable());
        mCenterPopShow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity behind the popup; the dismiss listener below sets alpha back to 1 and
        // clears FLAG_DIM_BEHIND.
        lp.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        mCenterPopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);

            }

        });
    }

    /**
     * Deletes the room with id mRoomId. On code 0 it removes row mPostion from the adapter rather
     * than reloading the list.
     */
    private void deleteRoomMethods() {
        Map<String, Object> mapsLogin = new HashMap<>();
        String tokens = BaseUitls.getString(RoomOperaActivity.this, "access_token", "");
        mapsLogin.put("userid", mUserId);
        mapsLogin.put("room_id", mRoomId);
        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/room/delete", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("NNN", "s " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("errCode");
                    String dese = jsonObject.getString("errDesc");
                    Log.i("NNN", "s " + code + " " + dese);
                    if (code == 0) {
                        // Uses the position saved at long press; the adapter row is removed only
                        // after the server reports code 0.
                        adapter.deleteRoom(mPostion);
                        Log.i("MMM", "s " + code + " " + dese);
                        // Posts the same event 1001 as add and rename after a successful change.
                        RxBus.getDefault().post(1001, new RxsUtils("1", ""));
                        BaseUitls.showShortToast(RoomOperaActivity.this, "恭喜你，删除房间成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(RoomOperaActivity.this, "删除房间失败");
            }
        });
    }

    /**
     * Shows a centered rename dialog. A non-empty trimmed name closes it and calls
     * renameRoomMethods; an empty name keeps it open with a toast.
     */
    private void showCenterNameWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.andy_com_name_pop, null);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        mEditName = (EditText) view.findViewById(R.id.tv_content2);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mEditName, which is replaced every time the dialog is built, so this
                // always reads the field of the dialog currently shown.
                String name = mEditName.getText().toString().trim();
                boolean emptyDis = BaseUitls.getEmptyDis(name);
                if (emptyDis) {
                    mCenterNamePopShow.dismiss();
                    renameRoomMethods(name);//修改房间名称
                } else {
                    BaseUitls.showShortToast(RoomOperaActivity.this, "房间名称不能为空");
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


        mCenterNamePopShow = new PopupWindow(view, DensityUtil.dip2px(300.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        mCenterNamePopShow.setFocusable(true);
        mCenterNamePopShow.setOutsideTouchable(true);//需要设置背景
        mCenterNamePopShow.setBackgroundDrawable(new ColorDrawable());
        // Dimmed and undimmed the same way as the chooser; because only one of the two is shown at
        // a time, the alpha changes do not overlap.
        mCenterNamePopShow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        mCenterNamePopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);

            }

        });
    }

    /**
     * Sends the new name for mRoomId. On code 0 it updates row mPostion in place and posts event
     * 1001.
     */
    private void renameRoomMethods(String name) {
        Map<String, Object> mapsLogin = new HashMap<>();
        String tokens = BaseUitls.getString(RoomOperaActivity.this, "access_token", "");
        mapsLogin.put("userid", mUserId);
        mapsLogin.put("room_id", mRoomId);
        mapsLogin.put("room_name", name);
        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/room/rename", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("NNN", "s " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("errCode");
                    String dese = jsonObject.getString("errDesc");
                    Log.i("NNN", "s " + code + " " + dese);
                    if (code == 0) {
                        // name is the method parameter captured by the callback, so the row gets
                        // exactly the string that was sent.
                        adapter.updataRename(mPostion, name);
                        RxBus.getDefault().post(1001, new RxsUtils("1", ""));
                        BaseUitls.showShortToast(RoomOperaActivity.this, "恭喜你，修改房间名称成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(RoomOperaActivity.this, "修改房间名称失败");
            }
        });
    }


    //显示窗口
    private void showListBottonWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.room_pop_add_2, null);
        medit_rmname = (EditText) view.findViewById(R.id.medit_rmname);
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);


        btn_andy_cancle = (Button) view.findViewById(R.id.btn_andy_cancle);
        btn_andy_cancle.setOnClickListener(this);
        btn_andy_sure = (Button) view.findViewById(R.id.btn_andy_sure);
        btn_andy_sure.setOnClickListener(this);

        mRoomListPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        mRoomListPopupWindow.setFocusable(true);
        mRoomListPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // Open and close animation comes from the pop_anim_style style resource.
        mRoomListPopupWindow.setAnimationStyle(R.style.pop_anim_style);
        mRoomListPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Unlike the centered popups, only the window alpha is changed here; FLAG_DIM_BEHIND is
        // not set, and the dismiss listener only restores alpha.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);


        mRoomListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Selection mark per room-type key, where true means highlighted. The field initializer runs
     * during construction, so the map is ready before initNomalData fills it.
     */
    private Map<String, Boolean> iconFalse = new HashMap<>();

    /**
     * Fills six room-type keys "0" to "5", each with a localized name and a selection mark, with
     * "0" selected at start. It then creates the grid adapter over these shared collections.
     */
    private void initNomalData() {

        iconInfos.add("0");
        iconAndNames.put("0", getResources().getString(R.string.app_livingroom));
        iconFalse.put("0", true);

        iconInfos.add("1");
        iconAndNames.put("1", getResources().getString(R.string.app_masterbedroom));
        iconFalse.put("1", false);

        iconInfos.add("2");
        iconAndNames.put("2", getResources().getString(R.string.app_toilet));
        iconFalse.put("2", false);

        iconInfos.add("3");
        iconAndNames.put("3", getResources().getString(R.string.app_kitchen));
        iconFalse.put("3", false);

        iconInfos.add("4");
        iconAndNames.put("4", getResources().getString(R.string.app_balcony));
        iconFalse.put("4", false);

        iconInfos.add("5");
        iconAndNames.put("5", getResources().getString(R.string.app_book));
        iconFalse.put("5", false);

        // The adapter receives the same list and maps, so changes made to iconFalse show after
        // notifyDataSetChanged.
        selectRoomAdapter = new SelectAddRoomAdapter(iconInfos, iconAndNames, iconFalse, new SelectAddRoomAdapter.BtnOnCallback() {
            @Override
            public void mOnItemClickMsg(String icon) {

                // Records the tapped type for the create request and fills the name field with its
                // default name, which the user can still edit.
                btnClickData = icon;
                Log.i("NNN", btnClickData + " --- ");
                String s = iconAndNames.get(icon);
                medit_rmname.setText(s);

                // Marks only the tapped key as true: tapping "2" gives 0=false, 1=false, 2=true,
                // 3=false, 4=false, 5=false.
                for (int i = 0; i < iconInfos.size(); i++) {
                    String iconKey = iconInfos.get(i);//按钮标识符
                    if (iconKey.equals(icon)) {
                        iconFalse.put(icon, true);
                    } else {
                        iconFalse.put(iconKey, false);
                    }
                    // Refreshes the grid once, on the last pass of the loop, after every mark has
                    // been set.
                    if (i == (iconInfos.size() - 1)) {//遍历到最后一个时刷新adapter
                        selectRoomAdapter.notifyDataSetChanged();
                    }

                }

            }
        });

    }

}
