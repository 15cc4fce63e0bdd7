/*
 * Provides a device detail screen where the user can rename the device, delete it after
 * confirming, or add it to and remove it from the common list. initLayout reads the ids, the name
 * and the flag from Intent extras into fields, and initView attaches this activity as the click
 * listener for the back button and three rows. Each action posts a form to a device endpoint with
 * the saved access token and reads errCode and errDesc from the reply. Successful replies update
 * the title or iscommon and post RxBus events (1001, and 1009 on deletion). Unlike the other
 * screen, there is no plug row, and a rejected deletion shows the server's errDesc.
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
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class KokenInfoActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_back,rl_add,re_rename,re_remove_dev,re_add_recommad;
    private PopupWindow mCenterPopShow,mCenterNamePopShow;
    private LinearLayout ll_delete, ll_alter_name;
    private TextView tv_fu_title;
    private String mDeviceName;
    /**
     * Points at the edit box inside the popup built by the latest showCenterNameWindow call; the
     * confirm listener reads it through this field.
     */
    private EditText mEditName;
    /**
     * Missing extras leave these at 0; both are sent as userid and devid in all three requests.
     */
    private int mUserid;
    private int mDeviceId;
    /**
     * A second, unattached inflation of the detail layout, used as the anchor for showAtLocation.
     */
    private View parent;
    /**
     * Flag toggled by setDayMethods. The value 1 counts as common, anything else as not, and it is
     * rewritten only after a successful reply.
     */
    private int iscommon;

    @Override
    protected int initLayout() {
        Intent intent = getIntent();
        mUserid = intent.getIntExtra("userid", 0);
        mDeviceName = intent.getStringExtra("devicename");
        mDeviceId = intent.getIntExtra("deviceid", 0);
        // Defaults to 0 when absent, so the first toggle then requests 1.
        iscommon = intent.getIntExtra("iscommon", 0);
        parent = LayoutInflater.from(this).inflate(R.layout.actiivty_k_device_info, null);
        Log.i("HHH", mUserid + " mUserid " + mDeviceId+ " mDeviceId  iscommon "+iscommon+" mDeviceName "+mDeviceName);
        return R.layout.actiivty_k_device_info;
    }

    @Override
    protected void initView() {
          rl_back = (RelativeLayout) findViewById(R.id.rl_back);
          rl_back.setOnClickListener(this);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        // INVISIBLE keeps the hidden add button's space in the header.
        rl_add.setVisibility(View.INVISIBLE);

        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText(mDeviceName);
        re_rename = ((RelativeLayout) findViewById(R.id.re_rename));
        re_rename.setOnClickListener(this);
        re_remove_dev = ((RelativeLayout) findViewById(R.id.re_remove_dev));
        re_remove_dev.setOnClickListener(this);

        re_add_recommad = ((RelativeLayout) findViewById(R.id.re_add_recommad));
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

            case R.id.re_add_recommad:
                // The current flag is passed in and inverted inside setDayMethods.
                setDayMethods(iscommon);

                break;
            case R.id.re_rename:
                showCenterNameWindow();
                break;

            case R.id.re_remove_dev:

                // The warning dialog gates deletion. Confirm dismisses with animation and then
                // calls DeleteDevMethods, while cancel only dismisses.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("您确定删除此台设备")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                DeleteDevMethods();
                            }
                        })
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }




    /**
     * Creates a new rename popup each time, 300dp wide with wrapped height, centred on the anchor
     * view. Confirm sends the trimmed name when BaseUitls.getEmptyDis returns true and otherwise
     * shows a toast and leaves the popup open; cancel only dismisses. The window is dimmed while
     * it shows and restored in the dismiss listener.
     */
    private void showCenterNameWindow() {
        final View view = LayoutInflater.from(KokenInfoActivity.this).inflate(R.layout.andy_pop_dev_rename, null);
        Button btn_sure = ((Button) view.findViewById(R.id.btn_sure));

         mEditName = ((EditText) view.findViewById(R.id.tv_content2));

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // trim() makes input of only spaces empty before the check.
                final String name = mEditName.getText().toString().trim();


                boolean emptyDis = BaseUitls.getEmptyDis(name);

                if (emptyDis){
    
                    // The popup is closed before the request, which restores the window alpha
                    // through the dismiss listener.
                    mCenterNamePopShow.dismiss();

                    renameRoomMethods(name);


                }else {
                    BaseUitls.showShortToast(KokenInfoActivity.this,"设备名称不能为空");
                }
            }
        });

        Button btn_cancle = ((Button) view.findViewById(R.id.btn_cancle));


        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mCenterNamePopShow.dismiss();
            }
        });

        // Width is 300dp converted to pixels, e.g. 900 px at density 3.0.
        mCenterNamePopShow = new PopupWindow(view, DensityUtil.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        mCenterNamePopShow.setFocusable(true);//可以获取焦点
        mCenterNamePopShow.setOutsideTouchable(true);//允许点击外部消失
        // A background drawable is needed on older Android versions for outside touches and back
        // presses to close the popup.
        mCenterNamePopShow.setBackgroundDrawable(new ColorDrawable());//设置背景
        mCenterNamePopShow.showAtLocation(parent, Gravity.CENTER, 0, 0);//指定窗口显示的位置

        //弹窗显示时调暗背景
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.7f;
        this.getWindow().setAttributes(lp);

//添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        mCenterNamePopShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = KokenInfoActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                KokenInfoActivity.this.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Posts userid, devid and the new device_name with the saved token, defaulting to an empty
     * string. errCode 0 sets the title to the new name, leaving mDeviceName unchanged, and posts
     * RxsUtils("3","") under 1001. Other codes show errDesc. A JSONException from a malformed
     * reply is only printed.
     */
    private void renameRoomMethods(final String name) {
        Map<String, Object> mapsLogin = new HashMap<>();

        String tokens = BaseUitls.getString(this, "access_token", "");

        mapsLogin.put("userid", mUserid);
        mapsLogin.put("devid", mDeviceId);
        mapsLogin.put("device_name", name);

        X3HttpUtils.getInstance().postFromHead("http://api.device-cloud.example:8084/api/dev/rename", mapsLogin, tokens,  new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("GGG","s "+result);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int errCode = jsonObject.getInt("errCode");
                    String dese = jsonObject.getString("errDesc");
                    Log.i("NNN","s "+errCode + " "+dese);
                    if (errCode == 0){

                        tv_fu_title.setText(name);

                        RxBus.getDefault().post(1001, new RxsUtils("3", ""));

                        BaseUitls.showShortToast(KokenInfoActivity.this,"恭喜你，修改设备名称成功");

                    }else {
                        BaseUitls.showShortToast(KokenInfoActivity.this,"修改失败 "+dese);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                // Uses a fixed message and ignores the result text.
                BaseUitls.showShortToast(KokenInfoActivity.this,"修改房间名称失败");
            }
        });
    }

    /**
     * Posts userid and devid. On errCode 0 it first posts "steward" under 1009, then
     * RxsUtils("2","") under 1001, then starts MainActivity and shows a toast. A nonzero errCode
     * shows the server's errDesc, and onFail shows a fixed failure message.
     */
    private void DeleteDevMethods() {
        Map<String, Object> mapsright = new HashMap<>();

        String tokens = BaseUitls.getString(KokenInfoActivity.this, "access_token", "");

        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);

        X3HttpUtils.getInstance().postFromHead("http://api.device-cloud.example:8084/api/dev/delete", mapsright, tokens,   new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("UUU",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");

                    if (errCode == 0){

                        RxBus.getDefault().post(1009, "steward");
                        RxBus.getDefault().post(1001, new RxsUtils("2", ""));

                        Intent intent = new Intent(KokenInfoActivity.this, MainActivity.class);

                        KokenInfoActivity.this.startActivity(intent);

                        BaseUitls.showShortToast(KokenInfoActivity.this,"删除成功");


                    }else {
                        BaseUitls.showShortToast(KokenInfoActivity.this,errDesc);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {

                Log.i("UUU", "f  " + result);
                BaseUitls.showShortToast(KokenInfoActivity.this,"删除失败");

            }
        });
    }

    /**
     * Sends the inverse of the given flag to the server, and on success stores that inverse in
     * iscommon.
     */
    private void setDayMethods( final int is_common) {
        // A flag of 1 yields 0; 0 or any other value yields 1.
        int mVlauve = is_common == 1 ? 0 : 1;
        Map<String, Object> mapsright = new HashMap<>();

        String tokens = BaseUitls.getString(KokenInfoActivity.this, "access_token", "");

        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("is_common", mVlauve);

        X3HttpUtils.getInstance().postFromHead("http://api.device-cloud.example:8084/api/dev/setCommon", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String dese = jsonObject.getString("errDesc");

                    if (errCode == 0) {
                        RxBus.getDefault().post(1001, new RxsUtils("3", ""));
                        // The branch tests the captured argument rather than the field. For
                        // example, starting from 0, success sets iscommon to 1, so the next tap
                        // requests 0. If the reply has a nonzero code, iscommon keeps its value
                        // and the same change is requested again.
                        if (is_common == 1){
                            iscommon = 0;
                            BaseUitls.showShortToast(KokenInfoActivity.this, "移除常用成功");
                        }else {
                            iscommon = 1;
                            BaseUitls.showShortToast(KokenInfoActivity.this, "添加常用成功");
                        }


                    } else {
                        BaseUitls.showShortToast(KokenInfoActivity.this, "设置失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {

                // Failure is only logged; no toast appears.
                Log.i("NNN", "f  " + result);

            }
        });


    }

}
