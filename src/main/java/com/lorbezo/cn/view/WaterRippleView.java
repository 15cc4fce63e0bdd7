/*
 * Runs a self-rescheduling draw loop. start records the start time and requests a draw; each
 * onDraw paints three rings for the elapsed time and schedules the next frame. stop clears the
 * flag, so the next draw paints nothing and the loop ends.
 */
package com.lorbezo.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波纹: start 后圆环从中心不断向外扩散并变淡, stop 后停止
 */
public class WaterRippleView extends View {
    private static final int WAVES = 3;
    private static final long PERIOD = 2000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public WaterRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void start() {
        // A second start while running keeps the first start time, so the rings do not jump.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        for (int i = 0; i < WAVES; i++) {
            // Each ring is offset by a third of the 2000 ms period: at elapsed 0 the fractions are
            // 0, 0.333 and 0.667. A ring's radius grows with its fraction while its alpha falls
            // from 255 toward 0.
            float fraction = ((elapsed + i * PERIOD / WAVES) % PERIOD) / (float) PERIOD;
            paint.setColor(Color.argb((int) (255 * (1 - fraction)), 0x4F, 0xA3, 0xF7));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
        // The next frame is requested only from a draw that ran while running, since the early
        // return skips this line.
        postInvalidateOnAnimation();
    }
}
