/*
 * Forwards each recognition event to a Handler after the parent has updated the status, so every
 * message carries the new status as what.
 */
package com.lorbezo.cn.baidu;

import android.os.Handler;
import android.os.Message;

/**
 * 把识别状态发给 Handler：what = 状态；识别结束时 what = STATUS_FINISHED，arg2 = 1，
 * obj = "sucess:" + 识别出的文字，出错时 obj 为错误说明。
 */
public class MessageStatusRecogListener extends StatusRecogListener {
    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onStart() {
        super.onStart();
        send(null);
    }

    @Override
    public void onReady() {
        super.onReady();
        send(null);
    }

    @Override
    public void onBeginOfSpeech() {
        super.onBeginOfSpeech();
        send(null);
    }

    @Override
    public void onEndOfSpeech() {
        super.onEndOfSpeech();
        send(null);
    }

    @Override
    public void onResult(String words) {
        super.onResult(words);
        // Result and error both arrive with what STATUS_FINISHED and arg2 1; only the sucess:
        // prefix tells them apart.
        send("sucess:" + words);
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        send("识别错误，错误码：" + code + "，" + message);
    }

    @Override
    public void onExit() {
        super.onExit();
        send(null);
    }

    /**
     * what is read from status, which is why each callback calls super first; onResult("hi") sends
     * what 6, arg2 1 and obj sucess:hi.
     */
    private void send(String text) {
        Message msg = Message.obtain();
        msg.what = status;
        if (text != null) {
            msg.arg2 = 1;
            msg.obj = text;
        }
        handler.sendMessage(msg);
    }
}
