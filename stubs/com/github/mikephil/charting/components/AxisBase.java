// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting, served by no registry): what both axes share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase {
    private boolean enabled = true;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private float gridLineWidth = 1f;
    private int textColor = Color.BLACK;
    private float granularity;
    private float axisMinimum = Float.NaN;
    private IAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** In dp. */
    public void setGridLineWidth(float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /** The smallest step between two labels; 0: any. */
    public void setGranularity(float granularity) {
        // Only stored here; MPAndroidChart also turns granularity on when this is set.
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** The axis starts at this value instead of the data's smallest. */
    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    /** NaN when not set. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public String getFormattedLabel(float value) {
        // Without a formatter this stub prints up to two decimals; MPAndroidChart's
        // getFormattedLabel takes an index into the axis entries instead of a value.
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this)
                : new DecimalFormat("0.##").format(value);
    }
}
