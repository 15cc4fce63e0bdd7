/*
 * Shows the control screen for one device named by the launching intent: a three-tab pager of
 * fragments, a power toggle icon and two slots for plug-in module icons. onCreate reads the
 * extras, inflates the layout, binds the views in initviews, builds the pager in inittab and then
 * asks the server for the device's module list in initData. The module names that come back are
 * kept in model1 and model2; they decide both the icon each slot shows and the screen that a tap
 * on that slot opens in onClick. A tap on the power icon sends a switch request, and mDevState and
 * the icon change only when the server answers with errCode 0.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.FragViewAdapter2;
import com.lorbezo.cn.base.BaseNoLoadFragment;
import com.lorbezo.cn.fragment.KElectricFragment;
import com.lorbezo.cn.fragment.KOtherFragment;
import com.lorbezo.cn.fragment.KSetTimeFragment;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxsUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class K2DevControlActivty extends AppCompatActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<BaseNoLoadFragment> fragmentsList;
    private List<String> titleList;
    FragViewAdapter2 adapter;
    RelativeLayout rl_back, rl_add;
    Context context;
    String imei = "";
    private TextView tv_fu_title;
    //设备 id
    private int mDeviceId;
    //    设备状态
    private int mDevState;
    private int mUserid;
    private String mDeviceNames;
    private ImageView iv_dev_contol;
    /**
     * Read from the "iscommon" extra and only passed on to KInfoActivity when rl_add is tapped.
     */
    private int iscommon;
    private ImageView iv_environment, iv_human;
    /**
     * Sent as the "kid" extra to the infrared and RF screens; the tp and rt screens get the device
     * id instead.
     */
    String kid = "";


    /**
     * Adds nothing to the base behaviour; no data is reloaded when the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        // Missing int extras fall back to 0, so mDeviceId 0 goes out as the device id in every
        // request, while missing string extras such as "kid" come back null and replace the ""
        // initializer.
        mUserid = intent.getIntExtra("userid", 0);
        mDeviceId = intent.getIntExtra("deviceid", 0);
        mDeviceNames = intent.getStringExtra("devicename");
        kid = intent.getStringExtra("kid");

        mDevState = intent.getIntExtra("devstate", 0);
        iscommon = intent.getIntExtra("iscommon", 0);
        imei = BaseUitls.getIMEI(this);
        /*沉浸式状态栏*/
        setContentView(R.layout.activity_k2_dev);
        if (BaseUitls.getSystemModel().contains("vivo")) {
            Sofia.with(this).statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead)).navigationBarBackground(ContextCompat.getDrawable(this, R.mipmap.app_bar_gray));
        } else {
            Sofia.with(this).statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead)).navigationBarBackground(ContextCompat.getDrawable(this, R.mipmap.app_bar_gray));
        }
        // setContentView must run before initviews so findViewById can find the views, and
        // initviews must run before initData because its callback writes to iv_environment and
        // iv_human.
        initviews();
        inittab();
        String ASN = BaseUitls.ABD();
        initData();
        Log.i("LLL", iscommon + " K2DevControlActivty 来 kid " + kid + " " + ASN);
    }

    /**
     * Posts the device id with the stored access token, then maps the server's "module" array onto
     * the two icon slots. For example, a response with errCode 0 and module
     * ["tp_module","rf_module"] sets model1 to "tp_module" with the temperature icon on the left,
     * and model2 to "rf_module" with the RF icon on the right. An array longer than two matches no
     * branch, so the icons and models keep their previous values.
     */
    private void initData() {
        String tokens = BaseUitls.getString(this, "access_token", "");
        Map<String, String> mapsLogin = new HashMap<>();
        mapsLogin.put("devid", String.valueOf(mDeviceId));
        X3HttpUtils.getInstance().postJsonNomal("http://apic.vendor.example:8084/api/dev/getSingleKStatus", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject js = new JSONObject(result);
                    int errCode = js.getInt("errCode");
                    String errDesc = js.getString("errDesc");
                    // Any nonzero errCode is only logged, and the icons keep the state the layout
                    // gave them.
                    if (errCode == 0) {
                        JSONObject rsp = js.getJSONObject("rsp");
                        // The key is read and logged but has no other use here; a response without
                        // "key" throws JSONException and skips the module handling below.
                        String key = rsp.getString("key");
                        Log.i("GGG", "key "+key);
                        JSONArray module = rsp.getJSONArray("module");
                        // With no modules, both models are cleared so onClick's getEmptyDis checks
                        // gate both slots, and both icons are hidden.
                        if (module.length() == 0) {
                            model1 = "";
                            model2 = "";
                            iv_environment.setVisibility(View.INVISIBLE);
                            iv_human.setVisibility(View.INVISIBLE);
                        } else if (module.length() == 1) {
                            iv_environment.setVisibility(View.VISIBLE);
                            // Entries are cast straight to String, and that cast is outside what
                            // the JSONException catch handles.
                            String tee = (String) module.get(0);
                            model1 = tee;
                            if ("tp_module".equals(tee)) {
                                iv_environment.setImageResource(R.mipmap.kk_temp_plug);
                            } else if ("rt_module".equals(tee)) {
                                iv_environment.setImageResource(R.mipmap.kk_person_plug);
                            } else if ("ir_module".equals(tee)) {
                                iv_environment.setImageResource(R.mipmap.kk_infrared_plug);
                            } else if ("rf_module".equals(tee)) {
                                iv_environment.setImageResource(R.mipmap.kk_she_plugn);
                                Log.i("LLL", "size 1 时评");
                            } else if ("yg_module".equals(tee)) {
                                iv_environment.setImageResource(R.mipmap.kk_smog_plug);
                            } else if ("vd_module".equals(tee)) {

                            }

                        } else if (module.length() == 2) {
                            iv_environment.setVisibility(View.VISIBLE);
                            String tee = (String) module.get(0);
                            model1 = tee;
                            if ("tp_module".equals(tee)) {
                                iv_environment.setImageResource(R.mipmap.kk_temp_plug);
                            } else if ("rt_module".equals(tee)) {
                                iv_environment.setImageResource(R.mipmap.kk_person_plug);
                            } else if ("ir_module".equals(tee)) {
                                iv_environment.setImageResource(R.mipmap.kk_infrared_plug);
                            } else if ("rf_module".equals(tee)) {
                                iv_environment.setImageResource(R.mipmap.kk_she_plugn);
                                Log.i("LLL", "size 2 左");
                            } else if ("yg_module".equals(tee)) {
                                iv_environment.setImageResource(R.mipmap.kk_smog_plug);
                            } else if ("vd_module".equals(tee)) {

                            }
                            // The second entry drives the right slot with the same name-to-icon
                            // mapping as the first.
                            String tee2 = (String) module.get(1);
                            model2 = tee2;
                            iv_human.setVisibility(View.VISIBLE);
                            if ("tp_module".equals(tee2)) {
                                iv_human.setImageResource(R.mipmap.kk_temp_plug);
                            } else if ("rt_module".equals(tee2)) {
                                iv_human.setImageResource(R.mipmap.kk_person_plug);
                            } else if ("ir_module".equals(tee2)) {
                                iv_human.setImageResource(R.mipmap.kk_infrared_plug);
                            } else if ("rf_module".equals(tee2)) {
                                iv_human.setImageResource(R.mipmap.kk_she_plugn);
                                Log.i("LLL", "size 2 右");
                            } else if ("yg_module".equals(tee2)) {
                                iv_human.setImageResource(R.mipmap.kk_smog_plug);
                            } else if ("vd_module".equals(tee2)) {

                            }
                        }
                    } else {
                        Log.i("GGG", errCode + " " + errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("GGG", result);
            }
        });
    }

    /**
     * Titles and fragments are added in matching order because the adapter receives them as two
     * parallel lists, so index 0 pairs the function title with KOtherFragment, and so on.
     */
    private void inittab() {
        tabLayout = (TabLayout) findViewById(R.id.mtab);
        viewPager = (ViewPager) findViewById(R.id.mviewpager);
        fragmentsList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.xpower_k2_fuc));
        titleList.add(getResources().getString(R.string.xpower_k2_elec));
        titleList.add(getResources().getString(R.string.xpower_k2_time));
        fragmentsList.add(new KOtherFragment());
        fragmentsList.add(new KElectricFragment());
        fragmentsList.add(new KSetTimeFragment());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        adapter = new FragViewAdapter2(getSupportFragmentManager(), fragmentsList, titleList);
        // A limit of 3 with three pages keeps both non-visible fragments alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // Tabs are built from the adapter's pages and titles, so the tab count always follows
        // fragmentsList.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // The listener only logs the tag of a tab as it is unselected; selection and reselection
        // do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.isSelected()) {
                }
                Log.i("NNN", "tab.getTag()" + tab.getTag());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Module names for the left and right slots, set only by initData's success path; "" means the
     * slot has no module.
     */
    private String model1 = "", model2 = "";

    /**
     * Each clickable view registers this activity as its listener, and onClick tells them apart by
     * view id.
     */
    private void initviews() {
        iv_environment = (ImageView) findViewById(R.id.iv_environment);
        iv_environment.setOnClickListener(this);
        iv_human = (ImageView) findViewById(R.id.iv_human);
        iv_human.setOnClickListener(this);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText(mDeviceNames);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);

        //设备开关
        iv_dev_contol = (ImageView) findViewById(R.id.iv_dev_contol);
        iv_dev_contol.setOnClickListener(this);
        // Only state 0 shows the closed icon; 1 or any other value shows the open one.
        if (mDevState == 0) {
            iv_dev_contol.setImageResource(R.mipmap.k_device_close_andy);
        } else {
            iv_dev_contol.setImageResource(R.mipmap.k_device_open_andy);
        }
    }

    @Override
    public void onClick(View v) {
        // All taps arrive here; ids not listed in the switch are ignored.
        switch (v.getId()) {
            case R.id.iv_dev_contol:
                // The toggle requests 0 only when the state is exactly 1, so any other state, such
                // as 0 or 2, requests 1.
                if (mDevState == 1) {
                    controlDeviceOpen(0);
                } else {
                    controlDeviceOpen(1);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_environment:
                // A screen is chosen only when BaseUitls.getEmptyDis(model1) returns true;
                // yg_module and vd_module then match a branch but open nothing.
                if (BaseUitls.getEmptyDis(model1)) {
                    if ("tp_module".equals(model1)) {
                        Intent enroIntent = new Intent(this, ChartActivity.class);
                        // The chart and humidity screens get the device id as a String extra,
                        // unlike the int id that rl_add sends to KInfoActivity.
                        enroIntent.putExtra("deviceid", String.valueOf(mDeviceId));
                        startActivity(enroIntent);
                    } else if ("rt_module".equals(model1)) {
                        Intent enroIntent = new Intent(this, HumPoliceActivity.class);
                        enroIntent.putExtra("deviceid", String.valueOf(mDeviceId));
                        startActivity(enroIntent);
                    } else if ("ir_module".equals(model1)) {
                        Intent enroIntent = new Intent(this, InfraredActivity.class);
                        enroIntent.putExtra("kid", kid);
                        startActivity(enroIntent);
                    } else if ("rf_module".equals(model1)) {
                        Log.i("LLL", "size 2 --------------------");
                        Intent enroIntent = new Intent(this, RFActivity.class);
                        enroIntent.putExtra("kid", kid);
                        startActivity(enroIntent);
                    } else if ("yg_module".equals(model1)) {
                    } else if ("vd_module".equals(model1)) {

                    }
                }
                break;
            case R.id.iv_human:
                // Same dispatch as the left slot, driven by model2, so each module type opens the
                // same screen whichever slot it lands in.
                if (BaseUitls.getEmptyDis(model2)) {
                    if ("tp_module".equals(model2)) {
                        Intent hunmIntent = new Intent(this, ChartActivity.class);
                        hunmIntent.putExtra("deviceid", String.valueOf(mDeviceId));
                        startActivity(hunmIntent);
                    } else if ("rt_module".equals(model2)) {
                        Intent hunmIntent = new Intent(this, HumPoliceActivity.class);
                        hunmIntent.putExtra("deviceid", String.valueOf(mDeviceId));
                        startActivity(hunmIntent);
                    } else if ("ir_module".equals(model2)) {
                        Intent hunmIntent = new Intent(this, InfraredActivity.class);
                        hunmIntent.putExtra("kid", kid);
                        startActivity(hunmIntent);
                    } else if ("rf_module".equals(model2)) {
                        Intent hunmIntent = new Intent(this, RFActivity.class);
                        hunmIntent.putExtra("kid", kid);
                        startActivity(hunmIntent);
                        Log.i("LLL", "size 1 --------------------");

                    } else if ("yg_module".equals(model2)) {
                    } else if ("vd_module".equals(model2)) {

                    }
                }
                break;
            case R.id.rl_add:
                // Forwards the user id, device id, name and iscommon exactly as received, with the
                // ids still as ints.
                Intent intent = new Intent(this, KInfoActivity.class);
                intent.putExtra("userid", mUserid);
                intent.putExtra("deviceid", mDeviceId);
                intent.putExtra("devicename", mDeviceNames);
                intent.putExtra("iscommon", iscommon);
                Log.i("LLL", iscommon + " 2 来");
                startActivity(intent);
                break;
        }
    }

    /**
     * Takes the target state, not the current one, and sends it as is_status together with the
     * user and device ids as a form post with the access token. mDevState changes only after the
     * server confirms, so if a request fails the next tap asks for the same target again.
     */
    private void controlDeviceOpen(int mDevStates) {
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("is_status", mDevStates);
        X3HttpUtils.getInstance().postFromHead("http://apic.vendor.example:8084/api/dev/doSwitch", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        // The stored state is updated before the event is posted, so the icon
                        // below and any later toggle both use the confirmed value.
                        mDevState = mDevStates;
                        // Posts an RxsUtils("3", "") event under code 1001 on the default RxBus
                        // for subscribers elsewhere in the app.
                        RxBus.getDefault().post(1001, new RxsUtils("3", ""));
                        if (mDevState == 0) iv_dev_contol.setImageResource(R.mipmap.k_device_close_andy);
                        else iv_dev_contol.setImageResource(R.mipmap.k_device_open_andy);
                    } else {
                        // The server's errDesc is shown as a toast, and the icon and state stay
                        // unchanged.
                        BaseUitls.showShortToast(context, errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                // Network failures are only logged, so the user gets no toast and the icon stays
                // unchanged.
                Log.i("NNN", "错误信息传递  controlDeviceOpen  " + result);
            }
        });
    }
}
