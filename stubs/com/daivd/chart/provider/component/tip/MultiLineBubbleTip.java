// Stand-in for SmartChart's MultiLineBubbleTip (com.daivd.chart, served by no registry): a bubble of text lines.
package com.daivd.chart.provider.component.tip;

import android.content.Context;
import android.graphics.Paint;

/** The lines (format) of a bubble over the values that isShowTip picks, on a background and arrow image. */
public abstract class MultiLineBubbleTip<C> {
    private final Context context;
    private final int backgroundDrawableId;
    private final int arrowDrawableId;
    private final Paint paint;
    private float alpha = 1f;

    public MultiLineBubbleTip(Context context, int backgroundDrawableId, int arrowDrawableId, Paint paint) {
        this.context = context;
        this.backgroundDrawableId = backgroundDrawableId;
        this.arrowDrawableId = arrowDrawableId;
        this.paint = paint;
    }

    public abstract boolean isShowTip(C c, int position);

    public abstract String[] format(C c, int position);

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
