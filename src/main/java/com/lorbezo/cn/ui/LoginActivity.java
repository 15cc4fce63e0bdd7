/*
 * Runs a login screen that checks the entered name and password, then signs in to three services
 * at once: a Tuya account with uid "T"+name, the ITHK camera account with "I"+name, and an OAuth
 * password grant posted through X3HttpUtils. Only the OAuth reply decides the outcome on this
 * path: on errCode 0 it stores the credentials and tokens with BaseUitls and opens MainActivity.
 * onResume reads the stored name and password back to prefill the form. The shared progress dialog
 * is shown before the three calls and dismissed by the OAuth callbacks. Permissions are requested
 * through AndPermission on create, and permanent denials lead to the settings dialog.
 */
package com.lorbezo.cn.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.solrinor.camera.control.ITHKStatusListener;
import com.solrinor.camera.control.ITHKUserAccountManager;
import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.NetUtil;
import com.lorbezo.cn.utils.RxApi;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.sofia.Sofia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * Created in onCreate; initIhinkSDk logs in through it and registers the status listener on
     * it.
     */
    private ITHKUserAccountManager ithkUserAccountManager;
    private boolean isFrist;
    /**
     * 权限请求码
     */
    private final static int REQUEST_CODE_PERMISSION_OTHER = 101;

    /**
     * Request code for the AndPermission settings dialog; onActivityResult matches it to show the
     * toast once the user comes back.
     */
    private final static int REQUEST_CODE_SETTING = 300;
    private EditText m_edituser;
    private EditText m_editpwd;
    Context context;
    /**
     * Tracks whether the password shows as plain text; it starts false, matching the hidden input,
     * and onClick flips it on each eye tap.
     */
    boolean eyeOpen=false;
    private ImageView iv_eye;
    private Button btn_login;
    private TextView btn_register;
    private TextView tv_back_pwd;
    /**
     * Holds the name and password read in onResume from the "userKey" and "userValue" entries that
     * showLogin saves after a successful login.
     */
    private String mRusumeName;
    private String mResumePwd;
    /**
     * Built once in onCreate and not cancelable, so it stays up until a login callback dismisses
     * it.
     */
    private SweetAlertDialog pDialog;
    String locationProvider;


    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // Case-sensitive match on the model string: models containing "vivo" get the iron
        // navigation bar colour, all others white; both use the same status bar drawable.
        if (BaseUitls.getSystemModel().contains("vivo")){
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this,R.color.iron));
        }else {
         Sofia.with(this)
                 .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                 .navigationBarBackground(ContextCompat.getColor(this,R.color.white));
        }
        context = this;
        //需要请求的权限
        if (!AndPermission.hasPermission(this, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_PHONE_STATE)) {
            Log.i("GGG", "权限检测查看-------请求--------");
            // callback(this) lets AndPermission route results to the methods annotated with 101
            // below, so those annotation values must stay equal to REQUEST_CODE_PERMISSION_OTHER.
            // The request is sent only when hasPermission returns false for the seven permissions.
            AndPermission.with(LoginActivity.this)
                    .requestCode(REQUEST_CODE_PERMISSION_OTHER)
                    .callback(LoginActivity.this)
                    .permission(
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_PHONE_STATE)
                    .send();
        }

        ithkUserAccountManager=new ITHKUserAccountManager(this);
        iv_eye= (ImageView) findViewById(R.id.iv_eye);
        m_editpwd= (EditText) findViewById(R.id.m_editpwd);
        iv_eye.setOnClickListener(this);
        m_edituser= (EditText) findViewById(R.id.m_edituser);
        btn_login= (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_register= (TextView) findViewById(R.id.tv_register);
        btn_register.setOnClickListener(this);
        tv_back_pwd= (TextView) findViewById(R.id.tv_back_pwd);
        tv_back_pwd.setOnClickListener(this);
        pDialog = new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE).setTitleText(getResources().getString(R.string.xpower_login_tips));
        pDialog.setCancelable(false);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_50));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The empty default covers the first run; the password field is filled only together with
        // the name, never on its own.
        mRusumeName = BaseUitls.getString(context, "userKey", "");
        Log.i("NNN", mRusumeName);
        mResumePwd = BaseUitls.getString(context, "userValue", "");
        if (BaseUitls.getEmptyDis(mRusumeName)) {
            m_edituser.setText(mRusumeName);
            m_editpwd.setText(mResumePwd);
        }
        String systemModel = BaseUitls.getSystemModel();
        Log.i("RRR", "systemModel " + systemModel);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Tapping while hidden switches to visible-password input and the app_close icon;
            // tapping again restores the password variation and the app_open icon.
            case R.id.iv_eye:
                if (eyeOpen) {
                    m_editpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_eye.setImageResource(R.mipmap.app_open);
                    eyeOpen=false;
                } else {
                    m_editpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_eye.setImageResource(R.mipmap.app_close);
                    eyeOpen=true;
                }
                break;
            case R.id.btn_login:
                // A state of -1 stops the login with a toast before the dialog is shown, so no
                // dialog is left open.
                int netWorkState = NetUtil.getNetWorkState(LoginActivity.this);
                String userName = m_edituser.getText().toString().trim();
                String passWord = m_editpwd.getText().toString().trim();
                // The login path runs only when both checks return true; every other combination
                // shows its own toast, e.g. the name check passing and the password check failing
                // gives xpower_login_error_pwd.
                boolean userNameEmpty = BaseUitls.getEmptyDis(userName);
                boolean pwdEmpty = BaseUitls.getEmptyDis(passWord);
                    if (userNameEmpty && pwdEmpty) {
                        if (netWorkState==-1){
                            BaseUitls.showShortToast(context,getResources().getString(R.string.xpower_wifi_tips));
                            return;
                        }
                        pDialog.show();
                        // Each service gets its own prefixed name: for "alice" Tuya receives
                        // "Talice" and the camera SDK "Ialice", each used as both account and
                        // password, while showLogin gets the raw name and password.
                        String converTname = "T" + userName;
                        String converIname = "I" + userName;
                        initTuyas(converTname);
                        initIhinkSDk(converIname,converIname);
                        showLogin(userName, passWord);
                    } else if (userNameEmpty && !pwdEmpty) {
                        BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_login_error_pwd));
                    } else if (!userNameEmpty && pwdEmpty) {
                        BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_login_error_name));
                    } else if (!userNameEmpty && !pwdEmpty) {
                        BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_login_error_all));
                    }
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                break;
            case R.id.tv_back_pwd:
                startActivity(new Intent(LoginActivity.this,PwdBackActivity.class));
                break;
        }

    }

    /**
     * Logs in the camera account with the given name and password, passing 0 and "xpower", then
     * attaches a listener that only logs: status 0 as success, 2 and 6 silently, any other value
     * as a parameter error. No status changes the screen.
     */
    private void initIhinkSDk(String userName, String userPwd) {
        ithkUserAccountManager.userLogin(userName, userPwd, 0, "xpower");
        ithkUserAccountManager.setUserLoginUListener(new ITHKStatusListener() {
            @Override
            public void ithkStatus(int status) {
                Log.i("G", status + " -----------------  ");
                if (status == 0) {
                    Log.i("GGG", " 初始化摄像头sdk 成功-----------------");
                } else if (status == 2) {
                    // no action for this status
                } else if (status == 6) {
                    // no action for this status
                } else {
                    Log.i("初始化SDKlala", "ithkStatus: 》》》提交参数错误");
                }
            }
        });

    }
    /**
     * Posts a password-grant form to the token endpoint. Both callbacks dismiss the dialog first,
     * so it closes whatever the reply.
     */
    public void showLogin(final String userName, final String passWord){
        Log.i("GGG", userName);
        Map<String, Object> mapsLogin = new HashMap<>();
        mapsLogin.put("grant_type","password");
        mapsLogin.put("client_id","YOUR_CLIENT_ID");
        mapsLogin.put("client_secret","YOUR_CLIENT_SECRET");
        mapsLogin.put("username",userName);
        mapsLogin.put("password",passWord);
            X3HttpUtils.getInstance().postFromObject("http://login.example:8084/oauth/access_token", mapsLogin, new X3HttpUtils.X3HttpCallBack() {
                @Override
                public void onSucess(String result) {
                    pDialog.dismiss();
                    Log.i("GGG","----"+result);
                    Log.i("OPP", "账号 "+result+" "+result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing errCode or errDesc, or on success a missing userid,
                        // access_token, tuname or ithuname, throws JSONException, which is shown
                        // as a toast and keeps the user here; values saved before the failing key
                        // stay stored.
                        int errCode = jsonObject.getInt("errCode");
                        String errDesc = jsonObject.getString("errDesc");
                        if (errCode==0){
                            int userid = jsonObject.getInt("userid");
                            String access_token = jsonObject.getString("access_token");
                            // userKey and userValue feed the prefill in onResume; the password is
                            // stored as entered.
                            BaseUitls.saveString(context,"userKey", userName);
                            BaseUitls.saveString(context,"userValue", passWord);
                            BaseUitls.saveString(context,"userid", String.valueOf(userid));
                            BaseUitls.saveString(context,"TUSER", jsonObject.getString("tuname"));
                            BaseUitls.saveString(context,"IUSER", jsonObject.getString("ithuname"));
                            BaseUitls.saveString(context,"access_token",access_token);
                            Log.i("LLL", "--token--");
                            // finish removes the login screen so Back from MainActivity does not
                            // return here.
                            startActivity(new Intent(LoginActivity.this,MainActivity.class));
                            finish();
                        }else {
                            BaseUitls.showShortToast(context,errDesc);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        BaseUitls.showShortToast(context, e.getMessage());
                    }
                }

                @Override
                public void onFail(String result) {
                    // The failure text from X3HttpUtils is shown to the user unchanged.
                    Log.i("GGG",result);
                    pDialog.dismiss();
                    BaseUitls.showShortToast(context,result);
                }
            });

    }

    /**
     * Tuya login that also ends the screen: on success it dismisses the dialog and opens
     * MainActivity; on error it only dismisses the dialog and logs; when the name check fails it
     * opens MainActivity with no Tuya call.
     */
    private void initTuya(String converTname) {
        Log.i("MMM", converTname + " ----  ");
        if (BaseUitls.getEmptyDis(converTname)) {
            TuyaUser.getUserInstance().loginWithUid("86", converTname, converTname, new ILoginCallback() {

                @Override
                public void onSuccess(User user) {
                    pDialog.dismiss();
                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                    finish();

                }

                @Override
                public void onError(String code, String error) {
                    pDialog.dismiss();
                    Log.i("GGG", "涂鸦登录失败 ");
                }
            });
        }else {
            pDialog.dismiss();
            startActivity(new Intent(LoginActivity.this,MainActivity.class));
            finish();
        }
    }

    /**
     * Tuya login used by the login button, with the uid also passed as password after "86".
     * Success only logs; failure posts an RxApi("API","LOGININ") event under code 1013 on the
     * default RxBus. Neither branch touches the dialog, which stays up until showLogin gets its
     * reply.
     */
    private void initTuyas(String converTname) {
        Log.i("GGG", converTname + " ----  ");
        if (BaseUitls.getEmptyDis(converTname)) {
            TuyaUser.getUserInstance().loginWithUid("86", converTname, converTname, new ILoginCallback() {

                @Override
                public void onSuccess(User user) {
                    Log.i("GGG", "涂鸦登功 ");

                }

                @Override
                public void onError(String code, String error) {
                    RxBus.getDefault().post(1013,new RxApi("API","LOGININ"));
                    Log.i("GGG", "涂鸦登录失败 ");
                }
            });
        }
    }

    /**
     * Runs when AndPermission reports request 101 granted; it only logs.
     */
    @PermissionYes(101)
    private void getMultiYes(List<String> grantedPermissions) {
        Log.i("GGG", "getMultiYes-------- ");
    }

    /**
     * For request 101 denials: if any denied permission is marked never-ask-again, opens the
     * settings dialog under REQUEST_CODE_SETTING; otherwise it only logs, and the request is not
     * repeated until onCreate runs again.
     */
    @PermissionNo(101)
    private void getMultiNo(List<String> deniedPermissions) {
        Log.i("GGG", "getMultiNo-------- ");
        if (AndPermission.hasAlwaysDeniedPermission(LoginActivity.this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(LoginActivity.this, REQUEST_CODE_SETTING).show();

            Log.i("GGG", "getMultiNo----hasAlwaysDeniedPermission---- ");
        }
    }

    /**
     * Only logs after passing the result to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("GGG", "------onRequestPermissionsResult-------- ");
    }

    /**
     * Coming back from the settings screen shows the success toast for any result; resultCode,
     * data and the actual grant state are not read, and other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case REQUEST_CODE_SETTING: {
                Log.i("GGG", "------重新请求权限成功可以正常使用-------- ");
                Toast.makeText(LoginActivity.this, "重新请求权限成功可以正常使用", Toast.LENGTH_LONG).show();
                break;
            }
            default:
                break;
        }
    }
}
