/*
 * Implements the chart library's IMark for line data. The text paint and padding are fixed in the
 * constructor, while each drawMark call measures the label again and recolours the background
 * paint from that line's data.
 */
package com.lorbezo.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.daivd.chart.data.LineData;
import com.daivd.chart.provider.component.mark.IMark;
import com.daivd.chart.utils.DensityUtils;

/**
 * 折线图选中点的标记: 点的上方画出 "值单位", 底色为该线的颜色
 */
public class CustomMarkView implements IMark<LineData> {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;

    public CustomMarkView(Context context) {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.sp2px(context, 12));
        padding = DensityUtils.dp2px(context, 4);
    }

    @Override
    public void drawMark(Canvas canvas, float x, float y, LineData data, int position) {
        String text = data.getChartYDataList().get(position) + data.getUnit();
        float width = textPaint.measureText(text) + padding * 2;
        float height = textPaint.getTextSize() + padding * 2;
        // The box is the text width plus padding on both sides, centred on x, with its bottom one
        // padding above y. With padding 4, a 40-px text and a 12-px font, the box is 48x20,
        // spanning x-24..x+24 and y-24..y-4.
        RectF rect = new RectF(x - width / 2, y - height - padding, x + width / 2, y - padding);
        bgPaint.setColor(data.getColor());
        canvas.drawRoundRect(rect, padding, padding, bgPaint);
        // The baseline sits one padding plus the font descent above the box bottom, so descenders
        // stay inside the box.
        canvas.drawText(text, rect.left + padding, rect.bottom - padding - textPaint.descent(), textPaint);
    }
}
