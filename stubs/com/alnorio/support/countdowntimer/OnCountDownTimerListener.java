// Stand-in for the count-down timer library's listener (com.alnorio.support.countdowntimer, served by no registry).
package com.alnorio.support.countdowntimer;

public interface OnCountDownTimerListener {
    /** Each interval, starting at once with the whole time: the time still left, in ms. */
    void onTick(long millisUntilFinished);

    void onFinish();
}
