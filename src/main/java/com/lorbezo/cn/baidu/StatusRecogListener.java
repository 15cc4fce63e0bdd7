/*
 * Tracks the recognition state from engine callbacks: start gives STATUS_WAITING_READY, then
 * ready, speaking and recognition in turn, a result or error gives STATUS_FINISHED, and exit
 * returns to STATUS_NONE.
 */
package com.lorbezo.cn.baidu;

import com.baidu.speech.RecognitionListener;

/**
 * 识别监听：记录识别当前所处的状态。
 */
public class StatusRecogListener implements RecognitionListener {
    public static final int STATUS_NONE = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_SPEAKING = 4;
    public static final int STATUS_RECOGNITION = 5;
    public static final int STATUS_FINISHED = 6;
    public static final int STATUS_WAITING_READY = 8001;

    /**
     * Starts at STATUS_NONE; subclasses read it after the parent method has set it.
     */
    protected int status = STATUS_NONE;

    @Override
    public void onStart() {
        status = STATUS_WAITING_READY;
    }

    @Override
    public void onReady() {
        status = STATUS_READY;
    }

    @Override
    public void onBeginOfSpeech() {
        status = STATUS_SPEAKING;
    }

    @Override
    public void onEndOfSpeech() {
        status = STATUS_RECOGNITION;
    }

    @Override
    public void onResult(String words) {
        status = STATUS_FINISHED;
    }

    @Override
    public void onError(int code, String message) {
        status = STATUS_FINISHED;
    }

    @Override
    public void onExit() {
        status = STATUS_NONE;
    }
}
