/*
 * Shows a short hint as a panel window through the window manager and hides it again after a
 * delay. A factory method inflates the itk_my_toast layout, fills in its text, image or progress
 * bar, and stores the view as pending. show() posts to mHandler, which sends message 0 so
 * handleShow attaches that view, and then schedules a HideTimerTask. When the task fires, it sends
 * message 1 and handleHide detaches the view; cancel1 takes the same hide path without waiting.
 * Attach and detach run only inside the message handler, and both are synchronized.
 */
package com.solrinor.camera.baseView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrinor.util.MResource;

import java.util.Timer;
import java.util.TimerTask;

public class OnScreenHint {
    final static String TAG = "OnScreenHint";
    final static boolean LOCAL_LOGV = false;

    final Context mContext;

    /**
     * Window offset and margins are copied into mParams each time handleShow attaches a view; they
     * default to zero.
     */
    int mX, mY;
    float mHorizontalMargin, mVerticalMargin;
    /**
     * Read again at attach time, so a change made after construction still takes effect on the
     * next show.
     */
    public int mGravity = Gravity.CENTER;

    /**
     * mView is the view currently attached, or null; mNextView is the view show() will attach.
     */
    View mView;
    View mNextView;
    /**
     * Static, so each factory call replaces the timer for all instances. A hint built with only
     * the constructor schedules its hide on whichever timer the last factory made, or on none.
     */
    private static Timer mTimer;

    private final WindowManager mWM;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

