// Stand-in for SmartChart's VerticalAxis (com.daivd.chart, served by no registry): a value axis and its range.
package com.daivd.chart.component.axis;

public class VerticalAxis extends BaseAxis {
    private boolean startZero;
    private double maxValue = Double.NaN;
    private double minValue = Double.NaN;

    public VerticalAxis(int direction) {
        super(direction);
    }

    /** Whether the range reaches down (or up) to zero when no minimum is set. */
    public void setStartZero(boolean startZero) {
        this.startZero = startZero;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    /** The range {min, max} shown for data from dataMin to dataMax. */
    public double[] range(double dataMin, double dataMax) {
        double min = !Double.isNaN(minValue) ? minValue : startZero ? Math.min(0, dataMin) : dataMin;
        double max = !Double.isNaN(maxValue) ? maxValue : startZero ? Math.max(0, dataMax) : dataMax;
        return new double[]{min, max > min ? max : min + 1};
    }
}
