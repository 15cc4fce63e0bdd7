/*
 * Shows and edits one smart device: initLayout reads the user id, device name, device mac, backend
 * device id and common flag from the launching Intent, and initView builds a TuyaDevice from the
 * mac and wires the rename, remove and common-toggle rows. Renaming goes through a centred popup
 * and then a backend rename call. Removal asks for confirmation, removes the device through the
 * SDK, and only after that deletes the backend record. Successful changes are announced to other
 * screens through RxBus events. onDestroy unregisters the device listener and releases the
 * TuyaDevice.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxsUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * 涂鸦设备界面详情
 */
public class TInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A detached second inflation of the screen layout, kept only as the view passed to
     * showAtLocation when the rename popup opens.
     */
    private View parent;
    /**
     * Backend device id from the "deviceid" extra, 0 when absent; sent as "devid" in every backend
     * request.
     */
    private int mDeviceId;
    private String mDeviceName;
    /**
     * From the "userid" extra, 0 when absent; sent as "userid" with every request.
     */
    private int mUserid;
    private RelativeLayout rl_back, rl_add;
    private TextView tv_fu_title;
    private RelativeLayout re_rename, re_remove_dev, re_add_recommad;
    private PopupWindow mCenterPopShow;
    private EditText mEditName;
    private PopupWindow mCenterNamePopShow;
    /**
     * Common flag, where 1 means the device is in the common list; setDayMethods sends the
     * opposite value and rewrites this field after a success, so repeated taps alternate.
     */
    private int iscommon;
    /**
     * Passed to the TuyaDevice constructor as its device id; null if the "devicemac" extra is
     * missing.
     */
    private String devicemac;
    private LinearLayout ll_delete,ll_alter_name;
    /**
     * Created in initView and released in onDestroy; the remove action relies on it being
     * non-null.
     */
    private TuyaDevice tuyaDevice;

    @Override
    protected int initLayout() {
        // initView reads devicemac and mDeviceName, so these fields must be filled here before
        // initView runs.
        Intent intent = getIntent();
        mUserid = intent.getIntExtra("userid", 0);
        mDeviceName = intent.getStringExtra("devicename");
        devicemac = intent.getStringExtra("devicemac");
        mDeviceId = intent.getIntExtra("deviceid", 0);
        iscommon = intent.getIntExtra("iscommon", 0);
        parent = LayoutInflater.from(this).inflate(R.layout.actiivty_t_device_info, null);
        Log.i("NNN", mUserid + " " + mDeviceId +" KInfoActivity "  );
        return R.layout.actiivty_t_device_info;
    }

    @Override
    protected void initView() {
        // Uses the devicemac read in initLayout, so the order initLayout then initView is
        // required.
        tuyaDevice = new TuyaDevice(devicemac);
        //设备状态监听
        tuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.i("NNN", devId + " " + dpStr +"dpStr" );
            }

            @Override
            public void onRemoved(String devId) {

            }
            //设备在线状态，true为在线，false为离线
            @Override
            public void onStatusChanged(String devId, boolean online) {
                Log.i("NNN", "设备在线状态" + online +"123");
            }
            //网络状态改变
            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                Log.i("NNN", "网络状态监听 " + status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                Log.i("NNN", "目前只有设备名称变化"+devId);
            }
        });
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        // INVISIBLE rather than GONE, so the hidden add button still keeps its space in the title
        // bar.
        rl_add.setVisibility(View.INVISIBLE);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText(mDeviceName);
        re_rename = (RelativeLayout) findViewById(R.id.re_rename);
        re_rename.setOnClickListener(this);
        re_remove_dev = (RelativeLayout) findViewById(R.id.re_remove_dev);
        re_remove_dev.setOnClickListener(this);
        re_add_recommad = (RelativeLayout) findViewById(R.id.re_add_recommad);
        re_add_recommad.setOnClickListener(this);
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
            case R.id.re_rename:
                showCenterNameWindow();
                break;
            //删除设备
            case R.id.re_remove_dev:
                // Removal happens in two stages: the SDK removal runs first, and only its
                // onSuccess starts the backend delete. If the SDK call fails, a toast is shown and
                // the backend record is left as it is.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("您确定删除此台设备")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The dialog closes before the asynchronous SDK removal starts, so
                                // a failure is reported only by the toast.
                                sDialog.dismissWithAnimation();
                                tuyaDevice.removeDevice(new IResultCallback() {
                                    @Override
                                    public void onError(String s, String s1) {
                                        BaseUitls.showShortToast(TInfoActivity.this,"删除设备失败");

                                    }
                                    @Override
                                    public void onSuccess() {
                                        DeleteDevMethods();
                                    }
                                });
                            }
                        })
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
                break;
            case R.id.re_add_recommad:
                // Passes the current flag; setDayMethods inverts it before sending.
                setDayMethods(iscommon);
                break;
        }
    }

    /**
     * 修改设备名称弹窗
     */

    private void showCenterNameWindow() {
        // A new popup view and a new mEditName are created on every call, so text typed in an
        // earlier popup is not kept.
        View view = LayoutInflater.from(this).inflate(R.layout.andy_pop_dev_rename, null);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        mEditName = (EditText) view.findViewById(R.id.tv_content2);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEditName.getText().toString().trim();
                // When getEmptyDis returns true, the popup closes and the rename request is sent;
                // when it returns false, a toast is shown and the popup stays open for another
                // try.
                boolean emptyDis = BaseUitls.getEmptyDis(name);
                if (emptyDis) {
                    mCenterNamePopShow.dismiss();
                    renameRoomMethods(name);
                } else {
                    BaseUitls.showShortToast(TInfoActivity.this, "设备名称不能为空");
                }

            }
        });

        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCenterNamePopShow.dismiss();
            }
        });

        // Width is 300 dp converted to pixels; the height follows the content.
        mCenterNamePopShow = new PopupWindow(view, DensityUtil.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText can receive keyboard input. The background drawable is set so
        // that touches outside the popup can dismiss it.
        mCenterNamePopShow.setFocusable(true);
        mCenterNamePopShow.setOutsideTouchable(true);
        mCenterNamePopShow.setBackgroundDrawable(new ColorDrawable());
        mCenterNamePopShow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //设置添加屏幕的背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mCenterNamePopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }



    //重命名设备
    private void renameRoomMethods(String name) {
        // The body holds userid, devid and device_name, and the stored "access_token" (empty
        // string if none) is sent as the header token.
        Map<String, Object> mapsLogin = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsLogin.put("userid", mUserid);
        mapsLogin.put("devid", mDeviceId);
        mapsLogin.put("device_name", name);
        X3HttpUtils.getInstance().postFromHead("http://api.device-cloud.example:8084/api/dev/rename", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("NNN", "s " + result);
                try {

                    // The response must be JSON with an int errCode and a string errDesc. A
                    // missing key throws JSONException, which is only printed, so the user sees no
                    // toast in that case.
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    final String dese = jsonObject.getString("errDesc");
                    Log.i("NNN", "s " + errCode+" "+dese);
                    // Only errCode 0 counts as success. The title is updated locally from the
                    // requested name, and event 1001 is posted with RxsUtils("3","") for
                    // subscribers on other screens.
                    if (errCode == 0) {
                        tv_fu_title.setText(name);
                        RxBus.getDefault().post(1001, new RxsUtils("3",""));
                        BaseUitls.showShortToast(TInfoActivity.this, "恭喜你，修改设备名称成功");
                    } else {
                        BaseUitls.showShortToast(TInfoActivity.this, "修改失败 "+dese);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(TInfoActivity.this, "修改房间名称失败");
            }
        });
    }

    //删除
    private void DeleteDevMethods() {
        // Called only after the SDK removal has succeeded; it sends userid and devid with the
        // stored token.
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        X3HttpUtils.getInstance().postFromHead("http://api.device-cloud.example:8084/api/dev/delete", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    // The value is discarded, but the call still throws if errDesc is missing,
                    // which skips the errCode check.
                    jsonObject.getString("errDesc");
                    // On success, event 1009 is posted with "steward" and event 1001 with
                    // RxsUtils("2",""), then MainActivity is started. This activity is not
                    // finished here.
                    if (errCode == 0) {
                        RxBus.getDefault().post(1009, "steward");
                        RxBus.getDefault().post(1001, new RxsUtils("2",""));
                        startActivity(new Intent(TInfoActivity.this, MainActivity.class));
                    } else {
                        BaseUitls.showShortToast(TInfoActivity.this, "删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(String result) {
                Log.i("NNN", "f  " + result);
                BaseUitls.showShortToast(TInfoActivity.this, "删除失败");
            }
        });
    }

    /**
     * Worked example: with is_common 1 the request sends 0, and on success iscommon becomes 0 with
     * the "removed" toast. With 0, or any value other than 1, it sends 1, and on success iscommon
     * becomes 1.
     */
    private void setDayMethods(int is_common) {
        int mVlauve;
        if (is_common == 1) {
            mVlauve = 0;
        } else {
            mVlauve = 1;
        }
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("is_common", mVlauve);
        X3HttpUtils.getInstance().postFromHead("http://api.device-cloud.example:8084/api/dev/setCommon", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        // The same event 1001 with RxsUtils("3","") that rename posts, so
                        // listeners refresh after either change.
                        RxBus.getDefault().post(1001, new RxsUtils("3", ""));
                        // Branches on the parameter captured when the request was made, not on the
                        // field, so the field is set from the value that was actually sent.
                        if (is_common == 1) {
                            iscommon = 0;
                            BaseUitls.showShortToast(TInfoActivity.this, "移除常用成功");
                        } else {
                            iscommon = 1;
                            BaseUitls.showShortToast(TInfoActivity.this, "添加常用成功");
                        }

                    } else {
                        BaseUitls.showShortToast(TInfoActivity.this, "设置失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(String result) {
                Log.i("NNN", "f  " + result);
                BaseUitls.showShortToast(TInfoActivity.this, "设置失败");
            }
        });
    }

    /**
     * Always sends is_common 1 regardless of the current flag and leaves iscommon unchanged;
     * onFail only logs, without a toast.
     */
    private void setDayMethods() {
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("is_common", 1);
        X3HttpUtils.getInstance().postFromHead("http://api.device-cloud.example:8084/api/dev/setCommon", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        BaseUitls.showShortToast(TInfoActivity.this, "设置日常设备成功");
                    } else {
                        BaseUitls.showShortToast(TInfoActivity.this, "设置日常设备失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(String result) {
                Log.i("NNN", "f  " + result);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never ran and the device was never
        // created.
        if (tuyaDevice!=null) {
            tuyaDevice.unRegisterDevListener();
            tuyaDevice.onDestroy();
        }
    }
}
