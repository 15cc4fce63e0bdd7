// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting, served by no registry): one line and its look.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Sizes (line width, circle radius, value text size) are in dp. */
public class LineDataSet implements ILineDataSet {

    /**
     * This stub has two modes; MPAndroidChart also has STEPPED and CUBIC_BEZIER.
     */
    public enum Mode {
        LINEAR,
        /** Smooth curves that leave and reach each point level. */
        HORIZONTAL_BEZIER
    }

    private final List<Entry> values;
    private final String label;
    private int color = Color.rgb(64, 160, 220);
    private int circleColor = color;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private Mode mode = Mode.LINEAR;
    private boolean drawFilled;
    private int fillColor = color;
    private int fillAlpha = 85;
    private boolean highlightEnabled = true;
    private boolean horizontalHighlightIndicator = true;
    private boolean verticalHighlightIndicator = true;
    private boolean drawValues = true;
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;

    public LineDataSet(List<Entry> values, String label) {
        // A null list is kept as is, so getEntryCount then throws; MPAndroidChart puts an empty
        // list in its place.
        this.values = values;
        this.label = label;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    public void setLineWidth(float lineWidth) {
        // Stored as given; MPAndroidChart clamps the width to 0–10 dp and converts it to pixels.
        this.lineWidth = lineWidth;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleRadius(float circleRadius) {
        // Stored as given; MPAndroidChart converts radii of 1 dp or more to pixels and ignores
        // smaller ones with a logged error.
        this.circleRadius = circleRadius;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    /** 0 (clear) to 255 (opaque). */
    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        horizontalHighlightIndicator = enabled;
    }

    @Override
    public boolean isHorizontalHighlightIndicatorEnabled() {
        return horizontalHighlightIndicator;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        verticalHighlightIndicator = enabled;
    }

    @Override
    public boolean isVerticalHighlightIndicatorEnabled() {
        return verticalHighlightIndicator;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueTextSize(float valueTextSize) {
        // Stored in dp here; MPAndroidChart converts it to pixels.
        this.valueTextSize = valueTextSize;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }
}
