/*
 * Hosts a ZXing-based QR scanner that opens the camera and starts spotting when the screen is
 * shown, then sends each decoded code with the stored access token to a device-binding endpoint.
 * An errCode of 0 posts RxBus event 1005 and closes the screen. Other errors, unparsable replies
 * and network failures schedule mRescan, which restarts the camera after 2 seconds. errCode 10107
 * shows a message and schedules no rescan. If the camera fails to open, camera permission is
 * requested once, and a grant starts scanning; onStop cancels any pending rescan before stopping
 * the camera.
 */
package com.lorbezo.cn.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.yanzhenjie.sofia.Sofia;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描二维码
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; both sites must use
     * this same constant.
     */
    private static final int REQUEST_CODE_CAMERA = 999;

    private static final String TAG = "LLL";
    /**
     * Declared as the QRCodeView base type but holds the ZXingView from the layout; all scan and
     * flashlight calls go through it.
     */
    private QRCodeView mQRCodeView;
    private RelativeLayout rl_back;
    private TextView tv_fu_title;
    /**
     * Flashlight toggle button; its icon is switched together with istrue in onClick.
     */
    private ImageView iv_seletor;

    @Override
    protected int initLayout() {
        return R.layout.actiivty_scanner;
    }

    @Override
    protected void initView() {

        // Models whose name contains "vivo" get an iron navigation bar and all others get a white
        // one; the status bar color is the same in both branches.
        if(BaseUitls.getSystemModel().contains("vivo")){
            Sofia.with(this).statusBarBackground(ContextCompat.getColor(this,R.color.colorPrimaryDark)).navigationBarBackground(ContextCompat.getColor(this,R.color.iron));
        }else {
            Sofia.with(this).statusBarBackground(ContextCompat.getColor(this,R.color.colorPrimaryDark)).navigationBarBackground(ContextCompat.getColor(this,R.color.white));
        }

        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        // Routes decode results and camera-open errors to onScanQRCodeSuccess and
        // onScanQRCodeOpenCameraError.
        mQRCodeView.setDelegate(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_fu_title = (TextView) findViewById(R.id.tv_fu_title);
        tv_fu_title.setText("扫描");
        iv_seletor = (ImageView) findViewById(R.id.iv_seletor);
        iv_seletor.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initResumeShow() {
        // Same camera-then-spot order as mRescan and the permission-grant path.
        mQRCodeView.showScanRect();
        mQRCodeView.startCamera();
        mQRCodeView.startSpot();
    }

    /**
     * 扫描成功之后的振动提示
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        Log.e("LLL","扫码:05");

    }

    /**
     * True while the toggle shows the flashlight as on; starts false and changes only in the
     * iv_seletor branch.
     */
    private boolean istrue = false;
    /**
     * Keeps repeated camera-open errors from asking for the permission more than once per activity
     * instance.
     */
    private boolean mCameraAsked = false;

    /**
     * Posted with a 2000 ms delay after a failed bind, and removed in onStop so it cannot reopen
     * the camera once the activity has stopped.
     */
    private final Runnable mRescan = new Runnable() {
        @Override
        public void run() {
            mQRCodeView.startCamera();
            mQRCodeView.startSpot();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Stops the camera and tears down the scanner view before finishing.
                mQRCodeView.stopCamera();
                mQRCodeView.onDestroy();
                finish();
                break;
            case R.id.start_spot:
                mQRCodeView.startSpot();
                break;
            case R.id.stop_spot:
                mQRCodeView.stopSpot();
                break;
            case R.id.open_flashlight:
                mQRCodeView.openFlashlight();
                break;
            case R.id.close_flashlight:
                mQRCodeView.closeFlashlight();
                break;
            case R.id.iv_seletor:
                Log.i("GGG", istrue + "---------------");
                // When on, shows the off icon and closes the flashlight. When off, shows the on
                // icon and closes the flashlight before opening it.
                if (istrue) {
                    istrue = false;
                    iv_seletor.setImageResource(R.mipmap.app_scan_switchoff);
                    mQRCodeView.closeFlashlight();
                } else {
                    istrue = true;
                    iv_seletor.setImageResource(R.mipmap.app_scan_switchon);
                    mQRCodeView.closeFlashlight();
                    mQRCodeView.openFlashlight();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Scanning starts only for this request code with a granted first result; a denial or an
        // empty results array leaves the camera off.
        if (requestCode == REQUEST_CODE_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mQRCodeView.startCamera();
            mQRCodeView.startSpot();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i("GGG", "result:" + result);
        vibrate();
        // Spotting stops at once so no further decode arrives while this result is handled.
        mQRCodeView.stopSpot();

        // An empty decode keeps the camera running and restarts spotting after a toast. A
        // non-empty decode stops the camera until the server replies.
        if (!TextUtils.isEmpty(result)) {
            mQRCodeView.stopCamera();
            Map<String, Object> mapsright = new HashMap<>();
            // The token saved under "access_token", or empty if none is saved, goes with the
            // request; the decoded text is sent as devQRCode.
            String tokens = BaseUitls.getString(this, "access_token", "");
            Log.i("GGG", " tokens " + tokens);
            mapsright.put("devQRCode", result);
            X3HttpUtils.getInstance().postXJson("http://apic.vendor.example:8084/api/kzn/bindCcu", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
                @Override
                public void onSucess(String result) {
                    Log.i("GGG", " onSucess " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing errCode or errDesc throws JSONException, which lands in the
                        // catch and schedules a rescan.
                        int errCode = jsonObject.getInt("errCode");
                        String errDesc = jsonObject.getString("errDesc");
                        Log.i("GGG", "承诺 " + errCode + " " + errDesc);
                        // Shown for every parsed reply, so for error codes other than 0 and 10107
                        // errDesc is toasted twice.
                        BaseUitls.showShortToast(ScanActivity.this, errDesc);
                        if (errCode == 0) {
                            // Subscribers registered for code 1005 receive this text payload
                            // before the scanner closes.
                            RxBus.getDefault().post(1005, "GO Homepage  To Wake Up CCUID");
                            finish();
                        } else if (10107 == errCode) {
                            BaseUitls.showShortToast(ScanActivity.this, "设备已经被绑定，请退出");
                        } else {
                            BaseUitls.showShortToast(ScanActivity.this, errDesc);
                            mQRCodeView.postDelayed(mRescan, 2000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mQRCodeView.postDelayed(mRescan, 2000);
                    }
                }

                @Override
                public void onFail(String result) {
                    Log.i("GGG", " show type  onFail " + result);
                    // A request failure gets the same 2-second rescan as a server error.
                    mQRCodeView.postDelayed(mRescan, 2000);
                }
            });

        } else {
            BaseUitls.showShortToast(this, "扫描不是控客产品，请重新扫描");
            mQRCodeView.startSpot();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("LLL", "无相机权限,打开相机出错");
        // The flag is set before requesting, so later errors only log.
        if (!mCameraAsked) {
            mCameraAsked = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
        Log.e("LLL","扫码:07");
    }

    @Override
    protected void onStop() {
        // The pending rescan is removed before stopping the camera so a delayed restart cannot run
        // afterwards.
        mQRCodeView.removeCallbacks(mRescan);
        mQRCodeView.stopCamera();
        super.onStop();
        Log.e("LLL","扫码:03");
    }

    @Override
    protected void onDestroy() {
        Log.i("NNN", "ScannerActivity onDestroy");
        // Releases the scanner view's resources before the base class is destroyed.
        mQRCodeView.onDestroy();
        super.onDestroy();
        Log.e("LLL","扫码:04");
    }

}
