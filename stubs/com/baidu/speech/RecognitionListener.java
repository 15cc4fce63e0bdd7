package com.baidu.speech;

/** Stand-in for the Baidu speech recogniser's events, in the order a recognition goes through them. */
public interface RecognitionListener {
    void onStart();

    void onReady();

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(String words);

    void onError(int code, String message);

    void onExit();
}
