package com.solrinor.camera.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the camera SDK's live video view: a plain view (no video decoding here) that shows which camera it
 * plays, or that the camera can't be played (not the user's, or off line). Its content description is the name
 * of the camera it plays.
 */
public class ITHKVideoView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public ITHKVideoView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    /** version: the stream protocol the caller asks for. */
    public void playRealTimeVideoOfDevice(String sid, String name, String version) {
        boolean playable = CameraCloud.check(sid) == CameraCloud.OK;
        text = playable ? name : name + " 无法播放";
        setContentDescription(playable ? name : null);
        if (playable) {
            CameraCloud.streams.add(sid);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (text != null) {
            canvas.drawText(text, getPaddingLeft() + paint.getTextSize(), getHeight() / 2f, paint);
        }
    }
}
