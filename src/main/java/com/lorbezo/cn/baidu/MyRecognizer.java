/*
 * Wraps one RecognitionEngine: start passes parameters to it and release frees it a single time.
 */
package com.lorbezo.cn.baidu;

import android.content.Context;

import com.baidu.speech.RecognitionEngine;

import java.util.Map;

/**
 * 语音识别：包装识别引擎，事件交给 StatusRecogListener。
 */
public class MyRecognizer {
    private static final String TAG = "MyRecognizer";
    private RecognitionEngine engine;

    public MyRecognizer(Context context, StatusRecogListener listener) {
        engine = new RecognitionEngine(context);
        engine.setListener(listener);
    }

    public void start(Map<String, Object> params) {
        // After release the engine is null, so start only logs and returns.
        if (engine == null) {
            Logger.info(TAG, "识别已释放");
            return;
        }
        Logger.info(TAG, "识别参数 " + params);
        engine.start(params);
    }

    public void release() {
        if (engine != null) {
            engine.release();
            // Clearing the field makes a second release do nothing.
            engine = null;
        }
    }
}
