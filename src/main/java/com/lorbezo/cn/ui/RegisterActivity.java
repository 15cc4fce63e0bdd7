/*
 * Registration screen. It checks that the phone number and password are filled in, that a network
 * is present and that the name passes the phone-number check, then posts the form behind a
 * non-cancelable progress dialog. When the reply's errCode is "0", the credentials are saved under
 * "userKey" and "userValue" and the screen closes. Otherwise it shows the server's errDesc or a
 * network tip.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorbezo.cn.R;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.NetUtil;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.yanzhenjie.sofia.Sofia;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_fu_title;
    Context context;
    private Button btn_register;
    private EditText mUserName;
    private EditText mUserPwd;
    ImageView iv_eye;
    /**
     * False while the password is masked. Each tap on iv_eye flips it together with the input type
     * and the icon.
     */
    boolean eyeOpen = false;
    /**
     * Built once in onCreate and shown just before showRegister. Both request callbacks dismiss
     * it.
     */
    private SweetAlertDialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_register);
        // The navigation bar colour depends on the reported device model: iron when the model
        // contains this substring, white otherwise. The status bar background is the same in both
        // branches.
        if (BaseUitls.getSystemModel().contains("vivo")){
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.iron));
        }else {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white));
        }
        initviews();
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getResources().getString(R.string.xpower_register_tips));
        // The dialog is not cancelable, so the user cannot dismiss it while the request is
        // running.
        pDialog.setCancelable(false);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_50));
    }

    private void initviews() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        tv_fu_title = findViewById(R.id.tv_fu_title);
        tv_fu_title.setText(getResources().getString(R.string.app_regisert));
        iv_eye = findViewById(R.id.iv_eye);
        iv_eye.setOnClickListener(this);
        mUserName = findViewById(R.id.m_edituser);
        mUserPwd = findViewById(R.id.m_editpwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_eye:
                // setInputType replaces the whole type, so TYPE_CLASS_TEXT must be included with
                // each variation.
                if (eyeOpen) {
                    mUserPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    iv_eye.setImageResource(R.mipmap.app_open);
                    eyeOpen = false;
                } else {
                    mUserPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_eye.setImageResource(R.mipmap.app_close);
                    eyeOpen = true;
                }
                break;
            case R.id.btn_register:
                // Read before validation but used only when both fields are filled in.
                int netWorkState = NetUtil.getNetWorkState(this);
                String username = mUserName.getText().toString().trim();
                String password = mUserPwd.getText().toString().trim();
                boolean nameDis = BaseUitls.getEmptyDis(username);
                boolean pwdDis = BaseUitls.getEmptyDis(password);
                // The four branches cover every combination of the two checks. getEmptyDis is true
                // for acceptable input, so only this first branch goes on: first the network check
                // (-1 blocks the request), then the number-format check.
                if (nameDis && pwdDis) {
                    if (netWorkState == -1) {
                        BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_wifi_tips));
                    } else {
                        if (BaseUitls.isMobileNO(username)) {
                            Log.i("NNN", "username " + username);
                            pDialog.show();
                            showRegister(username, password);
                        } else {
                            BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_wifi_tips_number));
                        }
                    }
                } else if (nameDis && !pwdDis) {
                    BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_login_error_pwd));
                } else if (!nameDis && pwdDis) {
                    BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_login_error_name));
                } else if (!nameDis && !pwdDis) {
                    BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_login_error_all));
                }
                break;
        }
    }

    /**
     * Sends the username, password and client credentials as a form post, with no access token.
     */
    public void showRegister(final String name, final String pwd) {
        Map<String, Object> mapsRegister = new HashMap<>();
        mapsRegister.put("username", name);
        mapsRegister.put("password", pwd);
        mapsRegister.put("client_id", "YOUR_CLIENT_ID");
        mapsRegister.put("client_secret", "YOUR_CLIENT_SECRET");
        X3HttpUtils.getInstance().postFromObject("http://api.vendor.example:8084/api/user/register", mapsRegister, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("NNN", "onSucess " + result);
                // Dismissed before parsing, so the dialog closes whether or not the body parses.
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString also returns text for a numeric field, so an errCode of 0 compares
                    // equal to "0". A missing errCode or errDesc throws and falls into the catch.
                    String errCode = jsonObject.getString("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("NNN", "onSucess " + errDesc);
                    if (errCode.equals("0")) {
                        // Both values are saved before finish so they are still stored after this
                        // screen closes.
                        BaseUitls.saveString(context, "userKey", name);
                        BaseUitls.saveString(context, "userValue", pwd);
                        finish();
                    } else {
                        BaseUitls.showShortToast(context, errDesc);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed gets the same network tip as a failed request.
                    BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_wifi_tips));
                }
            }

            @Override
            public void onFail(String result) {
                pDialog.dismiss();
                Log.i("NNN", "失败 " + result);
                BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_wifi_tips));
            }
        });
    }
}
