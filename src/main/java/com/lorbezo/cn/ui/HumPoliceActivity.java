/*
 * Shows the latest human-sensor entries for one device, taken from the deviceid extra, as a list
 * of strings in a pull-to-refresh RecyclerView. initData shows the spinner, sets up the list and
 * requests the entries with the saved access token. A pull sends the same request through
 * initDatas2, which reuses the adapter when one exists. Both requests clear the spinner on success
 * and on failure.
 */
package com.lorbezo.cn.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.HomAdapter;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.HumBean;
import com.lorbezo.cn.bean.Trace;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人体信息记录
 */
public class HumPoliceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The device id read here is sent as devid by both requests; it is null when the extra is
     * missing.
     */
    @Override
    protected int initLayout() {
        mDeviceId = getIntent().getStringExtra("deviceid");
        return R.layout.activity_koken_siren;
    }
    private int iscommon;

    RelativeLayout mBack;

    private TextView mTitle;
    private RelativeLayout mSett;

    private String mDeviceId;
    private List<Trace> mTraceList;
    private List<Trace> mTraceList2;
    private HomAdapter mAdapter;
    private String mDeviceName;

    private int mUserid;

    RecyclerView tracerv;
    SwipeRefreshLayout swip;

    @Override
    protected void initView() {

        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);

        //标题
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText("信息");

        mSett = (RelativeLayout) findViewById(R.id.rl_add);
        mSett.setVisibility(View.INVISIBLE);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        tracerv = (RecyclerView) findViewById(R.id.tracerv);
    }

    @Override
    protected void initData() {
        // The spinner is shown before the first request so the user sees loading until its
        // callback clears it.
        swip.setRefreshing(true);
        mTraceList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        tracerv.setLayoutManager(layoutManager);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("GGG", "222222");
                initDatas2();
            }
        });
        // The token is read from preferences under access_token, with an empty string when nothing
        // is saved.
        String tokens = BaseUitls.getString(this, "access_token", "");
        Map<String, Object> mapsLogin = new HashMap<>();
        mapsLogin.put("devid", mDeviceId);
        X3HttpUtils.getInstance().postJsons("http://api.vendor.example:8084/api/dev/getKLatestHumanInfo", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("UUU", result);
                Gson gsn = new Gson();
                // The reply is parsed straight into HumBean with Gson, and its rsp list of strings
                // becomes the adapter's data. The first load always builds a new adapter.
                HumBean sirenBean = gsn.fromJson(result, HumBean.class);
                List<String> rsp = sirenBean.getRsp();
                mAdapter = new HomAdapter(HumPoliceActivity.this, rsp);
                tracerv.setAdapter(mAdapter);
                swip.setRefreshing(false);
            }

            @Override
            public void onFail(String result) {
                Log.i("PPP", result);
                swip.setRefreshing(false);
            }
        });

    }

    /**
     * Refresh path: repeats the first load but keeps the current adapter. mAdapter is still null
     * here if the first request failed or has not answered, and in that case a new adapter is
     * created and attached.
     */
    void initDatas2() {
        String tokens = BaseUitls.getString(this, "access_token", "");
        Map<String, Object> mapsLogin = new HashMap<>();
        mapsLogin.put("devid", mDeviceId);
        X3HttpUtils.getInstance().postJsons("http://api.vendor.example:8084/api/dev/getKLatestHumanInfo", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Gson gsn = new Gson();
                HumBean sirenBean = gsn.fromJson(result, HumBean.class);
                List<String> rsp = sirenBean.getRsp();

                if (mAdapter == null) {
                    mAdapter = new HomAdapter(HumPoliceActivity.this, rsp);
                    tracerv.setAdapter(mAdapter);
                } else {
                    mAdapter.mSetData(rsp);
                }
                swip.setRefreshing(false);
            }

            @Override
            public void onFail(String result) {
                Log.i("PPP", result);
                swip.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            default:
                break;
        }
    }

}
