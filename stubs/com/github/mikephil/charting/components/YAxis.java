// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting, served by no registry): a vertical axis.
package com.github.mikephil.charting.components;

/** The chart's lines are scaled on the left axis; the right one repeats its labels on the other side. */
public class YAxis extends AxisBase {
}
