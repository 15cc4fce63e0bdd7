/*
 * Singleton that starts or stops provisioning work and turns the messages that work sends to its
 * handler into callback calls. startProvision launches a SmartConfThread and a KeepliveThread, and
 * startApPovision builds an ApConfMannager; each is given mHandler. All three public entry points
 * store the latest callback in one shared field, and the handler uses that field for every
 * message. A newer call therefore redirects results that earlier work sends later.
 */
package com.norvoro.smartklib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norvoro.smartconf.ApConfMannager;
import com.norvoro.smartconf.KeepliveThread;
import com.norvoro.smartconf.SmartConfThread;

public class SmartKUtil {
	
	private static final String TAG = "SmartKUtil";
	
	private static SmartKUtil mSmartKUtil = null;
	
	private IProvisionCallback mProvisionCallback;
	
	/**
	 * Lazily creates the single instance; synchronized so two threads calling first at once cannot
	 * both construct it.
	 */
	public static synchronized SmartKUtil getInstance() {
		if (mSmartKUtil == null) {
			mSmartKUtil = new SmartKUtil();
		}
		return mSmartKUtil;
	}
	
	private SmartKUtil(){
		
	}

	public void startProvision(String wifiName, String wifiPassword, String configVendor, 
			Context context, IProvisionCallback provisionCallback) {
		// The static flag is set before the threads start, so further calls are ignored while it
		// stays true and the callback is not replaced.
		if (!SmartConfThread.bStartConf) {
			SmartConfThread.bStartConf = true;
			mProvisionCallback = provisionCallback;
			new SmartConfThread(wifiPassword, configVendor, context, mHandler).start();
			new KeepliveThread(context, mHandler).start();
		}
	}

	public void stopProvision(Context context, IProvisionCallback provisionCallback) {
		SmartConfThread.stopConfThread();
		KeepliveThread.stopKeepliveThread();
		
		mProvisionCallback = provisionCallback;
		// The stop is reported through the handler as message 4, so the callback hears
		// provisionStopSuccess on the handler's looper thread rather than inside this call.
		Message msg = new Message();
		msg.what = 4;
		mHandler.sendMessage(msg);
	}
	
	public void startApPovision(String wifiName, String wifiPassword, String configVendor, 
			Context context, IProvisionCallback provisionCallback) {
		mProvisionCallback = provisionCallback;
		new ApConfMannager(context, mHandler, wifiName, wifiPassword, configVendor);
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Codes 1 and 9 pass msg.obj through as the success text, code 3 wraps it as a mac
			// field, the other listed codes send fixed JSON text, and unlisted codes are dropped.
			// mProvisionCallback must already be set when a listed message arrives.
			switch (msg.what) {
            case 1:
                mProvisionCallback.success(msg.obj + "");
    			break;
            case 2:
            	mProvisionCallback.success("{\"code\":1000,\"msg\":\"discoverStopSuccess\"}");
            	break;
            case 3:
            	mProvisionCallback.success("{\"mac\":\"" + msg.obj + "\"}");
				break;
            case 4:
            	mProvisionCallback.success("{\"code\":1000,\"msg\":\"provisionStopSuccess\"}");
				break;
            case 5:
            	mProvisionCallback.fail("{\"code\":8001,\"msg\":\"discoverTimeout\"}");
            	break;
            case 6:
            	mProvisionCallback.fail("{\"code\":8000,\"msg\":\"provisionTimeout\"}");
            	break;
            case 9:
            	mProvisionCallback.success(msg.obj + "");
    			break;
            case 10:
            	mProvisionCallback.fail("{\"code\":8000,\"msg\":\"apConfigTimeout\"}");
				break;
            
			default:
				break;
            }
			return false;
		}
	});
}
