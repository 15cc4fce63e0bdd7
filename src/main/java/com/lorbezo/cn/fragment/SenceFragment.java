/*
 * Shows two lists of scenes and reacts to touches on them. A horizontal list holds scenes from the
 * findAll request; a tap marks the item and, for a non-zero scene id, asks the server for that
 * scene's device actions, which are then posted on the RxBus under code 1015. A vertical list
 * holds housekeeper entries from a second request; taps and long presses open activities with the
 * entry's fields as extras. The fragment registers with the RxBus in initView and unregisters in
 * onDestroy; while registered, code 1006 updates a scene id in the horizontal list and code 1009
 * reloads the housekeeper list.
 */
package com.lorbezo.cn.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.GalleryAdapter;
import com.lorbezo.cn.adapter.SteWardAdapter;
import com.lorbezo.cn.base.BaseFragment;
import com.lorbezo.cn.bean.ClickSencn;
import com.lorbezo.cn.bean.DevInfo;
import com.lorbezo.cn.bean.GalleryBean;
import com.lorbezo.cn.bean.SteWardListBean;
import com.lorbezo.cn.ui.AlterAutoSenceAtivity;
import com.lorbezo.cn.ui.AutoAddSenceActivity;
import com.lorbezo.cn.ui.AutoDisplayActivity;
import com.lorbezo.cn.ui.AutoPanelDisplayActivity;
import com.lorbezo.cn.ui.ManualActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxCameraUtils;
import com.lorbezo.cn.utils.RxsSenceUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SenceFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private RecyclerView rv_steward;
    private GalleryAdapter mAdapter;
    private SteWardAdapter mSteAdapter;
    private RelativeLayout sence_add;
    private List<GalleryBean> mGalleryBeans = new ArrayList<>();
    private List<GalleryBean> mGalleryBeans2 = new ArrayList<>();
    /**
     * Access token read in initView and sent with all three requests, so the requests need
     * initView to have run first.
     */
    String tokens = "";

    private Map<String, Boolean> iconFalse = new HashMap<>();

    /**
     * Bus events with code 1006 write the given scene id into the horizontal list item at the
     * given position.
     */
    @Subscribe(code = 1006, threadMode = ThreadMode.MAIN)
    public void event(RxsSenceUtils data) {
        Log.i("UUU", "接受 " + data.getPostion() + " " + data.getSence_id());
        mAdapter.setSenceId(data.getPostion(), data.getSence_id());
    }

    /**
     * Any code 1009 event reloads the housekeeper list; the string is only logged.
     */
    @Subscribe(code = 1009, threadMode = ThreadMode.MAIN)
    public void event(String data) {
        getStewardList();
        Log.i("UUU", "场景" + data);
    }

    @Override
    public View loadXml(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frag_sence, null);
    }

    @Override
    protected void initView(View view) {
        // Registering here is paired with the unregister in onDestroy.
        RxBus.getDefault().register(this);
        sence_add = (RelativeLayout) view.findViewById(R.id.sence_add);
        tokens = BaseUitls.getString(getActivity(), "access_token", "");
        BaseUitls.getString(getActivity(), "access_token", "");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new GalleryAdapter(new GalleryAdapter.GalleryCallback() {

            @Override
            public void mOnItemClick(int position, GalleryBean rspBean) {
                // The item is marked in the adapter even when its scene id is 0 and no request
                // follows.
                mAdapter.setUpdataUIState(position);
                String scene_name = rspBean.getScene_name();
                int scene_id = rspBean.getScene_id();
                if (scene_id != 0) {
                    getSenceopt(scene_id);
                }
            }

            @Override
            public void mOnItemLong(int position, GalleryBean rspBean) {
                // A long press opens the manual scene screen with the item's scene fields and its
                // list position.
                Intent intent = new Intent(getActivity(), ManualActivity.class);
                intent.putExtra("scene_id", rspBean.getScene_id());
                intent.putExtra("scene_name", rspBean.getScene_name());
                intent.putExtra("default_scene_id", rspBean.getDefault_scene_id());
                intent.putExtra("icon_id", rspBean.getIcon_id());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        sence_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AutoAddSenceActivity.class));
            }
        });

        rv_steward = (RecyclerView) view.findViewById(R.id.rv_steward);
        final LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_steward.setLayoutManager(linearLayoutManager2);

        mSteAdapter = new SteWardAdapter(new SteWardAdapter.SteWardCallback() {
            @Override
            public void mOnItemClick(int position, SteWardListBean steWardListBean) {
                String device_type = steWardListBean.getDevice_type();
                int device_series = steWardListBean.getDevice_series();
                Log.i("PLAN", "device_type " + device_type + "  device_series " + device_series);
                // Series 2 entries open the panel screen; every other series opens the plain scene
                // display with only the scene id.
                if (device_series == 2) {
                    int bind_default_scene_id = steWardListBean.getBind_default_scene_id();
                    // Bound default scene ids 1 to 4 replace the device type with home, leave,
                    // getup or sleep; any other id keeps the type from the entry.
                    if (bind_default_scene_id == 1) {
                        device_type = "home";
                    } else if (bind_default_scene_id == 2) {
                        device_type = "leave";
                    } else if (bind_default_scene_id ==3){
                        device_type = "getup";
                    } else if (bind_default_scene_id == 4){
                        device_type = "sleep";
                    }
                    int scene_id = steWardListBean.getScene_id();
                    Intent intent = new Intent(getActivity(), AutoPanelDisplayActivity.class);
                    intent.putExtra("scene_id", scene_id);
                    intent.putExtra("dev_id", steWardListBean.getDev_id());
                    intent.putExtra("device_series", steWardListBean.getDevice_series());
                    intent.putExtra("device_type", device_type);
                    intent.putExtra("device_name", steWardListBean.getBind_scene_name()+"场景");
                    intent.putExtra("action", steWardListBean.getAction());
                    intent.putExtra("opt", steWardListBean.getOpt());
                    intent.putExtra("status", "开");
                    startActivity(intent);
                } else {
                    int scene_id = steWardListBean.getScene_id();
                    Intent intent = new Intent(getActivity(), AutoDisplayActivity.class);
                    intent.putExtra("scene_id", scene_id);
                    startActivity(intent);
                }
            }

            @Override
            public void mOnItemLong(int position, SteWardListBean steWardListBean) {
                // A long press opens the edit screen with the entry's scene, device, action and
                // opt values.
                Intent intent = new Intent(getActivity(), AlterAutoSenceAtivity.class);
                int dev_id = steWardListBean.getDev_id();
                String device_name = steWardListBean.getDevice_name();
                String device_type = steWardListBean.getDevice_type();
                String action = steWardListBean.getAction();
                String opt = steWardListBean.getOpt();
                intent.putExtra("scene_id", steWardListBean.getScene_id());
                intent.putExtra("dev_id", dev_id);
                intent.putExtra("action", action);
                intent.putExtra("opt", opt);
                intent.putExtra("device_name", device_name);
                intent.putExtra("device_type", device_type);

                startActivity(intent);
            }
        });
        rv_steward.setAdapter(mSteAdapter);
    }

    @Override
    protected void initData() {
        getSenceList();
        getStewardList();

    }

    private void getSenceList() {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("need_default", "1");
        X3HttpUtils.getInstance().postXSenceJson("http://api.example:8084/api/scene/findAll", mapsright, tokens, new X3HttpUtils.XSencceHome3HttpCallBack() {
            @Override
            public void onSucess(List<GalleryBean> mlist, Map<String, Boolean> iconFalse) {
                // The icon map given to the adapter comes from the callback, not from the
                // iconFalse field.
                mAdapter.setAddData(mlist, iconFalse);
            }

            @Override
            public void onFail(String result) {
                Log.i("UUU", "失败 SenceFragment " + result);
            }
        });
    }

    /**
     * Requests scenes flagged as housekeeper entries, including defaults; this runs at load time
     * and on every code 1009 bus event.
     */
    private void getStewardList() {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("need_default", "1");
        mapsright.put("house_keeper", "1");
        X3HttpUtils.getInstance().postStardJson2("http://api.example:8084/api/scene/houseKeeperFindAll", mapsright, tokens, new X3HttpUtils.X3HttpSteWardCallBack() {
            @Override
            public void onSucess(List<SteWardListBean> lists) {
                Log.i("UUU",lists.size()+" ");
                mSteAdapter.setAddData(lists);
            }
            @Override
            public void onFail(String result) {
                // A failure whose text contains "DATA IS NULL" is handled by calling the adapter's
                // setdeleteDev; other failures are only logged.
                if (result.contains("DATA IS NULL")){
                    mSteAdapter.setdeleteDev();
                } else {
                    Log.i("UUU","管家 失败\r\n"+result);
                }
            }
        });
    }

    /**
     * Fetches the devices and actions a scene needs, then posts them as one list on the bus.
     */
    private void getSenceopt(int scene_id) {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("scene_id", scene_id);
        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/scene/opt", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("UUU", "点击--------------" + result);
                List<DevInfo> deviceList = new ArrayList<>();
                Gson gson = new Gson();
                ClickSencn clickSence = gson.fromJson(result, ClickSencn.class);
                int errCode = clickSence.getErrCode();
                // A non-zero errCode stops here and nothing is posted.
                if (errCode == 0) {
                    List<ClickSencn.NeedAppOptBean> needAppOpt = clickSence.getNeedAppOpt();
                    // Index of the last action: with 3 actions it is 2, so the post happens once,
                    // at q == 2, carrying all three. With no actions it is -1, the loop body never
                    // runs and nothing is posted.
                    int value = needAppOpt.size() - 1;
                    for (int q = 0; q < needAppOpt.size(); q++) {
                        ClickSencn.NeedAppOptBean needAppOptBean = needAppOpt.get(q);
                        String device_mac = needAppOptBean.getDevice_mac();
                        String action = needAppOptBean.getAction();
                        // Each device is given an empty second field, with only its MAC address
                        // and action filled in.
                        deviceList.add(new DevInfo(device_mac, "", action));
                        if (q == value) {
                            RxBus.getDefault().post(1015, new RxCameraUtils("Camera", deviceList));
                        }
                    }
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("UUU", "失败 SenceFragment " + result);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the fragment from the bus so no 1006 or 1009 events reach it after it is
        // destroyed.
        RxBus.getDefault().unRegister(this);
    }
}
