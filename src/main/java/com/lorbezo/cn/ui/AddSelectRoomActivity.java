/*
 * Runs the step after a device has been added: it reads the device's details from the launching
 * Intent, lets the user pick an existing room from a server-fetched list or create a new room in a
 * centred popup, then posts the device with its name and room to the server. initLayout stores the
 * Intent extras that initView then uses to choose the series code and icon, and initData computes
 * the popup sizes. Room choice flows through mRoomType, while new-room creation keeps its
 * selection in btnClickData and iconFalse. For the camera type "I" the camera device manager's
 * list supplies the mac and sid, and going back deletes that device by sid. Successful requests
 * post event 1001 on RxBus so other screens can refresh.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.solrinor.camera.control.ITHKDeviceManager;
import com.solrinor.camera.control.ITHKStatusListener;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.SectRoomAdapter;
import com.lorbezo.cn.adapter.SelectRoomAdapter;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.DeviceBean;
import com.lorbezo.cn.bean.HomeBeanLeft;
import com.lorbezo.cn.bean.SolrinorBean;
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

//用于添加设备以后的 跳转
public class AddSelectRoomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cancel and confirm buttons of the new-room popup; they are assigned only when
     * showListBottonWindow inflates that popup, and are replaced on every inflation.
     */
    private Button btn_andy_cancle;
    private Button btn_andy_sure;
    private RelativeLayout re_select_room;
    private TextView tv_fu_title;
    private RelativeLayout rl_back;
    /**
     * Popup width, three fifths of the screen width, set in initData; for a 1080 px wide screen,
     * 1080 / 5 = 216 and 216 * 3 = 648 px.
     */
    int width;
    private RelativeLayout re_add_room;
    private RelativeLayout re_center_1;
    /**
     * The grid and the name field of the new-room popup; both point into the most recently
     * inflated popup view.
     */
    private RecyclerView recycleview;
    private EditText medit_rmname;
    private PopupWindow mRoomListPopupWindow;
    /**
     * A separate inflated copy of the activity layout made in initView, passed as the anchor view
     * when the new-room popup is shown.
     */
    private View parent;
    private String roomName;
    private PopupWindow mCenterNamePopShow;
    private SelectRoomAdapter selectRoomAdapter;
    private ImageView item_room_iv;
    private TextView tv_select_rom;
    private ListView mShowLv;
    private LinearLayout ll_show_or_not;
    private PopupWindow mPopupBOttomWindow;
    /**
     * Adapter for the existing-room ListView; its item callback is the only place mRoomType is set
     * from a room id.
     */
    private SectRoomAdapter adapter;
    /**
     * Derived from screen height in initData with integer division done first; for 1920 px, 1920 /
     * 100 = 19, so height = 532 and wdd = 304.
     */
    int height, wdd;
    private Button btn_bind_sure;
    /**
     * converttype decides the series code sent to the server, convertserice decides the icon
     * shown; initView compares both with equals, so the Intent is expected to carry them.
     */
    private String converttype;
    private String convertserice;
    String mConvertType;
    private EditText mEditName;
    /**
     * Room-type keys "0" to "8" in display order, filled by initNomalData; iconAndNames maps each
     * key to its label and iconFalse to whether it is the highlighted one.
     */
    private ArrayList<String> iconInfos = new ArrayList<String>();
    private Map<String, String> iconAndNames = new HashMap<>();
    ArrayList<String> titleArr;
    Context context;
    /**
     * Key of the room type chosen in the new-room popup, sent as room_type; it starts at "0" and
     * is put back to "0" after a submit, a failure or a cancel.
     */
    String btnClickData = "0";
    private Map<String, Boolean> iconFalse = new HashMap<>();
    private String mDevType;
    private int mUserId;
    private String mMac;
    private String mDevpassword;
    /**
     * Device sid from the Intent; for cameras the device-list callback can replace it, and the
     * back confirmation deletes the device by this value.
     */
    private String sid = "";
    private EditText m_input_edit;
    /**
     * Only filled for converttype "KK" (Intent extra "id" and the stored CCUID); for every other
     * type the server receives 0 and "".
     */
    private int mDevid = 0;
    private String mCCuid = "";
    /**
     * Series code sent as device_series, mapped from converttype in initView; an unlisted type
     * leaves it "".
     */
    private String mProduceSerices = "";
    private String mProduceIndex = "";
    private String mDevMac = "", mDevPwd = "";//设备mac和密码
    /**
     * "100" means no room has been picked yet; the bind button refuses to send while it still
     * holds that value.
     */
    private String mRoomType = "100";
    private SweetAlertDialog pDialog;
    /**
     * Macs passed in the "list" extra for type "I"; the device-list callback treats any device mac
     * not in this list as the newly added camera.
     */
    ArrayList<String> mMacIList;

    /**
     * Created only for converttype "I"; it is used only on paths that check converttype "I" or
     * series "1".
     */
    private ITHKDeviceManager ithkDeviceManager;

    /**
     * Reads every Intent extra before returning the layout id, because initView relies on
     * converttype, convertserice, sid and the mac already being set.
     */
    @Override
    protected int initLayout() {

        Intent intent = getIntent();
        mDevMac = intent.getStringExtra("mac");
        converttype = intent.getStringExtra("converttype");
        convertserice = intent.getStringExtra("convertserice");
        sid = intent.getStringExtra("sid");
        mProduceIndex = intent.getStringExtra("type");
        mDevPwd = intent.getStringExtra("devpassword");
        return R.layout.activity_add_room2;
    }

    @Override
    protected void initView() {
        m_input_edit = (EditText) findViewById(R.id.m_input_edit);
        context = AddSelectRoomActivity.this;

        if (converttype.equals("K")) {
            mProduceSerices = "3";
        } else if (converttype.equals("I")) {
            mProduceSerices = "1";
            // Only the camera type reads the list of known macs and creates the device manager,
            // which the sid lookup further down needs.
            mMacIList = getIntent().getStringArrayListExtra("list");
            Log.i("GGG","size "+mMacIList.size());
            ithkDeviceManager = new ITHKDeviceManager(this);
        } else if (converttype.equals("T")) {
            mProduceSerices = "2";
        } else if (converttype.equals("X")) {
            mProduceSerices = "5";//x灯，x usb
        } else if (converttype.equals("KK")) {
            mProduceSerices = "6";
            mDevid = getIntent().getIntExtra("id", 0);
            mCCuid = BaseUitls.getString(this, "CCUID", "");
        }
        // The stored user id must be numeric text; an empty or non-numeric value makes parseInt
        // throw a NumberFormatException.
        mUserId = Integer.parseInt(BaseUitls.getString(context, "userid", ""));

        mShowLv = (ListView) findViewById(R.id.lv_bus_type);
        ll_show_or_not = (LinearLayout) findViewById(R.id.ll_show_or_not);
        titleArr = BaseUitls.getTitleArr(this);
        parent = LayoutInflater.from(this).inflate(R.layout.activity_add_room2, null);
        item_room_iv = (ImageView) findViewById(R.id.item_room_iv);
        tv_select_rom = (TextView) findViewById(R.id.tv_select_rom);
        //根据设备类型设置图标
        if (convertserice.equals("0")) {
            item_room_iv.setImageResource(R.mipmap.app_solrinor1_on);
        } else if (convertserice.equals("1")) {
            item_room_iv.setImageResource(R.mipmap.app_solrinor2_on);
        } else if (convertserice.equals("2")) {
            item_room_iv.setImageResource(R.mipmap.app_t_on);
        } else if (convertserice.equals("3")) {
            item_room_iv.setImageResource(R.mipmap.app_k_mini_on);
        } else if (convertserice.equals("4")) {
            item_room_iv.setImageResource(R.mipmap.app_k_pro_on);
        } else if (convertserice.equals("6")) {
            item_room_iv.setImageResource(R.mipmap.app_t_contol_on);
        } else if (convertserice.equals("7")) {
            item_room_iv.setImageResource(R.mipmap.app_x_light_she_on);
        } else if (convertserice.equals("8")) {
            item_room_iv.setImageResource(R.mipmap.app_x_usb_on);
        } else if (convertserice.equals("10")) {
            item_room_iv.setImageResource(R.mipmap.rx_door_sensor_off);
        } else if (convertserice.equals("11")) {
            item_room_iv.setImageResource(R.mipmap.rx_water_off);
        } else if (convertserice.equals("12")) {
            item_room_iv.setImageResource(R.mipmap.rx_fire_off);
        } else if (convertserice.equals("13")) {
            item_room_iv.setImageResource(R.mipmap.rx_gas_off);
        } else if (convertserice.equals("14")) {
            item_room_iv.setImageResource(R.mipmap.rx_people_off);
        } else if (convertserice.equals("15")) {
            item_room_iv.setImageResource(R.mipmap.app_wl_curtain_on);
        } else if (convertserice.equals("16")) {
            item_room_iv.setImageResource(R.mipmap.app_wl_lock_on);
        } else if (convertserice.equals("17")) {
            item_room_iv.setImageResource(R.mipmap.rx_acousto_optic_off);
        } else if (convertserice.equals("18")) {
            item_room_iv.setImageResource(R.mipmap.app_solrinor1_on);
        } else if (convertserice.equals("19")) {
            item_room_iv.setImageResource(R.mipmap.app_solrinor1_on);
        } else if (convertserice.equals("20")) {
            item_room_iv.setImageResource(R.mipmap.app_solrinor1_on);
        } else if (convertserice.equals("21")) {
            item_room_iv.setImageResource(R.mipmap.app_solrinor1_on);
        }
        re_center_1 = (RelativeLayout) findViewById(R.id.re_center_1);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText(getResources().getString(R.string.app_add_deivies));
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        re_select_room = (RelativeLayout) findViewById(R.id.re_select_room);
        re_select_room.setOnClickListener(this);//选择房间
        re_add_room = (RelativeLayout) findViewById(R.id.re_add_room);
        re_add_room.setOnClickListener(this);//底部添加房间
        // Choosing an existing room hides the list, shows its name and stores its id as text in
        // mRoomType, which is later sent as room_id.
        adapter = new SectRoomAdapter(this, new SectRoomAdapter.Callback() {
            @Override
            public void onItemClick(int position, HomeBeanLeft.RspBean humRsp) {
                ll_show_or_not.setVisibility(View.GONE);
                tv_select_rom.setText(humRsp.getRoom_name());
                Log.i("NNN", position + " " + humRsp.getRoom_id());
                mRoomType = String.valueOf(humRsp.getRoom_id());

            }
        });
        mShowLv.setAdapter(adapter);
        btn_bind_sure = (Button) findViewById(R.id.btn_bind_sure);
        btn_bind_sure.setOnClickListener(this);
        // Builds selectRoomAdapter here so it exists before the add-room click attaches it to the
        // popup grid.
        initNomalData();
        // Blocking progress dialog shown while the device is posted; both the success and failure
        // callbacks dismiss it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getResources().getString(R.string.xpower_wifi_loading));
        pDialog.setCancelable(false);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_50));


        //用于安卓原生 添加ithink更换sid
        if("1".equals(mProduceSerices)){
            ithkDeviceManager.getDeviceListPage(1,100);
            ithkDeviceManager.setGetDeivceListListener(new ITHKStatusListener() {
                @Override
                public void ithkStatus(int errorCode) {
                    if (errorCode == 0) {
                        // Parses the manager's deviceListJsonChar text with fastjson into
                        // SolrinorBean to get the device list.
                        SolrinorBean solrinorBean = JSON.parseObject(ithkDeviceManager.deviceListJsonChar, SolrinorBean.class);
                        List<DeviceBean> deviceInfoBeanList = solrinorBean.getDeviceList();
                        Log.i("GGG","库外 size "+deviceInfoBeanList.size());
                        // With exactly one device that device is taken. Otherwise every device
                        // whose mac is not in mMacIList overwrites mDevMac and sid, so the last
                        // unknown one wins; with known A and B and listed A, B, C, C is chosen; an
                        // empty list keeps the Intent values.
                        if(deviceInfoBeanList.size()==1){
                            DeviceBean deviceBean = deviceInfoBeanList.get(deviceInfoBeanList.size()-1);
                            mDevMac = deviceBean.getMacAddress();
                            sid = deviceBean.getSid();
                            Log.i("GGG","mDevMac" +mDevMac+" sid "+sid);
                        }else{
                                for(int j= 0;j<deviceInfoBeanList.size();j++){
                                    DeviceBean deviceBean =  deviceInfoBeanList.get(j);
                                    String deviceMac = deviceBean.getMacAddress();
                                    if(!mMacIList.contains(deviceMac)){
                                        mDevMac = deviceBean.getMacAddress();
                                        sid = deviceBean.getSid();
                                        Log.i("GGG","mDevMac" +mDevMac+" sid "+sid);
                                    }
                                }
                        }
                    }

                }
            });
        }

    }

    /**
     * Fills the nine room types with key "0" highlighted, and creates the grid adapter whose click
     * callback moves the highlight and copies the label into the name field.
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
        iconAndNames.put("3", getResources().getString(R.string.app_cabinet));
        iconFalse.put("3", false);
        iconInfos.add("4");
        iconAndNames.put("4", getResources().getString(R.string.app_balcony));
        iconFalse.put("4", false);
        iconInfos.add("5");
        iconAndNames.put("5", getResources().getString(R.string.app_book));
        iconFalse.put("5", false);
        iconInfos.add("6");
        iconAndNames.put("6", getResources().getString(R.string.app_subside));
        iconFalse.put("6", false);
        iconInfos.add("7");
        iconAndNames.put("7", getResources().getString(R.string.app_kitchen));
        iconFalse.put("7", false);
        iconInfos.add("8");
        iconAndNames.put("8", getResources().getString(R.string.app_samll_peope));
        iconFalse.put("8", false);
        selectRoomAdapter = new SelectRoomAdapter(iconInfos, iconAndNames, iconFalse, new SelectRoomAdapter.BtnOnCallback() {
            @Override
            public void mOnItemClickMsg(String s) {
                // Remembers the clicked key and writes its label into medit_rmname, which must
                // already exist because the grid only lives inside the popup.
                btnClickData = s;
                Log.i("NNN", btnClickData + " --- ");
                String name = iconAndNames.get(s);
                medit_rmname.setText(name);
                // Sets the clicked key true and every other key false, then refreshes the grid
                // once on the last pass; clicking "3" leaves only "3" true, and a key not in
                // iconInfos leaves all false.
                for (int i = 0; i < iconInfos.size(); i++) {
                    String index = iconInfos.get(i);
                    if (index.equals(s)) {
                        iconFalse.put(s, true);
                    } else {
                        iconFalse.put(index, false);
                    }
                    if (i == iconInfos.size() - 1) {
                        selectRoomAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Computes popup dimensions from the default display's pixel metrics; width is used by
        // both popups.
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels / 5 * 3;
        height = dm.heightPixels / 100 * 28;
        wdd = dm.heightPixels / 100 * 16;

    }

    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks from the activity views and from the new-room popup buttons, which
        // register this activity as their listener.
        switch (view.getId()) {
            case R.id.rl_back:
                //摄像头绑定过程中返回，提示确认后解绑摄像头再退出
                if (converttype.equals("I")) {
                    new SweetAlertDialog(AddSelectRoomActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("温馨提示")
                            .setContentText("    摄像头绑定过程中,如果回退,由于复位等原因,请返回到主页后，重新进入界面，重置后绑定，请君谨慎，谢谢配合")
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sDialog) {
                                    //摄像头退出操作
                                    ithkDeviceManager.deleteDeviceForSid(sid);
                                    ithkDeviceManager.setDeleteDeviceListener(new ITHKStatusListener() {
                                        @Override
                                        public void ithkStatus(int errorCode) {
                                            // Code 0 is the only result that leaves the screen;
                                            // codes 1, 2, 5 and -1 are only logged and the user
                                            // stays.
                                            if(errorCode == 0){
                                                //成功
                                                Log.i("GGG","kIS_OK  ");
                                                sDialog.dismiss();
                                                AddSelectRoomActivity.this.finish();
                                            }else if(errorCode == 2){
                                                //错误
                                                Log.i("GGG","ITHKStatus.kIS_ErrorCode  ");
                                                sDialog.dismiss();
                                            }else if(errorCode == 1){
                                                Log.i("GGG","ITHKStatus.kIS_Erro  ");
                                                sDialog.dismiss();
                                            }else if(errorCode == 5){
                                                Log.i("GGG","ITHKStatus.kIS_NoDev  ");
                                                sDialog.dismiss();
                                            }else if(errorCode == -1){
                                                Log.i("GGG","ITHKStatus.kIS_Timeout  ");
                                                sDialog.dismiss();

                                            }
                                        }
                                    });

                                }
                            })
                            .show();
                } else {
                    // Non-camera devices leave immediately without any server call.
                    finish();
                }

                break;
            case R.id.btn_andy_sure:
                // Takes the typed room name and closes the popup before the request, so the result
                // is reported only by toast.
                roomName = medit_rmname.getText().toString().trim();

                Log.i("NNN", roomName + " " + btnClickData);

                mRoomListPopupWindow.dismiss();
                // Sends the user id, the chosen type key and the name; the request goes through
                // X3HttpUtils with the stored access token.
                Map<String, Object> mapsLogin = new HashMap<String, Object>();
                final String tokens = BaseUitls.getString(this, "access_token", "");
                mapsLogin.put("userid", mUserId);
                mapsLogin.put("room_type", (btnClickData));
                mapsLogin.put("room_name", roomName);
                X3HttpUtils.getInstance().postFromHead("http://api.device-cloud.example:8084/api/room/add", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
                    @Override
                    public void onSucess(String s) {
                        Log.i("NNN", "s " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int errCode = jsonObject.getInt("errCode");
                            // The selection state is reset before errCode is checked, so a server
                            // error leaves the popup state reset just as a success does.
                            iconFalse.put("0", true);
                            iconFalse.put(btnClickData, false);
                            btnClickData = "0";
                            String errDesc = jsonObject.getString("errDesc");
                            if (errCode != 0) {
                                BaseUitls.showShortToast(AddSelectRoomActivity.this, errDesc);
                                return;
                            }
                            // Event 1001 with first value "1" marks a room change; the bind path
                            // posts "2" on the same code.
                            RxBus.getDefault().post(1001,new RxsUtils("1",""));//通知首页刷新
                            BaseUitls.showShortToast(AddSelectRoomActivity.this, "恭喜添加成功");
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFail(String s) {
                        Log.i("NNN", "f  " + s);
                        iconFalse.put("0", true);
                        iconFalse.put(btnClickData, false);
                        btnClickData = "0";
                        BaseUitls.showShortToast(AddSelectRoomActivity.this, "添加失败");

                    }
                });

                break;
            case R.id.re_select_room:
                // Shows the room list and requests the rooms again on every click, so the adapter
                // gets current data.
                ll_show_or_not.setVisibility(View.VISIBLE);
                getServiceleft();
                break;
            case R.id.re_add_room:
                // The popup inflates a new RecyclerView each time, so its layout manager and
                // adapter must be set after showListBottonWindow returns.
                showListBottonWindow();
                recycleview.setLayoutManager(new GridLayoutManager(this, 3));//控制横向3个item
                recycleview.setAdapter(selectRoomAdapter);//适配
                break;
            case R.id.btn_bind_sure:
                //绑定设备 往后台推送
                String mDevName = m_input_edit.getText().toString().trim();
                // Sends only when BaseUitls.getEmptyDis accepts the name and a room was chosen
                // from the list; otherwise the incomplete-information toast is shown.
                if (BaseUitls.getEmptyDis(mDevName) && !mRoomType.equals("100")) {
                    pDialog.show();
                    Map<String, Object> mapaddDev = new HashMap<>();
                    String token = BaseUitls.getString(this, "access_token", "");
                    mapaddDev.put("userid", mUserId);
                    mapaddDev.put("device_mac", mDevMac);
                    mapaddDev.put("device_pwd", mDevPwd);
                    mapaddDev.put("device_name", mDevName);
                    mapaddDev.put("device_type", mProduceIndex);
                    mapaddDev.put("device_series", mProduceSerices);
                    mapaddDev.put("room_id", mRoomType);
                    mapaddDev.put("kzn_ccu_id", mCCuid);
                    mapaddDev.put("kzn_dev_id", mDevid);
                    // Logs every field sent except the password, which is printed as asterisks.
                    Log.i("UUU", "添加设备 " +
                            "converttype " + converttype +
                            " convertserice " + convertserice +
                            "\r\ndevice_series " + mProduceSerices +
                            "\r\ndevice_type   " + mProduceIndex +
                            "\r\ndevice_mac    " + mDevMac +
                            "\r\nroom_id       " + mRoomType +
                            "\r\ndevice_pwd    " + "***" +
                            "\r\ndevice_name   " + mDevName +
                            "\r\nkzn_ccu_id    " + mCCuid +
                            "\r\nkzn_dev_id    " + mDevid + "\r\n");
                    X3HttpUtils.getInstance().postFromHead("http://api.device-cloud.example:8084/api/dev/add", mapaddDev, token, new X3HttpUtils.X3HttpCallBack() {

                        @Override
                        public void onSucess(String s) {
                            // Dismisses the progress dialog first so it closes whatever the reply
                            // holds.
                            pDialog.dismissWithAnimation();
                            Log.i("UUU", "成功 \r\n" + s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int errCode = jsonObject.getInt("errCode");
                                String errDesc = jsonObject.getString("errDesc");
                                // On errCode 0 the refresh event carries "Camera" for series "1"
                                // and "" otherwise, then MainActivity is started; any other code
                                // shows the server's errDesc.
                                if (errCode == 0) {
                                    if("1".equals(mProduceSerices)){
                                        RxBus.getDefault().post(1001,new RxsUtils("2","Camera"));//通知首页刷新

                                    }else{
                                        RxBus.getDefault().post(1001,new RxsUtils("2",""));//通知首页刷新

                                    }

                                    startActivity(new Intent(AddSelectRoomActivity.this, MainActivity.class));
                                } else {
                                    BaseUitls.showShortToast(AddSelectRoomActivity.this, errDesc);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String s) {
                            Log.i("UUU", "失败 \r\n" + s);
                            pDialog.dismissWithAnimation();
                        }
                    });

                } else {
                    BaseUitls.showShortToast(this, "信息不完全");
                }
                break;
            case R.id.btn_andy_cancle:
                // Cancelling discards the chosen type: its flag is cleared, "0" is highlighted
                // again and btnClickData goes back to "0" before the popup closes.
                if (btnClickData.equals("0")) {
                    iconFalse.put("0", true);
                } else {
                    iconFalse.put(btnClickData, false);
                    iconFalse.put("0", true);
                }
                btnClickData = "0";

                mRoomListPopupWindow.dismiss();
                break;
        }
    }

    private void showBottonWindow() {
        Log.i("NNN", "展示 ----");
        View view = LayoutInflater.from(this).inflate(R.layout.andy_public_sence_bottom, null);
        mShowLv = (ListView) view.findViewById(R.id.lv_bus_type);
        mShowLv.setAdapter(adapter);

        mPopupBOttomWindow = new PopupWindow(view, width, height);
        mPopupBOttomWindow.setFocusable(true);
        mPopupBOttomWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupBOttomWindow.showAtLocation((View) findViewById(R.id.re_select_room), Gravity.BOTTOM, 0, wdd);


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        mPopupBOttomWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

            }
        });
    }

    /**
     * Converts dp to pixels with rounding to the nearest pixel; at density 3.0, 226 dp gives 226 *
     * 3 + 0.5 = 678.5, cast to 678.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inflates a fresh new-room popup on each call, rebinding medit_rmname, recycleview and both
     * buttons, and dims the window to alpha 0.7 until the popup is dismissed.
     */
    private void showListBottonWindow() {
        //展示弹框
        View view = LayoutInflater.from(this).inflate(R.layout.andy_center_pop_room, null);
        medit_rmname = (EditText) view.findViewById(R.id.medit_rmname);
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        btn_andy_cancle = (Button) view.findViewById(R.id.btn_andy_cancle);
        btn_andy_cancle.setOnClickListener(this);
        btn_andy_sure = (Button) view.findViewById(R.id.btn_andy_sure);
        btn_andy_sure.setOnClickListener(this);

        // Height is fixed at 226 dp; focusable with a background drawable so outside taps and back
        // can dismiss it.
        mRoomListPopupWindow = new PopupWindow(view, width, dip2px(226));
        mRoomListPopupWindow.setFocusable(true);

        mRoomListPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mRoomListPopupWindow.setAnimationStyle(R.style.pop_anim_style);
        mRoomListPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        mRoomListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity and clears the dim flag set when the popup opened.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);

            }
        });

    }


    /**
     * Requests all rooms for the user id sent as text; an empty reply shows a toast and hides the
     * list, otherwise the first entry is removed and the rest go to the adapter.
     */
    private void getServiceleft() {
        Map<String, String> mapsLogin = new HashMap<String, String>();
        final String tokens = BaseUitls.getString(this, "access_token", "");
        Log.i("NNN", "left data " + mUserId);
        mapsLogin.put("userid", mUserId + "");
        X3HttpUtils.getInstance().postJsonAddRoomSelect("http://api.device-cloud.example:8084/api/room/findAll", mapsLogin, tokens, new X3HttpUtils.X3HttpBeanCallBack() {
            @Override
            public void onSucess(List<HomeBeanLeft.RspBean> s) {

                if (s.size() == 0) {
                    BaseUitls.showShortToast(AddSelectRoomActivity.this, "没有房间信息，请首页添加房间");
                    ll_show_or_not.setVisibility(View.INVISIBLE);
                } else {
                    // Drops the first room returned before display, so a reply with one room
                    // leaves the list empty.
                    s.remove(0);
                    adapter.leftAddDeviceUp(s);

                }

            }

            @Override
            public void onFail(String s) {
                Log.i("NNN", "f  " + s);
            }
        });
    }

    /**
     * The back-key check has an empty body; every key returns false without calling the superclass
     * handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//用于按手机的返回

        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
