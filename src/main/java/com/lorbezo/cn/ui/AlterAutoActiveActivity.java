/*
 * Lists devices of series 3, 4 and 5 and opens AutoOpenActivity for the tapped one. initView binds
 * the list to a SenceConditionAdapter and sends a single request through configData with the
 * stored access token. It then shows the refresh spinner, which either callback hides; on success
 * the result is parsed by BaseUitls.getListData and handed to the adapter with setNomalData.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.SenceConditionAdapter;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.SenceConditionBean;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlterAutoActiveActivity extends BaseActivity implements View.OnClickListener{
    private Context  mContext;
    SwipeRefreshLayout swip;
    ListView lv;
    private SenceConditionAdapter adapter;
    @Override
    protected int initLayout() {
        return R.layout.actiivty_condition;
    }

    @Override
    protected void initView() {
        mContext=this;
        lv = (ListView) findViewById(R.id.lv);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);

        // Pulling to refresh only hides the spinner and does not call configData again, so the
        // list reloads only when the screen is created anew.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swip.setRefreshing(false);

            }
        });
        adapter=new SenceConditionAdapter(this, new SenceConditionAdapter.CallBackMethod() {
            @Override
            public void mOnItemClick(int position, SenceConditionBean.RspBean rspBean) {
                int device_id = rspBean.getDevice_id();
                String device_name = rspBean.getDevice_name();
                int device_series = rspBean.getDevice_series();
                String device_type = rspBean.getDevice_type();
                Intent intent=new Intent(AlterAutoActiveActivity.this,AutoOpenActivity.class);
                intent.putExtra("device_id",device_id);
                intent.putExtra("device_series",device_series);
                intent.putExtra("device_type",device_type);
                intent.putExtra("device_name",device_name);
                intent.putExtra("auto","alteractive");
                startActivity(intent);
            }

            @Override
            public void mOnItemLong(int position, SenceConditionBean.RspBean rspBean) {

            }
        });
        lv.setAdapter(adapter);
        configData();
        // Turns the spinner on after the request has been sent; apart from a manual pull, onSucess
        // and onFail are the only places that turn it off.
        swip.setRefreshing(true);

        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_fu_title);
        mTitle.setText(getResources().getString(R.string.xpower_sence_dev));
    }

    private void configData() {
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(mContext, "access_token", "");
        // Sends the series filter as one comma-separated string value rather than as an array.
        mapsright.put("device_series","3,4,5");
        X3HttpUtils.getInstance().postXJson("http://api.vendor.example:8084/api/dev/findAllGroupSeries", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                swip.setRefreshing(false);
                List<SenceConditionBean.RspBean> listData = BaseUitls.getListData(result);
                adapter.setNomalData(listData);
            }

            @Override
            public void onFail(String result) {
                swip.setRefreshing(false);
                // On failure the spinner is hidden and the error is only logged, so the adapter is
                // not given new data.
                Log.i("UUU","cuowi");

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initResumeShow() {

    }
    private RelativeLayout mBack;
    private TextView mTitle;
    @Override
    public void onClick(View v) {
        // Only the back area is handled, and it closes the screen.
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }

    }

}
