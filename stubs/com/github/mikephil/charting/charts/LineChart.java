// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, served by no registry): a view that draws lines.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Keeps the data it is given (getData) and draws it: grid background, axes with labels, grid lines, the lines
 * (straight or smooth, filled below, with circles and values), border, description and legend. A tap picks the
 * nearest value (highlight lines and the marker); a second tap on it drops it. animateX/animateY reveal the
 * lines from left to right / from the bottom. This chart never zooms nor drags: those settings are only kept.
 */
public class LineChart extends View {
    private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("0.##");

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    /**
     * Grid background is drawn by default here, unlike MPAndroidChart, where it stays off until
     * setDrawGridBackground(true).
     */
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private LineData data;
    private Highlight highlight;
    private MarkerView marker;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Picks a value (its x and data set) or, with null, drops the picked one. */
    public void highlightValue(Highlight highlight) {
        this.highlight = highlight;
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animate(durationMillis, easing, true);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animate(durationMillis, easing, false);
    }

    private void animate(int durationMillis, Easing.EasingOption easing, final boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            if (alongX) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        measureRange();
        float pad = 8 * dp;
        float labelSize = 10 * dp;
        paint.setTextSize(labelSize);
        content.set(pad, pad, getWidth() - pad, getHeight() - pad);
        if (hasLegend() && !legend.isDrawInsideEnabled()) {
            content.bottom -= Math.max(legend.getFormSize(), legend.getTextSize()) * dp + pad;
        }
        if (xAxis.isEnabled()) {
            content.bottom -= labelSize + pad;
        }
        float yLabelWidth = paint.measureText(axisLeft.getFormattedLabel(yMax)) + pad;
        if (axisLeft.isEnabled()) {
            content.left += yLabelWidth;
        }
        if (axisRight.isEnabled()) {
            content.right -= yLabelWidth;
        }
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawXAxis(canvas, dp, labelSize, pad);
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, -pad / 2, dp);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT, pad / 2, dp);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, dp);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp);
            paint.setColor(borderColor);
            canvas.drawRect(content, paint);
        }
        drawHighlight(canvas, dp);
        drawDescriptionAndLegend(canvas, dp, pad);
    }

    private void measureRange() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        // The y range is the exact data extent, or the left axis minimum if set, with no added
        // space; MPAndroidChart by default leaves 10% space above and below the data.
        if (!Float.isNaN(axisLeft.getAxisMinimum())) {
            yMin = axisLeft.getAxisMinimum();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        // Here animateY scales each value's height above yMin by phaseY, whereas MPAndroidChart
        // multiplies the y value itself by the phase, so its lines rise from zero.
        return content.bottom - (y - yMin) * phaseY / (yMax - yMin) * content.height();
    }

    private void drawXAxis(Canvas canvas, float dp, float labelSize, float pad) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float step = Math.max(xAxis.getGranularity(), (float) Math.ceil((xMax - xMin) / 8));
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x = (float) Math.ceil(xMin / step) * step; x <= xMax; x += step) {
            if (xAxis.isDrawGridLinesEnabled()) {
                strokeLine(canvas, px(x), content.top, px(x), content.bottom, xAxis.getGridLineWidth() * dp,
                        Color.LTGRAY);
            }
            String label = xAxis.getFormattedLabel(x);
            if (label != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                // Labels sit below the content here, while MPAndroidChart's x axis defaults to the
                // top position.
                canvas.drawText(label, px(x), content.bottom + pad / 2 + labelSize, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            strokeLine(canvas, content.left, content.bottom, content.right, content.bottom, dp, Color.GRAY);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float atX, Paint.Align align, float shift, float dp) {
        if (!axis.isEnabled()) {
            return;
        }
        for (int i = 0; i <= 5; i++) {
            // Six labels sit at exact fifths of the range here; MPAndroidChart rounds its label
            // interval to a readable step.
            float value = yMin + (yMax - yMin) * i / 5;
            float y = content.bottom - content.height() * i / 5;
            if (axis.isDrawGridLinesEnabled()) {
                strokeLine(canvas, content.left, y, content.right, y, axis.getGridLineWidth() * dp, Color.LTGRAY);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axis.getTextColor());
            paint.setTextAlign(align);
            canvas.drawText(axis.getFormattedLabel(value), atX + shift, y + paint.getTextSize() / 3, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            strokeLine(canvas, atX, content.top, atX, content.bottom, dp, Color.GRAY);
        }
    }

    private void strokeLine(Canvas canvas, float x0, float y0, float x1, float y1, float width, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, float dp) {
        int count = (int) Math.ceil(set.getEntryCount() * phaseX);
        if (count == 0) {
            return;
        }
        Path path = new Path();
        Entry first = set.getEntryForIndex(0);
        path.moveTo(px(first.getX()), py(first.getY()));
        for (int i = 1; i < count; i++) {
            Entry prev = set.getEntryForIndex(i - 1);
            Entry cur = set.getEntryForIndex(i);
            // Any other mode, such as CUBIC_BEZIER or STEPPED, is drawn as straight segments here,
            // unlike MPAndroidChart, which curves or steps it.
            if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (px(prev.getX()) + px(cur.getX())) / 2;
                path.cubicTo(midX, py(prev.getY()), midX, py(cur.getY()), px(cur.getX()), py(cur.getY()));
            } else {
                path.lineTo(px(cur.getX()), py(cur.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(set.getEntryForIndex(count - 1).getX()), content.bottom);
            fill.lineTo(px(first.getX()), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * dp);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(set.getValueTextSize() * dp);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX());
            float y = py(e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * dp, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleRadius() * dp / 2, paint);
                }
            }
            // Values are drawn for every entry here, while MPAndroidChart hides value labels once
            // the entry count reaches its max visible count.
            if (set.isDrawValuesEnabled() && set.getValueTextSize() > 0) {
                paint.setColor(set.getValueTextColor());
                canvas.drawText(VALUE_FORMAT.format(e.getY()), x, y - set.getCircleRadius() * dp - 2 * dp, paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, float dp) {
        Entry e = highlightedEntry();
        if (e == null) {
            return;
        }
        ILineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        float x = px(e.getX());
        float y = py(e.getY());
        int color = Color.rgb(255, 187, 115);
        if (set.isVerticalHighlightIndicatorEnabled()) {
            // Highlight lines are 1dp wide here; MPAndroidChart's default highlight line width is
            // 0.5dp.
            strokeLine(canvas, x, content.top, x, content.bottom, dp, color);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            strokeLine(canvas, content.left, y, content.right, y, dp, color);
        }
        if (marker != null) {
            marker.refreshContent(e, highlight);
            marker.draw(canvas, x, y);
        }
    }

    private Entry highlightedEntry() {
        if (highlight == null || data == null || highlight.getDataSetIndex() >= data.getDataSets().size()) {
            return null;
        }
        ILineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == highlight.getX()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    private boolean hasLegend() {
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                return legend.getTextSize() > 0 || legend.getFormSize() > 0;
            }
        }
        return false;
    }

    private void drawDescriptionAndLegend(Canvas canvas, float dp, float pad) {
        paint.setStyle(Paint.Style.FILL);
        String text = description.getText();
        if (text != null && !text.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(8 * dp);
            paint.setColor(description.getTextColor());
            canvas.drawText(text, content.right - pad / 2, content.bottom - pad / 2, paint);
        }
        if (!hasLegend()) {
            return;
        }
        float form = legend.getFormSize() * dp;
        paint.setTextSize(legend.getTextSize() * dp);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = legend.isDrawInsideEnabled() ? content.bottom - pad : getHeight() - pad;
        float x = content.right;
        for (int i = data.getDataSets().size() - 1; i >= 0; i--) {
            ILineDataSet set = data.getDataSets().get(i);
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            x -= paint.measureText(set.getLabel());
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), x, baseline, paint);
            x -= form + pad / 2;
            paint.setColor(set.getColor());
            // Legend forms are circles laid out leftward from the right edge here; MPAndroidChart
            // defaults to square forms aligned left.
            canvas.drawCircle(x + form / 2, baseline - form / 2, form / 2, paint);
            x -= pad;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any finger lift picks a value here, even after a drag, and the nearest entry by summed x
        // and y distance wins with no limit; MPAndroidChart picks on a tap, by nearest x first,
        // within a maximum highlight distance.
        if (event.getAction() == MotionEvent.ACTION_UP && data != null && !content.isEmpty()) {
            Highlight picked = null;
            float best = Float.MAX_VALUE;
            for (int s = 0; s < data.getDataSets().size(); s++) {
                ILineDataSet set = data.getDataSets().get(s);
                for (int i = 0; set.isHighlightEnabled() && i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float distance = Math.abs(px(e.getX()) - event.getX()) + Math.abs(py(e.getY()) - event.getY());
                    if (distance < best) {
                        best = distance;
                        picked = new Highlight(e.getX(), e.getY(), s);
                    }
                }
            }
            Entry current = highlightedEntry();
            boolean same = picked != null && current != null && current.getX() == picked.getX()
                    && highlight.getDataSetIndex() == picked.getDataSetIndex();
            highlightValue(same ? null : picked);
            performClick();
        }
        return true;
    }
}
