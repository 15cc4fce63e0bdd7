// Stand-in for MPAndroidChart's ILineDataSet (com.github.mikephil.charting, served by no registry): what the chart draws.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Declares a subset; MPAndroidChart's ILineDataSet extends ILineRadarDataSet and inherits members
 * such as getEntryCount from IDataSet.
 */
public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    int getCircleColor();

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    LineDataSet.Mode getMode();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    boolean isHighlightEnabled();

    boolean isHorizontalHighlightIndicatorEnabled();

    boolean isVerticalHighlightIndicatorEnabled();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    int getValueTextColor();
}
