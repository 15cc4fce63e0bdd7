/*
 * Shows the user's bound hosts with their online state and lets the user unbind one. On start and
 * on each swipe refresh, getCuuid posts to kzn/findAll and hands the returned CuOnline list to the
 * adapter. It then sends one kzn/state request per host and marks that row online only when the
 * reply's state is CLIENT_WORKING. The adapter's item callback calls unBind, which posts the host
 * id to kzn/unbindCcu and removes the row by position on errCode 0.
 */
package com.lorbezo.cn.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.HostAdapter2;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.CuOnline;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主机列表：显示在线状态并可解绑
 */

public class MyHostActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mBack;
    private TextView tv_fu_title;
    private RelativeLayout rl_add;
    private HostAdapter2 adapter;
    private  ListView mlv;
    SwipeRefreshLayout swip;
    @Override
    protected int initLayout() {
        return R.layout.actiivty_my_host;
    }
    @Override
    protected void initView() {
        swip = findViewById(R.id.swip);
        mlv = findViewById(R.id.mlv);
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);

        rl_add = findViewById(R.id.rl_add);
        // The add button is hidden on this screen.
        rl_add.setVisibility(View.INVISIBLE);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText(getResources().getString(R.string.xpower_sett_theme));
        adapter = new HostAdapter2(this, new HostAdapter2.CallBack() {
            @Override
            public void onItemClick(int position, String kzn_ccu_id) {
                unBind(position,kzn_ccu_id);
            }
        });
        mlv.setAdapter(adapter);
        // Pulling down reloads the host list and their states through getCuuid.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

              Log.i("UUU","第一次");
                getCuuid();

            }
        });

    }

    @Override
    protected void initData() {
        // Shows the spinner for the first load; getCuuid's callbacks hide it again.
        swip.setRefreshing(true);
        getCuuid();
        Log.i("UUU","第er次");
    }

    /**
     * postin is the row index from the adapter callback. The row is removed only after the server
     * answers errCode 0; other codes show errDesc, and failures show a generic error toast.
     */
    private void unBind(int postin, String kzn_ccu_id) {
        Map<String, Object> mapsright = new HashMap<String, Object>();


        String tokens = BaseUitls.getString(MyHostActivity.this, "access_token", "");

        mapsright.put("kzn_ccu_id", kzn_ccu_id);

        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/kzn/unbindCcu", mapsright, tokens,
                new X3HttpUtils.X3HttpCallBack() {


                    @Override
                    public void onSucess(String result) {
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            int errCode = jsonObject.getInt("errCode");
                            String errDesc = jsonObject.getString("errDesc");
                            if (errCode == 0) {

                                adapter.setDelte(postin);

                            } else {
                                BaseUitls.showShortToast(MyHostActivity.this, errDesc);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BaseUitls.showShortToast(MyHostActivity.this, "网络请求出错");
                        }

                    }

                    @Override
                    public void onFail(String result) {
                        BaseUitls.showShortToast(MyHostActivity.this, "网络请求出错");
                    }
                });


    }

    /**
     * Sends an empty body with the stored access token. The spinner stops as soon as the list
     * arrives or the request fails, before any state replies come back.
     */
    public void getCuuid() {

        Map<String, Object> mapsright = new HashMap<String, Object>();

        String tokens = BaseUitls.getString(MyHostActivity.this, "access_token", "");

        X3HttpUtils.getInstance().postCCuJson("http://api.example:8084/api/kzn/findAll", mapsright, tokens, new X3HttpUtils.X3HttpCCCCallBack() {
            @Override
            public void onSucess(List<CuOnline> mList) {
                adapter.setData(mList);

swip.setRefreshing(false);
                // Each host gets its own state request tagged with its index i. Replies may arrive
                // in any order and update the row at the index captured here.
                for (int i = 0; i < mList.size(); i++) {
                    Log.i("UUU","i "+i+"\r\n");
                    CuOnline cuOnline = mList.get(i);
                    String kzn_ccu_id = cuOnline.getKzn_ccu_id();
                    requestData(i,kzn_ccu_id);
                }
            }

            @Override
            public void onFail(String result) {

                Log.i("GGG", " show type  onFail " + result);
                swip.setRefreshing(false);

            }
        });
    }


    /**
     * Any state other than CLIENT_WORKING marks the row offline. A reply without a state key shows
     * an error toast and leaves the row unchanged.
     */
    private void requestData(int posttion,String kzn_ccu_id) {
        Log.i("UUU","进入 " +posttion);
        Map<String, Object> mapsright = new HashMap<String, Object>();

        String tokens = BaseUitls.getString(MyHostActivity.this, "access_token", "");

        mapsright.put("kzn_ccu_id",kzn_ccu_id);

        X3HttpUtils.getInstance().postXJson("http://api.example:8084/api/kzn/state", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {

                Log.i("UUU",result+"");

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");

                    if(state.equals("CLIENT_WORKING")){
                       adapter.setChangeState(posttion,true);
                    }else {
                        adapter.setChangeState(posttion,false);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    BaseUitls.showShortToast(MyHostActivity.this, "网络请求出错");
                }


            }

            @Override
            public void onFail(String result) {
                // A failed state request leaves the row as it was and only stops the spinner.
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
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
