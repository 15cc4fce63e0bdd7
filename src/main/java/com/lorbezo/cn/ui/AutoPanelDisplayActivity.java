/*
 * Shows one device action row and lets the user delete the scene it belongs to. initLayout copies
 * the launching Intent's extras into fields, and initView turns them into one SenceListBeanA in
 * mList and hands that list to SenceAdapter, so initLayout has to run before initView. Tapping
 * re_schedul sends scene_id to the delete endpoint. Success posts an RxBus event and closes the
 * screen. getSenceInfo can instead replace the list with the scene's rows from the server.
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
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoPanelDisplayActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;
    private TextView mTitle;
    private RelativeLayout mBack;
    private RelativeLayout mAdd;
    Context mContext;
    private SenceAdapter adapter;
    private String device_name;
    private String opt;
    private String action;
    private String device_type;
    int device_series = 0;
    int dev_id = 0;
    int scene_id = 0;

    @Override
    protected int initLayout() {
        Intent intent = getIntent();
        // Numeric extras default to 0 when the Intent lacks them, so a missing scene_id makes the
        // later delete request carry scene_id 0.
        scene_id = intent.getIntExtra("scene_id", 0);
        dev_id = intent.getIntExtra("dev_id", 0);
        device_series = intent.getIntExtra("device_series", 0);
        // getStringExtra returns null for an absent key, so any of these four strings can reach
        // the list row as null.
        device_type = intent.getStringExtra("device_type");
        device_name = intent.getStringExtra("device_name");
        action = intent.getStringExtra("action");
        opt = intent.getStringExtra("opt");
        return R.layout.actiivty_auto_dispaly;
    }

    @Override
    protected void initView() {
        re_schedul = (RelativeLayout) findViewById(R.id.re_schedul);
        re_schedul.setOnClickListener(AutoPanelDisplayActivity.this);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText("自动化设备");
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mAdd = (RelativeLayout) findViewById(R.id.rl_add);
        // INVISIBLE hides the add button but keeps its space in the title bar layout, unlike GONE.
        mAdd.setVisibility(View.INVISIBLE);
        mContext = this;
        lv = (ListView) findViewById(R.id.lv);
        adapter = new SenceAdapter(this, new SenceAdapter.CallBack() {
            @Override
            public void mOnItemClick(int position, SenceListBeanA rspBean) {
            }

            @Override
            public void mOnItemLong(int position, SenceListBeanA rspBean) {
            }
        });
        lv.setAdapter(adapter);

        // mList is created by its field initializer before any lifecycle call, so it can be filled
        // here; the adapter receives this one-row list.
        mList.add(new SenceListBeanA(dev_id, device_series, device_type, device_name, action, opt, ""));
        adapter.setNomalData(mList);
    }

    /**
     * Requests the scene's contents with house_keeper fixed to 1. On success it hands the returned
     * list straight to the adapter in place of the locally built row. On failure it only logs and
     * shows a toast, and no new data reaches the adapter.
     */
    public void getSenceInfo(int scene_id) {
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("scene_id", scene_id);
        mapsright.put("house_keeper", 1);
        X3HttpUtils.getInstance().postXSenceJson("http://api.server.example:8084/api/scene/find", mapsright, tokens, new X3HttpUtils.XSencce3HttpCallBack() {
            @Override
            public void onSucess(List<SenceListBeanA> mList) {
                adapter.setNomalData(mList);
            }

            @Override
            public void onFail(String result) {
                Log.i("UUU", "cuowi");
                BaseUitls.showShortToast(AutoPanelDisplayActivity.this, "加载失败");
            }
        });
    }

    @Override
    protected void initData() {

    }

    private RelativeLayout re_schedul;
    List<SenceListBeanA> mList = new ArrayList<>();

    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.re_schedul:
                // Deletes using the scene_id captured from the Intent in initLayout, not a value
                // taken from the list row.
                getDeleteopt(scene_id);
                break;
        }
    }

    private void getDeleteopt(int scene_id) {
        String tokens = BaseUitls.getString(AutoPanelDisplayActivity.this, "access_token", "");
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("scene_id", scene_id);
        X3HttpUtils.getInstance().postXJson("http://api.server.example:8084/api/scene/delete", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw JSONException when errCode or errDesc is absent.
                    // That lands in the catch below: the stack trace is printed, no toast is shown
                    // and the screen stays open.
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        // Posts event code 1009 with payload "steward" on the default RxBus before
                        // closing, so any subscriber for that code hears of the successful delete.
                        // A nonzero errCode instead shows the server's errDesc and keeps the
                        // screen open.
                        RxBus.getDefault().post(1009, "steward");
                        AutoPanelDisplayActivity.this.finish();
                    } else {
                        BaseUitls.showShortToast(AutoPanelDisplayActivity.this, errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                // A transport failure is only logged; the user gets no message and the screen
                // stays open.
                Log.i("UUU", "失败 SenceFragment " + result);

            }
        });
    }
}
