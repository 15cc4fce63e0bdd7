// Stand-in for MPAndroidChart's MarkerView (com.github.mikephil.charting, served by no registry): the picked value's popup.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A layout drawn by the chart over the picked value. Subclasses fill their views in refreshContent (then call
 * super, which measures the layout) and may move it with getOffset; the chart given by setChartView keeps it
 * inside its bounds.
 */
public class MarkerView extends RelativeLayout {
    private LineChart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) {
        chartView = chart;
    }

    /** Where the layout's top left corner lies from the value's point; by default on the point. */
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    public void refreshContent(Entry e, Highlight highlight) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the layout at the value's point (posX, posY). */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        float x = posX + offset.x;
        float y = posY + offset.y;
        if (chartView != null) {
            x = Math.max(0, Math.min(x, chartView.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, chartView.getHeight() - getHeight()));
        }
        int count = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(count);
    }
}
