// Stand-in for SmartChart's PointStyle (com.daivd.chart, served by no registry): the shape of a value's point.
package com.daivd.chart.data.style;

public class PointStyle {
    public static final int CIRCLE = 0;

    private int shape = CIRCLE;

    /** CIRCLE, or any other value for a square. */
    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getShape() {
        return shape;
    }
}
