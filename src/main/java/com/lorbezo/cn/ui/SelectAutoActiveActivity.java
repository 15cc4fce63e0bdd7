/*
 * Lists the server's scenes in a pull-to-refresh list and, when one is tapped, turns it into an
 * AutoActiveBean, posts it on RxBus event code 1008 and closes. initView reads the stored access
 * token, builds the adapter with a tap callback and then starts the single list request. The
 * request callbacks stop the refresh spinner and, on success, fill the adapter.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.SselectSenceConditionAdapter;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.AutoActiveBean;
import com.lorbezo.cn.bean.GalleryBean;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAutoActiveActivity extends BaseActivity implements View.OnClickListener {
    ListView lv;
    SwipeRefreshLayout swip;
    private SselectSenceConditionAdapter adapter;
    private RelativeLayout mBack;
    private TextView mTitle;
    private Context mContext;
    String tokens = "";
    @Override
    protected int initLayout() {
        return R.layout.actiivty_condition;
    }

    @Override
    protected void initView() {
        mContext = this;
        // Read before getSenceList() because the request sends this token; it is an empty string
        // when no token is saved.
        tokens = BaseUitls.getString(mContext, "access_token", "");
        lv = findViewById(R.id.lv);
        swip = findViewById(R.id.swip);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only stops the spinner and does not request again, so the list is loaded
                // once, from initView.
                swip.setRefreshing(false);
            }
        });
        adapter = new SselectSenceConditionAdapter(this, new SselectSenceConditionAdapter.CallBackMethod() {
            @Override
            public void mOnItemClick(int potion, GalleryBean rspBean) {
                int device_id = rspBean.getDefault_scene_id();
                String scen_name = rspBean.getScene_name();
                // Every scene is posted as off/CLOSE except the two names "回家" and "起床", which
                // flip to "开"/OPEN; a scene named "起床" gives mopt OPEN and msite "开".
                String msite = "关";
                String mopt = "CLOSE";
                if ("回家".equals(scen_name) || "起床".equals(scen_name)) {
                    msite = "开";
                    mopt = "OPEN";
                }
                int device_series = rspBean.getScene_id();
                int device_type = rspBean.getIcon_id();
                // The scene id fills the device_series slot and the default scene id goes in as a
                // string; the other arguments are the fixed 682 and "PANEL".
                AutoActiveBean autoActiveBean = new AutoActiveBean(682, device_series,
                        device_id + "", scen_name, "PANEL", mopt, msite);
                // The bean is posted before finish(), so a subscriber to code 1008 gets it as this
                // screen closes.
                RxBus.getDefault().post(1008, autoActiveBean);
                finish();
            }

            @Override
            public void mOnItemLong(int potion, GalleryBean rspBean) {

            }
        });
        lv.setAdapter(adapter);
        getSenceList();
        // The spinner stays on until one of the request callbacks turns it off.
        swip.setRefreshing(true);
        mBack = findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTitle = findViewById(R.id.tv_fu_title);
        mTitle.setText("选择场景");

    }

    private void getSenceList() {
        final Map<String, Object> mapsright = new HashMap<>();
        // Sends need_default as "1" along with the token.
        mapsright.put("need_default", "1");
        X3HttpUtils.getInstance().postXSenceJson("http://scenes.example:8084/api/scene/findAll",
                mapsright, tokens, new X3HttpUtils.XSencceHome3HttpCallBack() {
            @Override
            public void onSucess(List<GalleryBean> mlist, Map<String, Boolean> iconFalse) {
                swip.setRefreshing(false);
                // On success the adapter's data is replaced by the new list; onFail only logs, so
                // whatever the list showed stays.
                adapter.setNomalData(mlist);
            }

            @Override
            public void onFail(String result) {
                swip.setRefreshing(false);
                Log.i("UUU", "失败 SenceFragment " + result);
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
                this.finish();
                break;
        }
    }
}
