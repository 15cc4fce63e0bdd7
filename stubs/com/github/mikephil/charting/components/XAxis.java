// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting, served by no registry): the horizontal axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
