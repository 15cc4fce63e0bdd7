// Stand-in for SmartChart's DensityUtils (com.daivd.chart, served by no registry): dp/sp to pixels.
package com.daivd.chart.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
