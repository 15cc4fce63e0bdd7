/*
 * Screen for resetting a forgotten password in two steps: request an SMS code for a phone number,
 * then submit that code with a new password. Clicking the send label checks the number, starts a
 * 60-second countdown shown on the same label, and posts the number to the SMS endpoint. The reset
 * button posts phone, code and new password to the reset endpoint. Both requests report back
 * through callbacks that turn the parsed result code into a toast or dialog. The shared timer is
 * stopped on failure, on back and on destroy.
 */
package com.lorbezo.cn.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alnorio.support.countdowntimer.CountDownTimerSupport;
import com.alnorio.support.countdowntimer.OnCountDownTimerListener;
import com.lorbezo.cn.R;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.yanzhenjie.sofia.Sofia;

import java.util.HashMap;
import java.util.Map;

public class PwdBackActivity extends AppCompatActivity implements View.OnClickListener {

	public  TextView tv_fu_title;
	public  RelativeLayout rl_back;
	private EditText mEditYan;
	public  TextView tv_send_yan;
	public  EditText mYanCode;
	public  EditText mResetPwd;
	private Button btn_login;
	/**
	 * Counts down 60000 ms in 1000 ms steps and drives the send label's text; created in
	 * initviews, so it is non-null after onCreate.
	 */
	private CountDownTimerSupport mTimer;
	/**
	 * Phone number trimmed at the moment the code was requested.
	 */
	String monlie;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwds);
		initviews();
		mEditYan.requestFocus();
