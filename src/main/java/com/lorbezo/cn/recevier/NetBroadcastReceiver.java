/*
 * Forwards connectivity changes to the static MainActivity.listener, passing the state value from
 * NetUtil. Other broadcast actions are ignored. Nothing is sent while listener is null, so
 * MainActivity must set it to receive updates.
 */
package com.lorbezo.cn.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lorbezo.cn.MainActivity;
import com.lorbezo.cn.utils.NetUtil;

//网络变化广播, 通知MainActivity
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && MainActivity.listener != null) {
            MainActivity.listener.onChangeListener(NetUtil.getNetWorkState(context));
        }
    }

    public interface NetChangeListener {
        void onChangeListener(int netState);
    }
}
