/*
 * Shows the details screen for one device and lets the user rename it, change its remark, toggle
 * its common-device flag or delete it. Device identity (user id, device id, sid, name, remark,
 * common flag) is copied from the launching Intent in initLayout, and initView fills the title bar
 * and info rows from those fields. Rename, delete and the common-flag toggle each send a form POST
 * through X3HttpUtils with the stored access token. On errCode 0 they update the screen and post
 * RxBus events. Remark changes go through the device manager by sid instead, and deletion calls
 * both the server and that manager. Names and remarks are typed into centred PopupWindows that dim
 * the activity window while they are shown.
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

import com.solrinor.camera.control.ITHKDeviceManager;
import com.solrinor.camera.control.ITHKStatusListener;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.RxsUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class IInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Root of a separate inflation of the screen layout; it is used only as the anchor view passed
     * to showAtLocation by both popups.
     */
    private View parent;
    private PopupWindow mCenterNamePopShow;
    private EditText mEditName;
    private TextView tv_fu_title;
    private RelativeLayout rl_back;
    private RelativeLayout rl_add;
    private TextView tv_rename;
    private TextView tv_beiname;
    private RelativeLayout re_center_6;
    private RelativeLayout re_rename;
    private PopupWindow mCenterPopShow;
    private RelativeLayout re_remove_dev;
    private PopupWindow mRemarkPopShow;
    private EditText tv_remark;
    /**
     * Both ids fall back to 0 when the extra is absent and are sent as devid and userid in every
     * server request.
     */
    private int mDeviceId;
    private int mUserid;
    private String mDeviceName;
    /**
     * Device identifier for the device manager calls that delete the device and change its remark;
     * it is null if the Intent lacks it.
     */
    private String sid;
    private String remark;
    private ITHKDeviceManager ithkDeviceManager;
    /**
     * Current common-device state, where 1 means common; it is flipped locally only after the
     * server confirms a toggle, so each confirmed tap sends the opposite value.
     */
    private int iscommon;
    private LinearLayout ll_delete;
    private RelativeLayout re_add_recommad;
    private LinearLayout ll_alter_name;

    @Override
    protected int initLayout() {
        // Copies every launch extra into fields; missing int extras become 0 and missing strings
        // become null.
        Intent intent = getIntent();
        mUserid = intent.getIntExtra("userid", 0);
        mDeviceName = intent.getStringExtra("devicename");
        sid = intent.getStringExtra("sid");
        remark = intent.getStringExtra("remark");
        mDeviceId = intent.getIntExtra("deviceid", 0);
        iscommon = intent.getIntExtra("iscommon", 0);
        // Inflated with no parent view and never attached as content; it serves only as the popup
        // anchor.
        parent = LayoutInflater.from(IInfoActivity.this).inflate(R.layout.actiivty_i_device_info, null);
        Log.i("NNN", mUserid + " " + mDeviceId + " KInfoActivity ");
        return R.layout.actiivty_i_device_info;
    }

    @Override
    protected void initView() {
        // The manager is created before any listener is registered on it, because the delete and
        // remark flows both attach callbacks to this instance.
        ithkDeviceManager = new ITHKDeviceManager(IInfoActivity.this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        // The shared title bar's add button has no role here, so it is hidden but keeps its space
        // (INVISIBLE, not GONE).
        rl_add.setVisibility(View.INVISIBLE);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText(getResources().getString(R.string.xpower_i_info));
        tv_rename = (TextView) findViewById(R.id.tv_rename);
        tv_rename.setText(mDeviceName);
        tv_beiname = (TextView) findViewById(R.id.tv_beiname);
        // Concatenating with an empty string turns a missing remark extra into the visible text
        // null rather than an empty label.
        tv_beiname.setText("" + remark);
        re_center_6 = (RelativeLayout) findViewById(R.id.re_center_6);
        re_center_6.setOnClickListener(this);
        re_rename = (RelativeLayout) findViewById(R.id.re_rename);
        re_rename.setOnClickListener(this);
        re_remove_dev = (RelativeLayout) findViewById(R.id.re_remove_dev);
        re_remove_dev.setOnClickListener(this);
        re_add_recommad = (RelativeLayout) findViewById(R.id.re_add_recommad);
        re_add_recommad.setOnClickListener(this);
        // The delete-status callback ignores the result; the screen reacts only to the server
        // response handled in DeleteDevMethods.
        ithkDeviceManager.setDeleteDeviceListener(new ITHKStatusListener() {
            public void ithkStatus(int errCode) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; each clickable row maps to one action, and any id not listed does
        // nothing.
        switch (v.getId()) {
            case R.id.re_add_recommad:
                // Passes the current flag so that setDayMethods sends its opposite.
                setDayMethods(iscommon);
                break;
            case R.id.re_rename:
                showCenterNameWindow();
                break;
            case R.id.re_center_6:
                showRemarkeWindow();
                break;
            case R.id.re_remove_dev:
                // Deletion asks for confirmation first; only the confirm button triggers the
                // server delete and then the device-manager delete.
                new SweetAlertDialog(IInfoActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("您确定删除此台设备")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                DeleteDevMethods();
                                // Called as soon as DeleteDevMethods returns, not from its success
                                // callback, so this local delete by sid does not wait for the
                                // server's answer.
                                ithkDeviceManager.deleteDeviceForSid(sid);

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
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Builds a fresh rename popup on every open; mEditName and mCenterNamePopShow are replaced
     * each time, so the button callbacks always refer to the newest popup.
     */
    private void showCenterNameWindow() {
        View view = LayoutInflater.from(IInfoActivity.this).inflate(R.layout.andy_pop_dev_rename, null);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        mEditName = (EditText) view.findViewById(R.id.tv_content2);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String name = mEditName.getText().toString().trim();
                // A true result counts as a usable name. Only then is the rename sent and the
                // popup closed; otherwise the popup stays open and a toast is shown.
                boolean emptyDis = BaseUitls.getEmptyDis(name);
                //修改
                if (emptyDis) {
                    renameRoomMethods(name);
                    // Closes before the server answers; the label changes only when
                    // renameRoomMethods receives errCode 0.
                    mCenterNamePopShow.dismiss();

                } else {
                    BaseUitls.showShortToast(IInfoActivity.this, "设备名称不能为空");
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

        // 300 dp is converted to pixels, for example 900 px at density 3.0, and the height wraps
        // the content.
        mCenterNamePopShow = new PopupWindow(view, DensityUtil.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        mCenterNamePopShow.setFocusable(true); // 设置PopupWindow可获得焦点
        mCenterNamePopShow.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        // Setting a background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it.
        mCenterNamePopShow.setBackgroundDrawable(new ColorDrawable());
        mCenterNamePopShow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 70% opacity while the popup is up. The dismiss listener restores
        // 1.0 on every dismissal path: confirm, cancel or an outside touch.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mCenterNamePopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void initResumeShow() {

    }


    /**
     * 修改设备名称
     *
     * @param name
     */
    private void renameRoomMethods(final String name) {
        // Sends userid, devid and device_name as form fields with the saved access token, which is
        // an empty string when none is stored.
        Map<String, Object> mapsLogin = new HashMap<>();
        String tokens = BaseUitls.getString(IInfoActivity.this, "access_token", "");
        mapsLogin.put("userid", mUserid);
        mapsLogin.put("devid", mDeviceId);
        mapsLogin.put("device_name", name);
        X3HttpUtils.getInstance().postFromHead("http://api.smarthome.example:8084/api/dev/rename", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("NNN", "s " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw JSONException if errCode or errDesc is missing;
                    // the catch only prints the trace, so the label stays unchanged and no toast
                    // appears.
                    int errCode = jsonObject.getInt("errCode");
                    String dese = jsonObject.getString("errDesc");
                    Log.i("NNN", "s " + errCode + " " + dese);
                    if (errCode == 0) {
                        // The name captured from the popup is shown only after the server reports
                        // success, and then event 1001 is posted on RxBus with a RxsUtils payload.
                        tv_rename.setText(name);
                        RxBus.getDefault().post(1001, new RxsUtils("3", "Camera"));
                        BaseUitls.showShortToast(IInfoActivity.this, "恭喜你，修改设备名称成功");
                    } else BaseUitls.showShortToast(IInfoActivity.this, "修改失败 " + dese);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                BaseUitls.showShortToast(IInfoActivity.this, "修改房间名称失败");
            }
        });

    }

    /**
     * 删除设备
     */
    private void DeleteDevMethods() {
        // The request carries only userid and devid; the local removal by sid is done separately
        // by the confirm handler.
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(IInfoActivity.this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        X3HttpUtils.getInstance().postFromHead("http://api.smarthome.example:8084/api/dev/delete", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String dese = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        // On success this posts event 1001, opens MainActivity and then posts
                        // event 1009; this activity is not finished here.
                        RxBus.getDefault().post(1001, new RxsUtils("2", "Camera"));
                        startActivity(new Intent(IInfoActivity.this, MainActivity.class));
                        BaseUitls.showShortToast(IInfoActivity.this, "删除成功");
                        RxBus.getDefault().post(1009, "steward");
                    } else BaseUitls.showShortToast(IInfoActivity.this, "删除失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the rename flow, a malformed response here is also reported to the
                    // user as a failed delete.
                    BaseUitls.showShortToast(IInfoActivity.this, "删除失败");
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "f  " + result);
                BaseUitls.showShortToast(IInfoActivity.this, "删除失败");
            }
        });
    }

    /**
     * 切换常用设备，传入当前状态
     * <p>
     * 1.启用
     * 0.禁用
     */


    private void setDayMethods(final int is_common) {
        // Sends the inverse of the given flag. 1 becomes 0, and any other value, including 0,
        // becomes 1.
        int mVlauve;
        if (is_common == 1) {
            mVlauve = 0;
        } else {
            mVlauve = 1;
        }
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(IInfoActivity.this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("is_common", mVlauve);
        X3HttpUtils.getInstance().postFromHead("http://api.smarthome.example:8084/api/dev/setCommon", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String dese = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        RxBus.getDefault().post(1001, new RxsUtils("3", ""));
                        // Branches on the captured argument rather than re-reading the field. For
                        // example, a call made with 1 sets iscommon to 0 and shows the removal
                        // toast, so the next tap sends 1.
                        if (is_common == 1) {
                            iscommon = 0;
                            BaseUitls.showShortToast(IInfoActivity.this, "移除常用成功");
                        } else {
                            iscommon = 1;
                            BaseUitls.showShortToast(IInfoActivity.this, "添加常用成功");
                        }
                    } else BaseUitls.showShortToast(IInfoActivity.this, "设置失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                // A network failure is only logged; iscommon stays the same, so the next tap sends
                // the same value again.
                Log.i("NNN", "f  " + result);
            }
        });
    }

    /**
     * 设置常用设备
     * <p>
     * 1.启用
     * 0.禁用
     */


    private void setDayMethods() {
        // Always sends is_common as 1. Unlike the toggling overload, it neither changes iscommon
        // nor posts an RxBus event.
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(IInfoActivity.this, "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("is_common", 1);
        X3HttpUtils.getInstance().postFromHead("http://api.smarthome.example:8084/api/dev/setCommon", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String dese = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        BaseUitls.showShortToast(IInfoActivity.this, "设置日常设备成功");
                    } else BaseUitls.showShortToast(IInfoActivity.this, "设置日常设备失败");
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

    /**
     * Uses the same popup pattern as the rename window, but the result arrives through the device
     * manager's remark listener rather than an HTTP callback.
     */
    private void showRemarkeWindow() {
        View view = LayoutInflater.from(IInfoActivity.this).inflate(R.layout.andy_pop_dev_remark, null);
        Button btn_sure_remark = (Button) view.findViewById(R.id.btn_sure_remark);
        tv_remark = (EditText) view.findViewById(R.id.tv_remark);
        btn_sure_remark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String name = tv_remark.getText().toString().trim();
                boolean emptyDis = BaseUitls.getEmptyDis(name);
                if (emptyDis) {
                    remarkMethods(name);
                    // The listener is replaced on each confirm so it captures the remark just
                    // entered; on errCode 0 it updates the remark label and posts event 1001.
                    ithkDeviceManager.setChangeDevRemarkListener(new ITHKStatusListener() {
                        @Override
                        public void ithkStatus(int errCode) {
                            if (errCode == 0) {
                                tv_beiname.setText(name);
                                RxBus.getDefault().post(1001, new RxsUtils("3", "Camera"));
                            }
                        }
                    });
                    mRemarkPopShow.dismiss();
                } else {
                    BaseUitls.showShortToast(IInfoActivity.this, "设备名称不能为空");
                }
            }
        });

        Button btn_cancle_remark = (Button) view.findViewById(R.id.btn_cancle_remark);
        btn_cancle_remark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRemarkPopShow.dismiss();
            }
        });

        mRemarkPopShow = new PopupWindow(view, DensityUtil.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        mRemarkPopShow.setFocusable(true); // 设置PopupWindow可获得焦点
        mRemarkPopShow.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        mRemarkPopShow.setBackgroundDrawable(new ColorDrawable());
        // Uses the same 300 dp width, centring and 0.7 dimming as the rename popup, restored to
        // 1.0 by the dismiss listener.
        mRemarkPopShow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mRemarkPopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 设置备注
     *
     * @param name
     */
    private void remarkMethods(String name) {
        // Delegates to the device manager using sid; this screen sends no server request for
        // remarks.
        ithkDeviceManager.changeDeviceRemarkForSid(sid, name);
    }

}
