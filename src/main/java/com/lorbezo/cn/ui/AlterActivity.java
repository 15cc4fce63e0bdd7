/*
 * Lets the signed-in user change their password. initView reads the stored previous password and
 * user id through BaseUitls and binds the views. initData fills the masked old-password box, and
 * onClick handles back, the visibility toggle and submit. Submit checks both fields and
 * connectivity, then posts the user id and the old and new passwords with the stored access token.
 * When the reply's errCode is 0, it stores the new password, opens LoginActivity and closes both
 * this screen and MainActivity.instances.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.NetUtil;
import com.lorbezo.cn.utils.X3HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AlterActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_back;
    Context context;
    private TextView tv_fu_title;

    private EditText m_old,m_new;
    private Button btn_alter;
    /**
     * Holds the value stored under "userValue" and is shown in the old-password box; a successful
     * change overwrites the same key with the new password.
     */
    private String mOldInfo;
    /**
     * Numeric user id, sent back as text in the "userid" field of the request through mUserId +
     * "".
     */
    private int mUserId;

    @Override
    protected int initLayout() {
        return R.layout.activity_alter_pwd;
    }

    @Override
    protected void initView() {
        context=this;
                mOldInfo = BaseUitls.getString(context, "userValue", "");
        // The "userid" entry must hold a decimal integer; with the default "" or any non-numeric
        // text, Integer.parseInt throws NumberFormatException and initView stops here before any
        // view is bound.
        mUserId = Integer.parseInt(BaseUitls.getString(context, "userid", ""));

        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        m_old= (EditText) findViewById(R.id.m_old);
        m_new= (EditText) findViewById(R.id.m_new);
        btn_alter = (Button) findViewById(R.id.btn_alter);
        // The eye icon is wired here and the other two clickables are wired in initLisener, but
        // all three listeners lead to onClick.
        iv_eye = (ImageView) findViewById(R.id.iv_eye);
        iv_eye.setOnClickListener(this);

        initLisener();
    }
    private void initLisener() {
        rl_back.setOnClickListener(this);
        btn_alter.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_fu_title.setText(getResources().getString(R.string.xpower_alter_pwd));
        // Masks the old-password text, which matches eyeOpen starting as false, so the first tap
        // on the eye reveals it.
        m_old.setInputType( InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Prefills the old password, so the user normally types only the new one.
        m_old.setText(mOldInfo);

    }

    @Override
    protected void initResumeShow() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_eye:
                // Only m_old changes visibility; m_new keeps the input type from its layout.
                // Example: with eyeOpen false, a tap switches to VISIBLE_PASSWORD, shows app_close
                // and sets eyeOpen to true, and the next tap reverses all three.
                if(eyeOpen){
                    m_old.setInputType( InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    iv_eye.setImageResource(R.mipmap.app_open);
                    eyeOpen=false;
                }else{
                    m_old.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_eye.setImageResource(R.mipmap.app_close);
                    eyeOpen=true;
                }
                break;
            case R.id.btn_alter:
                // A result of -1 is treated as offline, and it is checked only after both field
                // flags pass, so the field toasts take priority over the connectivity toast.
                int state = NetUtil.getNetWorkState(this);
                String mOld=m_old.getText().toString().trim();
                String mNew=m_new.getText().toString().trim();
                // Each of the four combinations of the two flags leads to exactly one path below:
                // both true sends the request, and otherwise a toast names the new field, the old
                // field or both.
                boolean nameDis = BaseUitls.getEmptyDis(mOld);
                boolean pwdDis = BaseUitls.getEmptyDis(mNew);
                if(nameDis&&pwdDis){
                    if (state == -1) {
                        BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_wifi_tips));
                    }else{
                        Map<String, String> mapsLogin = new HashMap<String, String>();
                        // The token goes to postJsonNomal as its own argument, separate from the
                        // form map.
                        String tokens = BaseUitls.getString(this, "access_token", "");
                        mapsLogin.put("userid", mUserId + "");
                        mapsLogin.put("oldpassword", mOld);
                        mapsLogin.put("password", mNew);
                        X3HttpUtils.getInstance().postJsonNomal("http://api.vendor.example:8084/api/user/editPwd", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
                            @Override
                            public void onSucess(String result) {
                                // Both errCode and errDesc must be present. A missing key or a
                                // non-JSON body throws JSONException, which is only printed and
                                // ends the callback with no toast or navigation, even when errCode
                                // would have been 0.
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int errCode = jsonObject.getInt("errCode");
                                    String errDesc = jsonObject.getString("errDesc");
                                    // Any nonzero errCode shows the server's errDesc and leaves
                                    // the user on this screen with both fields unchanged.
                                    if (errCode != 0) {
                                        BaseUitls.showShortToast(context, errDesc);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // Saves the new password under "userValue" before any navigation,
                                // so the next visit to this screen prefills it.
                                BaseUitls.saveString(context, "userValue", mNew);
                                startActivity(new Intent(AlterActivity.this,LoginActivity.class));
                                finish();
                                // Also closes the screen held in MainActivity's static instances
                                // field, so the main screen is not left behind LoginActivity; this
                                // expects instances to be non-null when the change succeeds.
                                MainActivity.instances.finish();
                                Log.i("GGG", result);
                            }

                            @Override
                            public void onFail(String result) {
                                Log.i("GGG", result);
                                // A transport failure reuses the same connectivity message as the
                                // offline branch.
                                BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_wifi_tips));
                            }
                        });
                    }
                }else if(nameDis&&!pwdDis){
                    BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_alter_pwd_new));
                }else if(!nameDis&&pwdDis){
                    BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_alter_pwd_old));
                }else if(!nameDis&&!pwdDis){
                    BaseUitls.showShortToast(context, getResources().getString(R.string.xpower_alter_pwd_all));
                }
                break;
        }
    }

    /**
     * True while the old-password text is shown in clear; it starts false to match the masked
     * input set in initData.
     */
    boolean eyeOpen=false;
    private ImageView iv_eye;
}
