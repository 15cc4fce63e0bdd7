// Stand-in for MPAndroidChart's IAxisValueFormatter (com.github.mikephil.charting, served by no registry).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Gives the label of an axis value; a null label is left out. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
