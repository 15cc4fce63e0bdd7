// Stand-in for SmartChart's LineData (com.daivd.chart, served by no registry): one line: name, unit, colour, values.
package com.daivd.chart.data;

import java.util.List;

public class LineData {
    private final String name;
    private final String unit;
    private final int color;
    private final List<Double> chartYDataList;

    public LineData(String name, String unit, int color, List<Double> chartYDataList) {
        this.name = name;
        this.unit = unit;
        this.color = color;
        this.chartYDataList = chartYDataList;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public int getColor() {
        return color;
    }

    /** One value per label of the chart's x axis. */
    public List<Double> getChartYDataList() {
        return chartYDataList;
    }
}
