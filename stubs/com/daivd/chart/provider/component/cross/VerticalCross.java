// Stand-in for SmartChart's VerticalCross (com.daivd.chart, served by no registry): the line through a picked column.
package com.daivd.chart.provider.component.cross;

import com.daivd.chart.data.style.LineStyle;

public class VerticalCross {
    private final LineStyle crossStyle = new LineStyle();

    public LineStyle getCrossStyle() {
        return crossStyle;
    }
}
