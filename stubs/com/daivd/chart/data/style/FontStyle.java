// Stand-in for SmartChart's FontStyle (com.daivd.chart, served by no registry): size and colour of a chart's text.
package com.daivd.chart.data.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.daivd.chart.utils.DensityUtils;

public class FontStyle {
    private static int defaultTextSize = 24;

    private int textSize = -1;
    private int textColor = Color.GRAY;

    /** The size of every text whose own size is not set. */
    public static void setDefaultTextSpSize(Context context, int sp) {
        defaultTextSize = DensityUtils.sp2px(context, sp);
    }

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontStyle setTextSpSize(Context context, int sp) {
        textSize = DensityUtils.sp2px(context, sp);
        return this;
    }

    public void fillPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTextSize(textSize < 0 ? defaultTextSize : textSize);
        paint.setColor(textColor);
    }
}