    private final Handler mHandler = new Handler();
    private HideTimerTask mTimerTask;
    /**
     * Milliseconds from show() until the automatic hide.
     */
    private int delayed = 1000;
    /**
     * Posted to mHandler, it forwards to handler as message 0, so the attach happens in handleShow
     * on that handler's thread.
     */
    private final Runnable mShow = new Runnable() {
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * Both Handlers bind to the looper of the thread that constructs the hint, so the window
     * changes run there; the timer thread only sends messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handleShow();
                    break;
                case 1:
                    handleHide();
                    break;

            }
        }
    };

    private final Runnable mHide = new Runnable() {
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Runs on the Timer's daemon thread and only sends message 1, leaving removeView to the
     * handler's thread.
     */
    class HideTimerTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }

    public OnScreenHint(Context context) {
        mContext = context;
        mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // With these flags the panel never takes focus or touches, so input goes to the window
        // beneath it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mParams.format = PixelFormat.TRANSLUCENT;
        // Resources are looked up by name through MResource rather than through R constants.
        mParams.windowAnimations = MResource.getIdByName(mContext, "style",
                "Animation_OnScreenHint");
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mParams.gravity = mGravity;
        mParams.setTitle("OnScreenHint");
    }

    /**
     * Throws unless a view was set by setView or a factory. Each call restarts the hide countdown.
     */
    public void show() {
        if (mNextView == null) {
            throw new RuntimeException("setView must have been called");
        }
        mHandler.post(mShow);
        StartLockWindowTimer();
    }

    /**
     * Hides at once. A HideTimerTask that is still pending later finds mView null and does
     * nothing.
     */
    public void cancel1() {
        mHandler.post(mHide);
    }

    public void setView(View view) {
        mNextView = view;
    }

    public View getView() {
        return mNextView;
    }

    /**
     * Text-only variant that hides the image. Like the other factories, it creates a fresh daemon
     * Timer and leaves the view pending until show().
     */
    public static OnScreenHint makeText(Context context, CharSequence text) {
        OnScreenHint result = new OnScreenHint(context);

        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate
                .inflate(
                        MResource.getIdByName(context, "layout", "itk_my_toast"),
                        null);
        TextView tv = (TextView) v.findViewById(MResource.getIdByName(context,
                "id", "tvAlert"));
        ImageView img = (ImageView) v.findViewById(MResource.getIdByName(
                context, "id", "imageAlert"));
        tv.setText(text);
        img.setVisibility(View.GONE);
        mTimer = new Timer(true);
        result.mNextView = v;

        return result;
    }

    /**
     * Text comes from a string resource and the image from imgResId.
     */
    public static OnScreenHint makeText(Context context, int textResId, int imgResId) {
        OnScreenHint result = new OnScreenHint(context);

        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate
                .inflate(
                        MResource.getIdByName(context, "layout", "itk_my_toast"),
                        null);
        TextView tv = (TextView) v.findViewById(MResource.getIdByName(context,
                "id", "tvAlert"));
        ImageView img = (ImageView) v.findViewById(MResource.getIdByName(
                context, "id", "imageAlert"));
        tv.setText(textResId);
        img.setImageResource(imgResId);
        mTimer = new Timer(true);
        result.mNextView = v;

        return result;
    }

    /**
     * Hides the image and makes the pro ProgressBar visible alongside the text.
     */
    public static OnScreenHint makeProgressText(Context context, String text) {
        OnScreenHint result = new OnScreenHint(context);

        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate
                .inflate(
                        MResource.getIdByName(context, "layout", "itk_my_toast"),
                        null);
        TextView tv = (TextView) v.findViewById(MResource.getIdByName(context,
                "id", "tvAlert"));
        ImageView img = (ImageView) v.findViewById(MResource.getIdByName(
                context, "id", "imageAlert"));
        ProgressBar pro = (ProgressBar) v.findViewById(MResource.getIdByName(
                context, "id", "pro"));
        tv.setText(text);
        img.setVisibility(View.GONE);
        pro.setVisibility(View.VISIBLE);
        mTimer = new Timer(true);
        result.mNextView = v;

        return result;
    }

    public static OnScreenHint makeText(Context context, String text, int imgResId) {
        OnScreenHint result = new OnScreenHint(context);

        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate
                .inflate(
                        MResource.getIdByName(context, "layout", "itk_my_toast"),
                        null);
        TextView tv = (TextView) v.findViewById(MResource.getIdByName(context,
                "id", "tvAlert"));
        ImageView img = (ImageView) v.findViewById(MResource.getIdByName(
                context, "id", "imageAlert"));
        tv.setText(text);
        img.setImageResource(imgResId);
        mTimer = new Timer(true);
        result.mNextView = v;

        return result;
    }

    public void setDelayed(int millisecond) {
        delayed = millisecond;
    }

    /**
     * Cancels the previous task before scheduling a new one, so only the latest show() decides
     * when the hint disappears. For example, with delayed at 3000, show at 0 and again at 2000
     * hides the hint at 5000, not at 3000.
     */
    public void StartLockWindowTimer() {
        if (mTimer != null) {
            if (mTimerTask != null)
                mTimerTask.cancel();
            mTimerTask = new HideTimerTask();
            mTimer.schedule(mTimerTask, delayed);
        }
    }

    /**
     * Attaches only when the pending view differs from the attached one, so repeated show() calls
     * while the hint is visible add nothing. Any old view is detached first, and a view that still
     * has a parent is removed before addView so it is not added twice.
     */
    private synchronized void handleShow() {
        if (mView != mNextView) {
            handleHide();
            mView = mNextView;
            final int gravity = mGravity;
            mParams.gravity = gravity;
            // A FILL gravity on an axis gives that axis weight 1 so the window stretches. mParams
            // is reused across shows, and these weights are never set back.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                mParams.horizontalWeight = 1.0f;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                mParams.verticalWeight = 1.0f;
            }
            mParams.x = mX;
            mParams.y = mY;
            mParams.verticalMargin = mVerticalMargin;
            mParams.horizontalMargin = mHorizontalMargin;
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }
            mWM.addView(mView, mParams);
        }
    }

    /**
     * Does nothing when no view is attached. Otherwise it detaches the view if it still has a
     * parent and clears mView, so a later show attaches the view again.
     */
    private synchronized void handleHide() {
        if (mView != null) {
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }
            mView = null;
        }
    }

}
