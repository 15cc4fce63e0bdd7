// Stand-in for SmartChart's Point (com.daivd.chart, served by no registry): the mark drawn on each value.
package com.daivd.chart.provider.component.point;

import com.daivd.chart.data.style.PointStyle;

public class Point {
    private final PointStyle pointStyle = new PointStyle();

    public PointStyle getPointStyle() {
        return pointStyle;
    }
}
