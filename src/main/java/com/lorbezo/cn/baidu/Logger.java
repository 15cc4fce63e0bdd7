/*
 * Logging for speech recognition, to Log and to one shared Handler.
 */
package com.lorbezo.cn.baidu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 语音识别的日志：写到 Log，并把每一行交给设置的 Handler（what = WHAT_LOG，obj = 这一行）。
 */
public class Logger {
    public static final int WHAT_LOG = 0;
    private static Handler handler;

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
        // With no handler set, lines go only to Log; the handler is static, so one receiver gets
        // the lines of every caller.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = WHAT_LOG;
            msg.obj = "[" + tag + "] " + message;
            handler.sendMessage(msg);
        }
    }
}
