// Stand-in for SmartChart's mark interface (com.daivd.chart, served by no registry): what a chart draws at a picked value.
package com.daivd.chart.provider.component.mark;

import android.graphics.Canvas;

/** Drawn by the chart for each line at the picked column, when the provider's mark is open. */
public interface IMark<C> {
    /** (x, y): the value's point on the canvas; data: its line; position: the index of its x label. */
    void drawMark(Canvas canvas, float x, float y, C data, int position);
}
