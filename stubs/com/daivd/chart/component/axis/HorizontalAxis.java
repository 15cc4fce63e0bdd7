// Stand-in for SmartChart's HorizontalAxis (com.daivd.chart, served by no registry): the axis of the x labels.
package com.daivd.chart.component.axis;

public class HorizontalAxis extends BaseAxis {
    private int rotateAngle;

    public HorizontalAxis() {
        super(BOTTOM);
    }

    /** Turns the labels by this many degrees. */
    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }
}
