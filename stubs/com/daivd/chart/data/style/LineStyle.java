// Stand-in for SmartChart's LineStyle (com.daivd.chart, served by no registry): width, colour and effect of a line.
package com.daivd.chart.data.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.daivd.chart.utils.DensityUtils;

public class LineStyle {
    private float width = 2f;
    private int color = Color.GRAY;
    private PathEffect effect;

    public LineStyle setWidth(Context context, int dp) {
        width = DensityUtils.dp2px(context, dp);
        return this;
    }

    public LineStyle setColor(int color) {
        this.color = color;
        return this;
    }

    public LineStyle setEffect(PathEffect effect) {
        this.effect = effect;
        return this;
    }

    public void fillPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setPathEffect(effect);
    }
}
