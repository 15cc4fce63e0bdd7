/*
 * Runs a countdown tied to a button and a ripple view. start begins the ripple, disables the
 * button and starts the timer. Each tick sets one fixed string resource. When the timer finishes,
 * it stops the ripple, re-enables the button, restores the default text and calls the listener if
 * one is set.
 */
package com.lorbezo.cn.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;

import com.lorbezo.cn.R;
import com.lorbezo.cn.view.WaterRippleView;

public class CountDownButtonHelper {
    private Button button;
    private CountDownTimer countDownTimer;
    WaterRippleView mWaterWrv;

    public CountDownButtonHelper(Context context, Button button, WaterRippleView mWaterWrv, final String defaultString, int conut, int interval) {
        this.mWaterWrv = mWaterWrv;
        this.button = button;
        // Both arguments are seconds turned into milliseconds: conut 60 and interval 1 give a
        // 60000 ms run that ticks every 990 ms.
        countDownTimer = new CountDownTimer(conut * 1000, interval * 1000 - 10) {
            @Override
            public void onTick(long l) {
                button.setText(context.getResources().getString(R.string.xpower_lead_pic2));

                Log.i("WWW","time = "+l + " text = "+ (15+l)/1000);
            }

            @Override
            public void onFinish() {
                mWaterWrv.stop();
                button.setEnabled(true);
                button.setText(defaultString);

                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void start() {
               mWaterWrv.start();
        button.setEnabled(false);
        countDownTimer.start();
    }

    private OnFinishListener listener;

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }
}
