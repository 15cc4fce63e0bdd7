/*
 * Shows a device's alarm notification messages in a pull-to-refresh list. initData starts the
 * spinner, installs the refresh listener and fetches page 1, up to 30 entries, for the launch
 * device id, then builds a TraceAdapter from the response. Each pull calls initDatas2, which
 * repeats the same request and either creates the adapter or gives the new list to the existing
 * one. The header buttons close the screen or open KokenInfoActivity with the launch extras.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.TraceAdapter;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.SirenBean;
import com.lorbezo.cn.bean.Trace;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SirenActivity extends BaseActivity implements View.OnClickListener {
    private int mUserid;
    private String mDeviceName;
    private int mDeviceId;
    private int iscommon;
    RelativeLayout mBack;
    private TextView mTitle;
    private RelativeLayout mSett;
    /**
     * Null until the first successful load; shared between the initial load and every refresh.
     */
    private TraceAdapter mAdapter;
    private List<Trace> mTraceList;
    private List<Trace> mTraceList2;
    SwipeRefreshLayout swip;
    RecyclerView tracerv;
    @Override
    protected int initLayout() {
        Intent intent = getIntent();
        // Missing int extras fall back to 0, so without a device id the request asks for device 0.
        mUserid = intent.getIntExtra("userid", 0);
        mDeviceName = intent.getStringExtra("devicename");
        mDeviceId = intent.getIntExtra("deviceid", 0);
        iscommon = intent.getIntExtra("iscommon", 0);
        return R.layout.activity_koken_siren;
    }

    @Override
    protected void initView() {
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText(getResources().getString(R.string.xpower_i_bao_msg));
        mSett = (RelativeLayout) findViewById(R.id.rl_add);
        mSett.setOnClickListener(this);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        tracerv = (RecyclerView) findViewById(R.id.tracerv);
    }

    @Override
    protected void initData() {
        // The spinner is shown before the request is sent, and both callbacks below turn it off.
        swip.setRefreshing(true);
        mTraceList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        tracerv.setLayoutManager(layoutManager);
        //刷新
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.i("GGG", "222222");
                // Every pull reissues the same first-page request; no later pages are fetched.
                initDatas2();
            }
        });
        String tokens= BaseUitls.getString(this,"access_token","");
        Map<String, Object> mapsLogin = new HashMap<>();
        mapsLogin.put("devid", mDeviceId);
        // Always page 1 with at most 30 entries, so older messages beyond the first 30 are not
        // shown.
        mapsLogin.put("curPage", 1);
        mapsLogin.put("pageSize", 30);
        X3HttpUtils.getInstance().postJsons("http://backend.example:8084/api/dev/getAlarmNotifyMsg", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("UUU",result);
                Gson gsn = new Gson();
                // Expects the body to parse into SirenBean with an rsp list. Each success here
                // builds a new adapter, replacing any adapter a pull may already have installed.
                SirenBean sirenBean = gsn.fromJson(result, SirenBean.class);
                List<SirenBean.RspBean> rsp1 = sirenBean.getRsp();
                mAdapter = new TraceAdapter(SirenActivity.this, rsp1);
                tracerv.setAdapter(mAdapter);
                swip.setRefreshing(false);
            }

            @Override
            public void onFail(String result) {
                Log.i("PPP",result);
                swip.setRefreshing(false);
            }
        });
    }

    void initDatas2() {
        String tokens= BaseUitls.getString(this,"access_token","");
        Map<String, Object> mapsLogin = new HashMap<>();
        mapsLogin.put("devid", mDeviceId);
        mapsLogin.put("curPage", 1);
        mapsLogin.put("pageSize", 30);
        X3HttpUtils.getInstance().postJsons("http://backend.example:8084/api/dev/getAlarmNotifyMsg", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Gson gsn = new Gson();
                SirenBean sirenBean = gsn.fromJson(result, SirenBean.class);
                List<SirenBean.RspBean> rsp1 = sirenBean.getRsp();
                // The adapter is reused when one exists, so the list keeps its adapter and only
                // its data changes through mSetData.
                if (mAdapter == null) {
                    mAdapter = new TraceAdapter(SirenActivity.this, rsp1);
                    tracerv.setAdapter(mAdapter);
                } else {
                    mAdapter.mSetData(rsp1);
                }
                swip.setRefreshing(false);
            }

            @Override
            public void onFail(String result) {
                // A failed refresh is only logged, and the list keeps its previous entries.
                Log.i("PPP",result);
            }
        });
        swip.setRefreshing(false);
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
                // Opens the device info screen with the same user, device name, device id and
                // common flag this screen received.
                Intent intent = new Intent(this,KokenInfoActivity.class);
                intent.putExtra("userid",mUserid);
                intent.putExtra("devicename",mDeviceName);
                intent.putExtra("deviceid",mDeviceId);
                intent.putExtra("iscommon",iscommon);
                startActivity(intent);
                break;
            default:
                break;
        }
    }



}
