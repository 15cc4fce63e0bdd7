/*
 * Lists the account's scenes, default ones included, for the user to pick one. Tapping a row
 * builds a SenceListBeanA and posts it on RxBus code 1010, then closes. The list is fetched once
 * in initView with the stored token, and the adapter's setNomalData receives the result.
 * Pull-to-refresh only hides the spinner and does not fetch again.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.SselectSenceConditionAdapter;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.GalleryBean;
import com.lorbezo.cn.bean.SenceListBeanA;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAlterActiveActivity extends BaseActivity implements View.OnClickListener {


    ListView lv;
    SwipeRefreshLayout swip;

    private RelativeLayout mBack;
    private TextView mTitle;
    private Context mContext;
    /**
     * Loaded in initView before getSenceList sends it with the request.
     */
    String tokens = "";
    private SselectSenceConditionAdapter adapter;

    @Override
    protected int initLayout() {
        return R.layout.actiivty_condition;
    }

    @Override
    protected void initView() {
        mContext = this;
        tokens = BaseUitls.getString(mContext, "access_token", "");
        lv = (ListView) findViewById(R.id.lv);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        // Runs on the main thread and only hides the spinner; nothing is reloaded.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 此方法在主线程中调用
                swip.setRefreshing(false);
            }
        });
        adapter = new SselectSenceConditionAdapter(SelectAlterActiveActivity.this, new SselectSenceConditionAdapter.CallBackMethod() {
            @Override
            public void mOnItemClick(int position, GalleryBean rspBean) {
                int default_scene_id = rspBean.getDefault_scene_id();
                String scene_name = rspBean.getScene_name();
                // The default action is CLOSE with the label "关". Only scenes named exactly "回家"
                // or "起床" get OPEN with "开"; for example, "离家" stays CLOSE.
                String isOpen = "关";
                String isOPTString = "CLOSE";
                if ("回家".equals(scene_name) || "起床".equals(scene_name)) {
                    isOPTString = "OPEN";
                    isOpen = "开";
                }
                int scene_id = rspBean.getScene_id();
                rspBean.getIcon_id();
                // The arguments are the fixed 682, scene_id, default_scene_id as a string, the
                // scene name, "PANEL", the action and its label.
                SenceListBeanA bean = new SenceListBeanA(682, scene_id, String.valueOf(default_scene_id), scene_name, "PANEL", isOPTString, isOpen);
                // Subscribers to code 1010 receive the chosen scene; finish then returns to the
                // caller.
                RxBus.getDefault().post(1010, bean);
                finish();
            }

            @Override
            public void mOnItemLong(int position, GalleryBean rspBean) {

            }
        });
        lv.setAdapter(adapter);
        getSenceList();
        // The spinner shows while the first load is pending; both request callbacks turn it off.
        swip.setRefreshing(true);
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText("选择场景");
    }

    private void getSenceList() {
        Map<String, Object> mapsright = new HashMap<>();
        mapsright.put("need_default", "1");
        // need_default "1" is sent in the body; on success the parsed GalleryBean list replaces
        // the adapter data through setNomalData.
        X3HttpUtils.getInstance().postXSenceJson("http://apic.vendor.example:8084/api/scene/findAll", mapsright, tokens, new X3HttpUtils.XSencceHome3HttpCallBack() {
            @Override
            public void onSucess(List<GalleryBean> rspBeans, Map<String, Boolean> simpleData) {
                swip.setRefreshing(false);
                adapter.setNomalData(rspBeans);
            }

            @Override
            public void onFail(String result) {
                Log.i("UUU", "失败 SenceFragment " + result);
                swip.setRefreshing(false);
                // On failure the list keeps its contents and a load-failed toast appears.
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initData() {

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
        }
    }
}
