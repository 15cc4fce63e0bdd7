/*
 * Shows four on/off switches of one device as image buttons (WiFi bridge, USB, charging protection
 * and light) and keeps each icon in step with the server. Once the views are found, four delayed
 * reads post the user id, device id and access token to status endpoints and store each answer in
 * an int state field. Each click reads that same field to pick the opposite value and posts it to
 * a control endpoint, which updates the field and icon only when errCode is 0. WiFi clicks also
 * show a non-cancelable progress dialog whose bar colour cycles on a shared countdown, and pending
 * reads and the countdown are cancelled when the view is destroyed.
 */
package com.lorbezo.cn.fragment;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseNoLoadFragment;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.X3HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class gets its layout from setContentView and splits setup into initView (find views,
 * schedule reads) and initData (attach listeners); initData dereferences the ImageViews, so they
 * must be found before it runs.
 */
public class KOtherFragment extends BaseNoLoadFragment {
    private View view;
    private ImageView iv_wifi, iv_usb, iv_protect, iv_light;
    /**
     * Each state holds the last value the server reported or confirmed, not what a click
     * requested, because the control calls change it only on errCode 0; the icons treat 1 as on,
     * except WiFi, which treats any non-zero value as on.
     */
    private int mWifiSate = 0, mUsbState = 0, mLightState = 0, mProjectState = 0;
    /**
     * Both ids are read once in initView and sent with every request; a stored value that is not
     * an integer makes Integer.parseInt throw there.
     */
    private int mUserid;
    private int mDeviceId;
    /**
     * A fresh dialog is built on each WiFi click, and the reply handlers of getWifiOPEN and
     * getWifiClose dismiss whichever instance is current.
     */
    SweetAlertDialog pOPenDialog, pCloseDiaglog;
    /**
     * Tick counter shared by both countdowns: it is -1 before the first tick, is raised on every
     * tick and goes back to -1 when a countdown finishes, so the colour sequence starts over.
     */
    private int i = -1;
    /**
     * Main-thread handler that runs the four delayed status reads; onDestroyView clears it.
     */
    private Handler mHandler = new Handler();
    /**
     * One timer serves both dialogs, so starting either countdown cancels whichever one is
     * running.
     */
    private CountDownTimer mDialogTimer;

    @Override
    protected int setContentView() {
        return R.layout.frag_k2_other;
    }