//设置沉浸模式
		if (BaseUitls.getSystemModel().contains("vivo")) {
			Sofia.with(this)
					.statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
					.navigationBarBackground(ContextCompat.getColor(this, R.color.iron));
		} else {
			Sofia.with(this)
					.statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
					.navigationBarBackground(ContextCompat.getColor(this, R.color.white));

		}

	}

	private void initviews() {

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
		tv_fu_title.setText(getResources().getString(R.string.app_search_pwd));

		mEditYan = (EditText) findViewById(R.id.edit_for_yan);
		tv_send_yan = (TextView) findViewById(R.id.tv_send_yan);
		tv_send_yan.setOnClickListener(this);
		mYanCode = (EditText) findViewById(R.id.edit_get_code);
		mResetPwd = (EditText) findViewById(R.id.edit_reset_pwd);

		mTimer = new CountDownTimerSupport(Long.parseLong("60000"), Long.parseLong("1000"));
		mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 45300 ms left shows as "45s".
				tv_send_yan.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				// When the countdown ends, the label goes back to its prompt text so another code
				// can be requested.
				tv_send_yan.setText(getResources().getString(R.string.xpower_login_code_hint));
			}
		});

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:

				// Stops the countdown before closing so no further ticks update the label.
				if (mTimer != null) {
					mTimer.stop();
				}

				finish();
				break;
			case R.id.tv_send_yan:
				monlie = mEditYan.getText().toString().trim();
				// Only a non-empty value that passes the phone-number check starts the countdown
				// and the request; otherwise one of two different toasts is shown.
				if (BaseUitls.getEmptyDis(monlie)) {
					if (BaseUitls.isMobileNO(monlie)) {

						// Reset comes before start so each new request restarts the countdown from
						// the full 60 seconds.
						mTimer.reset();
						mTimer.start();
						sendYan(monlie);

					} else {
						BaseUitls.showShortToast(PwdBackActivity.this,getResources().getString(R.string.xpower_wifi_tips_number));
					}
				} else {
					BaseUitls.showShortToast(PwdBackActivity.this, getResources().getString(R.string.xpower_login_phone_hint));
				}
				break;
			case R.id.btn_login:
				String mSMSCode = mYanCode.getText().toString().trim();
				String mPassWord = mResetPwd.getText().toString().trim();
				if (BaseUitls.getEmptyDis(mSMSCode)) {
					if (BaseUitls.getEmptyDis(mPassWord)) {

						// Reads the phone field again here instead of using monlie, so whatever is
						// in the field at submit time is sent.
						sendToServce(mEditYan.getText().toString().trim(),mSMSCode,mPassWord);

					} else {
						BaseUitls.showShortToast(PwdBackActivity.this, getResources().getString(R.string.xpower_login_error_pwd));
					}
				} else {
					BaseUitls.showShortToast(PwdBackActivity.this, getResources().getString(R.string.xpower_login_yan_code));
				}


				break;
		}
	}


	public void sendYan(String mobile) {
		Map<String, Object> mapsLogin = new HashMap<>();
		mapsLogin.put("mobile", mobile);
		mapsLogin.put("event", "resetpwd");
		mapsLogin.put("client_id", "YOUR_CLIENT_ID");
		X3HttpUtils.getInstance().postJsonNoHead("http://api.example:8084/api/user/sendSms", mapsLogin, new X3HttpUtils.X3HttpCallBack() {
			@Override
			public void onSucess(String result) {

				// analysesNomal turns the response body into an int code; 0 is handled as success,
				// 10221 gets its own handling and every other value is treated as an error.
				int value = BaseUitls.analysesNomal(result);
				if (value == 0) {

					BaseUitls.showShortToast(PwdBackActivity.this, getResources().getString(R.string.xpower_wifi_yan_tips_number));
				} else if (value == 10221) {
					// For this code the countdown stops and the label shows a different message
					// instead of the prompt, followed by a dialog.
					if (mTimer != null) {
						mTimer.stop();
						tv_send_yan.setText(getResources().getString(R.string.xpower_wifi_yan_more));
					}
					// The second constructor argument selects the dialog type used by the
					// SweetAlert library.
					SweetAlertDialog pDialog = new SweetAlertDialog(PwdBackActivity.this, 2)
							.setTitleText(getResources().getString(R.string.xpower_lead_tips))
							.setContentText(getResources().getString(R.string.xpower_lead_help));
					pDialog.show();
				} else {
					// Any other code stops the countdown and restores the prompt so the user can
					// request again right away.
					if (mTimer != null) {
						mTimer.stop();
						tv_send_yan.setText(getResources().getString(R.string.xpower_login_code_hint));
					}
					BaseUitls.showShortToast(PwdBackActivity.this, getResources().getString(R.string.xpower_wifi_yan_error));
				}
			}

			@Override
			public void onFail(String result) {
				// The raw failure text is logged under the tag "PPP" before the same cleanup as
				// the error branch.
				Log.i("PPP", result);
				if (mTimer != null) {
					mTimer.stop();
					tv_send_yan.setText(getResources().getString(R.string.xpower_login_code_hint));
				}
				BaseUitls.showShortToast(PwdBackActivity.this, getResources().getString(R.string.xpower_wifi_yan_error));
			}
		});

	}

	public void sendToServce(String mobile, String code, String newpwd) {
		Map<String, Object> mapsLogin = new HashMap<>();
		mapsLogin.put("mobile", mobile);
		mapsLogin.put("client_id", "YOUR_CLIENT_ID");
		mapsLogin.put("code", code);
		mapsLogin.put("newpwd" , newpwd);
		X3HttpUtils.getInstance().postJsonNoHead("http://api.example:8084/api/user/resetPwd", mapsLogin, new X3HttpUtils.X3HttpCallBack() {
			@Override
			public void onSucess(String result) {

				// Only 0 shows the success toast; the screen stays open either way.
				int value = BaseUitls.analysesNomal(result);
				if (value==0){
                    BaseUitls.showShortToast(PwdBackActivity.this,getResources().getString(R.string.xpower_wifi_back_pwd));
				}else{
					BaseUitls.showShortToast(PwdBackActivity.this,getResources().getString(R.string.xpower_wifi_back_pwd_error));
				}

			}

			@Override
			public void onFail(String result) {
				BaseUitls.showShortToast(PwdBackActivity.this,getResources().getString(R.string.xpower_wifi_back_pwd_error));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown when the activity goes away so it no longer ticks against its views.
		if (mTimer != null) {
			mTimer.stop();
		}
	}
}
