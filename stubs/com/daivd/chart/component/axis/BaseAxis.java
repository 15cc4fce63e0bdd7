// Stand-in for SmartChart's BaseAxis (com.daivd.chart, served by no registry): side, line and grid of an axis.
package com.daivd.chart.component.axis;

import com.daivd.chart.data.style.LineStyle;

public abstract class BaseAxis {
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private final LineStyle axisStyle = new LineStyle();
    private final LineStyle gridStyle = new LineStyle();
    private int direction;
    private boolean drawGrid = true;

    protected BaseAxis(int direction) {
        this.direction = direction;
    }

    /** The side of the chart it lies on: TOP or BOTTOM for the horizontal axis, LEFT or RIGHT for vertical ones. */
    public void setAxisDirection(int direction) {
        this.direction = direction;
    }

    public int getAxisDirection() {
        return direction;
    }

    public void setDrawGrid(boolean drawGrid) {
        this.drawGrid = drawGrid;
    }

    public boolean isDrawGrid() {
        return drawGrid;
    }

    public LineStyle getAxisStyle() {
        return axisStyle;
    }

    public LineStyle getGridStyle() {
        return gridStyle;
    }
}