    @Override
    protected void initData() {

        // The WiFi listener decides by mWifiSate == 0, so any non-zero state the server reported,
        // not just 1, leads to the close path; the other three listeners test == 1 instead.
        iv_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWifiSate == 0) {
                    // The dialog must be built before show(), since startTimerDiaglog replaces
                    // pOPenDialog with a new instance; reversing the two calls would show the
                    // previous dialog, or a null one on the first click.
                    startTimerDiaglog();
                    pOPenDialog.show();
                    getWifiOPEN();
                } else {
                    endTimerDilaog();
                    pCloseDiaglog.show();
                    getWifiClose();
                }
            }
        });

        iv_protect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the stored state: 1 becomes 0, and 0 or any other value
                // becomes 1; the same rule holds for USB and light below.
                if (mProjectState == 1) {
                    controlProtectState(0);
                } else {
                    controlProtectState(1);
                }
            }
        });

        iv_usb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUsbState == 1) {
                    controlUsbState(0);
                } else {
                    controlUsbState(1);
                }
            }
        });

        iv_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLightState == 1) {
                    controlLIghtState(0);
                } else {
                    controlLIghtState(1);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Reuses the cached root if initView runs again.
        if (view == null) {
            view = getContentView();
        }

        // A missing key falls back to "0", so requests then carry id 0; the keys are read as
        // stored, including "deviceidd".
        mUserid = Integer.parseInt(BaseUitls.getString(getActivity(), "userid", "0"));
        mDeviceId = Integer.parseInt(BaseUitls.getString(getActivity(), "deviceidd", "0"));

        iv_wifi = (ImageView) view.findViewById(R.id.iv_wifi);
        iv_protect = (ImageView) view.findViewById(R.id.iv_protect);
        iv_usb = (ImageView) view.findViewById(R.id.iv_usb);
        iv_light = (ImageView) view.findViewById(R.id.iv_light);

        // The reads are staggered 500 ms apart in reverse of their listing: protection at 500 ms,
        // light at 1000, USB at 1500 and WiFi at 2000, so the four requests go out one at a time
        // rather than together.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() { // 要延时执行的方法
                getWifiState();
            }
        }, 2000);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUSBState();
            }
        }, 1500);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLightState();
            }
        }, 1000);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getProtectState();
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending runnable on this handler, so a status read scheduled
        // for later cannot fire after the view is gone; the countdown is cancelled too, so onTick
        // and onFinish stop touching the dialogs.
        mHandler.removeCallbacksAndMessages(null);
        if (mDialogTimer != null) {
            mDialogTimer.cancel();
        }
    }

    /**
     * USB
     */
    private void controlUsbState(final int mUsbStatetype) {
        // Posts is_status (0 off, 1 on) to the USB switch endpoint; on errCode 0 the requested
        // value becomes mUsbState and picks the icon, while any other errCode, a parse error or
        // onFail leaves state and icon untouched.
        Map<String, Object> mapwifiState = new HashMap<>();
        // The token is read fresh on every call, so a token stored elsewhere in the meantime is
        // used by the next request.
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");

        mapwifiState.put("userid", mUserid);
        mapwifiState.put("devid", mDeviceId);
        mapwifiState.put("is_status", mUsbStatetype);

        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/dev/doSwitchUSB", mapwifiState, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("NNN", " showhourse  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException when errCode is missing or not numeric; the
                    // catch below only prints it, so the switch keeps its old look.
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        mUsbState = mUsbStatetype;
                        if (mUsbState == 1) {
                            iv_usb.setImageResource(R.mipmap.k2_usb_open);
                        } else {
                            iv_usb.setImageResource(R.mipmap.k2_usb_close);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failure is only logged, with no retry, and the state field and icon stay as they
            // were; every onFail in this class behaves this way.
            @Override
            public void onFail(String result) {
                Log.i("NNN", "错误信息传递  controlDeviceOpen  " + result);
            }

        });

    }

    /**
     * 充电保护
     */
    private void controlProtectState(final int mProtectStatetype) {
        // Same request shape as the USB switch plus a fixed interval of 60; unlike USB and light,
        // a non-zero errCode forces mProjectState to 0 without changing the icon, so the next
        // click sends 1.
        Map<String, Object> mapwifiState = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");

        mapwifiState.put("userid", mUserid);
        mapwifiState.put("devid", mDeviceId);
        mapwifiState.put("is_status", mProtectStatetype);
        mapwifiState.put("interval", 60);

        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/dev/openChargingProtection", mapwifiState, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("NNN", " showhourse  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        mProjectState = mProtectStatetype;
                        if (mProjectState == 1) {
                            iv_protect.setImageResource(R.mipmap.k2_protect_open);
                        } else {
                            iv_protect.setImageResource(R.mipmap.k2_protect_close);
                        }
                    } else {
                        mProjectState = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "错误信息传递  controlDeviceOpen  " + result);
            }

        });

    }

    /**
     * Light
     */
    private void controlLIghtState(final int mLightStatetype) {
        // On errCode 0 the requested value is stored and the icon follows: sending 1 and getting
        // errCode 0 sets mLightState to 1 and shows k2_light_open, while any other outcome changes
        // nothing.
        Map<String, Object> mapwifiState = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");

        mapwifiState.put("userid", mUserid);
        mapwifiState.put("devid", mDeviceId);
        mapwifiState.put("is_status", mLightStatetype);

        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/dev/switchLight", mapwifiState, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("NNN", " showhourse  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        mLightState = mLightStatetype;
                        if (mLightState == 1) {
                            iv_light.setImageResource(R.mipmap.k2_light_open);
                        } else {
                            iv_light.setImageResource(R.mipmap.k2_light_close);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "错误信息传递  controlDeviceOpen  " + result);
            }

        });

    }

    /**
     * Builds the closing dialog and starts its countdown; the WiFi listener calls this just before
     * pCloseDiaglog.show().
     */
    private void endTimerDilaog() {
        pCloseDiaglog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getActivity().getResources().getString(R.string.xpower_k2_end_load));
        // Not cancelable, so the dialog goes away only when the countdown finishes or when
        // getWifiClose gets a non-zero errCode.
        pCloseDiaglog.setCancelable(false);

        // Cancels whichever countdown is running, opening or closing, so only one timer recolours
        // a bar at a time.
        if (mDialogTimer != null) {
            mDialogTimer.cancel();
        }
        // A span of 16000 ms at 800 ms steps gives about 20 ticks: i runs through cases 0 to 6 on
        // the first seven ticks, then every later tick falls to default and keeps
        // success_stroke_color.
        mDialogTimer = new CountDownTimer(16000, 800) {

            @Override
            public void onTick(long millisUntilFinished) {
                // you can change the progress bar color by ProgressHelper every 800 millis
                i++;
                // When a previous countdown was cancelled before it finished, i was not reset, so
                // this sequence continues from where that one stopped.
                switch (i) {
                    case 0:
                        pCloseDiaglog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
                        break;
                    case 1:
                        pCloseDiaglog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_50));
                        break;
                    case 2:
                        pCloseDiaglog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                    case 3:
                        pCloseDiaglog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_20));
                        break;
                    case 4:
                        pCloseDiaglog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_blue_grey_80));
                        break;
                    case 5:
                        pCloseDiaglog.getProgressHelper().setBarColor(getResources().getColor(R.color.warning_stroke_color));
                        break;
                    case 6:
                        pCloseDiaglog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                    default:
                        pCloseDiaglog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                }
            }

            @Override
            public void onFinish() {
                // Resetting the counter here lets the next dialog start its colours at case 0.
                i = -1;
                pCloseDiaglog.dismiss();
            }
        }.start();

    }

    /**
     * Mirrors endTimerDilaog for the opening dialog; both write the shared i and mDialogTimer.
     */
    private void startTimerDiaglog() {
        pOPenDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getActivity().getResources().getString(R.string.xpower_k2_start_load));
        pOPenDialog.setCancelable(false);

        if (mDialogTimer != null) {
            mDialogTimer.cancel();
        }
        // Same 16 s span at 800 ms steps as the closing dialog; getWifiOPEN does not dismiss it on
        // success, so it stays up until onFinish.
        mDialogTimer = new CountDownTimer(16000, 800) {

            @Override
            public void onTick(long millisUntilFinished) {
                // you can change the progress bar color by ProgressHelper every 800 millis
                i++;
                switch (i) {
                    case 0:
                        pOPenDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
                        break;
                    case 1:
                        pOPenDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_50));
                        break;
                    case 2:
                        pOPenDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                    case 3:
                        pOPenDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_20));
                        break;
                    case 4:
                        pOPenDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_blue_grey_80));
                        break;
                    case 5:
                        pOPenDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.warning_stroke_color));
                        break;
                    case 6:
                        pOPenDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                    default:
                        pOPenDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                }
            }

            @Override
            public void onFinish() {
                i = -1;

                pOPenDialog.dismiss();
            }
        }.start();

    }


    /**
     * WIFI
     */
    public void getWifiState() {
        // Reads the WiFi bridge state: errCode 0 stores the raw state, so a value of 2 shows the
        // open icon and makes the next click close; a non-zero errCode sets the field to 0 but
        // leaves the icon as it was.
        Map<String, Object> mapwifiState = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");

        mapwifiState.put("userid", mUserid);
        mapwifiState.put("devid", mDeviceId);

        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/dev/getWiFiBridgeState", mapwifiState, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("OOO", " wifi状态   " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        int wifiState = jsonObject.getInt("state");
                        mWifiSate = wifiState;
                        if (wifiState == 0) {
                            iv_wifi.setImageResource(R.mipmap.k2_wifi_close);
                        } else {
                            iv_wifi.setImageResource(R.mipmap.k2_wifi_open);
                        }
                    } else {
                        mWifiSate = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "错误信息传递  controlDeviceOpen  " + result);
            }

        });

    }

    /**
     * Asks the server to enable the bridge; on errCode 0 the state becomes 1 and the icon opens,
     * otherwise the opening dialog is dismissed early and a long toast is shown.
     */
    public void getWifiOPEN() {
        Map<String, Object> mapwifiState = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");

        mapwifiState.put("userid", mUserid);
        mapwifiState.put("devid", mDeviceId);

        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/dev/enableWiFiBridge", mapwifiState, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("NNN", " showhourse  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        mWifiSate = 1;
                        iv_wifi.setImageResource(R.mipmap.k2_wifi_open);
                    } else {
                        // This is the instance built by startTimerDiaglog on the same click; its
                        // countdown keeps running after this dismissal until onFinish.
                        pOPenDialog.dismiss();
                        BaseUitls.showLongToast(getActivity(), getActivity().getResources().getString(R.string.xpower_k2_opre_tips));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "错误信息传递  controlDeviceOpen  " + result);
            }

        });

    }

    /**
     * Disable counterpart of getWifiOPEN: errCode 0 sets the state to 0 and closes the icon, and
     * any other errCode dismisses pCloseDiaglog and shows a toast.
     */
    public void getWifiClose() {
        Map<String, Object> mapwifiState = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");

        mapwifiState.put("userid", mUserid);
        mapwifiState.put("devid", mDeviceId);

        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/dev/disableWiFiBridge", mapwifiState, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("NNN", " showhourse  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        mWifiSate = 0;
                        iv_wifi.setImageResource(R.mipmap.k2_wifi_close);
                    } else {
                        pCloseDiaglog.dismiss();
                        BaseUitls.showLongToast(getActivity(), "大哥，操作频率太快，请等待片刻...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "错误信息传递  controlDeviceOpen  " + result);
            }

        });

    }

    /**
     * UsbState
     */
    public void getUSBState() {
        // errCode 0 stores the reply's state and picks the icon by == 1, so any value but 1 shows
        // closed; other errCodes zero the field without touching the icon.
        Map<String, Object> mapusbState = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");

        mapusbState.put("userid", mUserid);
        mapusbState.put("devid", mDeviceId);

        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/dev/getUsbState", mapusbState, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("OOO", " USB 状态   " + result);
                Log.i("NNN", " getUSBState  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    if (errCode == 0) {
                        mUsbState = jsonObject.getInt("state");
                        if (mUsbState == 1) {
                            iv_usb.setImageResource(R.mipmap.k2_usb_open);
                        } else {
                            iv_usb.setImageResource(R.mipmap.k2_usb_close);
                        }
                    } else {
                        mUsbState = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "错误信息传递  controlDeviceOpen  " + result);
            }

        });

    }

    /**
     * 小夜灯
     */
    public void getLightState() {
        // Light state uses the same handling as the USB read, keyed on the reply's state field.
        Map<String, Object> mapusbState = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");

        mapusbState.put("userid", mUserid);
        mapusbState.put("devid", mDeviceId);

        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/dev/getLightInfo", mapusbState, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("OOO", " 小夜灯 状态   " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    int wifiState = jsonObject.getInt("state");

                    if (errCode == 0) {
                        mLightState = jsonObject.getInt("state");
                        if (mLightState == 1) {
                            iv_light.setImageResource(R.mipmap.k2_light_open);
                        } else {
                            iv_light.setImageResource(R.mipmap.k2_light_close);
                        }
                    } else {
                        mLightState = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "错误信息传递  controlDeviceOpen  " + result);
            }

        });

    }


    /**
     * 充电保护
     */
    public void getProtectState() {
        // Charging protection has no state field; it counts as on when the rsp array is non-empty,
        // so rsp [{…}] gives 1 and rsp [] gives 0.
        Map<String, Object> mapusbState = new HashMap<>();
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");

        mapusbState.put("userid", mUserid);
        mapusbState.put("devid", mDeviceId);

        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/dev/getChargingProtect", mapusbState, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                Log.i("OOO", " 电量 状态   " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    // getJSONArray throws when rsp is absent, so such a reply ends in the catch
                    // whatever errCode says.
                    JSONArray rsp = jsonObject.getJSONArray("rsp");

                    // A non-zero errCode leaves mProjectState and the icon unchanged here, unlike
                    // controlProtectState, which zeroes the field.
                    if (errCode == 0) {
                        int length = rsp.length();
                        if (length != 0) {
                            mProjectState = 1;
                        } else {
                            mProjectState = 0;
                        }
                        if (mProjectState == 1) {
                            iv_protect.setImageResource(R.mipmap.k2_protect_open);
                        } else {
                            iv_protect.setImageResource(R.mipmap.k2_protect_close);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String result) {
                Log.i("NNN", "错误信息传递  controlDeviceOpen  " + result);
            }

        });

    }

}
