// Stand-in for SmartChart's OnClickColumnListener (com.daivd.chart, served by no registry): a tap on a value.
package com.daivd.chart.listener;

public interface OnClickColumnListener<C> {
    /** The line tapped (the one nearest the tap) and the index of the x label tapped. */
    void onClickColumn(C c, int position);
}
