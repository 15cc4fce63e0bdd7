/*
 * Draws a hue wheel with a white radial fade and a ring pointer, and turns each touch into an HSV
 * colour. onSizeChanged derives the radius and both shaders from the view's size and puts the
 * pointer back at the centre. onTouchEvent clamps the touch to the wheel, works out the colour,
 * moves the pointer, asks for a redraw and then reports the colour to the listener that matches
 * the action.
 */
package com.lorbezo.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 色环: 角度为色相, 离圆心的距离为饱和度. 按下时选中, 滑动时改变, 抬起时回调UP
 */
public class ColorPicker extends View {
    /**
     * The seventh stop repeats red so the gradient closes at 0/360 degrees; the on-screen
     * clockwise order red, magenta, blue matches the hue from atan2(-dy, dx), where a point
     * down-right at -60 degrees becomes 300, which is magenta.
     */
    private static final int[] HUES = {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW,
            Color.RED};
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float pointerX, pointerY;
    private int color = Color.WHITE;
    private OnColorChangedListener onColorChangedListener;
    private OnColorSelectedListener onColorSelectedListener;
    private OnColorUPListerer onColorUPListerer;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(4);
        pointerPaint.setColor(Color.DKGRAY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Leaves 8 px between the wheel and the shorter edge; a 200x300 view gives min(200, 300) /
        // 2 - 8 = 92.
        radius = Math.min(w, h) / 2f - 8;
        wheelPaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
        // RadialGradient needs a positive radius, so views with a shorter side under 18 px use 1;
        // the fade from opaque white to transparent lowers the saturation toward the centre.
        centerPaint.setShader(new RadialGradient(w / 2f, h / 2f, Math.max(radius, 1), Color.WHITE, 0x00FFFFFF,
                Shader.TileMode.CLAMP));
        pointerX = w / 2f;
        pointerY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, wheelPaint);
        canvas.drawCircle(cx, cy, radius, centerPaint);
        canvas.drawCircle(pointerX, pointerY, 12, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        // A touch outside the wheel is scaled back onto the rim in the same direction, keeping its
        // hue. With radius 100, a touch at (300, 400) is 500 away and becomes (60, 80).
        if (distance > radius && radius > 0) {
            dx = dx * radius / distance;
            dy = dy * radius / distance;
            distance = radius;
        }
        // Negating dy turns screen y-down into maths y-up; atan2 gives -180..180, and negative
        // values are shifted into 0..360 on the next line.
        float hue = (float) Math.toDegrees(Math.atan2(-dy, dx));
        // Saturation is distance / radius, in 0..1 after clamping, and brightness is fixed at 1; a
        // non-positive radius gives saturation 0 instead of dividing by it.
        color = Color.HSVToColor(new float[]{hue < 0 ? hue + 360 : hue, radius > 0 ? distance / radius : 0, 1f});
        pointerX = getWidth() / 2f + dx;
        pointerY = getHeight() / 2f + dy;
        invalidate();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onColorSelectedListener != null) {
                    onColorSelectedListener.onColorSelected(color);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (onColorChangedListener != null) {
                    onColorChangedListener.onColorChanged(color);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onColorUPListerer != null) {
                    onColorUPListerer.onColorSelectedUP(color);
                }
                break;
            default:
                break;
        }
        // Consuming every event, including DOWN, keeps MOVE and UP for the gesture coming to this
        // view.
        return true;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.onColorChangedListener = listener;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
    }

    public void setOnColorUPListerer(OnColorUPListerer listener) {
        this.onColorUPListerer = listener;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public interface OnColorUPListerer {
        void onColorSelectedUP(int color);
    }
}
