/*
 * Shows a three-column grid of addable device entries and sends each tap, by the entry's type
 * string, to a setup screen, passing type and series as intent extras. Types "I" and "T" first
 * need a third-party account name stored in preferences. When none is stored, the tap shows a
 * progress dialog, registers the name with the server through setSubmitThird (for "T", after
 * creating and logging into a TuyaUser account), saves it, and then opens the setup screen.
 * "KHost" and "KK" depend on kkCCUID, which onResume reloads, while "K" and "X" open their screens
 * directly. pDialog is shared by these asynchronous paths, and each failure branch dismisses it.
 */
package com.lorbezo.cn.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.solrinor.camera.control.ITHKStatusListener;
import com.solrinor.camera.control.ITHKUserAccountManager;
import com.lorbezo.cn.R;
import com.lorbezo.cn.adapter.AddDeviceAdapter;
import com.lorbezo.cn.bean.AddDeviceBean;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDevicesActivity extends Activity implements View.OnClickListener {
    /**
     * Built once in initviews. Each entry holds a display name, a type that picks the branch in
     * the click callback, and a series string that is forwarded as the convertserice extra.
     */
    private ArrayList<AddDeviceBean> mArray;
    private AddDeviceAdapter adapterl;
    private RelativeLayout mBack;
    private TextView mTilte;
    private RecyclerView m_add_recycer;
    /**
     * Login key read in onCreate. Prefixed with "I" or "T", it becomes the third-party account
     * name; for example, "abc" gives "Iabc" or "Tabc".
     */
    String userName;
    Context context;
    /**
     * Sent as the userid field when a third-party account is submitted to the server.
     */
    private int mUserId;
    private SweetAlertDialog pDialog;
    private ITHKUserAccountManager ithkUserAccountManager;
    /**
     * IUserName and TUserName are reloaded from the IUSER and TUSER preferences on every tap. A
     * name saved by setSubmitThird is therefore seen on the next tap without recreating the
     * activity.
     */
    String IUserName;
    String TUserName;
    /**
     * Stays empty until onResume reads CCUID. There "NOBIND" is the default, used when no value is
     * stored.
     */
    String kkCCUID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devies);
        // A system model string containing "vivo" gets the iron navigation bar colour; any other
        // model gets white. Both get the same status bar drawable.
        if (BaseUitls.getSystemModel().contains("vivo")) {
            Sofia.with(this).statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead)).navigationBarBackground(ContextCompat.getColor(this, R.color.iron));
        } else {
            Sofia.with(this).statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead)).navigationBarBackground(ContextCompat.getColor(this, R.color.white));
        }
        context = this;
        ithkUserAccountManager = new ITHKUserAccountManager(context);
        // Requires a stored numeric userid. An empty or non-numeric value makes parseInt throw
        // NumberFormatException, and onCreate fails.
        mUserId = Integer.parseInt(BaseUitls.getString(this, "userid", ""));
        userName = BaseUitls.getString(this, "userKey", "");
        initviews();
        // Built after initviews, which works because pDialog is only referenced inside click and
        // network callbacks, and those run after onCreate returns. Because it is not cancelable,
        // only the code paths below can dismiss it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getResources().getString(R.string.xpower_login_tipss));
        pDialog.setCancelable(false);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_50));
    }

    @Override
    protected void onResume() {
        // Read on every resume rather than once in onCreate, so a value stored while another
        // screen was on top is used when the user comes back.
        kkCCUID = BaseUitls.getString(this, "CCUID", "NOBIND");
        super.onResume();
    }

    private void initviews() {
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTilte = (TextView) findViewById(R.id.tv_fu_title);
        mTilte.setText(getResources().getString(R.string.app_add_deivies));
        mArray = new ArrayList<>();
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_solrinor_cam), "I", "0"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_solrinor_cam2), "I", "1"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_tuya_light), "T", "2"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_k_nomal), "K", "3"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_k_pro), "K", "4"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_tuya_wifi), "T", "6"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_x_light), "X", "7"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_x_use), "X", "8"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_wl_home), "KHost", "9"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_wl_doorci), "KK", "10"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_wl_water), "KK", "11"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_wl_snoke), "KK", "12"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_wl_voice_liht), "KK", "13"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_wl_people), "KK", "14"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_wl_machine), "KK", "15"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_wl_door_lock), "KK", "16"));
        mArray.add(new AddDeviceBean(getResources().getString(R.string.xpower_wl_voice), "KK", "17"));
        m_add_recycer = (RecyclerView) findViewById(R.id.m_add_recycer);
        // Three columns, so the seventeen entries fill six rows, with the last row holding two.
        m_add_recycer.setLayoutManager(new GridLayoutManager(this, 3));
        adapterl = new AddDeviceAdapter(mArray, new AddDeviceAdapter.BtnOnCallback() {
            @Override
            public void mOnItemClickMsg(int postion, ArrayList<AddDeviceBean> mRooList) {
                //初始化第三方账号信息

                IUserName = BaseUitls.getString(AddDevicesActivity.this, "IUSER", "");
                TUserName = BaseUitls.getString(AddDevicesActivity.this, "TUSER", "");

                // The type decides the branch below. The series string is only forwarded, except
                // that the "KHost" branch ignores it.
                String type = mRooList.get(postion).getType();
                String mseice = mRooList.get(postion).getSerices();
                Log.i("GGG", "系列 " + type + " 类别 " + mseice + " IThink用户名 " + IUserName + " Tuya用户名 " + TUserName);
                // For example, the entry ("KHost", "9") opens ScanActivity only while kkCCUID is
                // still "NOBIND". Otherwise it shows a toast and opens nothing.
                if (type.equals("KHost")) {////中控主机绑定
                    if ("NOBIND".equals(kkCCUID)) {
                        Intent scanIntent = new Intent(AddDevicesActivity.this, ScanActivity.class);
                        startActivity(scanIntent);
                    } else {
                        BaseUitls.showShortToast(AddDevicesActivity.this, "中控主机已经绑定过，无须绑定");
                    }
                } else if (type.equals("KK")) {//添加新的kk产品
                    setJumpKK(type, mseice);
                } else if (type.equals("I")) {//iThink第三方接入方式
                    //第三方账号是否存在
                    if (BaseUitls.getEmptyDis(IUserName)) {//已有第三方账户
                        Log.i("GGG", "系列I 有账号 直接跳转 ");
                        // A true result from getEmptyDis is taken to mean a stored name exists.
                        // This path passes an empty convername, unlike the first-time path, which
                        // passes the newly saved name.
                        setIJump(type, mseice, "");
                    } else {
                        // The dialog stays up until setSubmitThird reports success or failure.
                        pDialog.show();
                        Log.i("GGG", "系列I 没有账号----注册我们的服务器-----");
                        //没有第三方账户，先提交到自己的服务器
                        setSubmitThird(mUserId, "I" + userName, 1, type, mseice);
                    }
                } else if (type.equals("T")) {//普通产品
                    if (BaseUitls.getEmptyDis(TUserName)) {//已有第三方账户
                        Log.i("GGG", "系列T 有账号 直接跳转 ");
                        setJump(type, mseice, "");
                    } else {
                        pDialog.show();
                        Log.i("GGG", "系列T 没有账号----注册我们的服务器-----");
                        // Registers with country code "86", passing the same "T"+userName string
                        // as both uid and password. The server is only updated once the SDK side
                        // has succeeded.
                        TuyaUser.getUserInstance().registerAccountWithUid("86", "T" + userName, "T" + userName, new IRegisterCallback() {
                            @Override
                            public void onSuccess(User user) {
                                // Logs in right after registering. Only a successful login leads
                                // on to the server submission with type 2.
                                TuyaUser.getUserInstance().loginWithUid("86", "T" + userName, "T" + userName, new ILoginCallback() {
                                    @Override
                                    public void onSuccess(User user) {
                                        Log.i("GGG", "涂鸦登录成功");
                                        setSubmitThird(mUserId, "T" + userName, 2, type, mseice);
                                    }

                                    @Override
                                    public void onError(String code, String error) {
                                        Log.i("GGG", "涂鸦登录失败 ");
                                        pDialog.dismiss();
                                        BaseUitls.showShortToast(AddDevicesActivity.this, error);
                                    }
                                });
                            }

                            @Override
                            public void onError(String code, String error) {
                                Log.i("GGG", "系列T 注册涂鸦账号失败 code: " + code + "error:" + error);
                                // An error text equal to "账户已存在" is treated as an existing SDK
                                // account. The code then skips the login and goes straight to the
                                // server submission. Any other error ends the flow.
                                if (error.equals("账户已存在")) {
                                    setSubmitThird(mUserId, "T" + userName, 2, type, mseice);
                                } else {
                                    pDialog.dismiss();
                                    BaseUitls.showShortToast(AddDevicesActivity.this, error);
                                }
                            }
                        });
                    }
                } else if (type.equals("K")) {//增加k单品
                    Log.i("LLLLL", "-----------------Kmseice " + mseice);
                    setJump(type, mseice, "");
                } else if (type.equals("X")) {//增加X单品
                    // Like the "K" branch, this needs no account or host check and passes an empty
                    // convername.
                    setXJump(type, mseice, "");
                } else {
                    Log.i("NNN", "  默认  W");
                    // Any type not matched above, for example a new entry added to mArray with
                    // another type, only shows this toast.
                    BaseUitls.showShortToast(context, "敬请期待....");
                }
            }

            @Override
            public void mOnItemLongClickMsg(AddDeviceBean mRoomInfo) {
                //长按
            }
        });
        m_add_recycer.setAdapter(adapterl);
    }

    /**
     * "KK" entries need a bound host. With kkCCUID still "NOBIND" the user only gets a toast, and
     * otherwise ScanNetActivity receives the same three extras as the other jumps.
     */
    private void setJumpKK(String type, String mseice) {
        if ("NOBIND".equals(kkCCUID)) {
            BaseUitls.showShortToast(this, "中控主机没有绑定，请绑定中控主机");
        } else {
            Intent intent = new Intent();
            intent.putExtra("converttype", type);
            intent.putExtra("convertserice", mseice);
            intent.putExtra("convername", "");
            intent.setClass(this, ScanNetActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * type is the numeric account kind sent to the server (1 or 2 here), while typeVlue and
     * typeSerice are only carried through to the jump. thirdName is sent both as third_name and as
     * third_pwd.
     */
    private void setSubmitThird(int userId, final String thirdName, final int type, final String typeVlue, final String typeSerice) {
        Map<String, Object> mapsright = new HashMap<>();
        String tokens = BaseUitls.getString(this, "access_token", "");
        mapsright.put("userid", userId);
        mapsright.put("third_name", thirdName);
        mapsright.put("third_pwd", thirdName);
        mapsright.put("type", type);
        // Posts the form with the stored access_token passed as a header value. The callback
        // decides whether the account name is saved.
        X3HttpUtils.getInstance().postFromHead("http://api.server.example:8084/api/user/updateThirdAccount", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("GGG", "服务器-------  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    // Only errCode 0 counts as success. Any other code dismisses the dialog and
                    // shows the server's errDesc.
                    if (errCode == 0) {//第三方账号提交成功
                        if (type == 1) {//I系列
                            Log.i("GGG", "Ithink账号 服务器提交成功 ");
                            pDialog.dismiss();
                            // Saving under IUSER makes the next tap on an "I" entry take the
                            // direct path. TUSER is saved the same way for type 2 below.
                            BaseUitls.saveString(context, "IUSER", thirdName);
                            setIJump(typeVlue, typeSerice, thirdName);
                            Log.i("NNN", "I-----------------------");
                        } else if (type == 2) {//Tuya账号提交成功
                            Log.i("GGG", "T账号 服务器提交成功 ");
                            pDialog.dismiss();
                            BaseUitls.saveString(context, "TUSER", thirdName);
                            setJump(typeVlue, typeSerice, thirdName);
                        } else {
                            // Reached only for a type other than 1 or 2. It jumps without saving a
                            // name or dismissing the dialog.
                            setJump(typeVlue, typeSerice, thirdName);
                        }
                    } else {
                        pDialog.dismiss();
                        BaseUitls.showShortToast(context, errDesc);
                    }
                } catch (JSONException e) {
                    // An unparsable body, or one missing errCode or errDesc, lands here. The
                    // dialog is closed but no message is shown.
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "f  " + result);
                pDialog.dismiss();
                BaseUitls.showShortToast(context, "提交失败");
            }
        });
    }

    /**
     * Opens AddWifiActivity and is used by the "T" and "K" branches. The three extra keys are the
     * ones the other jump methods also use.
     */
    private void setJump(String typeVlue, String typeSerice, String tname) {
        Log.i("GGG", "跳转到下一个界面 系列 " + typeVlue + " 类别 " + typeSerice + " 第三方注册名称 " + tname);
        Intent intent = new Intent();
        intent.putExtra("converttype", typeVlue);
        intent.putExtra("convertserice", typeSerice);
        intent.putExtra("convername", tname);
        intent.setClass(this, AddWifiActivity.class);
        startActivity(intent);
    }

    /**
     * Same extras as setJump, but the target is ILeadActivity. It is used only for "I" entries.
     */
    private void setIJump(String typeVlue, String typeSerice, String tname) {
        Log.i("GGG", "跳转到下一个界面 系列 " + typeVlue + " 类别 " + typeSerice + " 第三方注册名称 " + tname);
        Intent intent = new Intent();
        intent.putExtra("converttype", typeVlue);
        intent.putExtra("convertserice", typeSerice);
        intent.putExtra("convername", tname);
        intent.setClass(this, ILeadActivity.class);
        startActivity(intent);
    }

    /**
     * Same extras as setJump, but the target is XLeadActvity. It is used only for "X" entries.
     */
    private void setXJump(String typeVlue, String typeSerice, String tname) {
        Log.i("GGG", "跳转到下一个界面 系列 " + typeVlue + " 类别 " + typeSerice + " 第三方注册名称 " + tname);
        Intent intent = new Intent();
        intent.putExtra("converttype", typeVlue);
        intent.putExtra("convertserice", typeSerice);
        intent.putExtra("convername", tname);
        intent.setClass(this, XLeadActvity.class);
        startActivity(intent);
    }


    /**
     * Calls userLogin on the account manager created in onCreate and then registers a status
     * listener. The listener only logs: 0 is logged as success, 2 and 6 do nothing, and any other
     * status is logged as a parameter error.
     */
    private void initIhinkSDk(String userName, String userPwd) {
        ithkUserAccountManager.userLogin(userName, userPwd, 0, "xpower");
        //用户登录后状态
        ithkUserAccountManager.setUserLoginUListener(new ITHKStatusListener() {
            @Override
            public void ithkStatus(int status) {
                Log.i("NNN", status + " -----------------  ");
                if (status == 0) {
                    Log.i("NNN", " 初始化摄像头sdk 成功-----------------");
                } else if (status == 2) {
                } else if (status == 6) {
                } else {
                    Log.i("初始化SDKlala", "ithkStatus: 》》》提交参数错误");
                }
            }
        });
    }
}
