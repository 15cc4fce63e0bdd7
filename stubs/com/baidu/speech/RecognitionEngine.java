package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the Baidu speech recogniser (its engine and servers can't be had): start() runs one recognition,
 * its events posted one by one on the main thread. What the user "says" is the setting (system property)
 * baidu.speech.text, read at start(); a test sets it before it taps the microphone. Unset or empty, nobody
 * spoke: the recognition ends with onError.
 */
public class RecognitionEngine {
    public static final int ERROR_NO_SPEECH = 3101;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognitionListener listener;

    public RecognitionEngine(Context context) {
    }

    public void setListener(RecognitionListener listener) {
        this.listener = listener;
    }

    /** params: the caller's recognition parameters; the stand-in recognises the same way whatever they say. */
    public void start(Map<String, Object> params) {
        cancel();
        String words = System.getProperty("baidu.speech.text", "");
        post(() -> listener.onStart());
        post(() -> listener.onReady());
        if (words.isEmpty()) {
            post(() -> listener.onError(ERROR_NO_SPEECH, "没有检测到说话"));
        } else {
            post(() -> listener.onBeginOfSpeech());
            post(() -> listener.onEndOfSpeech());
            post(() -> listener.onResult(words));
        }
        post(() -> listener.onExit());
    }

    /** Drops a recognition under way. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        cancel();
        listener = null;
    }

    private void post(Runnable event) {
        handler.post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }
}
